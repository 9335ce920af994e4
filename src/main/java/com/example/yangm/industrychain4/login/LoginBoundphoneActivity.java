/*
 * Binds a phone number to an account that arrived through a third-party login, whose union id,
 * nickname, avatar and sex come in as intent extras. Tapping the code link checks the number,
 * starts a 60-second countdown and posts message 1 to the handler, which sends the SMS request
 * from a worker thread. The submit button checks the phone and code and sends the bind request on
 * a background thread. On success it commits the returned user fields to the "usermessagefile"
 * preferences and posts message 200, which sets the push alias and opens MainActivity; the same
 * thread then signs in to the chat server. The fields and the handler are shared between the UI
 * thread and these worker threads.
 */
package com.example.yangm.industrychain4.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.maxb.ac.MainActivity;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.ServeTermsActivity;
import com.example.yangm.industrychain4.TagAliasOperatorHelper;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.maxb.chatui.DemoHelper;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LoginBoundphoneActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the HTTP status of the most recent request made by handler case 2; it is written on
     * that worker thread.
     */
    int code;
    private ImageButton login_boundphone_back;
    private LinearLayout login_boundphone_agreement;
    private EditText login_boundphone_phone;
    private EditText login_boundphone_code;
    private EditText login_boundphone_password;
    private Button login_boundphone_in;
    private TextView login_boundphone_auth_code;
    /**
     * Stays null until a bind or login succeeds; handler case 200 reads it as the push alias.
     */
    String user_id=null;
    /**
     * These four stay null when no "unionid" extra is passed, and the bind request then sends them
     * as the text "null", because String.valueOf turns null into "null".
     */
    String unionid;
    String user_name;
    String user_tou;
    String sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_boundphone);
        // The other three extras are read only when a union id is present, so a partial intent
        // never leaves name or avatar set without it.
        if (getIntent().getStringExtra("unionid")!=null){
            unionid = getIntent().getStringExtra("unionid");
            user_name=getIntent().getStringExtra("user_name");
            user_tou=getIntent().getStringExtra("user_tou");
            sex=getIntent().getStringExtra("sex");
        }

        login_boundphone_back = (ImageButton) findViewById(R.id.login_boundphone_back);
        login_boundphone_agreement = (LinearLayout) findViewById(R.id.login_boundphone_agreement);
        login_boundphone_phone = (EditText) findViewById(R.id.login_boundphone_phone);
        login_boundphone_code = (EditText) findViewById(R.id.login_boundphone_code);
        login_boundphone_password = (EditText) findViewById(R.id.login_boundphone_password);
        login_boundphone_in = (Button) findViewById(R.id.login_boundphone_in);
        login_boundphone_auth_code = (TextView) findViewById(R.id.login_boundphone_auth_code);
        // This activity handles all four clicks itself, in onClick, switched on the view id.
        login_boundphone_back.setOnClickListener(this);
        login_boundphone_in.setOnClickListener(this);
        login_boundphone_auth_code.setOnClickListener(this);
        login_boundphone_agreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_boundphone_agreement:
                Intent intent = new Intent(LoginBoundphoneActivity.this, ServeTermsActivity.class);
                // The agreement page address is built from the second base address returned by
                // IptInterface, and the title goes along as an extra.
                intent.putExtra("url", IptInterface.getInstance().getIptInterfaceTou2()+"index.php?r=app/service");intent.putExtra("title", "平台服务协议");
                startActivity(intent);
                break;
            case R.id.login_boundphone_back:
                this.finish();
                break;
            case R.id.login_boundphone_auth_code:
                // The number is checked before the countdown starts, so an invalid entry neither
                // locks the link for 60 seconds nor sends a request.
                if (isMobileNO(login_boundphone_phone.getText().toString())){
                    CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(login_boundphone_auth_code, 60000, 1000);
                    countDownTimerUtils.start();
                    Message message = new Message();
                    message.what = 1;
                    // The phone text travels in msg.obj because the handler builds the SMS form
                    // body from it.
                    message.obj = login_boundphone_phone.getText().toString();
                    handler.sendMessage(message);
                } else {
                    Toast.makeText(this, "您输入的号码不正确", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.login_boundphone_in:
                if (!isMobileNO(login_boundphone_phone.getText().toString())){
                    Toast.makeText(this, "请正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the length is checked here, so "12345a" passes this test and is judged by
                // the server.
                if (login_boundphone_code.getText().length()!=6){
                    Toast.makeText(this, "请正确输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The network call runs off the main thread because BaseHttpUtils.sendGet returns
                // the reply text synchronously.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BaseHttpUtils baseHttpUtils = new BaseHttpUtils();
                        String param = "&unionid="+unionid+"&phone="+
                                login_boundphone_phone.getText().toString()+"&code="+login_boundphone_code.getText().toString()+
                                // name and avatar URL encoded: a nickname in Chinese cannot go into a URL as it is
                                "&user_name="+java.net.URLEncoder.encode(String.valueOf(user_name))+"&user_tou="+java.net.URLEncoder.encode(String.valueOf(user_tou))+"&sex="+sex;
                        String result = baseHttpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=register/bindphone2", param);
                        com.alibaba.fastjson.JSONObject parsed = null;
                        try {
                            parsed = com.alibaba.fastjson.JSONObject.parseObject(result);
                        } catch (RuntimeException e) {
                            // a reply that is not JSON reads as no reply
                        }
                        final com.alibaba.fastjson.JSONObject jsonObject = parsed;
                        if (jsonObject!=null){
                            // the response carries the session token, so its body is not logged
                            Log.i("绑定手机号", "run: response received");
                            // getIntValue gives 0 when "code" is missing, so a reply without it
                            // falls into the else branch and shows its "msg" text.
                            if (jsonObject.getIntValue("code")==200){
                                SharedPreferences usermessagefile = getSharedPreferences("usermessagefile", MODE_PRIVATE);
                                SharedPreferences.Editor edit = usermessagefile.edit();
                                edit.putString("user_id", jsonObject.getString("user_id"));
                                edit.putString("user_name", user_name);
                                edit.putString("user_img", user_tou);
                                edit.putString("user_token", jsonObject.getString("token"));
                                edit.putString("user_member", jsonObject.getString("member"));
                                edit.putString("user_phone", jsonObject.getString("phone"));
                                // commit writes synchronously, so the stored id and token are on
                                // disk before message 200 opens MainActivity.
                                edit.commit();
                                user_id = jsonObject.getString("user_id");
                                Message message2 = new Message();
                                message2.what = 200;
                                // The screen switch is handed to the main thread, while this
                                // worker thread goes on to the chat login below.
                                handler.sendMessage(message2);
                                easeUiLogin(jsonObject.getString("user_id"),jsonObject.getString("token"),user_tou,user_name);
                            }else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(LoginBoundphoneActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }
                }).start();
                break;
        }
    }

    /**
     * Created as the activity is constructed, on the main thread, so handleMessage runs there;
     * message 200 finishes sign-in, 1 requests an SMS code and 2 logs in by password.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 200:
                    Log.i("pokljfijgifopd", "onCreate: " + user_id);
                    TagAliasOperatorHelper tagAliasOperatorHelper = TagAliasOperatorHelper.getInstance();
                    // register the user id as the push alias
                    TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                    tagAliasBean.action = 2;
                    // The static counter is bumped first, so each alias request gets a fresh
                    // sequence number.
                    TagAliasOperatorHelper.sequence++;
                    tagAliasBean.alias = user_id;
                    tagAliasBean.isAliasAction = true;
                    tagAliasOperatorHelper.handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
                    Intent intent = new Intent();
                    // NEW_TASK together with CLEAR_TASK removes this screen and the login screens
                    // beneath it, so Back from MainActivity does not return here.
                    intent.setClass(LoginBoundphoneActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    break;
                case 1:
                    // The phone in msg.obj has already passed isMobileNO, so it holds only 11
                    // digits and needs no form encoding.
                    sendPost(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=register/send-msg",
                            "phone="+msg.obj);
                    break;
                case 2: {
                    // User name and password are taken from the fields when the message is handled
                    // and are placed in the query string of a GET request.
                    final String loginUrl = IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=index/login&user_name="+
                            login_boundphone_phone.getText().toString()+"&pwd="+login_boundphone_password.getText().toString();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HttpURLConnection connection = null;
                            try {
                                connection = (HttpURLConnection) new URL(loginUrl).openConnection();
                                code = connection.getResponseCode();
                                // A status other than 200 shows a network toast and stops before
                                // any body is read.
                                if (code != 200) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(LoginBoundphoneActivity.this, "检查您的网络是否有问题", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    return;
                                }
                                String result = getStringFromInputStream(connection.getInputStream());
                                try {
                                    JSONObject object = new JSONObject(result);
                                    // The cast expects "code" to parse as an Integer; a value of
                                    // any other type throws, and the empty catch below ends the
                                    // attempt silently.
                                    if ((Integer) object.get("code") == 400) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getApplicationContext(), "用户名或者密码不正确", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        return;
                                    }
                                    JSONObject data = object.getJSONObject("data");
                                    Log.i("ContentValues", "run: 000000list " + data.getString("user_id"));
                                    Log.i("ContentValues", "run: 000000list " + data.getString("user_tou"));
                                    // Unlike the bind path, this path stores no member level or
                                    // phone, only id, name, avatar and token.
                                    SharedPreferences.Editor edit = getSharedPreferences("usermessagefile", MODE_PRIVATE).edit();
                                    edit.putString("user_id", data.getString("user_id"));
                                    edit.putString("user_name", data.getString("user_name"));
                                    edit.putString("user_img", data.getString("user_tou"));
                                    edit.putString("user_token", data.getString("token"));
                                    edit.commit();
                                    user_id = data.getString("user_id");
                                    Message message1 = new Message();
                                    message1.what = 200;
                                    // Reuses the same 200 path as the bind flow, so alias setup
                                    // and navigation are shared.
                                    handler.sendMessage(message1);
                                } catch (Exception e) {
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (connection != null) {
                                    connection.disconnect();
                                }
                            }
                        }
                    }).start();
                    break;
                }
            }
        }
    };


    /**
     * Accepts 11 digits in total: one of the listed three-digit prefixes followed by 8 more. For
     * example "13812345678" matches via 13[0-9], while "14012345678" fails because 14 must be
     * followed by 5, 7 or 9.
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "^((13[0-9])|(14[579])|(15([0-3]|[5-9]))|(166)|(17[0135678])|(18[0-9])|(19[89]))\\d{8}$";
        return Pattern.compile(telRegex).matcher(mobiles).matches();
    }

    /**
     * Returns true only when the text holds at least one digit and at least one letter and
     * contains nothing but ASCII letters and digits: "abc123" gives true, "abcdef" and "abc_12"
     * give false, and an empty string gives false.
     */
    public static boolean isLetterDigit(String str) {
        boolean flag = false;
        boolean isDigit = false;//定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;//定义一个boolean值，用来表示是否包含字母
        for (int i = 0; i < str.length(); i++) {   //循环遍历字符串
            if (Character.isDigit(str.charAt(i))) {     //用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;
            } else if (Character.isLetter(str.charAt(i))) {  //用char包装类中的判断字母的方法判断每一个字符
                isLetter = true;
            }
        }
        String regex = "^[a-zA-Z0-9]+$";
        // Character.isLetter also accepts non-ASCII letters, so the regex is what limits the text
        // to ASCII.
        boolean isRight = isDigit && isLetter && str.matches(regex);
        if (isRight) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }


    /**
     * readLine drops the line breaks, so the lines are joined with no separator; the reader uses
     * the platform default charset.
     */
    private static String getStringFromInputStream(InputStream is) throws Exception {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer buffer = new StringBuffer();
        while (true) {
            String line = reader.readLine();
            if (null == line) {
                break;
            }
            buffer.append(line);

        }


        return buffer.toString();
    }

    /**
     * 发送POST请求
     * @param sendUrl  form的内容
     */
    public void sendPost(final String url, final String sendUrl){
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConn = null;
                try {
                    URL url1 = new URL(url);
                    urlConn = (HttpURLConnection) url1.openConnection();
                    urlConn.setDoOutput(true);
                    urlConn.setDoInput(true);
                    urlConn.setUseCaches(false);
                    urlConn.setRequestMethod("POST");
                    urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    urlConn.setRequestProperty("Connection", "Keep-Alive");

                    // The body is written with writeBytes, which keeps only the low eight bits of
                    // each char, so the form text must be ASCII.
                    urlConn.setRequestProperty("Charset", "UTF-8");
                    urlConn.connect();

// 当urlConn请求方式为POST时，使用DataOutputStream构建请求信息
                    DataOutputStream dos = new DataOutputStream(urlConn.getOutputStream());
                    dos.writeBytes(sendUrl);
                    dos.flush();

                    dos.close();
                    // Reading the response code finishes the request; statuses other than 200 are
                    // ignored without any message.
                    int requestCode = urlConn.getResponseCode();
                    if (requestCode == 200) {
// 从服务器获得一个输入流
                        StringBuffer buffer = new StringBuffer();
                        BufferedReader br = null;
                        String inputLine = new String();
                        br = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF-8"));
                        while ((inputLine = br.readLine()) != null) {
                            buffer.append(inputLine);
                            // A newline is kept after each line here, unlike
                            // getStringFromInputStream, though JSON parsing does not depend on it.
                            buffer.append("\n");
                        }
                        br.close();
                        try {
                            com.alibaba.fastjson.JSONObject object = JSON.parseObject(buffer.toString());
                            Log.i("yangming", "run: "+object.toString());
                            // Only code 404 gets a toast about too many sends; any other code is
                            // just logged.
                            if ((Integer)object.get("code")==404){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(LoginBoundphoneActivity.this, "该手机号发送次数过多", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (urlConn != null) {
                        urlConn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Runs on the bind worker thread: it fetches the chat account matching the app user id and
     * token, then passes it to eLogin.
     */
    private void easeUiLogin(final String user_id, final String user_token,final String head,final String user_name) {
        BaseHttpUtils baseHttpUtils = new BaseHttpUtils();
        String loginResult = baseHttpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=v2/easemob-user/get-user",
                "&user_id=" + user_id + "&token=" + user_token);
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(loginResult);
            // getInteger returns an Integer that is unboxed for the comparison; a missing code
            // throws there and ends in the empty catch below.
            if (jsonObject != null && jsonObject.getInteger("code") == 200) {
                final com.alibaba.fastjson.JSONObject data2 = jsonObject.getJSONObject("data");
                // prepare must come before loop and may be called only once per thread, which
                // holds because each bind attempt starts a fresh thread; loop does not return
                // until this thread's looper quits.
                Looper.prepare();
                eLogin(data2,user_id,user_token,head,user_name);
                Looper.loop();
            } else if (jsonObject != null && jsonObject.getInteger("code") == 400) {
                Log.d("main", "获取聊天账号失败！");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Signs in with the chat account id and password from data2, not the app user id; the app id,
     * name and avatar are used only after success.
     */
    private void eLogin(final com.alibaba.fastjson.JSONObject data2, final String user_id, final String user_token,final String head,final String user_name){
        EMClient.getInstance().login(data2.getString("user_id"), data2.getString("password"), new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.d("main", "登录聊天服务器成功！");
                DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(user_name);
                DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(head);
                DemoHelper.getInstance().setCurrentUserName(user_id);
                // The user id is parsed as the integer sequence for setAlias, so it must be
                // numeric or Integer.valueOf throws inside the callback.
                JPushInterface.setAlias(getApplicationContext(),Integer.valueOf(user_id),user_id);
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d("main", status + "！");
            }

            @Override
            public void onError(int code, String message) {
                // A failed chat login is only logged; the app sign-in and navigation to
                // MainActivity have already happened.
                Log.d("main", code + ("登录聊天服务器失败！"));
            }
        });
    }
}
