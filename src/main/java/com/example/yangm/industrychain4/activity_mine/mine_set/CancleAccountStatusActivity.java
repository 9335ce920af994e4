/*
 * Shows the cancellation status. onCreate posts the logout request with the stored user id and
 * token and, once the server answers, shows how many days remain before the account is shut down.
 * The backout button posts a revoke request and closes the screen when it succeeds. Both requests
 * run on new threads: the day count comes back through the handler with what 4, and the backout
 * failure toast goes through runOnUiThread. CancleAccountApplyActivity opens this screen after its
 * password check succeeds.
 */
package com.example.yangm.industrychain4.activity_mine.mine_set;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;

public class CancleAccountStatusActivity extends AppCompatActivity implements View.OnClickListener{
    String user_id;
    String user_token;
    private ImageButton cancle_account_status_back;
    private TextView cancle_account_status_time, cancle_account_status_backout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancle_account_status);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        SharedPreferences sharedPreferences = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        // Read from the same usermessagefile preferences as the apply screen, with an empty string
        // when a key is absent.
        user_id = sharedPreferences.getString("user_id", "");
        user_token = sharedPreferences.getString("user_token", "");
        cancle_account_status_back = findViewById(R.id.cancle_account_status_back);
        cancle_account_status_back.setOnClickListener(this);
        cancle_account_status_time = findViewById(R.id.cancle_account_status_time);
        cancle_account_status_backout = findViewById(R.id.cancle_account_status_backout);
        cancle_account_status_backout.setOnClickListener(this);

        // Submit the cancellation request and fetch the remaining days
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request is sent every time onCreate runs, so recreating the activity sends
                // it again.
                String s = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=user/logout", "user_id=" + user_id + "&token=" + user_token);
                if (s != null && s.contains("200")) {
                    try {
                        JSONObject json = JSONObject.parseObject(s);
                        Message message = new Message();
                        message.what = 4;
                        // The day value is turned into text before posting: day 7 becomes "7",
                        // which the handler shows before the suffix. A response without 200 or a
                        // parse failure leaves the time text unchanged.
                        message.obj = json.getInteger("day") + "";
                        handler.sendMessage(message);
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancle_account_status_back:
                CancleAccountStatusActivity.this.finish();
                break;
            case R.id.cancle_account_status_backout:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Sends the revoke request; the raw response is logged under the tag
                        // shown.
                        String s = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=user/logoutok", "user_id=" + user_id + "&token=" + user_token);
                        Log.i("撤销注销", "run: " + s);
                        if (s != null && s.contains("200")) {
                            try {
                                JSONObject json = JSONObject.parseObject(s);
                                // Status 1 closes the screen and any other status shows a failure
                                // toast; a null response, one without 200, an unparsable one or a
                                // missing status shows nothing.
                                if (json.getInteger("status") == 1) {
                                    CancleAccountStatusActivity.this.finish();
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(CancleAccountStatusActivity.this, "撤销失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }).start();
                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 4 is handled, matching the message posted from onCreate.
            if (msg.what == 4) {
                cancle_account_status_time.setText(msg.obj.toString() + "天后关停账户");
            }
        }
    };

}
