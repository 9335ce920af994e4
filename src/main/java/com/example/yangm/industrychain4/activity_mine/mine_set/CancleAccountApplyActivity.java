/*
 * Runs the second step of account cancellation. First the user proves they own the phone with an
 * SMS code. Then they type a password twice, and the screen posts it to the server before handing
 * over to CancleAccountStatusActivity. The two steps live in two LinearLayouts: after the code
 * check succeeds, the handler hides line1 and shows line2. Every network call runs on a new
 * thread, and results come back to the UI through runOnUiThread or the handler. The user id,
 * token, avatar and nickname come from the usermessagefile preferences, while the phone arrives as
 * an intent extra from CancleAccountJudgeActivity.
 */
package com.example.yangm.industrychain4.activity_mine.mine_set;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.CountDownTimerUtils;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;

public class CancleAccountApplyActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * user_id and user_token are read from the usermessagefile preferences in onCreate, default to
     * an empty string when absent, and are appended to every request this screen sends.
     */
    String user_id;
    String user_token;
    String user_phone;
    /**
     * The avatar and nickname are used only to fill in the chat screen opened by the service link.
     */
    String user_img;
    String user_name;
    private ImageButton cancle_account_apply_back;
    private LinearLayout cancle_account_apply_line1, cancle_account_apply_line2;
    private TextView cancle_account_apply_phone, cancle_account_apply_service;
    private EditText cancle_account_apply_code, cancle_account_apply_password1, cancle_account_apply_password2;
    private TextView cancle_account_apply_authcode, cancle_account_apply_next, cancle_account_apply_sure;

    /**
     * These mirror the two password fields as they change, so each watcher can tell whether the
     * other field is non-empty; both start empty, matching the empty fields.
     */
    String password1 = "";
    String password2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancle_account_apply);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        // The phone comes only from the launching intent, which CancleAccountJudgeActivity fills
        // in; it must be non-null because the masking step calls replaceAll on it.
        user_phone = getIntent().getStringExtra("user_phone");
        SharedPreferences sharedPreferences = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", "");
        user_token = sharedPreferences.getString("user_token", "");
        user_img = sharedPreferences.getString("user_img", "");
        user_name = sharedPreferences.getString(SpUtils.NICKNAME, "");
        // initView must run before the masking step because it binds cancle_account_apply_phone;
        // the mask then turns, for example, 12345678901 into 123****8901, and text with no run of
        // eleven digits is left unchanged.
        initView();
        // Mask the middle four digits of the phone number
        cancle_account_apply_phone.setText(user_phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));

    }

    /**
     * Binds the views and adds three TextWatchers that gate the two action buttons: next depends
     * on the code's length, and sure depends on both password fields being non-empty.
     */
    private void initView() {
        cancle_account_apply_back = findViewById(R.id.cancle_account_apply_back);
        cancle_account_apply_back.setOnClickListener(this);
        cancle_account_apply_line1 = findViewById(R.id.cancle_account_apply_line1);
        cancle_account_apply_line2 = findViewById(R.id.cancle_account_apply_line2);
        cancle_account_apply_phone = findViewById(R.id.cancle_account_apply_phone);
        cancle_account_apply_code = findViewById(R.id.cancle_account_apply_code);
        cancle_account_apply_authcode = findViewById(R.id.cancle_account_apply_authcode);
        cancle_account_apply_next = findViewById(R.id.cancle_account_apply_next);
        cancle_account_apply_service = findViewById(R.id.cancle_account_apply_service);
        cancle_account_apply_service.setOnClickListener(this);
        cancle_account_apply_next.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this call has to come after it to leave
        // next disabled until the code watcher enables it.
        cancle_account_apply_next.setClickable(false);
        cancle_account_apply_authcode.setOnClickListener(this);
        cancle_account_apply_password1 = findViewById(R.id.cancle_account_apply_password1);
        cancle_account_apply_password2 = findViewById(R.id.cancle_account_apply_password2);
        // Both password fields hide their input as text passwords.
        cancle_account_apply_password1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        cancle_account_apply_password2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);


        cancle_account_apply_sure = findViewById(R.id.cancle_account_apply_sure);
        cancle_account_apply_sure.setOnClickListener(this);
        cancle_account_apply_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enable "next" only once a six-digit code has been entered
                if (s.length() == 6) {
                    // Only a length of exactly six enables next; typing a seventh character or
                    // deleting back to five restores the grey background and disables it again.
                    cancle_account_apply_next.setBackground(getResources().getDrawable(R.drawable.classify_search_relativelayout2));
                    cancle_account_apply_next.setTextColor(getResources().getColor(R.color.white));
                    cancle_account_apply_next.setClickable(true);
                } else {
                    cancle_account_apply_next.setBackground(getResources().getDrawable(R.drawable.classify_search_relativelayout));
                    cancle_account_apply_next.setTextColor(getResources().getColor(R.color.poor_black2));
                    cancle_account_apply_next.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        cancle_account_apply_password1.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The mirror is updated before the test, so the check sees this field's new text
                // and the other field's latest text.
                password1 = s.toString();
                // Both fields being non-empty is enough to enable sure; whether they match is
                // checked only when sure is clicked.
                if (password1.length() > 0 && password2.length() > 0) {
                    cancle_account_apply_sure.setBackground(getResources().getDrawable(R.drawable.classify_search_relativelayout2));
                    cancle_account_apply_sure.setTextColor(getResources().getColor(R.color.white));
                    cancle_account_apply_sure.setClickable(true);
                } else {
                    cancle_account_apply_sure.setBackground(getResources().getDrawable(R.drawable.classify_search_relativelayout));
                    cancle_account_apply_sure.setTextColor(getResources().getColor(R.color.poor_black2));
                    cancle_account_apply_sure.setClickable(false);
                }
            }

            public void afterTextChanged(Editable s) {

            }
        });
        cancle_account_apply_password2.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This applies the same gate as the first field's watcher, but updates password2.
                password2 = s.toString();
                if (password1.length() > 0 && password2.length() > 0) {
                    cancle_account_apply_sure.setBackground(getResources().getDrawable(R.drawable.classify_search_relativelayout2));
                    cancle_account_apply_sure.setTextColor(getResources().getColor(R.color.white));
                    cancle_account_apply_sure.setClickable(true);
                } else {
                    cancle_account_apply_sure.setBackground(getResources().getDrawable(R.drawable.classify_search_relativelayout));
                    cancle_account_apply_sure.setTextColor(getResources().getColor(R.color.poor_black2));
                    cancle_account_apply_sure.setClickable(false);
                }
            }

            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each network action calls sendPost on a new thread, off the main
        // thread.
        switch (v.getId()) {
            case R.id.cancle_account_apply_service:
                // Opens a chat with the fixed user id 359138, passing this user's nickname and
                // avatar plus the service's display name and picture; the picture path is the
                // interface base address followed by ipt_service.png.
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("userId", "359138");
                intent.putExtra("userId", "359138");
                intent.putExtra(PreferenceManager.kChatUserNick, user_name);
                intent.putExtra(PreferenceManager.kChatUserPic, user_img);
                intent.putExtra(PreferenceManager.kChatToUserNick, "示例官方客服");
                intent.putExtra(PreferenceManager.kChatToUserPic, IptInterface.getInstance().getIptInterfaceTou() + "ipt_service.png");
                startActivity(intent);
                break;
            case R.id.cancle_account_apply_back:
                CancleAccountApplyActivity.this.finish();
                break;
            case R.id.cancle_account_apply_authcode:
                // The countdown starts at once on the authcode view, whatever the request's
                // result: 60000 ms in total with 1000 ms ticks, so sixty ticks.
                CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(cancle_account_apply_authcode, 60000, 1000);
                mCountDownTimerUtils.start();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a null response counts as failure here; any non-null text, whatever
                        // it says, shows no message.
                        if (new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=register/send-msg", "phone=" + user_phone + "&user_id=" + user_id + "&token=" + user_token) == null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(CancleAccountApplyActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }).start();
                break;
            case R.id.cancle_account_apply_next:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the code field from the worker thread and sends it with the phone
                        // and credentials; success needs a non-null response that contains 200
                        // anywhere in its text.
                        String str = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=register/check-code", "code=" + cancle_account_apply_code.getText().toString() + "&phone=" + user_phone + "&user_id=" + user_id + "&token=" + user_token);
                        if (str != null && str.contains("200")) {
                            Message message = new Message();
                            message.what = 1;
                            // Success goes through the handler so the step switch runs on the main
                            // thread.
                            handler.sendMessage(message);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(CancleAccountApplyActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }).start();
                break;
            case R.id.cancle_account_apply_sure:
                // The fields are compared on the main thread before any request; if they differ, a
                // toast appears and nothing is sent.
                if (cancle_account_apply_password1.getText().toString().equals(cancle_account_apply_password2.getText().toString())) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the first field's text is sent, as pwd, because both fields are
                            // equal at this point.
                            String str = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=user/pasword", "user_id=" + user_id + "&token=" + user_token + "&pwd=" + cancle_account_apply_password1.getText().toString());
                            if (str != null && str.contains("200")) {
                                try {
                                    JSONObject obj = JSONObject.parseObject(str);
                                    // A response containing 200 is parsed as JSON; status 0 shows
                                    // a wrong-password toast, and any other status opens
                                    // CancleAccountStatusActivity, which sends the cancellation
                                    // request itself, then closes this screen. A parse failure or
                                    // a missing status throws and is caught with no message.
                                    if (obj.getInteger("status") == 0) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(CancleAccountApplyActivity.this, "密码不正确", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    } else {
                                        startActivity(new Intent(CancleAccountApplyActivity.this, CancleAccountStatusActivity.class));
                                        CancleAccountApplyActivity.this.finish();
                                    }
                                } catch (Exception e) {
                                }

                            }

                        }
                    }).start();
                } else {
                    Toast.makeText(CancleAccountApplyActivity.this, "密码不统一", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Built with the no-argument Handler constructor while the activity is constructed on the main
     * thread, so it uses the main Looper; what 1 is the only message it acts on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code verified: switch from the code step to the password step
            if (msg.what == 1) {
                cancle_account_apply_line1.setVisibility(View.GONE);
                cancle_account_apply_line2.setVisibility(View.VISIBLE);
            }
        }
    };
}
