/*
 * Confirms that a settlement application was submitted, for a personal or a company account
 * depending on the "title" string extra. onCreate picks the heading and which of two sign views to
 * make visible. onClick reuses the same test: a personal application just finishes, while a
 * company application opens MainActivity.
 */
package com.example.yangm.industrychain4.activity_mine.mine_approve;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.yangm.industrychain4.maxb.ac.MainActivity;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;

public class EnterSuccessActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton enter_success_back;
    private TextView enter_success_title;
    private TextView enter_success_sign1;
    private TextView enter_success_sign2;
    /**
     * Kept as a field because onClick repeats the same "1" test long after onCreate has run.
     */
    String title;
    private TextView enter_success_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_success);
        StatusBarUtils.setWindowStatusBarColor(this,R.color.colorRed);
        StatusBarUtils.setAndroidNativeLightStatusBar(this,true);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        enter_success_back = (ImageButton) findViewById(R.id.enter_success_back);
        enter_success_title = (TextView) findViewById(R.id.enter_success_title);
        enter_success_sign1 = (TextView) findViewById(R.id.enter_success_sign1);
        enter_success_sign2 = (TextView) findViewById(R.id.enter_success_sign2);
        enter_success_close = (TextView) findViewById(R.id.enter_success_close);
        enter_success_back.setOnClickListener(this);
        enter_success_close.setOnClickListener(this);
        // "1" marks a personal application and reveals sign1; any other value is treated as a
        // company application and reveals sign2, so only one of the two is made visible.
        if (title.equals("1")){
            enter_success_title.setText("个人入驻详情");
            enter_success_sign1.setVisibility(View.VISIBLE);
        }else {
            enter_success_title.setText("企业入驻详情");
            enter_success_sign2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.enter_success_back:
                if (title.equals("1")){
                    finish();
                }else {
                    // MainActivity is started on top without finishing this activity, so this
                    // screen stays underneath it in the back stack.
                    startActivity(new Intent(EnterSuccessActivity.this,MainActivity.class));
                }
                break;
            // The close text repeats the back button's choice exactly, so changes to one branch
            // should be mirrored in the other.
            case R.id.enter_success_close:
                if (title.equals("1")){
                    finish();
                }else {
                    startActivity(new Intent(EnterSuccessActivity.this,MainActivity.class));
                }
                break;
        }
    }
}
