package com.example.yangm.industrychain4.activity_mine.mine_dynamic;

/** My friends' dynamics: the list of PersonalDynamicActivity, fed by POST dynamic/friend-dynamic (page, self_id, token). */
public class FriendDynamicActivity extends PersonalDynamicActivity {

    @Override
    protected String route() {
        return "dynamic/friend-dynamic";
    }

    @Override
    protected String title() {
        return "好友动态";
    }
}
