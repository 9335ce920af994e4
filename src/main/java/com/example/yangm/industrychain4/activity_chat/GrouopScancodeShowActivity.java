/*
 * Shows a group's card: its avatar, its name and a card image. onCreate reads the user id and
 * token from shared preferences and the group id from the intent, binds the views, and then starts
 * a worker thread that requests auth/group-card. On code 200 the thread stores the response's data
 * object in the jsonObject field and posts message 2. The main-thread handler then loads the head
 * and card images with Picasso and sets the name. A response that is null or not JSON posts 5
 * instead, and any other code posts nothing, so the screen stays as laid out.
 */
package com.example.yangm.industrychain4.activity_chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.myview.FullPhotoView;

import it.sephiroth.android.library.picasso.Picasso;

/**
    群二维码信息显示
 */

public class GrouopScancodeShowActivity extends AppCompatActivity {

    ImageButton group_scancode_show_back;
    ImageView group_scancode_show_headimg;
    TextView group_scancode_show_name;
    FullPhotoView group_scancode_show_img;

    String user_id, user_token,group_id;
    /**
     * Holds the data object of a successful response, set on the worker thread and read by the
     * handler; it stays null until a 200 arrives.
     */
    JSONObject jsonObject;

    /**
     * Runs on the main thread. what 2 means the group card has been stored in jsonObject. what 5
     * means the request returned no response at all, or one that is not JSON.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    Log.i("群二维码信息","handleMessage: "+jsonObject.getString("head") );
                    Picasso.with(GrouopScancodeShowActivity.this).load(jsonObject.getString("head")).into(group_scancode_show_headimg);
                    group_scancode_show_name.setText(jsonObject.getString("name"));

                    // The card image goes into the FullPhotoView, not into a plain ImageView.
                    Picasso.with(GrouopScancodeShowActivity.this).load(jsonObject.getString("card")).into(group_scancode_show_img);
                    break;
                case 5:
                    // The dialog cannot be cancelled, so its only button is the only way out, and
                    // that button closes this screen. A screen already left shows none.
                    if (isFinishing()) break;
                    new AlertDialog.Builder(GrouopScancodeShowActivity.this)
                            .setTitle("请求数据出现异常")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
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
        setContentView(R.layout.activity_grouop_scancode_show);

        SharedPreferences sharedPreferences = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", "");
        user_token = sharedPreferences.getString("user_token", "");

        // If the extra is missing, group_id is null and string concatenation puts the text "null"
        // into the query.
        group_id=getIntent().getStringExtra("group_id");


        // The views must be bound before the request thread starts, so the handler always has
        // views to fill.
        initView();

        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseHttpUtils httpUtils = new BaseHttpUtils();
                String s = httpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=auth/group-card", "&user_id=" + user_id+"&token="+user_token+"&group_id="+group_id);
                Log.i("群二维码信息","run: "+s);
                // This local shadows the field, so the field only ever receives the inner data
                // object and never the whole response.
                JSONObject jsonObject = null;
                try {
                    // The parse is guarded so that a non-JSON body leaves jsonObject null and
                    // leads to the error dialog instead of ending the thread.
                    jsonObject = JSONObject.parseObject(s);
                } catch (com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                }
                if(jsonObject!=null){
                    // getIntValue gives 0 when "code" is absent, so such a response counts as
                    // non-200 and sends no message.
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        // The field is set before the message is sent, so the handler finds the
                        // data already in place when it runs.
                        GrouopScancodeShowActivity.this.jsonObject = jsonObject.getJSONObject("data");
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                }else {
                    Message message=new Message();
                    message.what=5;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    private void initView() {

        // The back button only finishes the screen; it does not stop the request thread.
        group_scancode_show_back=findViewById(R.id.group_scancode_show_back);
        group_scancode_show_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        group_scancode_show_headimg=findViewById(R.id.group_scancode_show_headimg);
        group_scancode_show_name=findViewById(R.id.group_scancode_show_name);
        group_scancode_show_img=findViewById(R.id.group_scancode_show_img);
    }
}
