/*
 * Runs a search screen whose query, either typed or picked from a row of preset labels, is passed
 * to CorrelationChainActivity as the "content" extra. onCreate binds the views and click
 * listeners, then initData fills the flow layout with one clickable label per entry of mVals. The
 * shared onClick handles the back button and the search text.
 */
package com.example.yangm.industrychain4.activity_chain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.myview.FlowLayout;

public class MyIndustrySearchActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton myindustry_back_imagebutton;
    private EditText myindustry_search_edittext;
    private TextView myindustry_search_text;
    private FlowLayout myIndustry_search_flowlayout_recommend;
    private LayoutInflater mInflater;

    /**
     * Ten fixed recommendation labels. initData makes one label view for each entry, in this
     * order, so editing the array directly changes what is shown.
     */
    private String[] mVals = new String[]{"开关", "变频器","传感器", "接触器", "断路器"
            , "继电器","PCV", "硅胶管", "密封圈","复合胶管"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_industry_search);
        StatusBarUtils.setWindowStatusBarColor(this,R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this,true);
        myindustry_back_imagebutton=(ImageButton)findViewById(R.id.myindustry_back_imagebutton);
        myindustry_search_edittext=(EditText)findViewById(R.id.myindustry_search_edittext);
        myindustry_search_text=(TextView)findViewById(R.id.myindustry_search_text);
        myindustry_back_imagebutton.setOnClickListener(this);
        myindustry_search_text.setOnClickListener(this);
        myIndustry_search_flowlayout_recommend=(FlowLayout)findViewById(R.id.myIndustry_search_flowlayout_recommend);


        // The inflater has to be set before initData runs, because initData uses it for every
        // label.
        mInflater = LayoutInflater.from(this);

        initData();


    }

    /**
     * Each label is inflated with the flow layout as parent, so it gets that layout's params, but
     * with attachToRoot false. addView then attaches it. Clicking a label opens
     * CorrelationChainActivity with that label's own text.
     */
    private void initData() {
        for (int i = 0; i < mVals.length; i++) {
            TextView tv = (TextView) mInflater.inflate(R.layout.search_label_tv,
                    myIndustry_search_flowlayout_recommend, false);
            tv.setText(mVals[i]);
            // The text goes into a final local so each anonymous listener captures the label from
            // its own loop pass.
            final String  label=tv.getText().toString();
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(MyIndustrySearchActivity.this,CorrelationChainActivity.class);
                    intent.putExtra("content",label);
                    startActivity(intent);
                }
            });
            myIndustry_search_flowlayout_recommend.addView(tv);
        }
    }

    /**
     * Picks the action by view id. Only the back button and the search text are registered with
     * this listener in onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.myindustry_back_imagebutton:
                finish();
                break;
            case R.id.myindustry_search_text:
                Intent intent=new Intent(MyIndustrySearchActivity.this,CorrelationChainActivity.class);
                // The query is sent exactly as typed, with no trimming or check, so a blank field
                // sends an empty string.
                intent.putExtra("content",myindustry_search_edittext.getText().toString());
                startActivity(intent);
                break;
        }
    }

}
