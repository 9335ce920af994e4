/*
 * Shows the signed-in user's conversations. onCreateView reads the id, token, name and head
 * picture from the usermessagefile preferences and wires the list to one shared JSONArray. refresh
 * posts to chat/chat-list on a new thread and hands the parsed reply to a main-thread Handler,
 * which replaces that array's contents in place and toggles the empty-list text. Tapping a row
 * clears its red-dot flag in memory and starts ChatActivity with both sides' names and pictures.
 */
package com.example.yangm.industrychain4.maxb.chatui.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_chat.adapter.ChatListAdapter;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;

/**
 * The user's one-to-one conversations (chat/chat-list), loaded on resume and on refresh(); a row
 * opens ChatActivity with that person.
 */
public class ConversationListFragment extends Fragment {
    private ListView listView;
    private TextView none;
    private JSONArray array = new JSONArray();
    private ChatListAdapter adapter;
    private String user_id, user_token, user_name, user_img;
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation_list, container, false);
        // Missing keys give empty strings, and an empty user_id later makes refresh do nothing.
        SharedPreferences sp = getActivity().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = sp.getString("user_id", "");
        user_token = sp.getString("user_token", "");
        user_name = sp.getString("user_name", "");
        user_img = sp.getString("user_img", "");
        listView = (ListView) view.findViewById(R.id.conversation_list_listview);
        none = (TextView) view.findViewById(R.id.conversation_list_none);
        // The adapter keeps this same array, so refresh must change its contents rather than
        // assign a new array.
        adapter = new ChatListAdapter(getActivity(), array);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                JSONObject o = array.getJSONObject(position);
                // Only the in-memory row's flag changes, and notifyDataSetChanged redraws that row
                // before the chat opens.
                o.put("is_red_dot", "0");
                adapter.notifyDataSetChanged();
                startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", o.getString("user_id"))
                        .putExtra(PreferenceManager.kChatUserNick, user_name).putExtra(PreferenceManager.kChatUserPic, user_img)
                        .putExtra(PreferenceManager.kChatToUserNick, o.getString("name")).putExtra(PreferenceManager.kChatToUserPic, o.getString("head")));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Loads the conversations again. */
    public void refresh() {
        // The order of the checks matters: before onCreateView has run, user_id is still null and
        // would throw, so listView is checked first.
        if (listView == null || user_id.length() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The POST blocks, so it runs on its own thread; each call to refresh starts a new
                // thread.
                String s = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=chat/chat-list", "user_id=" + user_id + "&token=" + user_token);
                JSONObject parsed = null;
                try {
                    // A null reply or unparseable text leaves parsed null, so the old rows stay.
                    parsed = s == null ? null : JSON.parseObject(s);
                } catch (com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                }
                final JSONObject r = parsed;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // getString also turns a numeric code 200 into "200". Any other code, or a
                        // reply with no data array, keeps the current rows.
                        if (r != null && "200".equals(r.getString("code")) && r.getJSONArray("data") != null) {
                            array.clear();
                            array.addAll(r.getJSONArray("data"));
                            adapter.notifyDataSetChanged();
                        }
                        // This runs on failure too, so the empty text shows whenever no rows have
                        // loaded.
                        none.setVisibility(array.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }
}
