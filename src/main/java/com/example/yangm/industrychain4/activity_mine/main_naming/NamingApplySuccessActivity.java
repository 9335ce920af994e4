/*
 * Confirmation screen with two actions. Back opens NamingAgentActivity and closes this screen. The
 * other button fetches a service contact on a worker thread; when the reply has code 200, it opens
 * ChatActivity with the user's stored nickname and avatar and the contact's name and avatar from
 * the reply. Any other reply leaves the screen unchanged.
 */
package com.example.yangm.industrychain4.activity_mine.main_naming;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;

public class NamingApplySuccessActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageButton naming_apply_success_back;
    private TextView naming_apply_success_applyoters;
    String user_id, user_img,user_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_naming_apply_success);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorRed);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        // Each value defaults to "" when absent. The nickname is read under SpUtils.NICKNAME,
        // while id and image use literal keys; all three come from this preferences file.
        SharedPreferences sharedPreferences=getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id","");
        user_img = sharedPreferences.getString("user_img","");
        user_name = sharedPreferences.getString(SpUtils.NICKNAME,"");
        naming_apply_success_back = (ImageButton) findViewById(R.id.naming_apply_success_back);
        naming_apply_success_applyoters = (TextView) findViewById(R.id.naming_apply_success_applyoters);
        naming_apply_success_back.setOnClickListener(this);
        naming_apply_success_applyoters.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.naming_apply_success_back:
                // A new NamingAgentActivity is started rather than just finishing, so the user
                // reaches that screen even if it was closed earlier.
                startActivity(new Intent(NamingApplySuccessActivity.this,NamingAgentActivity.class));
                finish();
                break;
            case R.id.naming_apply_success_applyoters:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String json = "";
                        BaseHttpUtils baseHttpUtils = new BaseHttpUtils();
                        // The request sends an empty parameter string, so the reply depends only
                        // on this route.
                        String url = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=chat/service";
                        String param = "";
                        json = baseHttpUtils.sendGet(url, param);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = JSONObject.parseObject(json);
                        } catch (RuntimeException e) {
                            // a reply that is not JSON reads as no reply
                        }
                        // The null test comes first, so a reply that is not JSON is never
                        // dereferenced. A code-200 reply must also contain a data object, whose
                        // user_id, user_name and user_tou fill the chat extras.
                        if (jsonObject != null && jsonObject.getInteger("code") == 200) {
                            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                            Intent intent = new Intent(NamingApplySuccessActivity.this, ChatActivity.class);
                            // The chat partner is identified by the user_id from the reply; the
                            // user's own nickname and picture come from the preferences read in
                            // onCreate.
                            intent.putExtra("userId", jsonObject2.getString("user_id"));
                            intent.putExtra(PreferenceManager.kChatUserNick,user_name);
                            intent.putExtra(PreferenceManager.kChatUserPic,user_img);
                            intent.putExtra(PreferenceManager.kChatToUserNick,jsonObject2.getString("user_name"));
                            intent.putExtra(PreferenceManager.kChatToUserPic,jsonObject2.getString("user_tou"));
                            startActivity(intent);
                        }
                    }
                }).start();
                break;
                default:
                    break;
        }
    }
}
