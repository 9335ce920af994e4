/*
 * Searches for users by a typed term and opens a chat with a chosen result. The find button posts
 * the user id, the token and the percent-encoded term to chat/new-match on a worker thread. Code
 * 200 stores the result list in the array field and posts message 111, so doData shows the list.
 * Codes 101, 303 and 304 show a login dialog that leads to LoginActivity. Any other code, or a
 * null response, posts 222, which shows the not-found text. Tapping a result opens ChatActivity
 * with both users' names and pictures. initConnec opens a WebSocket and announces the user once it
 * is open.
 */
package com.example.yangm.industrychain4.activity_chat;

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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_chat.adapter.SearchFriendAdapter;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class SearchFriendActivity extends AppCompatActivity implements View.OnClickListener {


    private ImageView search_friend_back;//返回
    private EditText search_friend_edit;
    private TextView search_friend_find;//查找
    private TextView search_friend_nouser;//没找到对应的用户
    private ListView search_friend_list;//搜索到的所有用户

    JSONObject jsonFriend;
    /**
     * Written by the search thread before message 111 is sent, then read by doData and by item
     * clicks on the main thread.
     */
    JSONArray array;//为搜索到的好友的列表

    WebSocketConnection mConnect;
    SearchFriendAdapter adapter;

    /**
     * The nickname comes from the SpUtils.NICKNAME key; each value read here falls back to "" when
     * it is absent.
     */
    String user_id, user_name, user_img, user_token, receiver_id;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 111:
                    // By the time this message arrives, array already holds the new search result.
                    doData();
                    break;
                case 222:
                    // This shows the not-found text and hides the list, without touching array.
                    search_friend_nouser.setVisibility(View.VISIBLE);
                    search_friend_list.setVisibility(View.GONE);
                    break;
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend);

        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorRed);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);

        SharedPreferences sharedPreferences = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", "");
        user_img = sharedPreferences.getString("user_img", "");
        user_token = sharedPreferences.getString("user_token", "");
        user_name = sharedPreferences.getString(SpUtils.NICKNAME, "");

        initView();
    }

    private void initView() {

        search_friend_back = findViewById(R.id.search_friend_back);
        search_friend_back.setOnClickListener(this);

        search_friend_edit = findViewById(R.id.search_friend_edit);

        search_friend_find = findViewById(R.id.search_friend_find);
        search_friend_find.setOnClickListener(this);

        search_friend_nouser = findViewById(R.id.search_friend_nouser);

        search_friend_list = findViewById(R.id.search_friend_list);

    }


    //连接
    private void initConnec() {
        mConnect = new WebSocketConnection();
        try {
            mConnect.connect(IptInterface.getInstance().getSocketUrl(), new WebSocketHandler() {
                @Override
                public void onOpen() {
                    // Once the socket opens, it sends a JSON object with an empty msg, this user's
                    // id as sender_id and is_chat set to "1".
                    Map<Object, Object> map = new HashMap<>();
                    map.put("msg", "");
                    map.put("sender_id", user_id);
                    map.put("is_chat", "1");
                    final String s = JSON.toJSONString(map);
                    mConnect.sendTextMessage(s);

                    super.onOpen();
                }

                @Override
                public void onClose(int code, String reason) {
                    super.onClose(code, reason);
                }
            });
        } catch (WebSocketException e) {
            e.printStackTrace();
        }

        Log.i("alice聊天是否连接", "initConnec: " + mConnect.isConnected());
    }


    //搜索到的好友加载
    private void doData() {
        // An empty result hides the list and shows the not-found text, the same view state as
        // message 222.
        if (array.size() == 0) {
            search_friend_nouser.setVisibility(View.VISIBLE);
            search_friend_list.setVisibility(View.GONE);
        } else {
            search_friend_nouser.setVisibility(View.GONE);
            search_friend_list.setVisibility(View.VISIBLE);
            // Each search builds a new adapter over the latest array, replacing the old list.
            adapter = new SearchFriendAdapter(SearchFriendActivity.this, array);

            search_friend_list.setAdapter(adapter);
        }


        // The listener is set again on each search, and it reads array at click time, so a click
        // always indexes the latest result.
        search_friend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same array the adapter was built from.
                JSONObject json = array.getJSONObject(position);

                Intent intent = new Intent(SearchFriendActivity.this, ChatActivity.class);
                // The chosen user's id, name and avatar come from the result row, and this user's
                // own nickname and picture come from preferences.
                intent.putExtra("userId", json.getString("user_id"));
                intent.putExtra(PreferenceManager.kChatUserNick, user_name);
                intent.putExtra(PreferenceManager.kChatUserPic, user_img);
                intent.putExtra(PreferenceManager.kChatToUserNick, json.getString("user_name"));
                intent.putExtra(PreferenceManager.kChatToUserPic, json.getString("user_tou"));
                startActivity(intent);

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_friend_back:
                finish();
                break;
            case R.id.search_friend_find:
                // Only an empty field is rejected; a term of spaces, such as " ", has length 1 and
                // is sent.
                if (search_friend_edit.getText().toString().length() > 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BaseHttpUtils httpUtils = new BaseHttpUtils();

                            String s = null;
                            try {
                                // The body is form style (user_id, member, token). The term goes
                                // through toBrowserCode, so every character travels as %XX bytes.
                                s = httpUtils.sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=chat/new-match", "user_id=" + user_id + "&member=" + toBrowserCode(search_friend_edit.getText().toString(), "UTF-8") + "&token=" + user_token);
                                Log.i("搜索好友", "run: " + user_id + ";;;" + search_friend_edit.getText().toString());
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // If the encoding failed, s is still null; fastjson parses null to
                            // null, and the search then ends in the not-found branch.
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            if (jsonObject != null) {
                                Log.i("搜索好友", "run: " + jsonObject);
                                int code = jsonObject.getInteger("code");
                                // Code 200 means the "data" array is stored and the list is shown;
                                // even an empty array takes this path.
                                if (code == 200) {
                                    array = jsonObject.getJSONArray("data");
                                    Message message = new Message();
                                    message.what = 111;
                                    handler.sendMessage(message);
                                }else if(jsonObject.getInteger("code") == 101 || jsonObject.getInteger("code") == 303 || jsonObject.getInteger("code") == 304){
                                    // A dialog built on this worker thread needs a Looper. loop()
                                    // keeps the thread running so the dialog stays responsive
                                    // until its button quits the Looper.
                                    Looper.prepare();
                                    new AlertDialog.Builder(SearchFriendActivity.this)
                                            .setTitle("登录异常")
                                            .setMessage(jsonObject.getString("msg"))
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The login screen starts before this screen
                                                    // finishes, so the user lands on it directly.
                                                    startActivity(new Intent(SearchFriendActivity.this, LoginActivity.class));
                                                    finish();
                                                    dialog.dismiss();
                                                    Looper.myLooper().quit();
                                                }
                                            }).setCancelable(false).show();
                                    Looper.loop();
                                } else {
                                    // Any code other than 200, 101, 303 or 304 is shown as not
                                    // found.
                                    Message message = new Message();
                                    message.what = 222;
                                    handler.sendMessage(message);
                                }
                            } else {
                                Message message = new Message();
                                message.what = 222;
                                handler.sendMessage(message);
                            }
                        }
                    }).start();
                } else {
                    // The empty-term toast is shown on the main thread, because this branch never
                    // leaves the click handler.
                    Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Percent-encodes every byte of the string in the given charset, including letters and digits.
     * For example, "a" becomes "%61" and "é" in UTF-8 becomes "%C3%A9". An unknown charset name
     * throws UnsupportedEncodingException.
     */
    public static String toBrowserCode(String str, String encodeFormat) throws UnsupportedEncodingException {
        byte[] bs = str.getBytes(encodeFormat);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bs.length; i++) {
            // Masking with 0xff turns a negative byte into 0 to 255, for example -61 into 195, so
            // it prints as two hex digits, C3, and not as a sign-extended value.
            sb.append("%").append(String.format("%02X", bs[i] & 0xff));
        }
        return sb.toString();
    }
}
