/*
 * Shows another user's profile, opened from a chat, and lets the signed-in user act on the
 * relationship: add, delete, remark, regroup, message, or open their store or mobile site.
 * onCreate reads the signed-in user's id, token, avatar and nickname from shared preferences and
 * the two ids from the intent, then sendGet fetches the relationship record on a worker thread.
 * That thread stores the record in jsonIsFrend and posts message 333, and the main-thread handler
 * then runs doIsfriend, which fills the views, registers most click listeners and opens a
 * WebSocket. Later taps start more background requests, whose HTTP failures post message 5 so the
 * handler can show an error dialog and close the page. jsonIsFrend is the shared state that nearly
 * every click path reads, and onDestroy closes the socket if one was opened.
 */
package com.example.yangm.industrychain4.activity_chat.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activilty_product.MerchantStoreActivity;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.ApplyFriendActivity;
import com.example.yangm.industrychain4.maxb.ac.PersonalDynamicDetailActivity;
import com.example.yangm.industrychain4.maxb.ac.web.WebAllPriviewActivity;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.makeramen.roundedimageview.RoundedImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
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

/**
 * 聊天设置详情的页面，看到的是对方的资料，包括是否是好友关系
 * 根据是否是好友关系，头像点击后进入的是动态页面，备注，分组，都会对应的改变
 */
public class ChatPersonalDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Signed-in user's id from preferences, or "" if absent; compared with receiver_id to detect
     * that the profile shown is the user's own, and sent as user_id by sendGetMove.
     */
    String myUserid;
    private ImageButton chat_personal_detail_back;
    private RoundedImageView chat_personal_detail_img;
    private RelativeLayout chat_personal_detail_remark;
    private RelativeLayout chat_personal_detail_group;
    private RelativeLayout chat_personal_detail_store;
    private Button chat_personal_detail_deletefriend;
    private Button chat_personal_detail_addfriend;
    private Button chat_personal_detail_sendmessage;
    private LinearLayout chat_personal_detail_companyline;
    private TextView chat_personal_detail_name;
    private TextView chat_personal_detail_member;
    private TextView chat_personal_detail_name2;
    private TextView chat_personal_detail_groupname;
    private TextView address_text;
    /**
     * user_token, user_img and user_name come from preferences with "" defaults; sender_id is the
     * intent's "user_id" extra and goes into most requests as user_id; receiver_id is the user
     * whose profile is shown.
     */
    String user_token, user_img, user_name, sender_id, receiver_id;
    /**
     * jsonIsFrend holds the "data" object of the is-friend response and stays null until sendGet
     * succeeds; jsonFriend receives the "data" object of a successful remark update.
     */
    JSONObject jsonIsFrend, jsonFriend;
    /**
     * Created and connected in initConnec, which runs only from doIsfriend, so it stays null until
     * the relationship data has arrived.
     */
    WebSocketClient webSocketClient;
    private String mobile_link;
    private int is_have;
    /**
     * Bound by ButterKnife in onCreate rather than in initView; taps on it go to onViewClicked,
     * which can fire before jsonIsFrend is set.
     */
    @BindView(R.id.rl_yidong_web)
    RelativeLayout rlYidongWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind and initView, since both look up views
        // in the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_personal_detail);
        ButterKnife.bind(this);
        //设置状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(ChatPersonalDetailActivity.this, R.color.white);
        //设置状态栏图标颜色
        StatusBarUtils.setAndroidNativeLightStatusBar(ChatPersonalDetailActivity.this, true);
        // Missing preference values default to "", so myUserid is never null and the later
        // myUserid.equals(...) calls cannot throw on it.
        SharedPreferences sp = getSharedPreferences(SpUtils.SP_NAME, MODE_PRIVATE);
        myUserid = sp.getString("user_id", "");
        user_token = sp.getString("user_token", "");
        user_img = sp.getString("user_img", "");
        user_name = sp.getString(SpUtils.NICKNAME, "");
        // getStringExtra returns null when an extra is absent; receiver_id is later compared both
        // as receiver_id.equals(...) and as myUserid.equals(receiver_id).
        sender_id = getIntent().getStringExtra("user_id");
        receiver_id = getIntent().getStringExtra("receiver_id");
        // Views must be looked up before sendGet starts, because the handler's 333 case reads
        // those fields as soon as the data arrives.
        initView();
        // sendGet does not read its argument; it builds its URL from sender_id, receiver_id and
        // user_token.
        sendGet("");
    }

    /**
     * 通过原始地址，参数内容请求数据
     */
    private void sendPostLibrary(final String address, final String content) {
        // Runs the POST on a new thread. A status other than 200 posts message 5; a 200 body is
        // read and parsed, but the parsed code changes no state here.
        new Thread(new Runnable() {
            @Override
            public void run() {

                HttpURLConnection connection = null;
                try {
                    URL url = new URL(address);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    // The body is sent as a form, so content must already be in
                    // key=value&key=value form with values percent-encoded, as the handler's 222
                    // case does with toBrowserCode.
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.connect();
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    // DataOutputStream.writeBytes keeps only the low byte of each char, so content
                    // must be plain ASCII; toBrowserCode output is.
                    out.writeBytes(content);
                    out.flush();
                    out.close();
                    // Reading the status after the output stream is closed completes the request;
                    // a 200 then reads the body, anything else shows the error dialog.
                    int code = connection.getResponseCode();
                    Log.i("添加好友数据入库", "run: " + code);
                    if (200 == code) {
                        StringBuffer buffer = new StringBuffer();
                        String line = new String();
                        // Reads the reply as UTF-8 and keeps line breaks, unlike
                        // getStringFromInputStream, which joins lines with no separator.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        while ((line = reader.readLine()) != null) {
                            buffer.append(line);
                            buffer.append("\n");
                        }
                        reader.close();
                        try {
                            JSONObject data1 = JSON.parseObject(buffer.toString());
                            if (data1.getString("code").equals("200")) {
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Message message = new Message();
                        message.what = 5;
                        handler.sendMessage(message);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The connection is released in every outcome, including the exception paths
                    // above, which only print the stack trace.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Called only from the handler's 333 case, so it runs on the main thread with jsonIsFrend
     * already set. Registering these listeners here, not in initView, means the taps that read
     * jsonIsFrend cannot arrive before it exists.
     */
    private void doIsfriend() {
        chat_personal_detail_img.setOnClickListener(this);
        chat_personal_detail_remark.setOnClickListener(this);
        chat_personal_detail_group.setOnClickListener(this);
        chat_personal_detail_store.setOnClickListener(this);
        chat_personal_detail_sendmessage.setOnClickListener(this);

        // A bad socket URI is only printed; the profile views below are still filled.
        try {
            initConnec();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Loads the avatar from the record's user_tou URL with a fixed image-size query string
        // appended.
        Picasso.with(this).load(jsonIsFrend.getString("user_tou") + "?imageView/1/w/300/h/300/q/60").into(chat_personal_detail_img);
        // The add button is shown by default and hidden again below when the user is already a
        // friend or is viewing their own profile.
        chat_personal_detail_addfriend.setVisibility(View.VISIBLE);
        chat_personal_detail_addfriend.setOnClickListener(this);
        chat_personal_detail_name.setText(jsonIsFrend.getString("user_name"));
        chat_personal_detail_member.setText(jsonIsFrend.getString("member"));
        // An absent or empty company hides the company row; INVISIBLE keeps its space in the
        // layout.
        if (jsonIsFrend.getString("company") != null && jsonIsFrend.getString("company").toString().length() > 0) {
            chat_personal_detail_name2.setText(jsonIsFrend.getString("company"));
        } else {
            chat_personal_detail_companyline.setVisibility(View.INVISIBLE);
        }
        address_text.setText(jsonIsFrend.getString("address"));
        // is_friend is read as an Integer and unboxed, so the response must carry it. A value of 1
        // swaps the add button for the delete button and shows the group label; any other value
        // hides the remark and group rows.
        if (jsonIsFrend.getInteger("is_friend") == 1) {
            chat_personal_detail_addfriend.setVisibility(View.GONE);
            chat_personal_detail_deletefriend.setVisibility(View.VISIBLE);
            chat_personal_detail_deletefriend.setOnClickListener(this);
            chat_personal_detail_name.setText(jsonIsFrend.getString("user_name"));
            address_text.setText(jsonIsFrend.getString("address"));
            // type values 0 to 3 map to the same labels, in the same order, as the group picker in
            // onClick, so a picker index sent by sendGetMove matches what this code shows next
            // time. Other values leave the label as laid out.
            int type = jsonIsFrend.getInteger("type");
            if (type == 0) {
                chat_personal_detail_groupname.setText("我的好友");
            } else if (type == 1) {
                chat_personal_detail_groupname.setText("客户");
            } else if (type == 2) {
                chat_personal_detail_groupname.setText("供应商");
            } else if (type == 3) {
                chat_personal_detail_groupname.setText("产业链");
            }
        } else {
            chat_personal_detail_remark.setVisibility(View.GONE);
            chat_personal_detail_group.setVisibility(View.GONE);
        }
        // Checked last so that, on the user's own profile, it overrides the button visibility set
        // by the branches above.
        if (myUserid.equals(receiver_id)) {
            chat_personal_detail_sendmessage.setVisibility(View.GONE);
            chat_personal_detail_addfriend.setVisibility(View.GONE);
            chat_personal_detail_deletefriend.setVisibility(View.GONE);
        }
    }

    /**
     * 连接到服务
     *
     * @throws URISyntaxException
     */
    private void initConnec() throws URISyntaxException {
        // Builds a TLS context with the default key and trust managers (the two nulls) and a fresh
        // SecureRandom; its socket factory is only used for wss addresses.
        SSLContext mSSLContext = null;
        try {
            mSSLContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // 使用系统默认的证书校验
            mSSLContext.init(null, null, new SecureRandom());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        SSLSocketFactory factory = mSSLContext.getSocketFactory();
        // The socket address comes from IptInterface; a malformed one throws URISyntaxException
        // back to doIsfriend.
        final URI uri = new URI(IptInterface.getInstance().getSocketUrl());
        webSocketClient = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                Log.i("lianjiechenggong", "onOpen: " + handshakedata.getHttpStatusMessage());
                Map<String, String> map = new HashMap<String, String>();
                map.put("msg", "");
                map.put("sender_id", sender_id);
                map.put("is_chat", "1");
                String sendMessage = JSON.toJSONString(map);
                Log.i("aalsfijaofiajf", "yangmonOpen: " + sendMessage.toString());
                webSocketClient.send(sendMessage);
            }

            // Incoming socket messages are ignored on this page; the socket is only used to send
            // the friend-request notice in the handler's 222 case.
            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.i("lianjiechenggong", "onClose: " + reason);
            }

            @Override
            public void onError(Exception ex) {
                Log.i("lianjiechenggong", "onError: " + ex.toString());
            }
        };
        try {
            // Only a wss address gets a socket from the TLS factory; any other scheme keeps the
            // library's default plain socket. The socket must be set before connect.
            if ("wss".equals(webSocketClient.getURI().getScheme())) webSocketClient.setSocket(factory.createSocket());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // connect() returns at once and the handshake runs on the library's own thread, so onOpen
        // can fire after this method has returned.
        webSocketClient.connect();
    }


    /**
     * Looks up every view the handler and doIsfriend use. Only the back button gets its listener
     * here, because it is the one control that does not need jsonIsFrend.
     */
    private void initView() {
        chat_personal_detail_back = (ImageButton) findViewById(R.id.chat_personal_detail_back);
        chat_personal_detail_img = (RoundedImageView) findViewById(R.id.chat_personal_detail_img);
        chat_personal_detail_companyline = (LinearLayout) findViewById(R.id.chat_personal_detail_companyline);
        chat_personal_detail_remark = (RelativeLayout) findViewById(R.id.chat_personal_detail_remark);
        chat_personal_detail_store = (RelativeLayout) findViewById(R.id.chat_personal_detail_store);
        chat_personal_detail_group = (RelativeLayout) findViewById(R.id.chat_personal_detail_group);
        chat_personal_detail_deletefriend = (Button) findViewById(R.id.chat_personal_detail_deletefriend);
        chat_personal_detail_addfriend = (Button) findViewById(R.id.chat_personal_detail_addfriend);
        chat_personal_detail_sendmessage = (Button) findViewById(R.id.chat_personal_detail_sendmessage);
        chat_personal_detail_name = (TextView) findViewById(R.id.chat_personal_detail_name);
        chat_personal_detail_member = (TextView) findViewById(R.id.chat_personal_detail_member);
        chat_personal_detail_name2 = (TextView) findViewById(R.id.chat_personal_detail_name2);
        chat_personal_detail_groupname = (TextView) findViewById(R.id.chat_personal_detail_groupname);
        address_text = (TextView) findViewById(R.id.chat_personal_detail_address);
        chat_personal_detail_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All cases except back read jsonIsFrend, and their listeners are set in doIsfriend after
        // it is filled. The self checks compare the signed-in id with receiver_id.
        switch (v.getId()) {
            case R.id.chat_personal_detail_back:
                finish();
                break;
            // Adding needs another user who is not a service account (is_service 0). Once sendGet2
            // has succeeded and set isAddFriend, a toast replaces opening the request screen.
            case R.id.chat_personal_detail_addfriend:
                if (myUserid.equals(receiver_id)) {
                    Toast.makeText(ChatPersonalDetailActivity.this, "您不能添加自己为好友", Toast.LENGTH_SHORT).show();
                } else {
                    if (jsonIsFrend.getInteger("is_service") == 0) {
                        if (isAddFriend) {
                            Toast.makeText(ChatPersonalDetailActivity.this, "已申请添加好友成功", Toast.LENGTH_SHORT).show();
                        } else {
                            // Hands the request to ApplyFriendActivity with the target id, the
                            // token and sender_id as the requester.
                            startActivity(new Intent(ChatPersonalDetailActivity.this, ApplyFriendActivity.class)
                                    .putExtra("receiverId", receiver_id)
                                    .putExtra("token", user_token)
                                    .putExtra("userId", sender_id)
                            );
                        }
                    } else {
                        Toast.makeText(ChatPersonalDetailActivity.this, "不能对此用户进行此操作", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Asks for confirmation first; "是" passes receiver_id to sendGetDel as the list id,
            // and "否" only closes the dialog.
            case R.id.chat_personal_detail_deletefriend:
                if (receiver_id.equals(myUserid)) {
                    Toast.makeText(ChatPersonalDetailActivity.this, "您不能操作自己", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setTitle("是否删除好友")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    sendGetDel(receiver_id);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                break;
            // Only friends can be regrouped. The picker index 0 to 3 is sent as the new group
            // type.
            case R.id.chat_personal_detail_group:
                if (receiver_id.equals(myUserid)) {
                    Toast.makeText(ChatPersonalDetailActivity.this, "您不能操作自己", Toast.LENGTH_SHORT).show();
                } else {
                    if (jsonIsFrend.getInteger("is_friend") == 1) {
                        // This order must match the type labels in doIsfriend, because the picked
                        // index is stored on the server as the type.
                        final String[] cities = new String[]{"我的好友", "客户", "供应商", "产业链"};//这是构建出来的数据源
                        new AlertDialog.Builder(this).setTitle("选择好友分组")
                                .setItems(cities, new DialogInterface.OnClickListener() {//这里是数据源
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The label changes at once, before the request in
                                        // sendGetMove finishes, so it does not wait for the
                                        // server's answer.
                                        chat_personal_detail_groupname.setText(cities[which]);
                                        sendGetMove(which);
                                    }
                                }).show();
                    } else {
                        Toast.makeText(ChatPersonalDetailActivity.this, "您不能对非好友进行分组", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Both branches open the dynamics page for receiver_id with the same name and level
            // extras.
            case R.id.chat_personal_detail_img:
                if (myUserid.equals(receiver_id)) {
                    startActivity(new Intent(ChatPersonalDetailActivity.this, PersonalDynamicDetailActivity.class).putExtra("other_id", receiver_id)
                            .putExtra("name", jsonIsFrend.getString("user_name"))
                            .putExtra("level", jsonIsFrend.getInteger("level")));

                } else {
                    startActivity(new Intent(ChatPersonalDetailActivity.this, PersonalDynamicDetailActivity.class).putExtra("other_id", receiver_id)
                            .putExtra("name", jsonIsFrend.getString("user_name"))
                            .putExtra("level", jsonIsFrend.getInteger("level")));
                }
                break;
            // Only friends can get a remark. is_friend is read as a string here; fastjson converts
            // a numeric 1 to "1", so this agrees with the integer checks elsewhere.
            case R.id.chat_personal_detail_remark:
                if (myUserid.equals(receiver_id)) {
                    Toast.makeText(ChatPersonalDetailActivity.this, "您不能对自己备注", Toast.LENGTH_SHORT).show();
                } else {
                    if (jsonIsFrend.getString("is_friend").equals("1")) {
                        final EditText inputServer = new EditText(this);
                        inputServer.setFocusable(true);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("修改备注").setMessage("请输入对好友的备注").setView(inputServer)
                                .setNegativeButton("取消", null);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The new remark is shown in place of the name straight away,
                                // before the server replies.
                                chat_personal_detail_name.setText(inputServer.getText().toString());
                                try {
                                    // The remark goes into a GET query string, so it is
                                    // percent-encoded first; for example, "好" becomes "%E5%A5%BD".
                                    sendGetRemark(toBrowserCode(inputServer.getText().toString(), "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.show();
                    } else {
                        Toast.makeText(ChatPersonalDetailActivity.this, "您不能对非好友备注", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Service accounts (is_service not 0) cannot be messaged. Otherwise this opens
            // ChatActivity with both users' nicknames and avatars, then finishes, so Back from the
            // chat skips this page.
            case R.id.chat_personal_detail_sendmessage:
                if (jsonIsFrend.getInteger("is_service") == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("userId", receiver_id);
                    intent.putExtra("userId", receiver_id);
                    intent.putExtra(PreferenceManager.kChatUserNick, user_name);
                    intent.putExtra(PreferenceManager.kChatUserPic, user_img);
                    intent.putExtra(PreferenceManager.kChatToUserNick, jsonIsFrend.getString("user_name"));
                    intent.putExtra(PreferenceManager.kChatToUserPic, jsonIsFrend.getString("user_tou"));
                    intent.setClass(this, ChatActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(ChatPersonalDetailActivity.this, "不能对此用户进行此操作", Toast.LENGTH_SHORT).show();
                }

                break;
            // Only a user whose level is 5 gets a store page; any other level shows a toast.
            case R.id.chat_personal_detail_store:
                if (jsonIsFrend.getInteger("level") == 5) {
                    Intent intent2 = new Intent(ChatPersonalDetailActivity.this, MerchantStoreActivity.class);
                    intent2.putExtra("user_id", receiver_id);
                    startActivity(intent2);
                } else {
                    Toast.makeText(ChatPersonalDetailActivity.this, "暂无店铺", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 浏览器编码
     *
     * @param text
     * @param encode
     * @return
     * @throws UnsupportedEncodingException
     */
    public static String toBrowserCode(String text, String encode)
            throws UnsupportedEncodingException {
        // Percent-encodes every byte of the text in the given charset, ASCII letters included. For
        // example, "a" becomes "%61" and "好" in UTF-8 becomes "%E5%A5%BD"; an unknown charset name
        // throws.
        byte[] bytes = text.getBytes(encode);
        String text2 = "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Java bytes are signed, so bytes above 0x7F arrive negative. Adding 256 maps -27 to
            // 229, which formats as "E5"; without it "%02X" would print "FFFFFFE5".
            int bt = bytes[i];
            if (bt < 0)
                bt += 256;
            sb.append("%" + String.format("%02X", bt));
        }
        text2 = sb.toString();
        return text2;
    }

    /**
     * 获取与对方的关系信息
     */
    private void sendGet(String id) {

        // Query values are joined into the URL unencoded; the request runs on a new thread so the
        // network call stays off the main thread.
        final String path = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=chat/is-friend&user_id=" + sender_id + "&receiver_id=" + receiver_id + "&token=" + user_token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                HttpURLConnection urlConnection = null;
                try {
                    url = new URL(path);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // A status other than 200 ends the thread with no message, so the page stays
                    // unfilled and no error dialog appears.
                    if (urlConnection.getResponseCode() == 200) {
                        InputStream is = urlConnection.getInputStream();
                        //把流中的数据转换成字符串,采用的是咱们自定义的解析方式
                        String result = getStringFromInputStream(is);
                        JSONObject d = JSONObject.parseObject(result);
                        Log.i("asiofjasfasdifdj", "run: " + d);
                        // jsonIsFrend is set on this worker thread before message 333 is posted,
                        // so the handler sees it by the time doIsfriend runs.
                        if (d.getInteger("code") == 200) {
                            jsonIsFrend = d.getJSONObject("data");
                            Message message = new Message();
                            message.what = 333;
                            handler.sendMessage(message);
                        } else if (d.getInteger("code") == 303 || d.getInteger("code") == 304 || d.getInteger("code") == 101) {
                            Looper.prepare();
                            AlertDialog dialog = new AlertDialog.Builder(ChatPersonalDetailActivity.this)
                                    .setTitle("登录异常")
                                    .setMessage(d.getString("msg"))
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Opens the login screen and closes this page;
                                            // quitting the looper lets loop() return so the thread
                                            // can reach finally and disconnect.
                                            startActivity(new Intent(ChatPersonalDetailActivity.this, LoginActivity.class));
                                            dialog.dismiss();
                                            finish();
                                            Looper.myLooper().quit();
                                        }
                                    }).setCancelable(false)
                                    .show();
                            Looper.loop();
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
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

            }
        }).start();
    }

    /**
     * Created during field initialisation on the main thread, so the no-argument Handler binds to
     * the main looper and every case runs there. Message codes without a case, such as the 1
     * posted by sendGetRemark, are ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Expects a Bitmap in msg.obj and shows it as the avatar.
                case 0://显示头像
                    Bitmap bitmap = (Bitmap) msg.obj;
                    chat_personal_detail_img.setImageBitmap(bitmap);
                    break;
                case 5://请求数据异常
                    // Skipped when the page is already finishing. Otherwise a dialog that cannot
                    // be cancelled closes the page when its button is pressed.
                    if (isFinishing()) break;
                    AlertDialog dialog = new AlertDialog.Builder(ChatPersonalDetailActivity.this).setTitle("请求数据出现异常")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).setCancelable(false)
                            .show();
                    break;
                case 222://好友申请成功
                    // Builds the notice pushed over the socket: type "2", unread, and add_time in
                    // whole seconds (12345678 ms gives "12345"). This needs webSocketClient, which
                    // exists only after doIsfriend.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("sender_id", sender_id);
                    map.put("receiver_img", jsonIsFrend.getString("user_tou"));
                    map.put("receiver_id", receiver_id);
                    map.put("msg", "请求添加您为好友");
                    map.put("type", "2");
                    map.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
                    map.put("is_read", "0");
                    String sendMessage = JSON.toJSONString(map);
                    webSocketClient.send(sendMessage);

                    try {

                        // Stores the same notice through the HTTP API as a form POST, with the
                        // Chinese text percent-encoded so sendPostLibrary can write it as ASCII.
                        sendPostLibrary(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index/add-msg",
                                "user_id=" + sender_id + "&msg=" + toBrowserCode("请求添加您为好友", "UTF-8")
                                        + "&receiver_id=" + receiver_id + "&token=" + user_token + "&type=2");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case 333://是否是好友
                    // Runs on the main thread, after sendGet has stored jsonIsFrend on its worker
                    // thread. The view setup that reads that data has to wait for this message.
                    // A page already left opens no socket.
                    if (isFinishing()) break;
                    doIsfriend();
                    break;
            }
        }

        ;
    };

    /**
     * Written by sendGet2 on a worker thread and read by the add-friend click; once true, the
     * request screen is no longer opened.
     */
    private Boolean isAddFriend = false;

    /**
     * content must already be percent-encoded; the remark is keyed by list_id set to receiver_id
     * and user_id set to sender_id.
     */
    private void sendGetRemark(final String content) {
        final String path = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=chat/update-remark&remark=" + content + "&list_id=" + receiver_id +
                "&user_id=" + sender_id + "&token=" + user_token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                HttpURLConnection urlConnection = null;
                try {
                    url = new URL(path);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // A status other than 200 or an unparseable (null) body posts message 5; code
                    // "300" ends quietly; anything else stores data in jsonFriend and posts
                    // message 1.
                    if (urlConnection.getResponseCode() != 200) {
                        Message message = new Message();
                        message.what = 5;
                        handler.sendMessage(message);
                    } else {
                        InputStream is = urlConnection.getInputStream();
                        String result = getStringFromInputStream(is);//把流中的数据转换成字符串,采用的是咱们自定义的解析方式
                        Log.i("yangming好友备注修改", "run: " + result.toString());
                        try {
                            JSONObject object = JSONObject.parseObject(result);
                            if (object == null) {
                                Message message = new Message();
                                message.what = 5;
                                handler.sendMessage(message);
                            } else if (object.getString("code").equals("300")) {
                                return;
                            } else {
                                jsonFriend = object.getJSONObject("data");
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e1) {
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
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

            }
        }).start();
    }

    /**
     * 移动好友分组
     *
     * @param id
     */
    private void sendGetMove(int id) {
        // Unlike the remark and delete calls, the list id here is the record's own list_id, and
        // user_id is myUserid rather than sender_id. id is the picker index, 0 to 3.
        final String path = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=chat/move-friend&type=" + id + "&list_id=" + jsonIsFrend.getInteger("list_id") +
                "&user_id=" + myUserid + "&token=" + user_token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                HttpURLConnection urlConnection = null;
                try {
                    url = new URL(path);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // The body is read but not checked; only a status other than 200 reports an
                    // error through message 5.
                    if (urlConnection.getResponseCode() == 200) {
                        InputStream is = urlConnection.getInputStream();
                        //把流中的数据转换成字符串,采用的是咱们自定义的解析方式
                        getStringFromInputStream(is);
                    } else {
                        Message message = new Message();
                        message.what = 5;
                        handler.sendMessage(message);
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
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

            }
        }).start();
    }

    /**
     * 管理删除好友
     *
     * @param id
     */
    private void sendGetDel(String id) {
        // id is passed as list_id; onClick passes receiver_id.
        final String path = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=chat/del-friend&list_id=" + id + "&user_id=" + sender_id + "&token=" + user_token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                HttpURLConnection urlConnection = null;
                try {
                    url = new URL(path);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    if (urlConnection.getResponseCode() == 200) {
                        InputStream is = urlConnection.getInputStream();
                        //把流中的数据转换成字符串,采用的是咱们自定义的解析方式
                        String result = getStringFromInputStream(is);
                        try {
                            JSONObject object = JSONObject.parseObject(result);
                            if (object != null) {
                                // On code "200" the toast is posted to the UI thread and the page
                                // finishes; any other code, or a parse failure, leaves the page
                                // open with no message.
                                if (object.getString("code").equals("200")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ChatPersonalDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        Message message = new Message();
                        message.what = 5;
                        handler.sendMessage(message);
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
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

            }
        }).start();
    }

    /**
     * 向指定用户发起添加好友申请
     */
    private void sendGet2(String id) {
        // Sends the friend request by GET. On code "200" it sets isAddFriend, posts message 222
        // for the socket notice and stored message, and toasts success; any other reply toasts
        // failure.
        final String path = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index/add-friend-msg&receiver_id=" + id + "&user_id=" + sender_id + "&token=" + user_token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                HttpURLConnection urlConnection = null;
                try {
                    url = new URL(path);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    if (urlConnection.getResponseCode() == 200) {
                        InputStream is = urlConnection.getInputStream();
                        //把流中的数据转换成字符串,采用的是咱们自定义的解析方式
                        String result = getStringFromInputStream(is);
                        Log.i("添加好友", "run: " + result);
                        try {
                            JSONObject object = JSONObject.parseObject(result);
                            if (object != null && object.getString("code").equals("200")) {
                                isAddFriend = true;
                                Message message = new Message();
                                message.what = 222;
                                // Code 222 makes the handler send the socket notice and store the
                                // message. The toast below is shown on the UI thread.
                                message.obj = id;
                                handler.sendMessage(message);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ChatPersonalDetailActivity.this, "好友申请成功", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ChatPersonalDetailActivity.this, "好友申请失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        Message message = new Message();
                        message.what = 5;
                        handler.sendMessage(message);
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
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

            }
        }).start();
    }

    //将指定输入流转换成字符串
    private static String getStringFromInputStream(InputStream is)
            throws Exception {
        // InputStreamReader without a charset uses the platform default. readLine drops line
        // endings and nothing is added back, so a multi-line reply comes back as one line.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer sb = new StringBuffer();
        String line = "";
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The socket is null when doIsfriend never ran, for example when the relationship request
        // failed or the page closed first.
        if (webSocketClient != null) {
            webSocketClient.close();
        }
    }

    @OnClick(R.id.rl_yidong_web)
    public void onViewClicked() {
        // is_have 0 means no mobile site and 1 opens "mobile_link". Other values do nothing, and so
        // does a tap before the relationship data has arrived.
        if (jsonIsFrend == null) return;
        switch (jsonIsFrend.getInteger("is_have")) {
            case 0:
                Toasts.show(this, "该用户未创建移动官网");
                break;
            case 1:
                // Passes the record's mobile_link to the web preview screen as the "web" extra.
                startActivity(new Intent(this, WebAllPriviewActivity.class).putExtra("web", jsonIsFrend.getString("mobile_link")));
                break;
        }
    }
}
