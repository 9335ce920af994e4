/*
 * Loads the user's group-message history from the chat/group-list endpoint and lists it. onCreate
 * reads the saved user_id and token, starts sendPost on a worker thread, and binds the views. The
 * worker stores the "history" array in a field and posts message 1, and the main-thread handler
 * then runs doData to attach the adapter. Request or data failures post message 5, which shows an
 * error dialog. Login error codes show a login dialog from the worker thread itself.
 */
package com.example.yangm.industrychain4.activity_chain;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.maxb.ac.MainActivity;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_chain.adapter.GroupSendMessageAdapter;
import com.example.yangm.industrychain4.login.LoginActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class GroupSendmessageRecordActivity extends AppCompatActivity implements View.OnClickListener {
    ImageButton group_sendmessage_record_back;
    TextView group_sendmessage_record_message;
    ListView group_sendmessage_record_listview;
    GroupSendMessageAdapter adapter;
    /**
     * Written by the worker thread before it posts message 1, then read by doData on the main
     * thread; it is null until a successful response arrives.
     */
    JSONArray array;
    String user_id;
    String user_token;
    Button group_sendmessage_record_again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_sendmessage_record);
        StatusBarUtils.setWindowStatusBarColor(GroupSendmessageRecordActivity.this, R.color.colorRed);//修改状态栏和actionbar颜色共存
        StatusBarUtils.setAndroidNativeLightStatusBar(GroupSendmessageRecordActivity.this, true);//改变状态栏文字图标颜色
        SharedPreferences sp = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);//获取sp对象
        user_id = sp.getString("user_id", "");//获取userid保存在sp中
        user_token = sp.getString("user_token", "");//获取token保存在sp中
        // Starting the request before initView works because results only reach the views through
        // the handler, which runs after onCreate has returned.
        sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=chat/group-list",
                "user_id=" + user_id + "&token=" + user_token);
        initView();

    }

    private void initView() {
        group_sendmessage_record_back = (ImageButton) findViewById(R.id.group_sendmessage_record_back);
        group_sendmessage_record_message = (TextView) findViewById(R.id.group_sendmessage_record_message);
        group_sendmessage_record_listview = (ListView) findViewById(R.id.group_sendmessage_record_listview);
        group_sendmessage_record_again = (Button) findViewById(R.id.group_sendmessage_record_again);
        // The again button gets its listener only in doData, so it does nothing until the history
        // loads. The message text is wired here and again in doData.
        group_sendmessage_record_back.setOnClickListener(this);
        group_sendmessage_record_message.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_sendmessage_record_back:
                finish();
                break;
            case R.id.group_sendmessage_record_again:
                finish();
                break;
            case R.id.group_sendmessage_record_message:
                Intent intent = new Intent();
                intent.setClass(GroupSendmessageRecordActivity.this, MainActivity.class).putExtra("messageFragment", "messageFragment");
                startActivity(intent);
                break;

        }
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and can
     * touch views even though sendPost posts from a worker.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://数据获取成功
                    doData();
                    break;
                case 5://网络请求异常，或者数据异常
                    // A screen that is already closing shows no failure dialog.
                    if (isFinishing()) break;
                    AlertDialog.Builder dialog = new AlertDialog.Builder(GroupSendmessageRecordActivity.this);
                    dialog.setTitle("请求数据出现异常");
                    dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();
                    break;
            }
        }
    };

    /**
     * Relies on array having been filled by sendPost before message 1 was sent; a new adapter is
     * built each time that message arrives.
     */
    private void doData() {
        group_sendmessage_record_again.setOnClickListener(this);
        group_sendmessage_record_message.setOnClickListener(this);
        adapter = new GroupSendMessageAdapter(GroupSendmessageRecordActivity.this, array);
        group_sendmessage_record_listview.setAdapter(adapter);
    }


    //发送post请求,获取群发历史消息
    public void sendPost(final String url2, final String str2) {
        // Runs the whole request and the parsing off the main thread. Every UI change goes through
        // handler, except the login dialog further down.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(url2);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();// 使用POST方式请求
                    String str = str2;
                    httpURLConnection.setDoOutput(true);// 向HttpRULConnection对象中写入数据
                    httpURLConnection.setDoInput(true);// 从HttpRULConnection对象中读取数据
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setRequestMethod("POST");
                    // The body is the form string built in onCreate, "user_id=…&token=…", sent as
                    // form-urlencoded.
                    httpURLConnection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    httpURLConnection.connect();
                    DataOutputStream dos = new DataOutputStream(
                            httpURLConnection.getOutputStream());// 用来发送POST请求的流
                    dos.writeBytes(str);
                    dos.flush();
                    dos.close();
                    // Only HTTP 200 is read; any other status posts message 5.
                    if (200 == httpURLConnection.getResponseCode()) {
                        String line;
                        StringBuffer buffer = new StringBuffer();
                        String result = new String();
                        BufferedReader bufferedReader = new BufferedReader(
                                new InputStreamReader(
                                        httpURLConnection.getInputStream(), "UTF-8"));
                        // readLine strips line breaks, so "\n" is added back after each line; JSON
                        // parsing ignores the extra whitespace.
                        while ((line = bufferedReader.readLine()) != null) {
                            buffer.append(line);
                            buffer.append("\n");
                        }
                        bufferedReader.close();
                        try {
                            JSONObject jsonObject = JSON.parseObject(buffer.toString());
                            if (jsonObject != null) {
                                // Success needs a non-empty "history" array. An empty array falls
                                // through to the code check, and a code other than 101, 303 or 304
                                // sends no message, leaving the list empty with no dialog.
                                if (jsonObject.get("history") != null && jsonObject.getJSONArray("history").size() > 0) {
                                    Log.i("群发历史消息", "run: " + jsonObject);
                                    array = jsonObject.getJSONArray("history");
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                } else if (jsonObject.getIntValue("code") == 101 || jsonObject.getIntValue("code") == 303 || jsonObject.getIntValue("code") == 304) {
                                    //登录异常，提示重新登录
                                    Looper.prepare();
                                    // Shows the server's msg in a dialog. Looper.prepare just
                                    // above and Looper.loop below let this worker thread run the
                                    // dialog, and loop blocks until the button calls quit.
                                    new AlertDialog.Builder(GroupSendmessageRecordActivity.this).setTitle("登录异常").setMessage(jsonObject.getString("msg")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The button opens LoginActivity, closes this screen,
                                            // and then quits the worker's Looper so that loop
                                            // returns and the thread ends.
                                            startActivity(new Intent(GroupSendmessageRecordActivity.this, LoginActivity.class));
                                            finish();
                                            dialog.dismiss();
                                            Looper.myLooper().quit();
                                        }
                                    }).setCancelable(false).show();

                                    Looper.loop();
                                }
                            } else {
                                // A null parse result counts as a data error and posts message 5.
                                Message message = new Message();
                                message.what = 5;
                                handler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON shows the error dialog through
                            // message 5.
                            e.printStackTrace();
                            handler.sendEmptyMessage(5);
                        }

                    } else {
                        Message message = new Message();
                        message.what = 5;
                        handler.sendMessage(message);

                    }

                } catch (MalformedURLException protocolException) {
                    // URL and protocol errors are only logged and send no message; network
                    // errors show the error dialog through message 5.
                    protocolException.printStackTrace();
                } catch (ProtocolException protocolExceptione) {
                    protocolExceptione.printStackTrace();

                } catch (IOException ioException) {
                    ioException.printStackTrace();
                    handler.sendEmptyMessage(5);

                }
            }
        }).start();
    }


}
