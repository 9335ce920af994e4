/*
 * Lists the user's named agent merchants and opens a chat with a service account. onCreate reads
 * the user's id, token, name and avatar from shared preferences and posts the id and token on a
 * worker thread. On code 200, the worker stores the returned "arr" in array and sends message 1 to
 * the handler. The handler then runs doData on the main thread, which either binds the list or
 * shows a dialog that closes the screen. Codes 101, 303 and 304 show a login dialog on the worker
 * thread itself.
 */
package com.example.yangm.industrychain4.activity_mine.mine_wallet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class NamingAgentMerchantActivity extends AppCompatActivity {
    private ImageView naming_agent_merchant_back,naming_agent_merchant_chat;
    private ListView listView;
    private PersonalParterIndustryClassifyAdapter2 adapter;
    /**
     * Written by the worker thread before it sends message 1, and read by doData only after that
     * message arrives.
     */
    JSONArray array;
    /**
     * These four values come from preferences and default to "". The id and token form the request
     * body, and the name and avatar go into the chat intent.
     */
    String user_id;
    String user_img;
    String user_token;
    String user_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_naming_agent_merchant);
        StatusBarUtils.setWindowStatusBarColor(this,R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this,true);
        SharedPreferences sharedPreferences = getSharedPreferences(SpUtils.SP_NAME,MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id","");
        user_img = sharedPreferences.getString("user_img","");
        user_token = sharedPreferences.getString("user_token","");
        user_name = sharedPreferences.getString(SpUtils.NICKNAME,"");
        naming_agent_merchant_back = findViewById(R.id.naming_agent_merchant_back);
        naming_agent_merchant_chat = findViewById(R.id.naming_agent_merchant_chat);
        naming_agent_merchant_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NamingAgentMerchantActivity.this.finish();
            }
        });
        // Fetches the service account with a GET on a new thread. Only when the code is 200 does
        // it open ChatActivity, using the account's user_id, user_name and user_tou as the peer.
        naming_agent_merchant_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String s = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=chat/service","");
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            if (jsonObject.getInteger("code")==200){
                                jsonObject = jsonObject.getJSONObject("data");
                                Intent intent = new Intent(NamingAgentMerchantActivity.this, ChatActivity.class);
                                intent.putExtra("userId", jsonObject.getString("user_id"));
                                intent.putExtra(PreferenceManager.kChatUserNick,user_name);
                                intent.putExtra(PreferenceManager.kChatUserPic,user_img);
                                intent.putExtra(PreferenceManager.kChatToUserNick,jsonObject.getString("user_name"));
                                intent.putExtra(PreferenceManager.kChatToUserPic,jsonObject.getString("user_tou"));
                                startActivity(intent);
                            }
                        }catch (Exception e){

                        }
                    }
                }).start();
            }
        });
        //加载当前数据
        listView = (ListView) findViewById(R.id.naming_agent_merchant_listview);
        // The body is a form string such as "user_id=5&token=abc", sent without URL encoding.
        sendPost(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=index%2Fagent","user_id="+ user_id+"&token="+ user_token);

    }

    //在子线程中把数据经过handler转移到主线程后，做的相关UI与数据工作
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    doData();
                    break;
            }
        }
    };

    /**
     * A null or empty array leads to a dialog. Both of its buttons finish the activity, and it
     * cannot be cancelled, so the user always leaves the screen.
     */
    private void doData() {
        if (array != null && array.size()!=0){
            adapter = new PersonalParterIndustryClassifyAdapter2(this, array);

            //绑定数据
            listView.setAdapter(adapter);
        }else {
            //数据提示框
            new AlertDialog.Builder(this).setTitle("您当前没有任何冠名代理")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            NamingAgentMerchantActivity.this.finish();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    NamingAgentMerchantActivity.this.finish();
                }
            }).setCancelable(false)
                    .show();
        }
    }

    /**
     * 请求服务器
     */
    public void sendPost(final String url, final String user) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL httpUrl = null; //HTTP URL类 用这个类来创建连接

                    //创建URL
                    httpUrl = new URL(url);
                    //建立连接
                    conn = (HttpURLConnection) httpUrl.openConnection();
                    conn.setDoOutput(true);//使用 URL 连接进行输出
                    conn.setDoInput(true);//使用 URL 连接进行输入
                    conn.setUseCaches(false);//忽略缓存
                    conn.setRequestMethod("POST");//设置URL请求方法
                    String requestString = user;
                    //设置请求属性
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.connect();
                    //建立输入流，向指向的URL传入参数
                    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                    dos.writeBytes(requestString);
                    dos.flush();
                    dos.close();
                    //获得响应状态
                    int responseCode = conn.getResponseCode();
                    Log.i("yangming钱包冠名", "run: "+responseCode);
                    // Any HTTP status other than 200 ends the thread without any UI change.
                    if (HttpURLConnection.HTTP_OK == responseCode) {// 连接成功
                        StringBuffer sb = new StringBuffer();
                        String readLine = new String();
                        BufferedReader responseReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                        // readLine drops line terminators, so each one is restored as "\n" before
                        // parsing.
                        while ((readLine = responseReader.readLine()) != null) {
                            sb.append(readLine).append("\n");
                        }
                        responseReader.close();
                        try{
                            JSONObject jsonObject = JSON.parseObject(sb.toString());
                            Log.i("yangming钱包冠名111", "run: "+sb.toString());
                            // Reply codes other than 200, 101, 303 and 304 are ignored.
                            if (jsonObject.getInteger("code") == 200) {
                                array = jsonObject.getJSONArray("arr");
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);

                            } else if (jsonObject.getInteger("code") == 101
                                    || jsonObject.getInteger("code") == 303
                                    || jsonObject.getInteger("code") == 304) {
                                // The dialog needs a Looper on the thread that builds it, so this
                                // worker prepares its own. Each call runs on a fresh thread, so
                                // prepare runs once per thread.
                                Looper.prepare();
                                new AlertDialog.Builder(NamingAgentMerchantActivity.this).setTitle("登录异常")
                                        .setMessage(jsonObject.getString("msg"))
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent i = new Intent(NamingAgentMerchantActivity.this, LoginActivity.class);
                                                startActivity(i);
                                                NamingAgentMerchantActivity.this.finish();
                                                dialog.dismiss();
                                                // Quitting the looper lets the loop below return, so
                                                // the thread can finish and disconnect.
                                                Looper.myLooper().quit();
                                            }
                                        }).setCancelable(false)
                                        .show();
                                // loop() keeps this thread running until the button quits the
                                // looper.
                                Looper.loop();
                            }
                        }catch (Exception e){
                            // Parse errors, missing fields and failures while showing the dialog
                            // are only logged.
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
                    // The connection is released on every path, including after the login dialog's
                    // loop ends.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

}
