/*
 * Shows the current user's personal card screen, with the avatar, name and member number passed in
 * by the launching intent and the card image fetched from the server. onCreate reads the user id
 * and token from shared preferences, fills the header views, then starts a background thread that
 * requests the card URL. When the response yields a card_url, the thread posts it to the handler,
 * which loads the image into the photo view on the main thread.
 */
package com.example.yangm.industrychain4.activity_mine.mine_set;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.myview.FullPhotoView;

import it.sephiroth.android.library.picasso.Picasso;

public class PersonalQuickmarkActivity extends AppCompatActivity {
    private ImageButton personal_quickmark_back;
    private ImageView personal_quickmark_headimg;
    TextView personal_quickmark_username;
    TextView personal_quickmark_member;
    private FullPhotoView personal_quickmark_img;
    String user_id;
    String user_tou;
    String user_name;
    String member;
    String user_token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_quickmark);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.poor_black2);
        StatusBarUtils.setAndroidNativeLightStatusBar(this,true);
        // A missing id or token defaults to an empty string, which is still sent in the request
        // below.
        SharedPreferences pref = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_id=pref.getString("user_id", "");
        user_token=pref.getString("user_token", "");
        user_tou=getIntent().getStringExtra("user_tou");
        user_name=getIntent().getStringExtra("user_name");
        member=getIntent().getStringExtra("member");

        personal_quickmark_back = (ImageButton)findViewById(R.id.personal_quickmark_back);
        personal_quickmark_headimg = (ImageView)findViewById(R.id.personal_quickmark_headimg);
        personal_quickmark_username = (TextView)findViewById(R.id.personal_quickmark_username);
        personal_quickmark_member=(TextView)findViewById(R.id.personal_quickmark_member);
        personal_quickmark_img=(FullPhotoView)findViewById(R.id.personal_quickmark_img);
        personal_quickmark_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Picasso.with(this).load(user_tou).into(personal_quickmark_headimg);
        personal_quickmark_username.setText(user_name);
        personal_quickmark_member.setText("配套号："+member);

        String jsonurlsend="{\"user_id\":"+user_id+",\"key\":\"ipeitao\"}";
        // Android rejects network calls on the main thread by default, so the request runs on a
        // plain thread that makes one attempt and ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseHttpUtils baseHttpUtils=new BaseHttpUtils();
                String string=baseHttpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=auth/card", "&user_id="+user_id+"&token="+user_token);
                // The check is a substring test on the whole response text, so any "200" anywhere
                // in the body passes it.
                if (string!=null&&string.contains("200")){
                    JSONObject jsonObj;
                    // A body that fails to parse as JSON, or has no card_url, ends the thread
                    // quietly and leaves the card image empty.
                    try {
                        jsonObj= JSONObject.parseObject(string);
                    } catch (RuntimeException e) {
                        return;
                    }
                    String card_url=jsonObj==null?null:jsonObj.getString("card_url");
                    if (card_url==null){
                        return;
                    }
                    // Views may only be touched on the main thread, so the URL is handed to the
                    // handler, with what set to 1 as its tag.
                    Message message=new Message();
                    message.what=1;
                    message.obj=card_url;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Created while the activity is constructed on the main thread, this handler takes that
     * thread's looper, so handleMessage runs where views can be updated.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                // The suffix asks the image host for a 200 by 200 version at quality 50 rather
                // than the full card image.
                Picasso.with(PersonalQuickmarkActivity.this).load(msg.obj.toString()+"?imageView/1/w/200/h/200/q/50").into(personal_quickmark_img);
            }
        }
    };
}
