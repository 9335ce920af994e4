/*
 * Signs a user in by one of four routes: account and password, phone and SMS code, QQ
 * authorization, or a WeChat result handed back through the launching Intent. On success each
 * route stores the same six user keys in the usermessagefile preferences. Each route's server call
 * runs on a new worker thread, which posts message 200 to mHandler and then calls easeUiLogin to
 * fetch chat credentials and sign into EMClient. On the main thread, message 200 registers a push
 * alias, starts MainActivity in a cleared task and finishes this screen. onCreate signs out of
 * chat and wipes the stored preferences before any route runs, and the QQ route passes QQ_uid and
 * access_token between its steps through fields.
 */
package com.example.yangm.industrychain4.login;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.maxb.ac.MainActivity;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.ServeTermsActivity;
import com.example.yangm.industrychain4.TagAliasOperatorHelper;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.util.QQUser;
import com.example.yangm.industrychain4.maxb.chatui.DemoHelper;
import com.example.yangm.industrychain4.service.IsInternet;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Every clickable view registers this activity as its listener, so all taps arrive in the single
 * onClick switch keyed by view id.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    private ImageButton activity_login_back;
    private EditText activity_login_name, activity_login_pw;
    private Button activity_login_button;
    /**
     * Built once, when the activity object is constructed, from the IptInterface prefix; only the
     * account-and-password branch posts to it.
     */
    private String baseGetURL = IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=index/login";
    private TextView activity_login_serve_terms, login_forgetpaw_tv;
    /**
     * True while the password is hidden; onClick flips it each time the eye button is tapped and
     * swaps the icon to match.
     */
    private boolean isSee = true;
    private ImageButton activity_login_pw_see;
    //qq登录
    private LinearLayout activity_login_qqlogin;
    // 实例化对象
    private Tencent mTencent;
    /**
     * Passed to mTencent.login; onActivityResult builds its own fresh BaseUiListener rather than
     * reusing this one.
     */
    private BaseUiListener listener = new BaseUiListener();
    private UserInfo userInfo;
    private LinearLayout activity_login_weixinlogin;
    /**
     * Name of the preferences file that onCreate clears and that every successful login writes;
     * onCreate also opens it once by the same literal name.
     */
    private static final String fileName = "usermessagefile";
    /**
     * Filled by initOpenidAndToken from the QQ authorization reply and read back when mHandler
     * handles message 0, so they carry state between the QQ callbacks.
     */
    private String QQ_uid, access_token;
    /**
     * url and form are set on the main thread just before the password worker starts, and that
     * worker reads them; code and json are written by whichever worker thread last ran.
     */
    String url, form;
    int code;
    String json;
    /**
     * Stays null until a login route copies the server's user_id here; mHandler's case 200 reads
     * it as the push alias.
     */
    String user_id = null;
    private IWXAPI api;
    private TextView login_forgetpaw_loginswitch;
    //true是账号密码登录状态,false是验证码登录状态
    private Boolean idSwitch = false;
    private LinearLayout activity_login_switch_password, activity_login_switch_code;
    private EditText activity_login_name2, activity_login_pw_code;
    private TextView activity_login_getcode;
    //推送
    private String regId1;
    /**
     * Clears any previous session (chat and stored preferences), sets up the status bar and the QQ
     * and WeChat SDK objects, then resumes a WeChat sign-in if the Intent carries one, before
     * binding the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        /*退出环信*/
        EMClient.getInstance().logout(true);
        // 透明色状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(option);
        }
        // 第一个参数是申请QQ登录时分配的应用ID
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        //        微信授权登录
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // 注册AppID到微信
        api.registerApp("YOUR_WX_APP_ID");
        Log.i("pokljfijgifopd", "onCreate: ");
        //别名
        SharedPreferences sharedPreferences = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.action = 3;
            // The sequence is a static counter shared with mHandler's case 200, so each alias
            // request gets a number no earlier request used.
            TagAliasOperatorHelper.sequence++;
            tagAliasBean.alias = user_id;
            tagAliasBean.isAliasAction = true;
            TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);

            SharedPreferences.Editor editor = getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
            //清空本地存档
            editor.clear();
            editor.commit();
        }
        // WeChat's sign-in goes on after the stored login is cleared, so the clearing cannot wipe what it stores
        if (getIntent() != null) {
            // A non-null nickname extra is the only marker used to tell that this launch carries a
            // WeChat result.
            if (getIntent().getStringExtra("nickname") != null) {
                loginWx(getIntent().getStringExtra("headUrl"), getIntent().getStringExtra("openid"), getIntent().getStringExtra("nickname"), getIntent().getStringExtra("sex"), getIntent().getStringExtra("unionid"));
            }
        }
        initView();
    }

    /**
     * Final QQ step, called from mHandler's case 0 on the main thread. It logs out of the QQ SDK
     * and starts a worker that sends the QQ access token to the server. It then either routes to
     * phone binding or stores the user and finishes through message 200 and easeUiLogin.
     */
    private void setGetQQLogin(final String user_name, final String sex, final String qqUid, final String user_tou, final String accessToken) {
        try {
            toBrowserCode(user_name, "UTF-8");
            mTencent.logout(this);
            // The access token is appended to the query string as raw text.
            final String url2 = IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=register/qq-add2" + "&access_token=" + accessToken;
            Log.i("11111111111qq", "run: qq-add2");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection connection = null;
                    try {
                        URL url3 = new URL(url2);
                        connection = (HttpURLConnection) url3.openConnection();
                        // getResponseCode sends the request, a GET because no method is set;
                        // anything but 200 only shows a toast.
                        code = connection.getResponseCode();
                        Log.i("11111111111qq", "run: " + code);
                        if (code != 200) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(LoginActivity.this, "请选择其它登录方式", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            InputStream inStream = connection.getInputStream();
                            // 获取到服务端返回的输入流之后，将输入流转换成字符串
                            json = getStringFromInputStream(inStream);
                            Log.i("333333333qq", "run: " + json.toString());
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(json);
                                if (jsonObject.getInteger("code") == 200) {
                                    // A phone that is missing or shorter than 11 characters, for
                                    // example "1381234" with 7, sends the user to
                                    // LoginBoundphoneActivity with the unionid and QQ profile
                                    // instead of signing in.
                                    if (jsonObject.getString("phone") == null || jsonObject.getString("phone").toString().length() < 11) {
                                        startActivity(new Intent(LoginActivity.this, LoginBoundphoneActivity.class).putExtra("unionid", jsonObject.getString("unionid")).putExtra("user_name", user_name).putExtra("user_tou", user_tou).putExtra("sex", sex));
                                    } else {
                                        SharedPreferences.Editor editor = getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
                                        editor.putString("user_id", jsonObject.getString("user_id"));
                                        editor.putString("user_name", user_name);
                                        editor.putString("user_img", user_tou.toString());
                                        editor.putString("user_token", jsonObject.getString("token"));
                                        editor.putString("user_member", jsonObject.getString("member"));
                                        editor.putString("user_phone", jsonObject.getString("phone"));
                                        editor.commit();
                                        user_id = jsonObject.getString("user_id");
                                        // Message 200 goes out before easeUiLogin, so MainActivity
                                        // starts on the main thread while this worker goes on to
                                        // fetch chat credentials and then stays inside
                                        // Looper.loop.
                                        Message message = new Message();
                                        message.what = 200;
                                        mHandler.sendMessage(message);
                                        easeUiLogin(jsonObject.getString("user_id"), jsonObject.getString("token"), user_tou, user_name);
                                    }
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                            }
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (ProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs on every exit from the try, including the non-200 branch and
                        // swallowed parse errors, so the connection is always released.
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }

                }
            }).start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }


    /**
     * Binds every view, attaches this activity as click listener, hides the password by default
     * and makes the get-code button follow the validity of the phone field.
     */
    private void initView() {
        activity_login_back = (ImageButton) findViewById(R.id.activity_login_back);
        activity_login_back.setOnClickListener(LoginActivity.this);
        activity_login_serve_terms = (TextView) findViewById(R.id.activity_login_serve_terms);
        login_forgetpaw_tv = (TextView) findViewById(R.id.login_forgetpaw_tv);
        activity_login_button = (Button) findViewById(R.id.activity_login_button);
        activity_login_pw_see = (ImageButton) findViewById(R.id.activity_login_pw_see);
        activity_login_pw = (EditText) findViewById(R.id.activity_login_pw);
        //密码默认不可见
        activity_login_pw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        activity_login_name = (EditText) findViewById(R.id.activity_login_name);

        activity_login_qqlogin = (LinearLayout) findViewById(R.id.activity_login_qqlogin);
        activity_login_qqlogin.setOnClickListener(this);

        activity_login_weixinlogin = (LinearLayout) findViewById(R.id.activity_login_weixinlogin);
        activity_login_weixinlogin.setOnClickListener(this);

        activity_login_serve_terms.setOnClickListener(LoginActivity.this);
        activity_login_pw_see.setOnClickListener(LoginActivity.this);
        activity_login_button.setOnClickListener(LoginActivity.this);
        login_forgetpaw_tv.setOnClickListener(LoginActivity.this);
        //验证码登录
        login_forgetpaw_loginswitch = (TextView) findViewById(R.id.login_forgetpaw_loginswitch);
        activity_login_switch_password = (LinearLayout) findViewById(R.id.activity_login_switch_password);
        activity_login_switch_code = (LinearLayout) findViewById(R.id.activity_login_switch_code);
        login_forgetpaw_loginswitch.setOnClickListener(LoginActivity.this);
        activity_login_name2 = (EditText) findViewById(R.id.activity_login_name2);
        activity_login_pw_code = (EditText) findViewById(R.id.activity_login_pw_code);
        activity_login_getcode = (TextView) findViewById(R.id.activity_login_getcode);
        activity_login_getcode.setOnClickListener(LoginActivity.this);
        // 设置手机号输入时候界面的变化
        activity_login_name2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after each edit of the phone field, so the get-code button is clickable exactly
            // while the current text passes isMobileNO, for example after the eleventh digit of a
            // valid number.
            @Override
            public void afterTextChanged(Editable s) {
                Log.i("editable", "afterTextChanged: " + s.toString());
                if (isMobileNO(s.toString())) {
                    //开启获取验证码功能
                    activity_login_getcode.setClickable(true);
                } else {
                    //限制获取验证码功能
                    activity_login_getcode.setClickable(false);

                }
            }
        });
    }

    /**
     * Dispatches on the tapped view's id. The network check in front of the switch only prompts
     * the user and never stops the action. Login branches hand their server calls to new threads,
     * so the main thread never waits on the network.
     */
    @Override
    public void onClick(View v) {
        if (!IsInternet.isNetworkAvalible(LoginActivity.this)) {
            Log.i("tester检测网络", "onCreate: " + "检测网络111");
            IsInternet.checkNetwork(LoginActivity.this);
        }
        switch (v.getId()) {
            case R.id.activity_login_back:
                // NEW_TASK with CLEAR_TASK discards the whole back stack, so MainActivity becomes
                // the only screen; finish also closes this one explicitly.
                startActivity(new Intent(LoginActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                break;
            case R.id.activity_login_pw_see:
                if (isSee) {
                    activity_login_pw_see.setBackgroundResource(R.mipmap.login_pw_see);
                    //密码可见
                    activity_login_pw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    // Changing the input type can move the cursor, so it is put back after the
                    // last character in both directions.
                    activity_login_pw.setSelection(activity_login_pw.getText().length());
                    isSee = false;
                } else {
                    activity_login_pw_see.setBackgroundResource(R.mipmap.login_pw_nosee);
                    //密码不可见
                    activity_login_pw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    activity_login_pw.setSelection(activity_login_pw.getText().length());
                    isSee = true;
                }
                break;
            case R.id.activity_login_button:
                // Alpha runs from 0 to 255, so 100 dims the button background to about 39%
                // opacity.
                activity_login_button.getBackground().setAlpha(100);
                Log.i("身份切换", "onClick: " + "登录" + idSwitch);
                if (idSwitch) {
                    //true是账号密码登录状态,false是验证码登录状态
                    if (activity_login_name.getText().toString().length() < 1 || activity_login_pw.getText().toString().length() < 1) {
                        Toast.makeText(this, "请输入账号或者密码", Toast.LENGTH_LONG).show();
                        break;
                    }
                    try {
                        url = baseGetURL;
                        // Encoding keeps special characters from breaking the form: a password
                        // "a&b" becomes "a%26b", so it cannot start a new field.
                        form = "user_name=" + URLEncoder.encode(activity_login_name.getText().toString(), "UTF-8") + "&pwd=" + URLEncoder.encode(activity_login_pw.getText().toString(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        break;
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HttpURLConnection connection = null;
                            try {
                                URL url2 = new URL(url);

                                connection = (HttpURLConnection) url2.openConnection();
                                // A form POST: the URL-encoded body is written once and the stream
                                // closed before getResponseCode reads the reply.
                                connection.setRequestMethod("POST");
                                connection.setDoOutput(true);
                                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                                dos.writeBytes(form);
                                dos.close();
                                code = connection.getResponseCode();
                                if (code != 200) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(LoginActivity.this, "检查您的网络是否有问题", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    InputStream inStream = connection.getInputStream();
                                    // 获取到服务端返回的输入流之后，将输入流转换成字符串
                                    json = getStringFromInputStream(inStream);
                                    Log.i("333333333", "run: " + json.toString());
                                    try {
                                        org.json.JSONObject jsonObject = new org.json.JSONObject(json);

                                        // The cast needs "code" to be a JSON integer; a code of
                                        // 400 means bad credentials, and any other value is
                                        // treated as success and read from "data".
                                        if ((Integer) jsonObject.get("code") == 400) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(getApplicationContext(), "用户名或者密码不正确", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        } else {
                                            // A reply without a "data" object throws here; the
                                            // inner empty catch then drops the attempt with no
                                            // message to the user.
                                            org.json.JSONObject data = jsonObject.getJSONObject("data");
                                            Log.i(ContentValues.TAG, "run:data" + data.toString());
                                            SharedPreferences.Editor editor = getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
                                            editor.putString("user_id", data.getString("user_id"));
                                            editor.putString("user_name", data.getString("user_name"));
                                            editor.putString("user_img", data.getString("user_tou"));
                                            editor.putString("user_token", data.getString("token"));
                                            editor.putString("user_member", data.getString("member"));
                                            editor.putString("user_phone", data.getString("phone"));
                                            editor.commit();
                                            user_id = data.getString("user_id");
                                            Message message = new Message();
                                            message.what = 200;
                                            mHandler.sendMessage(message);

                                            easeUiLogin(data.getString("user_id"), data.getString("token"), data.getString("user_tou"), data.getString("user_name"));
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (ProtocolException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (connection != null) {
                                    connection.disconnect();
                                }
                            }

                        }
                    }).start();
                } else {

                    // Both checks must pass: a valid mobile number and a code of exactly six
                    // characters, so "12345" or "1234567" are rejected before any request.
                    if (!isMobileNO(activity_login_name2.getText().toString()) || activity_login_pw_code.getText().toString().length() != 6) {
                        Toast.makeText(this, "请正确输入手机号或者验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                BaseHttpUtils baseHttpUtils = new BaseHttpUtils();
                                // The phone and code go into the query unencoded, with os fixed at
                                // 1.
                                String result = baseHttpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=v2/login/sms-login", "&tel=" + activity_login_name2.getText().toString() + "&code=" + activity_login_pw_code.getText().toString() + "&os="+1);
                                Log.i("验证码登录", "run: " + result);
                                JSONObject parsed = null;
                                try {
                                    parsed = JSONObject.parseObject(result);
                                } catch (RuntimeException e) {
                                    // a reply that is not JSON reads as no reply
                                }
                                final JSONObject dataJson = parsed;
                                if (dataJson != null) {
                                    // Code 201 signs in with the "data" object, 202 sends the
                                    // phone and code to RegisterActivity for a new account, and
                                    // any other code shows the server's msg; a 201 without "data"
                                    // does nothing.
                                    if (dataJson.getIntValue("code") == 201) {
                                        if (dataJson.getJSONObject("data") != null) {
                                            JSONObject data = dataJson.getJSONObject("data");
                                            Log.i(ContentValues.TAG, "run:data" + data.toString());
                                            SharedPreferences.Editor editor = getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
                                            editor.putString("user_id", data.getString("user_id"));
                                            editor.putString("user_name", data.getString("user_name"));
                                            editor.putString("user_img", data.getString("user_tou"));
                                            editor.putString("user_token", data.getString("token"));
                                            editor.putString("user_member", data.getString("member"));
                                            editor.putString("user_phone", data.getString("phone"));

                                            editor.commit();
                                            user_id = data.getString("user_id");
                                            Message message = new Message();
                                            message.what = 200;
                                            mHandler.sendMessage(message);

                                            easeUiLogin(data.getString("user_id"), data.getString("token"), data.getString("user_tou"), data.getString("user_name"));
                                        }
                                    } else if (dataJson.getIntValue("code") == 202) {
                                        //202跳转到注册界面
                                        startActivity(new Intent(LoginActivity.this, RegisterActivity.class).putExtra("tel", activity_login_name2.getText().toString()).putExtra("code", activity_login_pw_code.getText().toString()));
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(LoginActivity.this, dataJson.getString("msg"), Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            }
                        }).start();
                    }
                }
                break;
            case R.id.activity_login_serve_terms:
                //服务条款
                startActivity(new Intent(LoginActivity.this, ServeTermsActivity.class).putExtra("url", IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=v2/login/protocol").putExtra("title", "服务条款"));
                break;
            case R.id.login_forgetpaw_tv:
                //忘记密码
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
                break;
            case R.id.activity_login_qqlogin:
                Log.i(ContentValues.TAG, "onClickqqqqqq: " + "qqqqqqqqq");
                // Login is only started when the SDK has no valid session; the result comes back
                // through onActivityResult to a BaseUiListener.
                if (!mTencent.isSessionValid()) {
                    mTencent.logout(this);
                    //all表示获取所有权限
                    mTencent.login(this, "all", listener);
                }
                break;
            case R.id.activity_login_weixinlogin:
                // Requests an authorization that includes the user's profile. The screen then
                // finishes at once, so this instance never sees the answer; the WeChat profile
                // reaches onCreate of a later launch as Intent extras.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_微信登录";
                // 向微信发送请求
                api.sendReq(req);
                // 用完了之后调用finish()这个方法结束这个Activity
                finish();
                break;
            //验证码登录和账号密码登录的切换按钮
            case R.id.login_forgetpaw_loginswitch:
                //true是账号密码登录状态,false是验证码登录状态
                idSwitch = !idSwitch;
                if (idSwitch) {
                    activity_login_switch_password.setVisibility(View.VISIBLE);
                    activity_login_switch_code.setVisibility(View.GONE);
                    login_forgetpaw_tv.setVisibility(View.VISIBLE);
                    login_forgetpaw_loginswitch.setText("短信登录");
                } else {
                    activity_login_switch_password.setVisibility(View.GONE);
                    activity_login_switch_code.setVisibility(View.VISIBLE);
                    login_forgetpaw_loginswitch.setText("账号密码登录");
                    login_forgetpaw_tv.setVisibility(View.GONE);
                }
                break;
            //获取验证码
            case R.id.activity_login_getcode:
                // The button stays disabled until a failed send re-enables it, or until the phone
                // field's watcher sees a valid number after the next edit.
                activity_login_getcode.setClickable(false);
                if (isMobileNO(activity_login_name2.getText().toString())) {
                    activity_login_getcode.setClickable(false);
                    // The view is passed with a total of 60000 ms and a step of 1000 ms, which is
                    // 60 steps of one second.
                    CountDownTimerUtils2 countDownTimerUtils = new CountDownTimerUtils2(LoginActivity.this, activity_login_getcode, 60000, 1000);
                    countDownTimerUtils.start();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BaseHttpUtils baseHttpUtils = new BaseHttpUtils();
                            String result = baseHttpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=v2/login/send-sms", "&tel=" + activity_login_name2.getText().toString());
                            JSONObject parsed = null;
                            try {
                                parsed = JSON.parseObject(result);
                            } catch (RuntimeException e) {
                                // a reply that is not JSON reads as no reply
                            }
                            final JSONObject dataJson = parsed;
                            if (dataJson != null) {
                                // Only a non-200 reply re-enables the button and shows the
                                // server's msg; a reply that is 200 or not JSON leaves it
                                // disabled.
                                if (dataJson.getIntValue("code") != 200) {
                                    activity_login_getcode.setClickable(true);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(LoginActivity.this, dataJson.getString("msg"), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }
                    }).start();
                } else {
                    Toast.makeText(this, "请正确输入手机号码", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Created while the activity object is constructed on the main thread, so the no-argument
     * Handler binds to the main Looper. Both worker threads and SDK callbacks can therefore post
     * here to touch the UI and start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Message 0 carries the QQ user-info response; converting it to JSON text and
                    // back maps its fields onto QQUser.
                    String aaa = String.valueOf(msg.obj);
                    JSONObject jsonObject = JSONObject.parseObject(aaa);
                    QQUser qqUser = JSONObject.parseObject(jsonObject.toJSONString(), QQUser.class);
                    if (qqUser != null) {
                        Log.i("333333333qq", "handleMessage: " + qqUser.getGender());
                        // A gender of "男" is sent as sex "1", any other value as "0".
                        if (qqUser.getGender().equals("男")) {
                            setGetQQLogin(qqUser.getNickname(), "1", QQ_uid, qqUser.getFigureurl_qq_2(), access_token);
                        } else {
                            setGetQQLogin(qqUser.getNickname(), "0", QQ_uid, qqUser.getFigureurl_qq_2(), access_token);
                        }
                    }
                    break;
                // Runs once per successful login: the stored user_id becomes the push alias, then
                // MainActivity replaces the whole task.
                case 200:
                    Log.i("pokljfijgifopd", "onCreate: " + user_id);
                    TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                    tagAliasBean.action = 2;
                    TagAliasOperatorHelper.sequence++;
                    tagAliasBean.alias = user_id;
                    tagAliasBean.isAliasAction = true;
                    TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
                    /*登录成功*/
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 判断手机号码是否正确
     *
     * @param mobiles
     * @return
     */
    public static boolean isMobileNO(String mobiles) {

        // Eleven digits in all: a three-digit prefix from the listed ranges and eight more. For
        // example, "13812345678" matches, while "14612345678" fails because the 14 prefixes allow
        // only 5, 7 and 9 as the third digit.
        String telRegex = "^((13[0-9])|(14[579])|(15([0-3]|[5-9]))|(166)|(17[0135678])|(18[0-9])|(19[89]))\\d{8}$";


        return Pattern.matches(telRegex, mobiles);
    }

    /**
     * Reads the whole stream line by line; readLine drops line breaks, so a reply of "{" newline
     * "\"code\":200" newline "}" comes out as one line, which the JSON parsers accept. The reader
     * uses the platform default charset, which is UTF-8 on Android.
     */
    private static String getStringFromInputStream(InputStream inStream) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(inStream));
        StringBuffer buffer = new StringBuffer();
        String line = "";
        while ((line = in.readLine()) != null) {
            buffer.append(line);
        }

        return buffer.toString();
    }

    /**
     * @param str      传入的字符串
     * @param charType 编码格式
     * @return
     * @throws UnsupportedEncodingException
     */
    public static String toBrowserCode(String str, String charType)
            throws UnsupportedEncodingException {
        // 确定是哪种编码
        byte[] bs = str.getBytes(charType);
        // Each byte becomes "%" plus two upper-case hex digits. For example, "é" in UTF-8 is the
        // bytes -61 and -87, and masking with 0xFF turns them into 195 and 169, giving "%C3%A9".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bs.length; i++) {
            //进行制作16进制转换
            sb.append("%" + String.format("%02X", bs[i] & 0xFF));
        }

        return sb.toString();
    }

    // QQ授权登录回调
    private class BaseUiListener implements IUiListener {
        /**
         * The QQ SDK calls this with the authorization reply; its text is parsed as JSON, the
         * token and openid are stored, and the user-info request follows. A reply that is not JSON
         * is only logged, and the chain stops there.
         */
        @Override
        public void onComplete(Object response) {
            Log.i(ContentValues.TAG, "onComplete");
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(response.toString());
                initOpenidAndToken(jsonObject);
                // 用户获取qq用户信息
                updateUserInfo();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError e) {
            Log.i(ContentValues.TAG, "onError: " + e.errorCode + e.errorMessage);
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * All three of access_token, expires_in and openid must be present and non-empty before the
     * SDK session and the QQ_uid and access_token fields are set. If any key is missing, getString
     * throws and the catch logs it, leaving the previous values in place.
     */
    public void initOpenidAndToken(org.json.JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                //到此已经获得OpenId以及其他你想获得的信息了
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
                QQ_uid = openId;
                access_token = token;
            }
            Log.i(ContentValues.TAG, "onClickqqqqqq:" + QQ_uid);
        } catch (Exception e) {
            Log.i(ContentValues.TAG, "onClickqqqqqq:" + e.toString());
        }
    }

    /**
     * 获取qq用户信息
     */
    private void updateUserInfo() {
        // Requires the session that initOpenidAndToken set up; without a valid one no user-info
        // request is made and the QQ login quietly ends.
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {
                }

                @Override
                public void onComplete(final Object response) {
                    // The SDK callback passes the profile to mHandler as message 0, so parsing and
                    // the call to setGetQQLogin happen on the main thread.
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onCancel() {

                }
            };
            userInfo = new UserInfo(this, mTencent.getQQToken());
            userInfo.getUserInfo(listener);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to the QQ SDK with a fresh BaseUiListener, which is how
        // the result of mTencent.login reaches onComplete.
        Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
    }

    /**
     * Sends the WeChat unionid to the server on a new thread. A reply without a full phone routes
     * to phone binding, and any other reply with code 200 stores the user from the WeChat nickname
     * and head image. Every other reply, or a parse failure, ends with a toast or with nothing.
     */
    private void loginWx(String headUrl, String openid, final String nickname, final String sex, String unionid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseHttpUtils baseHttpUtils = new BaseHttpUtils();
                String result = baseHttpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=register/wei-add2", "&unionid=" + unionid);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    Log.i("微信三方登录", "run: " + jsonObject.toJSONString());
                    // Success needs a non-null msg and a code whose string form is "200"; fastjson
                    // gives "200" for both the number 200 and the string "200".
                    if (jsonObject != null && jsonObject.getString("msg") != null && jsonObject.getString("code").equals("200")) {
                        // Same phone rule as the QQ route: missing or under 11 characters goes to
                        // LoginBoundphoneActivity instead of signing in.
                        if (jsonObject.getString("phone") == null || jsonObject.getString("phone").toString().length() < 11) {
                            startActivity(new Intent(LoginActivity.this, LoginBoundphoneActivity.class).putExtra("unionid", jsonObject.getString("unionid")).putExtra("user_name", nickname).putExtra("user_tou", headUrl).putExtra("sex", sex));
                        } else {
                            SharedPreferences.Editor editor = getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
                            editor.putString("user_id", jsonObject.getString("user_id"));
                            editor.putString("user_name", nickname);
                            editor.putString("user_img", headUrl);
                            editor.putString("user_token", jsonObject.getString("token"));
                            editor.putString("user_member", jsonObject.getString("member"));
                            editor.putString("user_phone", jsonObject.getString("phone"));
                            editor.commit();
                            user_id = jsonObject.getString("user_id");
                            Message message = new Message();
                            message.what = 200;
                            mHandler.sendMessage(message);

                            easeUiLogin(jsonObject.getString("user_id"), jsonObject.getString("token"), headUrl, nickname);

                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LoginActivity.this, "微信登录失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * 获取环信账号并登录
     *
     * @param user_id
     * @param token
     */
    private void easeUiLogin(String user_id, String token, final String head, final String userName) {
        // Makes a blocking GET on the calling thread; each caller here is a worker thread that has
        // already posted message 200. Code 200 passes the "data" object to eLogin, code 400 is
        // only logged, and anything else, or a parse error, is dropped silently.
        BaseHttpUtils baseHttpUtils = new BaseHttpUtils();
        final String result = baseHttpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=v2/easemob-user/get-user", "&user_id=" + user_id + "&token=" + token);
        try {
            JSONObject jsonObject = JSONObject.parseObject(result);
            if (jsonObject != null && jsonObject.getInteger("code") == 200) {
                JSONObject data = jsonObject.getJSONObject("data");
                // Looper.prepare gives this worker thread its own message queue, and Looper.loop
                // then keeps the thread running on it. Nothing after the loop call runs until that
                // looper quits, and a second prepare on the same thread would throw, which cannot
                // happen because each call arrives on a fresh thread.
                Looper.prepare();
                eLogin(data, user_id, token, head, userName);
                Looper.loop();
            } else if (jsonObject != null && jsonObject.getInteger("code") == 400) {
                Log.d("main", "获取聊天账号失败！");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 封装登录
     *
     * @param data
     */
    private void eLogin(final JSONObject data, final String user_id, String token, final String head, final String userName) {
        // Signs into the chat server with the account and password issued by the server. On
        // success it loads groups and conversations, copies the nickname, avatar and user id into
        // DemoHelper, and sets the push alias. Failures and progress are only logged.
        EMClient.getInstance().login(data.getString("user_id"), data.getString("password"), new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.d("main", "登录聊天服务器成功！");
                DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(userName);
                DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(head);
                DemoHelper.getInstance().setCurrentUserName(user_id);
                // The user id is also used as the alias sequence number, so it must parse as a
                // decimal int; otherwise Integer.valueOf throws inside this callback.
                JPushInterface.setAlias(LoginActivity.this.getApplicationContext(), Integer.valueOf(user_id), user_id);

            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d("main", status + "！");

            }

            @Override
            public void onError(int code, String message) {
                Log.d("main", code + "登录聊天服务器失败！");
            }
        });
    }
}
