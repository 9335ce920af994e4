/*
 * Shows the member center. onCreate fills in the avatar, the name and a not-member label from
 * intent extras. Every onResume then starts a worker thread that asks the server for membership
 * time. Codes 200 and 103 go to the handler, which rewrites the status and button labels. Codes
 * 101, 303 and 304 show a login-error dialog that leads to LoginActivity. The parsed reply sits in
 * the shared field object, written by the worker thread and read by the handler.
 */
package com.example.yangm.industrychain4.activity_mine.mine_member;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.ServeTermsActivity;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

public class MemberCenterActivity extends AppCompatActivity implements View.OnClickListener {
    private de.hdodenhof.circleimageview.CircleImageView member_center_img;
    private TextView member_center_name, member_center_opensign;
    private ImageView member_center_back;
    private TextView member_center_open_member, member_center_open_protocal;
    /**
     * These values are copied from the launching intent in onCreate, and user_id and user_token go
     * into every membership-time request.
     */
    String url, user_name, member, user_id, user_token;
    /**
     * Holds the latest parsed membership-time reply. The worker thread sets it before sending the
     * message, so the handler reads the same reply that produced the code.
     */
    JSONObject object;

    /**
     * This handler is created while the activity is being constructed, so it uses the main looper
     * and may touch the views directly.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled, and msg.obj carries the boxed server code. Any other code
            // leaves the labels as onCreate set them.
            if (msg.what == 1) {
                int code = (int) msg.obj;
                if (code == 200) {
                    // For example, an end_day of 30 puts 30 into the remaining-days text. Both 200
                    // and 103 switch the button to the renewal label.
                    member_center_opensign.setText("会员剩余时间：" + object.getString("end_day") + "天");
                    member_center_open_member.setText("会员续费");
                }else if (code == 103){
                    member_center_opensign.setText("会员已经到期");
                    member_center_open_member.setText("会员续费");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);

        // All five extras are read as strings. The intent must supply is_member, because
        // member.equals is called on it below.
        url = getIntent().getStringExtra("url");
        user_name = getIntent().getStringExtra("user_name");
        member = getIntent().getStringExtra("is_member");
        user_id = getIntent().getStringExtra("user_id");
        user_token = getIntent().getStringExtra("user_token");

        member_center_back = (ImageView) findViewById(R.id.member_center_back);
        member_center_back.setOnClickListener(this);
        member_center_open_member = (TextView) findViewById(R.id.member_center_open_member);
        member_center_open_member.setOnClickListener(this);

        member_center_img = (de.hdodenhof.circleimageview.CircleImageView) findViewById(R.id.member_center_img);
        member_center_name = (TextView) findViewById(R.id.member_center_name);
        member_center_opensign = (TextView) findViewById(R.id.member_center_opensign);


        // Picasso loads the avatar URL into the circular image view asynchronously.
        Picasso.with(MemberCenterActivity.this).load(url).into(member_center_img);
        member_center_name.setText(user_name);
        // Any value other than "1" shows the not-member label at once. For "1", the label waits
        // for the server reply in onResume.
        if (!member.equals("1")) {
            member_center_opensign.setText("未开通会员");
        }

        member_center_open_protocal = (TextView) findViewById(R.id.member_center_open_protocal);
        member_center_open_protocal.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so coming back from OpenMemberActivity fetches the membership
        // state again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url_get_open_member = "index.php?r=index/membertime";//传user_id
                // The query is appended to the base address plus the route. For example, user_id 5
                // gives &user_id=5&token= followed by the saved token.
                String param = "&user_id=" + user_id + "&token=" + user_token;
                BaseHttpUtils http_function = new BaseHttpUtils();
                String string = http_function.sendGet(IptInterface.getInstance().getIptInterfaceTou() + url_get_open_member, param);
                try {
                    // The reply is stored in the shared field so the handler can read end_day. A
                    // null reply sends no message.
                    object = JSONObject.parseObject(string );
                    if (object != null){
                        // getInteger returns an Integer that is unboxed here. A reply without a
                        // code throws NullPointerException, and the empty catch below absorbs it.
                        if (object.getInteger("code") == 200 || object.getInteger("code") == 103) {//会员未到期或已到期
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = object.getInteger("code");
                            handler.sendMessage(msg);
                        } else if (object.getInteger("code") == 101 || object.getInteger("code") == 303 || object.getInteger("code") == 304) {
                            // The worker thread gets its own looper so it can build and show the
                            // AlertDialog. Looper.loop then blocks this thread until the OK
                            // handler quits that looper.
                            Looper.prepare();
                            AlertDialog.Builder builder = new AlertDialog.Builder(MemberCenterActivity.this);
                            builder.setTitle("登录异常").setMessage(object.getString("msg")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(MemberCenterActivity.this, LoginActivity.class));
                                    // Finishing after starting LoginActivity takes the user back
                                    // to sign in. Quitting the looper lets the worker thread
                                    // return.
                                    finish();
                                    dialog.dismiss();
                                    Looper.myLooper().quit();
                                }
                            }).setCancelable(false).show();
                            Looper.loop();
                        }
                    }
                } catch (Exception e) {
                }


            }
        }).start();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only user_name is passed on, because OpenMemberActivity reads the id and token from
            // shared preferences.
            case R.id.member_center_open_member:
                startActivity(new Intent(MemberCenterActivity.this, OpenMemberActivity.class).putExtra("user_name", user_name));
                break;

            case R.id.member_center_back:
                finish();
                break;


            //服务协议

            case R.id.member_center_open_protocal:
                // The terms page gets the second base address plus the terms route as its URL,
                // along with a fixed title.
                startActivity(new Intent(MemberCenterActivity.this, ServeTermsActivity.class).putExtra("url", IptInterface.getInstance().getIptInterfaceTou2() + "index.php?r=app%2Fterms").putExtra("title", "产业通服务协议"));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
