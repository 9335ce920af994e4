/*
 * Shows the user's bills on three pages (all, income and expense) in a ViewPager, switched by a
 * row of three radio buttons. PersonalBillFragmentAdapter builds the pages using the user_id taken
 * from the intent. Swiping checks the matching button, and tapping a button moves to its page, so
 * the two controls stay in step at positions 0, 1 and 2.
 */
package com.example.yangm.industrychain4.activity_mine.mine_wallet;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;

public class PersonalBillActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView personal_bill_back;
    private RadioButton radiobutton_all,radiobutton_in,radiobutton_out;
    ViewPager choose_viewPager;
    PersonalBillFragmentAdapter adapter;
    String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_bill);
        StatusBarUtils.setWindowStatusBarColor(this,R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this,true);
        // getStringExtra returns null when the extra is absent, and that null is passed on to the
        // adapter.
        user_id = getIntent().getStringExtra("user_id");
        initView();

    }

    private void initView() {
        personal_bill_back = findViewById(R.id.personal_bill_back);
        personal_bill_back.setOnClickListener(this);
        radiobutton_all = findViewById(R.id.personal_bill_all);
        radiobutton_in = findViewById(R.id.personal_bill_in);
        radiobutton_out = findViewById(R.id.personal_bill_out);
        radiobutton_all.setOnClickListener(this);
        radiobutton_in.setOnClickListener(this);
        radiobutton_out.setOnClickListener(this);
        choose_viewPager = findViewById(R.id.personal_bill_viewPager);
        //给ViewPager设置适配器
        adapter = new PersonalBillFragmentAdapter(getSupportFragmentManager(),user_id);
        choose_viewPager.setAdapter(adapter);
        // Keeps the radio row matching the page after a swipe. Positions outside 0 to 2 leave the
        // row unchanged.
        choose_viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        radiobutton_all.setChecked(true);
                        break;
                    case 1:
                        radiobutton_in.setChecked(true);
                        break;
                    case 2:
                        radiobutton_out.setChecked(true);
                        break;
                    default:
                        break;
                }
            }
        });
        // "All" is checked directly so the row matches page 0 on first show, without relying on
        // the page listener.
        choose_viewPager.setCurrentItem(0);
        radiobutton_all.setChecked(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.personal_bill_back:
                finish();
                break;

            case R.id.personal_bill_all:
                choose_viewPager.setCurrentItem(0);
                radiobutton_all.setChecked(true);
                break;
            case R.id.personal_bill_in:
                choose_viewPager.setCurrentItem(1);
                radiobutton_in.setChecked(true);
                break;
            case R.id.personal_bill_out:
                choose_viewPager.setCurrentItem(2);
                radiobutton_out.setChecked(true);
                break;
            default:
                break;
        }

    }
}
