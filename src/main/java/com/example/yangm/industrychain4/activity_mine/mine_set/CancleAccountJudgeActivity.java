/*
 * Begins account cancellation with a confirmation step. The sure button shows a dialog asking the
 * user to settle shop, post, order and finance data first. The dialog's positive button starts
 * CancleAccountApplyActivity, passing the user_phone extra on unchanged, and finishes this screen.
 */
package com.example.yangm.industrychain4.activity_mine.mine_set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;

public class CancleAccountJudgeActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageButton cancle_account_judge_back;
    private TextView cancle_account_judge_sure;
    String user_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancle_account_judge);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        // Kept only to forward it, since CancleAccountApplyActivity needs the phone to mask it and
        // send it.
        user_phone = getIntent().getStringExtra("user_phone");
        cancle_account_judge_back = findViewById(R.id.cancle_account_judge_back);
        cancle_account_judge_back.setOnClickListener(this);
        cancle_account_judge_sure = findViewById(R.id.cancle_account_judge_sure);
        cancle_account_judge_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancle_account_judge_back:
                CancleAccountJudgeActivity.this.finish();
                break;
            case R.id.cancle_account_judge_sure:
                // The dialog has only a positive button, so dismissing it any other way leaves
                // this screen open and starts nothing.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("请确认您当前账号的店铺售卖信息，动态信息，订单信息，财务信息是否全部下架，删除或进行到完结状态，请将以上信息处理后，再次提交注销。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                startActivity(new Intent(CancleAccountJudgeActivity.this, CancleAccountApplyActivity.class).putExtra("user_phone",user_phone));
                                // Finishing here means pressing back on the apply screen does not
                                // return to this one.
                                CancleAccountJudgeActivity.this.finish();
                            }
                        }).show();

                break;
        }
    }
}
