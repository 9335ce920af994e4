/*
 * Shows the membership-success screen with a red status bar, a back button that closes it and a
 * chat button. The chat button requests an account from the chat/service route on a worker thread.
 * On code 200, it opens ChatActivity with that account's id, nickname and avatar. The current
 * user's own nickname and avatar, read from the usermessagefile preferences, are passed along too.
 */
package com.example.yangm.industrychain4.activity_mine.mine_member;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;

public class OpenMemberSuccessActivity extends AppCompatActivity {

    private ImageView open_member_success_back;
    private TextView open_member_success_chat;

    /**
     * user_name is read from the SpUtils.NICKNAME key, and all three values default to empty
     * strings.
     */
    String user_id,user_img,user_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_member_success);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorRed);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        SharedPreferences sharedPreferences = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", "");
        user_img = sharedPreferences.getString("user_img", "");
        user_name = sharedPreferences.getString(SpUtils.NICKNAME, "");

        open_member_success_back = (ImageView) findViewById(R.id.open_member_success_back);
        open_member_success_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        open_member_success_chat = (TextView) findViewById(R.id.open_member_success_chat);
        open_member_success_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts its own request thread, and each one that gets code 200 calls
                // startActivity on its own.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String url = "index.php?r=chat/service";
                        BaseHttpUtils baseHttpUtils = new BaseHttpUtils();
                        String json = baseHttpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou() + url, "");

                        JSONObject object = null;
                        try {
                            object = JSONObject.parseObject(json);
                        } catch (RuntimeException e) {
                            // a reply that is not JSON reads as no reply
                        }
                        // getIntValue gives 0 when code is missing, so such a reply opens nothing,
                        // just like a non-JSON one, and the user gets no message.
                        if (object != null && object.getIntValue("code") == 200){
                            // data is read without a null check, so a 200 reply must include it.
                            // Its user_id, user_name and user_tou become the chat partner's id,
                            // nickname and avatar.
                            JSONObject dataObj = object.getJSONObject("data");
                            Intent intent = new Intent(OpenMemberSuccessActivity.this, ChatActivity.class);
                            intent.putExtra("userId",dataObj.getString("user_id"));
                            intent.putExtra(PreferenceManager.kChatUserNick,user_name);
                            intent.putExtra(PreferenceManager.kChatUserPic,user_img);
                            intent.putExtra(PreferenceManager.kChatToUserNick,dataObj.getString("user_name"));
                            intent.putExtra(PreferenceManager.kChatToUserPic,dataObj.getString("user_tou"));
                            // startActivity is called here from the worker thread, not from the
                            // main thread.
                            startActivity(intent);
                        }

                    }
                }).start();

            }
        });
    }
}
