/*
 * Binds an Alipay account (number and holder name) for the user and switches the screen from an
 * entry form to a bound-account panel. onCreate reads user_token from the "usermessagefile"
 * preferences and user_id from the intent. It then starts a background GET that checks whether an
 * account is already bound, while the submit button posts the entered values through sendPostSure.
 * Both worker threads report success to the main-thread handler: what=2 for an existing binding
 * and what=1 for a new one. A code of 101, 303 or 304 brings up a non-cancelable login dialog, and
 * jsonBao carries the check response over to the handler.
 */
package com.example.yangm.industrychain4.activity_mine.mine_set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class BandcardBound2Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * linearlayout1 holds the entry form and linearlayout2 the bound-account panel; both handler
     * cases hide the first and show the second.
     */
    LinearLayout andcard_bound2_linearlayout1;
    LinearLayout andcard_bound2_linearlayout2;
    Button andcard_bound2_submit;
    EditText andcard_bound2_number;//支付宝号
    EditText andcard_bound2_name;//支付宝用户名
    ImageButton andcard_bound2_back;
    /**
     * Shows the bound account inside the panel once the handler switches to it.
     */
    TextView andcard_bound2_phone2;


    /**
     * Comes from the intent's "user_id" extra and is sent without encoding in both the check and
     * the bind request.
     */
    private String user_id;

    /**
     * Falls back to an empty string when the preference is missing, and is then still sent as an
     * empty token value.
     */
    private String user_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bandcard_bound2);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        SharedPreferences sharedPreferences = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_token = sharedPreferences.getString("user_token", "");
        Intent intent = getIntent();
        user_id = intent.getStringExtra("user_id");
        andcard_bound2_back =findViewById(R.id.andcard_bound2_back);
        andcard_bound2_linearlayout1=findViewById(R.id.andcard_bound2_linearlayout1);
        andcard_bound2_number=findViewById(R.id.andcard_bound2_number);
        andcard_bound2_submit=findViewById(R.id.andcard_bound2_submit);

        andcard_bound2_submit.setOnClickListener(this);
        andcard_bound2_back.setOnClickListener(this);

        andcard_bound2_linearlayout2 =findViewById(R.id.andcard_bound2_linearlayout2);
        andcard_bound2_phone2=findViewById(R.id.andcard_bound2_phone2);
        andcard_bound2_name=findViewById(R.id.andcard_bound2_name);

        // Only the account number field is watched; typing in the name field does not change the
        // submit button.
        andcard_bound2_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With two or more characters the button is enabled and turned red. With one or
                // none it is only greyed, and setEnabled is not called in that branch, so the
                // button keeps whatever enabled state it had.
                if (s.length()>1){
                    andcard_bound2_submit.setEnabled(true);
                    andcard_bound2_submit.setBackgroundColor(getResources().getColor(R.color.colorRed));
                    andcard_bound2_submit.setTextColor(getResources().getColor(R.color.white));
                }else {
                    andcard_bound2_submit.setBackgroundColor(getResources().getColor(R.color.poor_gray));
                    andcard_bound2_submit.setTextColor(getResources().getColor(R.color.poor_black2));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        // Runs once each time onCreate runs, so a user who already has a binding lands directly on
        // the panel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseHttpUtils baseHttpUtils = new BaseHttpUtils();
                String result = baseHttpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=user%2Falpjudge","&user_id="+user_id+"&token="+user_token);
                try {
                    jsonBao =JSONObject.parseObject(result);
                    Log.i("yangmaklfgjasd", "run: "+jsonBao);
                    // A "msg" of "yes" counts as already bound. A missing msg or an unparseable
                    // response throws into the empty catch, which leaves the form showing.
                    if (jsonBao.getString("msg").equals("yes")){
                        //跳转到支付宝绑定成功界面
                        Message message=new Message();
                        message.what=2;
                        handler.sendMessage(message);
                    }else if (jsonBao.getInteger("code")==101 || jsonBao.getInteger("code")==303 || jsonBao.getInteger("code")==304){
                        Looper.prepare();
                        new AlertDialog.Builder(BandcardBound2Activity.this).setTitle("登录异常")
                                .setMessage(jsonBao.getString("msg"))
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens the login screen and closes this one. Because the
                                        // dialog cannot be cancelled, this button is the only way
                                        // out of it.
                                        startActivity(new Intent(BandcardBound2Activity.this,LoginActivity.class));
                                        finish();
                                        dialog.dismiss();
                                        Looper.myLooper().quit();

                                    }
                                })
                                .setCancelable(false)
                                .show();
                        Looper.loop();
                    }
                }catch (Exception e){

                }
            }
        }).start();

    }
    /**
     * Set by the check thread before it posts what=2, and read by the handler for "data.account".
     * The message must therefore only be sent after this field is assigned, as it is above.
     */
    JSONObject jsonBao;



    public void onClick(View view){
        switch (view.getId()){
            case R.id.andcard_bound2_back:
                finish();
                break;
            // Here both fields must have at least one character, whatever colour the watcher has
            // given the button.
            case R.id.andcard_bound2_submit:
                //请求接口进行验证
                if (andcard_bound2_number.getText().toString().length()<1
                        ||andcard_bound2_name.getText().toString().length()<1){
                    Toast.makeText(BandcardBound2Activity.this,"请正确输入支付宝账号、名称",Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        // The number and name go through toBrowserCode so that non-ASCII names
                        // survive in the form body. type=2 is always sent as a fixed value.
                        sendPostSure(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=user%2Fbound","user_id="+user_id+"&alipay="+toBrowserCode(andcard_bound2_number.getText().toString())
                                +"&household="+toBrowserCode(andcard_bound2_name.getText().toString())+"&token="+user_token+"&type=2");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
    /**
     * Percent-encodes every UTF-8 byte, letters included, so "ab" becomes "%61%62". The & 0xFF
     * turns a negative byte such as -27 into 229, which formats as "E5" rather than a
     * sign-extended value.
     */
    public static String toBrowserCode(String chinese) throws UnsupportedEncodingException {
        byte[] bytes = chinese.getBytes("UTF-8");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            builder.append("%" + String.format("%02X", bytes[i] & 0xFF));
        }
        return builder.toString();
    }

    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs on the
     * UI thread, where views may be changed.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    //跳转到支付宝绑定成功界面
                    andcard_bound2_linearlayout1.setVisibility(View.GONE);
                    andcard_bound2_linearlayout2.setVisibility(View.VISIBLE);
                    // what=1 follows a successful bind, so the panel shows the number the user
                    // just typed, not a value from the server.
                    andcard_bound2_phone2.setText(andcard_bound2_number.getText().toString());

                    break;
                case 2:
                    //跳转到支付宝绑定成功界面
                    andcard_bound2_linearlayout1.setVisibility(View.GONE);
                    andcard_bound2_linearlayout2.setVisibility(View.VISIBLE);
                    // what=2 shows the account the server reported under data.account in the check
                    // response, not anything typed into the form.
                    JSONObject dataobject = jsonBao.getJSONObject("data");
                    andcard_bound2_phone2.setText(dataobject.getString("account"));
                    break;
            }
        }
    };



    /**
     * Posts the form-encoded body d on a new thread and routes the reply the way the check does:
     * code 200 goes to handler what=1, and the login codes go to the login dialog.
     */
    private void sendPostSure(String url2, String d){

        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;

                try {
                    url = new URL(url2);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Charset", "UTF-8");
                    //用StringBuffer对象来接收反馈解析。然后BufferedReader逐行读取并转为字符串,再then拼接反馈数据
                    connection.connect();
                    DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                    // writeBytes writes only the low byte of each char, which is why the two
                    // user-entered values are percent-encoded first. user_id and token are written
                    // as they are.
                    dos.writeBytes(d);
                    dos.flush();
                    dos.close();

                    int respCode = connection.getResponseCode();

                    // Only a 200 response is read; any other status ends the thread with nothing
                    // shown to the user.
                    if (200 == respCode) {
                        StringBuffer sb = new StringBuffer();
                        String readLine = new String();
                        BufferedReader responseReader = new BufferedReader(new InputStreamReader(
                                connection.getInputStream(), "UTF-8"));
                        while ((readLine = responseReader.readLine()) != null) {
                            sb.append(readLine).append("\n");
                        }
                        responseReader.close();


                        final JSONObject datatest;

                        try {
                            datatest=JSON.parseObject(sb.toString());
                            Log.i("支付宝绑定", "run: "+datatest);
                            //这里判断是否绑定成功
                            if(datatest.getInteger("code")==200){
                                Message message=new Message();
                                message.what=1;
                                handler.sendMessage(message);

                            }else if (datatest.getInteger("code")==101 || datatest.getInteger("code")==303 || datatest.getInteger("code")==304){
                                Looper.prepare();
                                new AlertDialog.Builder(BandcardBound2Activity.this).setTitle("登录异常")
                                        .setMessage(datatest.getString("msg"))
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startActivity(new Intent(BandcardBound2Activity.this,LoginActivity.class));
                                                finish();
                                                dialog.dismiss();
                                                Looper.myLooper().quit();

                                            }
                                        })
                                        .setCancelable(false)
                                        .show();
                                Looper.loop();
                            }else {
                                //其他返回码
                                Looper.prepare();
                                Looper.myLooper().quit();

                                Looper.loop();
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
                }
            }
        }).start();
    }



}
