package com.example.yangm.industrychain4.activity_chat.chat;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;

/**
 * Group chat over the app's chat socket. Extras group_id, group_num, group_name, group_head. History
 * from group-chat/chat-record; frames carry group_id (the socket hands them to the members). The
 * title bar opens GroupChatDetailActivity, whose result 222 (left the group) closes this screen.
 */
public class GroupChatActivity extends ChatActivity {
    private String group_id, group_num, group_name, group_head;

    @Override
    protected void initChat(Intent intent) {
        group_id = intent.getStringExtra("group_id");
        group_num = intent.getStringExtra("group_num");
        group_name = intent.getStringExtra("group_name");
        group_head = intent.getStringExtra("group_head");
        chat_title.setText(group_name + "(" + group_num + ")");
        adapter = new GroupAdapter(this, array, user_id);
        // AlbumActivity hands photos back to the one-to-one ChatActivity only.
        findViewById(R.id.chat_album).setVisibility(View.GONE);
    }

    @Override
    protected String historyRoute() {
        return "group-chat/chat-record&group_id=" + group_id;
    }

    @Override
    protected boolean isIncomingForThisChat(JSONObject frame) {
        return group_id != null && group_id.equals(frame.getString("group_id")) && !user_id.equals(frame.getString("sender_id"));
    }

    @Override
    protected JSONObject frame(String type, String msg) {
        JSONObject f = new JSONObject();
        f.put("add_time", System.currentTimeMillis() / 1000 + "");
        f.put("msg", msg);
        f.put("sender_id", user_id);
        f.put("user_name", user_name);
        f.put("send_head", user_img);
        f.put("is_chat", "1");
        f.put("type", type);
        f.put("group_id", group_id);
        f.put("group_name", group_name);
        f.put("group_head", group_head);
        f.put("group_num", group_num);
        return f;
    }

    /** The socket server keeps group messages itself. */
    @Override
    protected void save(JSONObject f) {
    }

    @Override
    protected void more() {
        startActivityForResult(new Intent(this, GroupChatDetailActivity.class).putExtra("group_id", group_id), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 222) {
            finish();
        }
    }
}
