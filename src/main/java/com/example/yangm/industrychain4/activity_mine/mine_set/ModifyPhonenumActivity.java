/*
 * A two-step phone change. The send button checks the typed number, starts a countdown and asks
 * for a code. The submit button posts the field's current number with the code and the stored
 * user_id and token. Both requests go through post, which makes the HTTP call on a new thread and
 * handles the reply on the UI thread; only a call given newPhone can save the number and close.
 */
package com.example.yangm.industrychain4.activity_mine.mine_set;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.CountDownTimerUtils;

/**
 * Changes the account's phone (extra phone: the current one): POST register/send-msg {phone} sends
 * a code to the new number, then POST user/change-phone {user_id, token, phone, code}; on 200 the
 * new number is stored as user_phone.
 */
public class ModifyPhonenumActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText phone, code;
    private TextView send;
    /**
     * The usermessagefile preferences, which supply user_id and user_token and receive user_phone.
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phonenum);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        sp = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.modify_phonenum_old)).setText("当前手机号：" + getIntent().getStringExtra("phone"));
        phone = (EditText) findViewById(R.id.modify_phonenum_phone);
        code = (EditText) findViewById(R.id.modify_phonenum_code);
        send = (TextView) findViewById(R.id.modify_phonenum_send);
        send.setOnClickListener(this);
        findViewById(R.id.modify_phonenum_back).setOnClickListener(this);
        findViewById(R.id.modify_phonenum_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read on every click, so submit sends the field's text at that moment, not a number kept
        // from the send step.
        String p = phone.getText().toString();
        switch (v.getId()) {
            case R.id.modify_phonenum_back:
                finish();
                break;
            case R.id.modify_phonenum_send:
                // Requires "1" followed by exactly ten digits: 13812345678 passes, while 12345 and
                // +8613812345678 fail.
                if (!p.matches("1\\d{10}")) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The countdown is given the send view, 60000 ms and 1000 ms ticks. It starts
                // before the request is made, whatever its outcome.
                new CountDownTimerUtils(send, 60000, 1000).start();
                // Without newPhone, a 200 reply changes nothing here; only a reply carrying msg is
                // shown.
                post("register/send-msg", "phone=" + p, null);
                break;
            case R.id.modify_phonenum_submit:
                // Only a non-empty code is required at submit; the number is not checked against
                // the pattern again.
                if (code.getText().length() == 0) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                post("user/change-phone", "user_id=" + sp.getString("user_id", "") + "&token=" + sp.getString("user_token", "")
                        + "&phone=" + p + "&code=" + code.getText(), p);
                break;
        }
    }

    /** newPhone is set for the change itself: on 200 it is stored and the screen closes. */
    private void post(final String route, final String body, final String newPhone) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking call, kept off the UI thread. The URL is IptInterface's base plus
                // index.php with the route as r.
                final String data = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=" + route, body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json = null;
                        try {
                            // A null result or text that does not parse leaves json null, and
                            // nothing is shown.
                            json = data == null ? null : JSON.parseObject(data);
                        } catch (RuntimeException e) {
                            // a reply that is not JSON reads as no reply
                        }
                        // Counts as done only on code 200 for the change request. apply writes the
                        // number asynchronously and the screen closes.
                        if (json != null && json.getIntValue("code") == 200 && newPhone != null) {
                            sp.edit().putString("user_phone", newPhone).apply();
                            Toast.makeText(ModifyPhonenumActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (json != null && json.getString("msg") != null) {
                            Toast.makeText(ModifyPhonenumActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}
