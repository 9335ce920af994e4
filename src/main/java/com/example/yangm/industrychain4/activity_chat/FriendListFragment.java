/*
 * Builds the friend list screen. onCreateView reads the logged-in user from the usermessagefile
 * preferences and wires an ExpandableListView to two parallel lists. Every onResume refetches
 * chat/friend-list on a worker thread and refills those lists on the main thread. Group i's title
 * is groupList[i] and its friends are childList[i], a JSONArray that both the adapter and the
 * child click handler index by the same positions. A child click hands the friend's id, name and
 * picture, plus the user's own name and picture, to ChatActivity.
 */
package com.example.yangm.industrychain4.activity_chat;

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
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_chat.adapter.FriendClassifyAdapter;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.maxb.ac.message.MailListActivity;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends by friend group (chat/friend-list: data[{name, list[{list_id, name, list_tou, is_login}]}]);
 * a friend opens ChatActivity with them.
 */
public class FriendListFragment extends Fragment {
    private ExpandableListView listView;
    /**
     * Parallel to childList: index i of both lists describes the same group. The adapter holds
     * these exact list objects, so they are cleared and refilled rather than replaced.
     */
    private List<String> groupList = new ArrayList<>();
    private List<JSONArray> childList = new ArrayList<>();
    private FriendClassifyAdapter adapter;
    private String user_id, user_token, user_name, user_img;
    /**
     * Bound to the main looper, so the worker thread can hand its results back to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_list, container, false);
        // Missing keys fall back to empty strings; an empty user_id later stops onResume from
        // loading anything.
        SharedPreferences sp = getActivity().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = sp.getString("user_id", "");
        user_token = sp.getString("user_token", "");
        user_name = sp.getString("user_name", "");
        user_img = sp.getString("user_img", "");
        listView = (ExpandableListView) view.findViewById(R.id.friend_list_listview);
        adapter = new FriendClassifyAdapter(getActivity(), groupList, childList);
        listView.setAdapter(adapter);
        // Friend requests (the red dot on the Messages tab's friends entry) are reviewed from here.
        view.findViewById(R.id.friend_list_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AcceptFriendMessageActivity.class));
            }
        });
        // The phone's contacts, to invite them (MailListActivity).
        view.findViewById(R.id.friend_list_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MailListActivity.class));
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                JSONObject o = childList.get(groupPosition).getJSONObject(childPosition);
                // The friend's list_id becomes the chat's userId; a null name or list_tou is
                // passed through as null, which ChatActivity turns into an empty string.
                startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", o.getString("list_id"))
                        .putExtra(PreferenceManager.kChatUserNick, user_name).putExtra(PreferenceManager.kChatUserPic, user_img)
                        .putExtra(PreferenceManager.kChatToUserNick, o.getString("name")).putExtra(PreferenceManager.kChatToUserPic, o.getString("list_tou")));
                return true;
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a logged-in user nothing is fetched, and the lists keep whatever they held.
        if (user_id.length() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String s = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=chat/friend-list", "user_id=" + user_id + "&token=" + user_token);
                // Parsing happens on the worker thread; a null response leaves r null, which the
                // main-thread check treats like a failed call.
                final JSONObject r = s == null ? null : JSON.parseObject(s);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (r != null && "200".equals(r.getString("code")) && r.getJSONArray("data") != null) {
                            // Clearing happens only on a code-200 reply that has data, so a failed
                            // refresh keeps the previous friends on screen.
                            groupList.clear();
                            childList.clear();
                            JSONArray data = r.getJSONArray("data");
                            for (int i = 0; i < data.size(); i++) {
                                groupList.add(data.getJSONObject(i).getString("name"));
                                JSONArray list = data.getJSONObject(i).getJSONArray("list");
                                // A group without a list gets an empty array, so childList always
                                // holds an array for each group, and that group shows no children.
                                childList.add(list == null ? new JSONArray() : list);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();
    }
}
