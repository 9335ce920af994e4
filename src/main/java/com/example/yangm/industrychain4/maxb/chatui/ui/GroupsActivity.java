package com.example.yangm.industrychain4.maxb.chatui.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_chat.GroupChatFragment;

/** The user's group chats: GroupChatFragment (user/mygroup, rows open GroupChatActivity). */
public class GroupsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);
        findViewById(R.id.groups_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.groups_container, new GroupChatFragment()).commit();
        }
    }
}
