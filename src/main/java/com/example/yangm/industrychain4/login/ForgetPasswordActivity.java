/*
 * Resets a password in two server calls. Tapping get-code checks the phone number, starts a
 * 60-second countdown on the button and posts register/send-msg. Tapping sure checks the password
 * format and posts the phone, code and password to register/forget-password. Each post runs on a
 * new thread and hands its reply to the handler, with what set to 1 or 2. The handler shows the
 * outcome and closes the screen on code 200.
 */
package com.example.yangm.industrychain4.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

/** Sets a new password for a phone after an SMS code (register/send-msg, register/forget-password). */
public class ForgetPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText phone, code, pwd;
    private TextView getCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_forget_password);
        phone = (EditText) findViewById(R.id.forget_password_phone);
        code = (EditText) findViewById(R.id.forget_password_code);
        pwd = (EditText) findViewById(R.id.forget_password_pwd);
        getCode = (TextView) findViewById(R.id.forget_password_getcode);
        getCode.setOnClickListener(this);
        findViewById(R.id.forget_password_back).setOnClickListener(this);
        findViewById(R.id.forget_password_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read once for both buttons. The sure branch does not re-check the phone number's format.
        String tel = phone.getText().toString();
        switch (v.getId()) {
            case R.id.forget_password_back:
                finish();
                break;
            case R.id.forget_password_getcode:
                // Accepts exactly eleven digits starting with 1; ten digits, or a leading 2, fail.
                if (!tel.matches("1\\d{10}")) {
                    Toast.makeText(this, "您输入的号码不正确", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The countdown runs its full 60 seconds whatever the reply.
                new CountDownTimerUtils(getCode, 60000, 1000).start();
                post(1, "register/send-msg", "phone=" + tel);
                break;
            case R.id.forget_password_sure:
                String p = pwd.getText().toString();
                // Requires 6 to 15 letters and digits with at least one of each. For example,
                // abc123 passes, while abcdef and 123456 fail.
                if (!p.matches("(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{6,15}")) {
                    Toast.makeText(this, "密码为6-15位字母和数字", Toast.LENGTH_SHORT).show();
                    break;
                }
                // what 2 marks this reply as the reset result for the handler.
                post(2, "register/forget-password", "phone=" + tel + "&code=" + code.getText() + "&pwd=" + p);
                break;
        }
    }

    private void post(final int what, final String route, final String body) {
        new Thread(new Runnable() {
            public void run() {
                // sendPost returns null on any failure, which the handler reports as a network
                // problem.
                handler.sendMessage(handler.obtainMessage(what, new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=" + route, body)));
            }
        }).start();
    }

    /**
     * Created with the activity on the main thread, so replies from the worker threads are handled
     * on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject o = msg.obj == null ? null : JSON.parseObject((String) msg.obj);
            if (o == null) {
                Toast.makeText(ForgetPasswordActivity.this, "请检测网络", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 1) {
                // For the send-code reply only 404 is reported, meaning too many sends; any other
                // code shows nothing.
                if (o.getIntValue("code") == 404) Toast.makeText(ForgetPasswordActivity.this, "该手机号发送次数过多", Toast.LENGTH_SHORT).show();
            } else if (o.getIntValue("code") == 200) {
                // Code 200 on the reset reply closes the screen; any other code shows the server's
                // msg.
                Toast.makeText(ForgetPasswordActivity.this, "密码已重置", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(ForgetPasswordActivity.this, o.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        }
    };
}
