/*
 * Runs one chat screen. onCreate reads the stored user and lets initChat take the two sides from
 * the intent and build the adapter. It then loads history over HTTP, opens a WebSocket and sends
 * any photos returned from the album. History, incoming frames and own messages all land in the
 * same JSONArray, which changes only on the main thread through the main-looper Handler; show()
 * redraws and scrolls after each change. The protected hooks initChat, historyRoute,
 * isIncomingForThisChat, frame, save and more hold the one-to-one specifics and can be overridden
 * while this flow stays the same.
 */
package com.example.yangm.industrychain4.activity_chat.chat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.AlbumActivity;
import com.example.yangm.industrychain4.activity_mine.weight.Bimp;
import com.example.yangm.industrychain4.activity_mine.weight.ImageItem;
import com.example.yangm.industrychain4.activity_mine.weight.QiniuUpload;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * One-to-one chat over the app's chat socket. Extras: userId (the other side), PreferenceManager's
 * kChatUserNick/kChatUserPic (me; the stored user_name/user_img when absent) and kChatToUserNick/
 * kChatToUserPic. History from chat/chat-record; each message goes out as a socket frame and is kept
 * with index/add-msg. Photos are picked in AlbumActivity (extra "chat"), which comes back here.
 */
public class ChatActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Read from the usermessagefile preferences with empty strings as defaults; user_name and
     * user_img may then be replaced by intent extras.
     */
    protected String user_id, user_token, user_name, user_img;
    protected String receiver_id, to_name, to_img;
    /**
     * The one list the adapter shows: history is inserted in front, and received and sent frames
     * are appended at the end.
     */
    protected JSONArray array = new JSONArray();
    protected BaseAdapter adapter;
    protected ListView chat_listview;
    protected TextView chat_title;
    private EditText chat_edit;
    private WebSocketClient webSocketClient;
    protected Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        SharedPreferences sp = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_id = sp.getString("user_id", "");
        user_token = sp.getString("user_token", "");
        user_name = sp.getString("user_name", "");
        user_img = sp.getString("user_img", "");
        chat_title = (TextView) findViewById(R.id.chat_title);
        chat_listview = (ListView) findViewById(R.id.chat_listview);
        chat_edit = (EditText) findViewById(R.id.chat_edit);
        findViewById(R.id.chat_back).setOnClickListener(this);
        findViewById(R.id.chat_more).setOnClickListener(this);
        findViewById(R.id.chat_send).setOnClickListener(this);
        findViewById(R.id.chat_album).setOnClickListener(this);
        // initChat creates the adapter, so it has to run before setAdapter; in the other order the
        // list would get a null adapter.
        initChat(getIntent());
        chat_listview.setAdapter(adapter);
        loadHistory();
        connect();
        sendPicked();
    }

    /** Reads the two sides from the extras, sets the title and builds the adapter. */
    protected void initChat(Intent intent) {
        receiver_id = intent.getStringExtra("userId");
        // Some callers leave the other side's nick and picture out (null).
        to_name = intent.getStringExtra(PreferenceManager.kChatToUserNick) == null ? "" : intent.getStringExtra(PreferenceManager.kChatToUserNick);
        to_img = intent.getStringExtra(PreferenceManager.kChatToUserPic) == null ? "" : intent.getStringExtra(PreferenceManager.kChatToUserPic);
        if (intent.getStringExtra(PreferenceManager.kChatUserNick) != null) {
            user_name = intent.getStringExtra(PreferenceManager.kChatUserNick);
        }
        if (intent.getStringExtra(PreferenceManager.kChatUserPic) != null) {
            user_img = intent.getStringExtra(PreferenceManager.kChatUserPic);
        }
        chat_title.setText(to_name);
        adapter = new ChatAdapter(this, array, user_id, user_img, to_img);
    }

    /** The history route and its parameters (after user_id and token). */
    protected String historyRoute() {
        // For receiver_id 42 this yields "chat/chat-record&receiver_id=42". loadHistory puts it
        // after "index.php?r=", so receiver_id travels in the URL while user_id and token go in
        // the POST body.
        return "chat/chat-record&receiver_id=" + receiver_id;
    }

    /** A frame received on the socket that belongs to this chat. */
    protected boolean isIncomingForThisChat(JSONObject frame) {
        // Frames carrying a group_id are skipped. Otherwise only frames whose sender_id is the
        // other side count, so frames from anyone else, this user included, are ignored.
        return frame.getString("group_id") == null && receiver_id != null && receiver_id.equals(frame.getString("sender_id"));
    }

    /** The frame for one message of this chat. */
    protected JSONObject frame(String type, String msg) {
        JSONObject f = new JSONObject();
        // add_time is whole seconds as a string: 12345 ms gives "12".
        f.put("add_time", System.currentTimeMillis() / 1000 + "");
        f.put("msg", msg);
        f.put("sender_id", user_id);
        f.put("user_name", user_name);
        // receiver_img carries this user's own picture, not the other side's.
        f.put("receiver_img", user_img);
        f.put("is_read", "0");
        f.put("is_chat", "1");
        f.put("type", type);
        f.put("receiver_id", receiver_id);
        return f;
    }

    /** Keeps a sent message on the server. */
    protected void save(JSONObject f) throws Exception {
        // Only msg and receiver_img are URL-encoded, since free text or a URL may contain & or =
        // that would split the form; the other fields go in raw. The declared Exception lets
        // sendMessage's worker thread catch an encoding failure.
        new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index/add-msg",
                "add_time=" + f.getString("add_time") + "&msg=" + URLEncoder.encode(f.getString("msg"), "UTF-8") + "&receiver_id=" + receiver_id
                        + "&receiver_img=" + URLEncoder.encode(user_img, "UTF-8") + "&is_read=0&user_id=" + user_id + "&token=" + user_token + "&type=" + f.getString("type"));
    }

    /** Opens the other side's detail screen. */
    protected void more() {
        startActivity(new Intent(this, ChatPersonalDetailActivity.class).putExtra("user_id", user_id).putExtra("receiver_id", receiver_id));
    }

    private void loadHistory() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread; the parsed reply is handed to the main thread before
                // array is touched.
                String s = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=" + historyRoute(), "user_id=" + user_id + "&token=" + user_token);
                final JSONObject r = s == null ? null : JSON.parseObject(s);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (r != null && "200".equals(r.getString("code")) && r.getJSONArray("data") != null) {
                            // Inserting at index 0 places the older messages ahead of any frames
                            // that arrived over the socket, or were sent, before the history came
                            // back.
                            array.addAll(0, r.getJSONArray("data"));
                            show();
                        } else if (r != null && r.getString("msg") != null) {
                            Toast.makeText(ChatActivity.this, r.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    private void connect() {
        try {
            // An invalid socket URL throws URISyntaxException, which is caught below, and leaves
            // webSocketClient null, so sendMessage then shows the not-connected toast.
            webSocketClient = new WebSocketClient(new URI(IptInterface.getInstance().getSocketUrl())) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    // The first frame names this user with an empty msg; onMessage drops frames
                    // with an empty msg, so such frames never reach the list.
                    JSONObject hello = new JSONObject();
                    hello.put("msg", "");
                    hello.put("sender_id", user_id);
                    hello.put("is_chat", "1");
                    send(hello.toJSONString());
                }

                @Override
                public void onMessage(String message) {
                    // onMessage runs on the socket library's own thread, so only parsing and
                    // filtering happen here and the add is posted to the main thread.
                    final JSONObject f;
                    try {
                        f = JSON.parseObject(message);
                    } catch (Exception e) {
                        return;
                    }
                    if (f != null && f.getString("msg") != null && f.getString("msg").length() > 0 && isIncomingForThisChat(f)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                array.add(f);
                                show();
                            }
                        });
                    }
                }

                // Close and error are not acted on; later sends find isOpen() false and show the
                // not-connected toast, while the message is still saved.
                @Override
                public void onClose(int code, String reason, boolean remote) {
                }

                @Override
                public void onError(Exception ex) {
                }
            };
            webSocketClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void show() {
        adapter.notifyDataSetChanged();
        chat_listview.setSelection(array.size() - 1);
    }

    /** Shows the message, sends its frame and keeps it. */
    protected void sendMessage(String type, String msg) {
        // The message is added and shown before any network step, so it appears even when the
        // socket is closed; add-msg is attempted in every case.
        final JSONObject f = frame(type, msg);
        array.add(f);
        show();
        if (webSocketClient != null && webSocketClient.isOpen()) {
            webSocketClient.send(f.toJSONString());
        } else {
            Toast.makeText(this, "消息服务未连接", Toast.LENGTH_SHORT).show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // save blocks on HTTP, hence the worker thread; a failure is only printed.
                    save(f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /** Photos picked in AlbumActivity: uploaded, then sent as image messages (type 3). */
    private void sendPicked() {
        // Only an intent coming back from the album carries "chat"; with nothing selected there is
        // nothing to send.
        if (getIntent().getStringExtra("chat") == null || Bimp.tempSelectBitmap.isEmpty()) {
            return;
        }
        // Bimp.tempSelectBitmap is a shared static selection, so it is copied and emptied first;
        // the same photos are then not sent again on a later onNewIntent.
        List<ImageItem> items = new ArrayList<>(Bimp.tempSelectBitmap);
        Bimp.tempSelectBitmap.clear();
        QiniuUpload.upload("chat", items, new QiniuUpload.Done() {
            @Override
            public void done(List<String> keys) {
                // A null key list signals a failed upload, and nothing is sent.
                if (keys == null) {
                    Toast.makeText(ChatActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                for (String key : keys) {
                    // Each key is prefixed with getIptInterfaceTou() and sent as a type "3"
                    // message, one message per uploaded photo in key order.
                    sendMessage("3", IptInterface.getInstance().getIptInterfaceTou() + key);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that sendPicked reads the album's new extras; getIntent would
        // otherwise still return the intent the screen was created with, which may lack "chat".
        setIntent(intent);
        sendPicked();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_back:
                finish();
                break;
            case R.id.chat_more:
                more();
                break;
            case R.id.chat_send:
                String text = chat_edit.getText().toString();
                // Whitespace-only input is not sent. Line breaks become "%A", so "hi\nthere" goes
                // out as "hi%Athere", the marker that ChatListAdapter strips.
                if (text.trim().length() > 0) {
                    sendMessage("1", text.replace("\n", "%A"));
                    chat_edit.setText("");
                }
                break;
            case R.id.chat_album:
                // The album starts this screen again with these extras plus "chat"; the flags bring
                // this instance back instead of a second one.
                startActivity(new Intent(this, AlbumActivity.class).putExtras(getIntent()).putExtra("chat", "chat")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the connection, so frames stop arriving after the screen is gone.
        if (webSocketClient != null) {
            webSocketClient.close();
        }
    }
}
