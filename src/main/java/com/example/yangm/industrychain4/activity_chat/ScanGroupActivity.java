/*
 * Shows a group reached by scanning: its avatar, name, member names and head count, and lets the
 * user join it. onCreate reads the user id and token from shared preferences and the group id from
 * the intent. initView binds the views and the click listeners, then requests
 * group-chat/group-info on a worker thread. On code 200 it stores the data object in jsonObject
 * and posts message 2, and the handler fills the header. The join button sends
 * group-chat/add-member1 on another thread; on success it opens GroupChatActivity with the group's
 * details and closes this screen, and otherwise it toasts the server's message or a fallback text.
 * Both threads share the jsonObject field.
 */
package com.example.yangm.industrychain4.activity_chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_chat.chat.GroupChatActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;

import it.sephiroth.android.library.picasso.Picasso;

/**
 * 扫码直接显示群信息，进行入群聊
 */

public class ScanGroupActivity extends AppCompatActivity implements View.OnClickListener {

    ImageButton scan_group_back;

    ImageView scan_group_img;//群头像
    TextView scan_group_groupname;//群名称
    TextView scan_group_name;//群成员名称
    TextView scan_group_num;//群人数

    LinearLayout scan_group_add;//加入群聊

    String group_id;//群id
    String user_id;
    String user_token;

    /**
     * The data object from the info request. It is written by the info thread and read by both the
     * handler and the join thread, and it stays null until a 200 response arrives.
     */
    JSONObject jsonObject;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    Picasso.with(ScanGroupActivity.this).load(jsonObject.getString("head")).into(scan_group_img);
                    scan_group_groupname.setText(jsonObject.getString("name"));
                    scan_group_name.setText(jsonObject.getString("member"));
                    // The count is shown inside full-width brackets; for example, a num of "12"
                    // reads 共（12）人.
                    scan_group_num.setText("共（" + jsonObject.getString("num") + "）人");
                    break;
                case 5:
                    // This check keeps a dialog from being attached to a screen that is already
                    // closing.
                    if (isFinishing()) break;
                    new AlertDialog.Builder(ScanGroupActivity.this)
                            .setTitle("请求数据出现异常")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Finishing after the dismiss makes the button's only effect
                                    // leaving this screen.
                                    finish();
                                }
                            }).setCancelable(false).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_group);

        // Sets a white status bar and asks for the light status-bar style to go with it.
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);

        SharedPreferences sharedPreferences = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", "");
        user_token = sharedPreferences.getString("user_token", "");

        // A null group_id turns the join button into a no-op, because of the check in onClick.
        group_id = getIntent().getStringExtra("group_id");

        initView();

    }

    private void initView() {

        scan_group_back = findViewById(R.id.scan_group_back);
        scan_group_img = findViewById(R.id.scan_group_img);
        scan_group_groupname = findViewById(R.id.scan_group_groupname);
        scan_group_name = findViewById(R.id.scan_group_name);
        scan_group_num = findViewById(R.id.scan_group_num);
        scan_group_add = findViewById(R.id.scan_group_add);

        scan_group_back.setOnClickListener(this);
        scan_group_add.setOnClickListener(this);

        // Group info is fetched once, after the views exist, so the handler has views to fill.
        // Only a null or non-JSON response shows the error dialog. A non-200 code leaves the header
        // blank.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseHttpUtils httpUtils = new BaseHttpUtils();
                // The same user id and token sent to the join request also go with this info
                // request.
                String s = httpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=group-chat/group-info", "&group_id=" + group_id + "&user_id=" + user_id + "&token=" + user_token);
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSONObject.parseObject(s);
                } catch (com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {

                    // getIntValue returns 0 when "code" is missing, so that case falls into the
                    // silent non-200 path.
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {

                        // The field is set before the message is posted, so the handler reads the
                        // new data.
                        ScanGroupActivity.this.jsonObject = jsonObject.getJSONObject("data");
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 5;
                    handler.sendMessage(message);
                }
            }
        }).start();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_group_back:
                finish();
                break;
            case R.id.scan_group_add:
                // Without a group id no join request is sent, and the click does nothing.
                if (group_id != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BaseHttpUtils httpUtils = new BaseHttpUtils();
                            // The join request carries the same three parameters as the info
                            // request, in a different order.
                            String s = httpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=group-chat/add-member1", "&user_id=" + user_id + "&token=" + user_token + "&group_id=" + group_id);

                            Log.i("加入群聊asdfasd", "run: " + s);
                            // Success is decided by the raw text containing "200" anywhere, not by
                            // a parsed code field.
                            if (s != null && s.contains("200") && jsonObject != null) {
                                // When the join succeeds, the group chat opens with the details
                                // from the earlier info request. Until they have come, the
                                // server's answer is shown below instead.
                                Intent intent = new Intent(ScanGroupActivity.this, GroupChatActivity.class);
                                intent.putExtra("group_id", group_id);
                                // The num field must be a decimal integer string; it is passed on
                                // plus one, so "5" becomes "6".
                                intent.putExtra("group_num", (Integer.valueOf(Integer.parseInt(jsonObject.getString("num"))) + 1) + "");
                                intent.putExtra("group_name", jsonObject.getString("name"));
                                intent.putExtra("group_head", jsonObject.getString("head"));
                                startActivity(intent);

                                // Finishing takes this screen off the back stack, so leaving the
                                // chat does not return here.
                                finish();
                            }else if(s!=null){
                                JSONObject parsed = null;
                                try {
                                    parsed = JSONObject.parseObject(s);
                                } catch (com.alibaba.fastjson.JSONException e) {
                                    e.printStackTrace();
                                }
                                // parsed is assigned in the try block and so is not effectively
                                // final; this copy is what lets the UI runnable capture it.
                                JSONObject jsonObject1 = parsed;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Toasts must run on the main thread, so the message is
                                        // posted there; if the body is not JSON, the fallback text
                                        // is shown.
                                        Toast.makeText(ScanGroupActivity.this,jsonObject1 != null ? jsonObject1.getString("msg") : "进入群失败",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null response, meaning nothing came back, gets the
                                        // fixed failure text.
                                        Toast.makeText(ScanGroupActivity.this,"进入群失败",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }).start();
                }
                break;

        }
    }
}
