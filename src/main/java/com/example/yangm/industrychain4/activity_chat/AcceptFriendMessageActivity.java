/*
 * Lists incoming friend messages for the stored user and refreshes the list when the server pushes
 * a matching event. onCreate reads the user id and token from shared preferences, opens a
 * WebSocket and POSTs to the friend-msg endpoint. sendPost runs each request on a new thread,
 * stores the response's data array in the shared field array, and posts message 1 so that the
 * handler builds the adapter on the main thread. Any socket message of type "2" calls sendPost
 * again. Request failures end in message 5 (error dialog that closes the screen), a login dialog
 * for codes 101, 303 and 304, or a toast.
 */
package com.example.yangm.industrychain4.activity_chat;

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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_chat.adapter.AcceptMessageAdapter;
import com.example.yangm.industrychain4.login.LoginActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class AcceptFriendMessageActivity extends AppCompatActivity {

    private ImageView accept_friend_message_back;
    /**
     * Created on the main thread, so every message below runs there after onCreate has returned
     * and the list view is already bound.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // getJSONArray returns null when the response has no data key, so the old list
                    // is kept in that case.
                    if (array != null) {
                        // A new adapter replaces the old one on each refresh, and it gets the id
                        // and token with the rows.
                        adapter=new AcceptMessageAdapter(AcceptFriendMessageActivity.this,array,user_id,user_token);
                        accept_friend_message_listview.setAdapter(adapter);
                    }
                    break;
                case 5:
                    // No dialog is shown once the activity is finishing, because its window is
                    // going away.
                    if (isFinishing()) break;
                    new AlertDialog.Builder(AcceptFriendMessageActivity.this).setTitle("请求数据出现异常").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    }).setCancelable(false).show();
                    break;
            }
        }
    };

    String user_id;
    String user_token;
    JSONArray array;

    AcceptMessageAdapter adapter;

    WebSocketClient webSocketClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_friend_message);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);

        // Missing entries give empty strings, and the request is still sent with them.
        SharedPreferences sp = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_id = sp.getString("user_id", "");
        user_token = sp.getString("user_token", "");

        accept_friend_message_back= (ImageView) findViewById(R.id.accept_friend_message_back);
        accept_friend_message_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



        // Placeholder until a successful response replaces it in sendPost.
        array=new JSONArray();

        try {
            // Only the URI parse throws here; when it does, the trace is printed and the screen
            // carries on without a socket.
            initConnec();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        accept_friend_message_listview= (ListView) findViewById(R.id.accept_friend_message_listview);

        // visit_type is fixed at 2. The id and token are concatenated into the form body as they
        // are.
        sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index/friend-msg", "user_id="+ user_id + "&visit_type=2&token=" + user_token);

    }
    /**
     * Each call runs on its own new thread. Results reach the UI through handler, runOnUiThread,
     * or a dialog on a Looper prepared on that thread.
     */
    public void sendPost(final String url, final String param) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                try {
                    URL url1 = new URL(url);
                    //按地址生成url
                    httpURLConnection = (HttpURLConnection) url1.openConnection();
                    //打开链接
                    httpURLConnection.setDoOutput(true);

                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);

                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    httpURLConnection.connect();

                    DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
                    // writeBytes keeps only the low byte of each char, so param arrives intact
                    // only when it is ASCII.
                    dataOutputStream.writeBytes(param);
                    dataOutputStream.flush();
                    dataOutputStream.close();

                    int data = httpURLConnection.getResponseCode();
                    Log.i("tester新朋友", "dealMessage:data " + data);
                    if (HttpURLConnection.HTTP_OK == data) {
                        StringBuffer sb = new StringBuffer();
                        String readLine = new String();
                        BufferedReader responseReader = new BufferedReader(
                                new InputStreamReader(
                                        httpURLConnection.getInputStream(), "UTF-8"));

                        // readLine strips line endings, so a newline is appended after each line.
                        while ((readLine = responseReader.readLine()) != null) {
                            sb.append(readLine).append("\n");
                        }
                        responseReader.close();
                        try {
                            Log.i("tester新朋友", "dealMessage:data " + sb.toString());

                            JSONObject parseObject1 = JSON.parseObject(sb.toString());
                            if (parseObject1 != null) {
                                // getInteger gives an Integer that is unboxed here. A body without
                                // code throws, the exception is caught below, and nothing is
                                // shown.
                                if (parseObject1.getInteger("code") == 200) {
                                    // Written on this worker thread and read on the main thread in
                                    // the handler.
                                    array=parseObject1.getJSONArray("data");
                                    Message msg = new Message();
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                } else{
                                    // Only these three codes take the user back to the login
                                    // screen. Every other non-200 code gets the toast.
                                    if (parseObject1.getInteger("code") == 101||parseObject1.getInteger("code") == 303||parseObject1.getInteger("code") == 304) {
                                        // The dialog needs a Looper on this worker thread. loop()
                                        // does not return until the dialog's button quits it.
                                        Looper.prepare();
                                        new AlertDialog.Builder(AcceptFriendMessageActivity.this).setTitle("登录异常").setMessage(parseObject1.getString("msg")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                                startActivity(new Intent(AcceptFriendMessageActivity.this, LoginActivity.class));
                                                finish();
                                                dialogInterface.dismiss();
                                                Looper.myLooper().quit();
                                            }
                                        }).setCancelable(false).show();
                                        Looper.loop();

                                    }else{
                                        // A Toast must be shown from a thread with a Looper, so it
                                        // is posted to the UI thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(AcceptFriendMessageActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            }else{
                                // The body parsed to null, for example an empty response.
                                Message msg = new Message();
                                msg.what = 5;
                                handler.sendMessage(msg);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else {
                        // Any HTTP status other than 200 shows the error dialog.
                        Message msg = new Message();
                        msg.what = 5;
                        handler.sendMessage(msg);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, so the connection is released after success, error codes
                    // and exceptions.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        }).start();
    }
    /**
     * Builds a TLS socket factory, creates the WebSocket client whose callbacks drive refreshes,
     * and starts connecting. Passing null key and trust managers to init makes the context use the
     * platform defaults.
     */
    private void initConnec() throws URISyntaxException {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            sslContext.init(null, null, new SecureRandom());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        //创建SSLSocketFactory对象
        SSLSocketFactory factory = sslContext.getSocketFactory();
        //创建WebSocketClient对象，并通过setSocket()设置由上面的工厂创建的socket
        webSocketClient = new WebSocketClient(new URI(IptInterface.getInstance().getSocketUrl())) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                Log.i("lianjiechenggong", "onOpen: " + handshakedata.getHttpStatusMessage());

                // Sent once the socket opens: an empty msg, the user's id as sender_id, and
                // is_chat "1". HashMap gives no fixed key order in the JSON.
                Map<String, String> parm = new HashMap<>();

                parm.put("msg","");
                parm.put("sender_id",user_id);
                parm.put("is_chat","1");

                String jsonstr = JSON.toJSONString(parm);

                Log.i("aalsfijaofiajf", "testeronOpen: "+jsonstr.toString());
                // The field is already assigned by the time onOpen runs, because it runs only
                // after connect at the end of initConnec.
                webSocketClient.send(jsonstr);
            }

            @Override
            public void onMessage(String message) {
                //收到消息
                Log.i("lianjiechenggong加好友信息", "onMessage: "+message);
                JSONObject object=JSON.parseObject(message.toString());
                Log.i("tester加好友信息", "onTextMessage: "+object);
                // The null check comes before equals, so messages without a type are ignored. Each
                // type "2" message starts another request thread.
                if (object.getString("type")!=null && object.getString("type").equals("2")){
                    sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index/friend-msg", "user_id="+ user_id + "&visit_type=2&token=" + user_token);

                }

            }
            @Override
            public void onClose(int code, String reason, boolean remote) {
                //关闭
                Log.i("lianjiechenggong", "onClose: " + reason);

            }
            @Override
            public void onError(Exception e) {
                //报错
                Log.i("lianjiechenggong", "onError: " + e.toString());

            }
        };
        try {
            // The TLS socket is used only for a wss URI. A ws URI keeps the library's plain
            // socket.
            if ("wss".equals(webSocketClient.getURI().getScheme())) webSocketClient.setSocket(factory.createSocket());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // connect returns without waiting, and the callbacks above fire later on the client's own
        // thread.
        webSocketClient.connect();
    }


    private ListView accept_friend_message_listview;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A client that is still connecting is closed too, so it does not open later for a
        // screen that is gone.
        webSocketClient.close();
        AcceptFriendMessageActivity.this.finish();
    }
}
