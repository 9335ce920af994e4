/*
 * Shows the review status of a company settlement application, chosen by the "style" string extra.
 * "3" fills the title, the status image and both message lines with the under-review state, and
 * "6" fills them with the rejected state. Any other value leaves the layout's own content. Both
 * the back icon and the close text simply finish the activity.
 */
package com.example.yangm.industrychain4.activity_mine.mine_approve;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;

public class EnterDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView enter_detail_back;
    private TextView enter_detail_off;
    private TextView enter_detail_title;
    private ImageView enter_detail_style;
    private TextView enter_detail_styletext;
    private TextView enter_detail_styletext2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_detail);
        StatusBarUtils.setWindowStatusBarColor(this,R.color.colorRed);
        StatusBarUtils.setAndroidNativeLightStatusBar(this,true);

        Intent intent = getIntent();
        String getstyle = intent.getStringExtra("style");
        enter_detail_back = (ImageView) findViewById(R.id.enter_detail_back);
        enter_detail_off = (TextView) findViewById(R.id.enter_detail_off);
        // Both views share this activity's onClick, so registering them here is what makes either
        // one close the screen.
        enter_detail_back.setOnClickListener(this);
        enter_detail_off.setOnClickListener(this);

        enter_detail_title = (TextView) findViewById(R.id.enter_detail_title);
        enter_detail_style = (ImageView) findViewById(R.id.enter_detail_style);
        enter_detail_styletext = (TextView) findViewById(R.id.enter_detail_styletext);
        enter_detail_styletext2 = (TextView) findViewById(R.id.enter_detail_styletext2);
        // Only these two values change the views; each sets the same title and swaps the status
        // image and both text lines.
        if (getstyle.equals("3")){
            enter_detail_title.setText("企业入驻详情");
            enter_detail_style.setBackground(getResources().getDrawable(R.mipmap.enter_detail_checkingimg));
            enter_detail_styletext.setText("正在审核中");
            enter_detail_styletext2.setText("您企业入驻信息正在审核中！云启客服会尽快验证您信息，届时会消息通知您，谢谢您对我们工作的支持！");
        }else if (getstyle.equals("6")){
            enter_detail_title.setText("企业入驻详情");
            enter_detail_style.setBackground(getResources().getDrawable(R.mipmap.enter_detail_failuer));
            enter_detail_styletext.setText("审核未通过");
            enter_detail_styletext2.setText(" 您的企业入驻信息有误！请您重新上传入驻资料，谢谢您对我们工作的支持！");
        }

    }

    @Override
    public void onClick(View v) {
        // The two ids do the same thing, returning to whatever screen started this one.
        switch (v.getId()){
            case R.id.enter_detail_back:
                finish();
                break;
            case R.id.enter_detail_off:
                finish();
                break;
        }
    }
}
