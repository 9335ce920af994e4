/*
 * Supplies a two-page pager with the conversation list at position 0 and the friend list at
 * position 1. Each fragment is created on its first request and cached by position, so later
 * getItem calls for that position return the same instance.
 */
package com.example.yangm.industrychain4.activity_chat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.yangm.industrychain4.activity_chat.FriendListFragment;
import com.example.yangm.industrychain4.activity_chat.GroupChatFragment;
import com.example.yangm.industrychain4.maxb.chatui.ui.ConversationListFragment;

import java.util.HashMap;
import java.util.Map;

/***
 * 会话列表与好友列表Fragment展示adapter
 */
public class ChooseMessageFragmentAdapter extends FragmentPagerAdapter {
    ConversationListFragment conversationListFragment;

    GroupChatFragment groupChatFragment;
    FriendListFragment friendListFragment;
    private int positions;
    Fragment fragment;
    public ChooseMessageFragmentAdapter(FragmentManager fm) {
        super(fm);

    }
    /**
     * Cache of created pages keyed by position; getItem fills it and nothing here clears it, so
     * each of the two positions is built at most once per adapter.
     */
    Map<Integer, Fragment> map = new HashMap<>();
    @Override
    public Fragment getItem(int position) {

        fragment = map.get(position);
        if (fragment != null) {
            return fragment;
        }
         // Records the position of the most recently created page; getFragment reads it.
         positions = position;
        switch (position) {
            case 0:
                conversationListFragment=new ConversationListFragment();
                    fragment = conversationListFragment;

                break;
            case 1:
                friendListFragment = new FriendListFragment();
                fragment = friendListFragment;
                break;
        }
        map.put(position, fragment);
        return fragment;
    }

    public Fragment getFragment(){
        if (positions==1){
            return  conversationListFragment;
        }else {
            return null;
        }
    }

    @Override
    public int getCount() {
        // Fixed page count, matching the two cases that getItem handles.
        return 2;
    }
}
