/*
 * Shows the partner's submitted industry classifications as three pages in a ViewPager, chosen
 * through three radio buttons. The user id from the launching intent is handed to the pager
 * adapter, which builds the pages from it. Each button click sets the page and checks the matching
 * button. Page 0 is approved, 1 is under review and 2 is rejected, regardless of the order in
 * which the buttons are looked up.
 */
package com.example.yangm.industrychain4.activity_mine.mine_chain;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.mine_chain.chain_adapter.ChooseCheckingIndustryClassifyViewpagerAdapter;
import com.example.yangm.industrychain4.activity_mine.mine_chain.chain_adapter.PersonalPartnerIndustryClassifyAdapter;

import java.util.List;

public class PersonalPartnerIndustryClassifyActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView personal_partner_industry_classify_back;
    /**
     * viewPager
     */
    ChooseCheckingIndustryClassifyViewpagerAdapter adapter2;
    ViewPager choose_viewPager;
    private RadioButton radiobutton_checking, radiobutton_success, radiobutton_failure;

    //用户id
    String user_id;
    private PersonalPartnerIndustryClassifyAdapter adapter;
    private List<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_partner_industry_classify);

        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);

        //  用户id
        user_id = getIntent().getStringExtra("user_id");

        personal_partner_industry_classify_back = (ImageView) findViewById(R.id.personal_partner_industry_classify_back);
        personal_partner_industry_classify_back.setOnClickListener(this);

        radiobutton_checking = (RadioButton) findViewById(R.id.personal_partner_industry_classify_checking);
        radiobutton_success = (RadioButton) findViewById(R.id.personal_partner_industry_classify_success);
        radiobutton_failure = (RadioButton) findViewById(R.id.personal_partner_industry_classify_failure);
        radiobutton_checking.setOnClickListener(this);
        radiobutton_success.setOnClickListener(this);
        radiobutton_failure.setOnClickListener(this);

        choose_viewPager = (ViewPager) findViewById(R.id.personal_partner_industry_classify_viewPager);
        // Uses the support fragment manager, so the pages are fragments owned by this activity.
        adapter2 = new ChooseCheckingIndustryClassifyViewpagerAdapter(getSupportFragmentManager(), user_id);
        choose_viewPager.setAdapter(adapter2);

        // Starts on page 0, the approved list, and checks its button to match, since the pager and
        // buttons are linked only by the calls made here and in onClick.
        choose_viewPager.setCurrentItem(0);
        radiobutton_success.setChecked(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personal_partner_industry_classify_back:
                finish();
                break;
            case R.id.personal_partner_industry_classify_success:
                // Each case sets the page index and checks its button together; a new tab needs
                // both a page in the adapter and a case here with the same index.
                choose_viewPager.setCurrentItem(0);
                radiobutton_success.setChecked(true);
                break;
            case R.id.personal_partner_industry_classify_checking:
                choose_viewPager.setCurrentItem(1);
                radiobutton_checking.setChecked(true);
                break;
            case R.id.personal_partner_industry_classify_failure:
                choose_viewPager.setCurrentItem(2);
                radiobutton_failure.setChecked(true);
                break;
        }
    }
}
