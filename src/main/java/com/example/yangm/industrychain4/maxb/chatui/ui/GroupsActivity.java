/*
 * Hosts the group list and the group-creation flow. The group list fragment is added once into
 * groups_container. The create button starts the friend picker with request code 1, and an OK
 * result is deduplicated into a JSON array. A dialog then takes the group name, and NewGroupPre
 * posts the new group. The presenter answers on showResult or showError: a reply with code 200
 * opens the new group's chat from the returned data, and any other reply shows its message.
 */
package com.example.yangm.industrychain4.maxb.chatui.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_chat.CreateGroupChatActivity;
import com.example.yangm.industrychain4.activity_chat.GroupChatFragment;
import com.example.yangm.industrychain4.activity_chat.chat.GroupChatActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.NewGroupPre;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;

import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * The user's group chats: GroupChatFragment (user/mygroup, rows open GroupChatActivity). "新建群聊" picks
 * friends in CreateGroupChatActivity (its "newmembers"), asks the group's name and creates it through
 * NewGroupPre, then opens the new group's chat.
 */
public class GroupsActivity extends AppCompatActivity implements BookInfoContract.IView {
    private NewGroupPre newGroupPre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);
        // The presenter takes this activity as its view. It is created here, before any click can
        // reach creatGroup.
        newGroupPre = new NewGroupPre(this);
        findViewById(R.id.groups_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.groups_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(GroupsActivity.this, CreateGroupChatActivity.class), 1);
            }
        });
        // On recreation the FragmentManager restores the fragment it already had, so adding
        // another would stack two lists.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.groups_container, new GroupChatFragment()).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a cancelled picker end here without a dialog.
        if (requestCode != 1 || resultCode != RESULT_OK) {
            return;
        }
        // The picked ids may repeat; the api takes them as one JSON array.
        final String members = JSON.toJSONString(new LinkedHashSet<>(Arrays.asList(data.getStringArrayExtra("newmembers"))));
        final EditText input = new EditText(this);
        input.setHint("请输入群名称");
        new AlertDialog.Builder(this).setTitle("群聊名称").setView(input).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Read when the user confirms. A missing uid or token is sent as an empty
                        // string.
                        SharedPreferences sp = getSharedPreferences(SpUtils.SP_NAME, MODE_PRIVATE);
                        String userId = sp.getString(SpUtils.UID, "");
                        // In the api's order: name, uid (members), owner_id, desc, user_id, token.
                        newGroupPre.creatGroup(input.getText().toString().trim(), members, userId, "", userId, sp.getString(SpUtils.TOKEN, ""));
                    }
                }).show();
    }

    @Override
    public void showResult(Object result) {
        ResponeBean bean = (ResponeBean) result;
        // A code other than 200 shows the server's msg and opens nothing.
        if (bean.getCode() != 200) {
            Toasts.show(this, bean.getMsg());
            return;
        }
        // JSON.toJSON turns the parsed data into a JSONObject so its fields can be read by name.
        JSONObject group = (JSONObject) JSON.toJSON(bean.getData());
        // A missing num gives 0 from getIntValue, passed on as the text "0". Every extra reaches
        // GroupChatActivity as a String.
        startActivity(new Intent(this, GroupChatActivity.class).putExtra("group_id", group.getString("group_id"))
                .putExtra("group_num", group.getIntValue("num") + "").putExtra("group_name", group.getString("name"))
                .putExtra("group_head", group.getString("head")));
    }

    @Override
    public void showError(String msg) {
        Toasts.show(this, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching clears mView and disposes any running create request, so no reply reaches this
        // activity after it is gone.
        newGroupPre.detachView();
    }
}
