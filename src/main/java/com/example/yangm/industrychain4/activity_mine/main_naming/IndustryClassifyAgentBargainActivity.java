/*
 * Shows an agreement screen whose Next button works only while a checkbox is ticked. The checkbox
 * listener swaps Next's background drawable and attaches or detaches the activity's own click
 * handler. onClick then closes the screen from the back icon or opens DredgeNamingAgentActivity
 * from Next.
 */
package com.example.yangm.industrychain4.activity_mine.main_naming;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;

public class IndustryClassifyAgentBargainActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView industry_classify_agent_bargain_back;
    private TextView industry_classify_agent_bargain_next;
    private CheckBox industry_classify_agent_bargain_radiobutton;
    String user_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry_classify_agent_bargain);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        // user_id comes from the launching intent and is null if the caller sent no such extra.
        user_id = getIntent().getStringExtra("user_id");
        industry_classify_agent_bargain_back = (ImageView) findViewById(R.id.industry_classify_agent_bargain_back);
        industry_classify_agent_bargain_back.setOnClickListener(this);
        // Next gets no listener here. The only call that sets one is in the checked branch below,
        // so taps on Next do nothing until the box is first checked.
        industry_classify_agent_bargain_next = (TextView) findViewById(R.id.industry_classify_agent_bargain_next);
        industry_classify_agent_bargain_radiobutton = (CheckBox) findViewById(R.id.industry_classify_agent_bargain_radiobutton);
        industry_classify_agent_bargain_radiobutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    industry_classify_agent_bargain_next.setBackground(getResources().getDrawable(R.drawable.red_border_all));
                    // Passing the activity itself routes Next's taps into onClick, where the view
                    // id selects the DredgeNamingAgentActivity case.
                    industry_classify_agent_bargain_next.setOnClickListener(IndustryClassifyAgentBargainActivity.this);
                }else {
                    // Unchecked: the background is switched back and the click listener is
                    // removed.
                    industry_classify_agent_bargain_next.setBackground(getResources().getDrawable(R.drawable.classify_search_relativelayout));
                    industry_classify_agent_bargain_next.setOnClickListener(null);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.industry_classify_agent_bargain_back:
                finish();
                break;
            case R.id.industry_classify_agent_bargain_next:
                // This case runs only while the box is checked, because unchecking clears the
                // listener. The screen is not finished, so it stays on the back stack beneath the
                // new one.
                startActivity(new Intent(this,DredgeNamingAgentActivity.class));
                break;
            default:
                break;
        }
    }
}
