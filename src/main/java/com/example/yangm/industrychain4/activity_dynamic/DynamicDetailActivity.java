/*
 * Shows one feed post with its author, text, media, like count and comments, and lets the viewer
 * like, comment, reply, report, delete, chat with the author or open the media. onCreate reads the
 * stored login and the post id from the intent. sendPostDetail then fetches the post on a worker
 * thread, stores its dyInfo and commentInfo in objectDetail and arrayComment, and sends message
 * 200 to handler, which fills the views and only then registers most click listeners through
 * initListener. Each network call runs on its own thread and reports back through handler message
 * codes or runOnUiThread. A successful comment or reply clears arrayComment and refetches the
 * whole post, so case 200 redraws everything.
 */
package com.example.yangm.industrychain4.activity_dynamic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_dynamic.adapter.DynamicCommentAdapter;
import com.example.yangm.industrychain4.activity_dynamic.adapter.NearbyDynamicAdapterItemAdapter;
import com.example.yangm.industrychain4.activity_mine.store_manage.weight.MyListview;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.PersonalDynamicDetailActivity;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;
import com.example.yangm.industrychain4.myview.CircleImageView;
import com.example.yangm.industrychain4.myview.MyGridView;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;

/**
 * Serves as the click listener for the views it registers. onClick branches on the view id, so a
 * view responds only after initView or initListener has attached this listener to it.
 */
public class DynamicDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private CircleImageView user_touimg;
    private TextView name, member, text, time, betton_distance, times, praise, messages, commen_times;
    private ImageButton dynamic_detail_back;
    private ImageView say, delete, praise_img;
    private MyGridView dynamic_detail_gridview;
    private ScrollView dynamic_detail_scrollview;
    /**
     * The post id comes from the intent and is placed unencoded in every request body or query for
     * this post.
     */
    private String dynamic_id;
    /**
     * other_id is compared with user_id to decide whether the owner's delete control is shown. A
     * null distance hides the distance label.
     */
    private String other_id, distance;
    private RelativeLayout dynamic_detail_playrel;
    private MyListview dynamic_detail_listview;
    private LinearLayout ynamic_detail_dopraise_linearlayout;
    private View pop_view, dynamic_detail_line3;
    /**
     * A new PopupWindow is built on every showWindow call and assigned here, replacing any earlier
     * one.
     */
    private PopupWindow popupwindow = null;
    private LinearLayout dynamic_detail_report, dynamic_detail_line, dynamic_detail_linearlayout
            , dynamic_detail_sexbg;
    private TextView dynamic_detail_location_address;
    private EditText dynamic_detail_comment_edit;
    private Button dynamic_detail_comment_send;
    private ImageView dynamic_detail_sex_img;
    private TextView dynamic_detail_sex_size;

    /**
     * Written by the worker thread in sendPostDetail just before it sends message 200, and null
     * until then. The listeners that read it (chat, avatar, location) are registered only in case
     * 200, after the data is present.
     */
    private JSONObject objectDetail;
    /**
     * Comment list from the last detail load. Cases 400 and 500 replace it with an empty array
     * until the refetch fills it again, and chooseId indexes into it when a reply is sent.
     */
    private JSONArray arrayComment;

    private NearbyDynamicAdapterItemAdapter adapterItemAdapter;
    private DynamicCommentAdapter dynamicCommentAdapter;

    /**
     * false makes the send button post a new comment. true makes it post a reply to
     * arrayComment[chooseId] addressed to answerName. A comment row click sets it, and starting a
     * reply clears it.
     */
    private boolean commentOrAnswer = false;
    private int chooseId;
    /**
     * Set from a comment's user_name, or from a nested reply's sender_man, and sent
     * percent-encoded as receiver_man.
     */
    private String answerName;
    /**
     * An empty string when no login is stored; the like, report and send branches treat a zero
     * length as logged out.
     */
    private String user_id;
    private String user_img;
    private String user_token;
    private String user_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);

        StatusBarUtils.setWindowStatusBarColor(DynamicDetailActivity.this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(DynamicDetailActivity.this, true);

        // Each value defaults to "", so a viewer who never logged in gets empty strings rather
        // than nulls for the id, avatar, token and name.
        if (getSharedPreferences("usermessagefile", Context.MODE_PRIVATE) != null) {
            SharedPreferences sharedPreferences = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
            user_id = sharedPreferences.getString("user_id", "");
            user_img = sharedPreferences.getString("user_img", "");
            user_token = sharedPreferences.getString("user_token", "");
            user_name = sharedPreferences.getString("user_name", "");
        }

        // These three extras name the post, the precomputed distance label and the author's user
        // id; a missing extra stays null.
        dynamic_id = getIntent().getStringExtra("dynamic_id");
        distance = getIntent().getStringExtra("distance");
        other_id = getIntent().getStringExtra("other_id");


        // The first load, like the refreshes after a comment or reply, sends user_id and token so
        // the server can report this viewer's like state. The result reaches handler on the main
        // thread only after onCreate returns, so the views bound by initView are ready by then.
        sendPostDetail(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/detail", "dynamic_id=" + dynamic_id + "&user_id=" + user_id + "&token=" + user_token);

        initView();
    }

    /**
     * Binds the views from the layout. Only the back button gets its listener here, because it
     * needs no post data; the rest wait for initListener in case 200.
     */
    private void initView() {
        dynamic_detail_back = (ImageButton) findViewById(R.id.dynamic_detail_back);
        dynamic_detail_back.setOnClickListener(this);
        dynamic_detail_report = (LinearLayout) findViewById(R.id.dynamic_detail_report);
        dynamic_detail_scrollview = (ScrollView) findViewById(R.id.dynamic_detail_scrollview);
        // Starts the scroll view at the top, so the post header is in view before the comment list
        // fills in below it.
        dynamic_detail_scrollview.smoothScrollTo(0, 0);
        user_touimg = (CircleImageView) findViewById(R.id.dynamic_detail_usertou);
        name = (TextView) findViewById(R.id.dynamic_detail_username);
        member = (TextView) findViewById(R.id.dynamic_detail_member);
        text = (TextView) findViewById(R.id.dynamic_detail_text);
        time = (TextView) findViewById(R.id.dynamic_detail_time);
        betton_distance = (TextView) findViewById(R.id.dynamic_detail_distance);
        times = (TextView) findViewById(R.id.dynamic_detail_times);
        praise = (TextView) findViewById(R.id.dynamic_detail_praise);
        messages = (TextView) findViewById(R.id.dynamic_detail_message);
        commen_times = (TextView) findViewById(R.id.dynamic_detail_comment_times);
        say = (ImageView) findViewById(R.id.dynamic_detail_messageImg);
        delete = (ImageView) findViewById(R.id.dynamic_detail_delete);
        dynamic_detail_gridview = (MyGridView) findViewById(R.id.dynamic_detail_gridview);
        dynamic_detail_playrel = (RelativeLayout) findViewById(R.id.dynamic_detail_playrel);
        dynamic_detail_listview = (MyListview) findViewById(R.id.dynamic_detail_listview);
        ynamic_detail_dopraise_linearlayout = (LinearLayout) findViewById(R.id.ynamic_detail_dopraise_linearlayout);
        praise_img = (ImageView) findViewById(R.id.dynamic_detail_praise_img);
        dynamic_detail_line3 = (View) findViewById(R.id.dynamic_detail_line3);
        // This divider stays visible while the detail loads, and case 200 hides it once the data
        // has arrived.
        dynamic_detail_line3.setVisibility(View.VISIBLE);

        dynamic_detail_comment_edit = (EditText) findViewById(R.id.dynamic_detail_comment_edit);
        dynamic_detail_comment_send = (Button) findViewById(R.id.dynamic_detail_comment_send);
        dynamic_detail_line = (LinearLayout) findViewById(R.id.dynamic_detail_line);
        dynamic_detail_location_address = (TextView) findViewById(R.id.dynamic_detail_location_address);
        dynamic_detail_linearlayout = (LinearLayout) findViewById(R.id.dynamic_detail_linearlayout);
        dynamic_detail_sexbg = (LinearLayout) findViewById(R.id.dynamic_detail_sexbg);
        dynamic_detail_sex_img = (ImageView) findViewById(R.id.dynamic_detail_sex_img);
        dynamic_detail_sex_size = (TextView) findViewById(R.id.dynamic_detail_sex_size);
    }

    /**
     * Set by case 200 from video_url and handed to PlayVideoActivity when the play area is tapped.
     */
    String videoPath;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dynamic_detail_back:
                finish();
                break;
            case R.id.dynamic_detail_report:
                // A viewer with no stored id is sent to the login screen, and this screen closes
                // instead of opening the report popup.
                if (user_id == null || user_id.length() <= 0) {
                    startActivity(new Intent(DynamicDetailActivity.this, LoginActivity.class));
                    finish();
                } else {
                    showWindow(dynamic_detail_report, dynamic_id);
                }
                break;

            case R.id.dynamic_detail_messageImg:
                // The chat screen gets the author's id, name and avatar from the loaded post, plus
                // the viewer's own name and avatar from preferences.
                Intent intent = new Intent(DynamicDetailActivity.this, ChatActivity.class);
                intent.putExtra("userId", objectDetail.getString("user_id"));
                intent.putExtra(PreferenceManager.kChatUserNick, user_name);
                intent.putExtra(PreferenceManager.kChatUserPic, user_img);
                intent.putExtra(PreferenceManager.kChatToUserNick, objectDetail.getString("user_name"));
                intent.putExtra(PreferenceManager.kChatToUserPic, objectDetail.getString("user_tou"));

                startActivity(intent);

                break;
            case R.id.dynamic_detail_usertou:
                // Opens the author's personal page; level is read as an Integer from the loaded
                // post.
                startActivity(new Intent(DynamicDetailActivity.this, PersonalDynamicDetailActivity.class)
                        .putExtra("other_id", objectDetail.getString("user_id"))
                        .putExtra("name", objectDetail.getString("user_name"))
                        .putExtra("level", objectDetail.getInteger("level")));
                break;
            case R.id.dynamic_detail_delete:
                // Asks for confirmation first. The delete request starts only from the positive
                // button.
                new AlertDialog.Builder(DynamicDetailActivity.this)
                        .setTitle("是否删除此条动态")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The query string starts with "&", so it is appended
                                        // after whatever query the base URL already carries. Any
                                        // response text containing the characters 200 counts as
                                        // success; the activity then finishes from this worker
                                        // thread, and any other response leaves the screen
                                        // unchanged.
                                        String sendGet = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/del", "&dynamic_id=" + dynamic_id + "&user_id=" + user_id + "&token=" + user_token);
                                        Log.i("删除动态圈", "run: " + sendGet);
                                        if (sendGet != null && sendGet.contains("200")) {
                                            finish();
                                        }

                                    }
                                }).start();

                                // The dialog closes right after the thread starts and does not
                                // wait for the delete result.
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;

            case R.id.ynamic_detail_dopraise_linearlayout:
                if (user_id == null || user_id.length() <= 0) {
                    startActivity(new Intent(DynamicDetailActivity.this, LoginActivity.class));
                    finish();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The server flips the like state and returns the new is_like and
                            // like_num, which case 300 reads.
                            String sendGet = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/praise", "&user_id=" + user_id + "&token=" + user_token + "&dynamic_id=" + dynamic_id);
                            // Only a response whose text contains 200 is forwarded, as raw text in
                            // message.obj. Any other response leaves the like icon and count
                            // untouched.
                            if (sendGet != null && sendGet.contains("200")) {
                                Message message = new Message();
                                message.what = 300;
                                message.obj = sendGet;
                                handler.sendMessage(message);
                            }

                        }
                    }).start();
                }
                break;
            case R.id.dynamic_detail_comment_send:
                // Relies on user_id being at least "", which the preference defaults give.
                if (user_id.length() < 1) {
                    startActivity(new Intent(DynamicDetailActivity.this, LoginActivity.class));
                    finish();
                } else {
                    // An empty box shows a toast and sends nothing, in either comment or reply
                    // mode.
                    if (dynamic_detail_comment_edit.getText().length() > 0) {
                        if (commentOrAnswer == false) {
                            try {
                                // The text is percent-encoded because sendCommentPost writes the
                                // body with writeBytes, which keeps only the low byte of each
                                // char. Encoding turns every UTF-8 byte into plain ASCII such as
                                // %C3%A9, so non-ASCII text survives the write.
                                sendCommentPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/comment-add", "user_id=" + user_id + "&token=" + user_token + "&dynamic_id=" + dynamic_id + "&comment_content=" + toBrowserCode2(dynamic_detail_comment_edit.getText().toString()));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The chosen comment is read on the main thread before the worker
                            // starts. Even a reply to a nested reply uses the parent comment's
                            // comment_id and only changes answerName.
                            final JSONObject answerObject = arrayComment.getJSONObject(chooseId);
                            Log.i("回复的人", "onClick: " + answerObject.getString("user_name"));
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The receiver name and reply text are both
                                        // percent-encoded like a comment. The edit box is read
                                        // here on the worker thread, when the request is built.
                                        String sendPost = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/reply-add", "comment_id=" + answerObject.getString("comment_id") + "&user_id=" + user_id + "&receiver_man=" + toBrowserCode2(answerName) + "&reply_content=" + toBrowserCode2(dynamic_detail_comment_edit.getText().toString()) + "&token=" + user_token);
                                        JSONObject jsonObject;
                                        try {
                                            jsonObject = JSONObject.parseObject(sendPost);
                                            if (jsonObject != null) {
                                                // Code 200 sends message 500, which shows a toast
                                                // and refetches the post so the new reply appears.
                                                if (jsonObject.getInteger("code") == 200) {
                                                    Message message = new Message();
                                                    message.what = 500;
                                                    handler.sendMessage(message);
                                                } else if (jsonObject.getInteger("code") == 303 || jsonObject.getInteger("code") == 304) {
                                                    // Looper.prepare lets this worker thread build and
                                                    // show the dialog. Looper.loop then blocks the
                                                    // thread until the dialog's button calls quit, and
                                                    // the thread ends after that.
                                                    Looper.prepare();
                                                    new AlertDialog.Builder(DynamicDetailActivity.this)
                                                            .setTitle("登录异常")
                                                            .setMessage(jsonObject.getString("msg"))
                                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    startActivity(new Intent(DynamicDetailActivity.this, LoginActivity.class));
                                                                    finish();
                                                                    dialog.dismiss();
                                                                    Looper.myLooper().quit();
                                                                }
                                                            }).setCancelable(false).show();
                                                    Looper.loop();
                                                } else {
                                                    // Any other code shows a failure toast through
                                                    // runOnUiThread, because Toast needs a looper
                                                    // thread.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(DynamicDetailActivity.this, "回复失败", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }
                                            } else {
                                                // A response that parses to null sends message 5,
                                                // which shows the error dialog and closes the
                                                // screen.
                                                Message message = new Message();
                                                message.what = 5;
                                                handler.sendMessage(message);
                                            }
                                        } catch (Exception e) {
                                        }

                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                            // Reset as soon as the reply thread starts, not when it finishes, so
                            // the next send is a new comment unless a comment row is tapped again.
                            commentOrAnswer = false;
                        }
                    } else {
                        Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.dynamic_detail_line:
                // Only the hint text changes here; commentOrAnswer keeps whatever value it had.
                dynamic_detail_comment_edit.setHint("输入评论");
                break;
            case R.id.dynamic_detail_playrel:
                // This listener is attached only when the post has a video_url, so videoPath is
                // set whenever this branch can run.
                startActivity(new Intent(this, PlayVideoActivity.class)
                        .putExtra("videoPath", videoPath));
                break;
            case R.id.dynamic_detail_linearlayout:
                // Coordinates are passed as the strings stored in the post; this layout is
                // clickable only after initListener.
                startActivity(new Intent(this, ShowLocationActivity.class)
                        .putExtra("longitude", objectDetail.getString("longitude"))
                        .putExtra("latitude", objectDetail.getString("latitude")));
                break;
        }
    }

    /**
     * Shows a full-screen report form over the anchor view. Confirming with a non-empty reason
     * posts it on a worker thread, which answers through handler as message 1 (success dialog) or
     * 5 (error dialog that closes the screen).
     */
    private void showWindow(View parent, final String id) {

        // 一个自定义的布局，作为显示的内容
        pop_view = LayoutInflater.from(DynamicDetailActivity.this).inflate(R.layout.dynamic_report_reasion_linelayout, null);

        // 创建PopupWindow实例，宽高均铺满
        popupwindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 使其聚集
        popupwindow.setFocusable(true);

        // 设置允许在外点击消失
        popupwindow.setOutsideTouchable(true);

        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        // popupwindow was assigned just above, so this branch is skipped. A newly built window is
        // not showing yet, so the call reaches the final else and shows it below the anchor.
        if (popupwindow == null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int widthx = wm.getDefaultDisplay().getWidth() / 2;
            int heightx = popupwindow.getWidth() / 2;
            // 这个控制PopupWindow的位置
            popupwindow.showAsDropDown(parent, 0, 0);
        } else if (popupwindow != null && popupwindow.isShowing()) {
            // 已显示时再次点击则隐藏PopupWindow
            popupwindow.dismiss();
        } else {
            popupwindow.showAsDropDown(parent, 0, 0);
        }
        // The reason box and both buttons live inside the inflated pop_view, not the activity
        // layout, so they are looked up there.
        final EditText editText = (EditText) pop_view.findViewById(R.id.dynamic_report_reasion_edit);
        TextView cancle = (TextView) pop_view.findViewById(R.id.dynamic_report_reasion_cancle);
        TextView sure = (TextView) pop_view.findViewById(R.id.dynamic_report_reasion_sure);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the reason is checked. An empty reason therefore closes
                // the form and shows a toast.
                popupwindow.dismiss();
                if (editText.getText().length() > 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Sends the post id and the percent-encoded reason as a form body;
                                // this request carries no user id or token.
                                String sendGet = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=shielding/report", "dynamic_id=" + id + "&reason=" + DynamicDetailActivity.toBrowserCode2(editText.getText().toString()));
                                // A response containing the characters 200 counts as success.
                                // Anything else, including a null response, sends message 5.
                                if (sendGet != null && sendGet.contains("200")) {
                                    Message msg = new Message();
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                } else {
                                    Message imessage = new Message();
                                    imessage.what = 5;
                                    handler.sendMessage(imessage);
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    Toast.makeText(DynamicDetailActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                }

            }
        });
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Built as a field initializer while the activity is constructed on the main thread, so this
     * handler runs every message on the main thread, where the views may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Fills every view from objectDetail and arrayComment. It runs after the first
                // load and again after each refetch triggered by cases 400 and 500.
                case 200:
                    // Runs on every load, so refetches register the same listeners again, which
                    // simply replaces them.
                    initListener();
                    dynamic_detail_line3.setVisibility(View.GONE);
                    Picasso.with(DynamicDetailActivity.this)
                            .load(objectDetail.getString("user_tou") + "?imageView/1/w/200/h/200/q/60")
                            .into(user_touimg);
                    name.setText(objectDetail.getString("user_name"));
                    // A sex value of "0" picks the girl badge, and any other value picks the boy
                    // badge. A null sex field would throw at equals.
                    if (objectDetail.getString("sex").equals("0")) {
                        dynamic_detail_sexbg.setBackground(getResources().getDrawable(R.drawable.sex_girl_linebg));
                        dynamic_detail_sex_img.setBackground(getResources().getDrawable(R.mipmap.sex_girl));
                    } else {
                        dynamic_detail_sexbg.setBackground(getResources().getDrawable(R.drawable.sex_boy_linebg));
                        dynamic_detail_sex_img.setBackground(getResources().getDrawable(R.mipmap.sex_boy));
                    }
                    dynamic_detail_sex_size.setText(objectDetail.getString("age"));
                    member.setText(objectDetail.getString("member"));
                    // The location row and its click target appear only for a non-empty address.
                    if (objectDetail.getString("address") != null && objectDetail.getString("address").length() > 0) {
                        dynamic_detail_linearlayout.setVisibility(View.VISIBLE);
                        dynamic_detail_location_address.setText(objectDetail.getString("address"));
                    } else {
                        dynamic_detail_linearlayout.setVisibility(View.GONE);
                    }

                    if (objectDetail.getString("text") != null && objectDetail.getString("text").length() > 0) {
                        text.setText(objectDetail.getString("text"));
                    } else {
                        text.setVisibility(View.GONE);
                    }


                    // Owner view: delete is shown, the chat icon is removed and the report button
                    // is hidden but keeps its space. When other_id is null, equals returns false
                    // and the viewer controls stay.
                    if (user_id.equals(other_id)) {
                        delete.setVisibility(View.VISIBLE);
                        say.setVisibility(View.GONE);
                        dynamic_detail_report.setVisibility(View.INVISIBLE);
                    }

                    // An empty video_url hides the play area and the play count; a non-empty one
                    // shows both and makes the area clickable.
                    if (objectDetail.getString("video_url").length() > 0) {
                        dynamic_detail_playrel.setVisibility(View.VISIBLE);
                        times.setVisibility(View.VISIBLE);
                        times.setText(objectDetail.getString("play_num") + "次播放");
                        videoPath = objectDetail.getString("video_url");
                        // The frame is read on its own thread, since a network video is fetched
                        // to read it, and the retriever is released once it is done. A video that
                        // cannot be read leaves the play area without a frame.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                try {
                                    // Network URLs (http or https) go through the overload that
                                    // takes a header map; other paths use the single-argument form.
                                    if (videoPath.startsWith("http")) {
                                        retriever.setDataSource(videoPath, new Hashtable<String, String>());
                                    } else {
                                        retriever.setDataSource(videoPath);
                                    }
                                    // A negative time lets the retriever return any frame it
                                    // treats as representative, rather than a frame at a given
                                    // position.
                                    final Bitmap bitmap = retriever.getFrameAtTime(-1);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dynamic_detail_playrel.setBackground(new BitmapDrawable(bitmap));
                                        }
                                    });
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        retriever.release();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();

                        dynamic_detail_playrel.setOnClickListener(DynamicDetailActivity.this);
                    } else {
                        dynamic_detail_playrel.setVisibility(View.GONE);
                        times.setVisibility(View.GONE);
                    }

                    // When the post has images, the grid is shown and the video play area is
                    // hidden, even if a video_url was set above.
                    if (objectDetail.getJSONArray("imgs") != null && objectDetail.getJSONArray("imgs").size() > 0) {
                        dynamic_detail_gridview.setVisibility(View.VISIBLE);
                        dynamic_detail_playrel.setVisibility(View.GONE);
                        adapterItemAdapter = new NearbyDynamicAdapterItemAdapter(DynamicDetailActivity.this, objectDetail.getJSONArray("imgs"));
                        dynamic_detail_gridview.setAdapter(adapterItemAdapter);
                        dynamic_detail_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The viewer screen gets the whole image array as a JSON string
                                // and the tapped index as a string, for example "2".
                                startActivity(new Intent(DynamicDetailActivity.this, ShowDynamicImgviewActivity.class)
                                        .putExtra("imgs", objectDetail.getJSONArray("imgs").toJSONString())
                                        .putExtra("position", position + "")
                                );
                            }
                        });
                    } else {
                        dynamic_detail_gridview.setVisibility(View.GONE);
                    }

                    // add_time is in seconds and getTime expects milliseconds, so an add_time of
                    // 100 becomes 100000.
                    time.setText(getTime(Long.parseLong(objectDetail.getString("add_time")) * 1000));
                    if (distance == null) {
                        betton_distance.setVisibility(View.GONE);
                    } else {
                        betton_distance.setText(distance + "km");
                    }
                    // is_like 0 shows the empty like icon and any other value the filled one; case
                    // 300 uses the same rule on the like response.
                    if (objectDetail.getInteger("is_like") == 0) {
                        praise_img.setBackground(getResources().getDrawable(R.mipmap.give_like_icon));
                    } else {
                        praise_img.setBackground(getResources().getDrawable(R.mipmap.give_like_icon2));
                    }
                    praise.setText(objectDetail.getString("like_num"));
                    messages.setText(objectDetail.getString("com_num"));
                    commen_times.setText("最新评论（" + objectDetail.getString("com_num") + "）");

                    // An empty comment list leaves the list view without a new adapter.
                    if (arrayComment.size() > 0) {
                        dynamicCommentAdapter = new DynamicCommentAdapter(DynamicDetailActivity.this, arrayComment);
                        dynamic_detail_listview.setAdapter(dynamicCommentAdapter);

                        dynamic_detail_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Log.i("评论回复点击", "onItemClick: " + position);
                                // Tapping a comment switches the next send to reply mode for that
                                // comment's index and puts the commenter's name in the hint.
                                commentOrAnswer = true;
                                chooseId = position;
                                final JSONObject jsonObject = arrayComment.getJSONObject(position);

                                answerName = jsonObject.getString("user_name");
                                dynamic_detail_comment_edit.setHint("回复：" + answerName);
                                dynamic_detail_comment_edit.setFocusable(true);

                                final JSONArray arrays = jsonObject.getJSONArray("replyInfo");

                                // Takes the row view at the same child index and, on this first
                                // tap, attaches a listener to that row's nested reply list.
                                // Tapping a reply then retargets answerName without changing
                                // chooseId.
                                LinearLayout linearLayout = (LinearLayout) dynamic_detail_listview.getChildAt(position);
                                MyListview listview = (MyListview) linearLayout.findViewById(R.id.dynamic_comment_adapter_listview);
                                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Log.i("评论点击子item", "onItemClick: " + position);

                                        // A nested reply's sender becomes the receiver, while the
                                        // reply still attaches to the parent comment chosen above.
                                        JSONObject jsonObject1 = arrays.getJSONObject(position);
                                        answerName = jsonObject1.getString("sender_man");
                                        dynamic_detail_comment_edit.setHint("回复：" + answerName);
                                        dynamic_detail_comment_edit.setFocusable(true);
                                    }
                                });

                            }
                        });

                    }
                    break;
                // Report accepted: both buttons only dismiss the dialog, and the positive one also
                // shows a toast.
                case 1:
                    // A post that is already closing shows no dialog.
                    if (isFinishing()) break;
                    new AlertDialog.Builder(DynamicDetailActivity.this)
                            .setTitle("举报后我们将对此动态进行再次审核")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Toast.makeText(DynamicDetailActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                    break;
                // Shown for failed or unreadable responses. It cannot be cancelled, and its only
                // button closes the screen.
                case 5:
                    if (isFinishing()) break;
                    new AlertDialog.Builder(DynamicDetailActivity.this)
                            .setTitle("请求数据出现异常")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).setCancelable(false).show();
                    break;
                // msg.obj is the raw like response. is_like "0" shows the empty icon, and any
                // other value the filled one; like_num is shown as text in both cases.
                case 300:
                    JSONObject jsonObject = JSONObject.parseObject((String) msg.obj);
                    if (jsonObject.getString("is_like").equals("0")) {
                        praise.setText(jsonObject.getString("like_num"));
                        praise_img.setBackground(getResources().getDrawable(R.mipmap.give_like_icon));
                    } else {
                        praise.setText(jsonObject.getString("like_num"));
                        praise_img.setBackground(getResources().getDrawable(R.mipmap.give_like_icon2));
                    }

                    break;
                // Comment added: the comment list is cleared and the detail is fetched again with
                // the same parameters as onCreate, and the input box is emptied.
                case 400:
                    Toast.makeText(DynamicDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    arrayComment = new JSONArray();
                    sendPostDetail(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/detail", "dynamic_id=" + dynamic_id + "&user_id=" + user_id + "&token=" + user_token);
                    dynamic_detail_comment_edit.setText("");
                    break;
                case 500:
                    Toast.makeText(DynamicDetailActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                    arrayComment = new JSONArray();
                    sendPostDetail(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/detail", "dynamic_id=" + dynamic_id + "&user_id=" + user_id + "&token=" + user_token);
                    dynamic_detail_comment_edit.setText("");
                    break;

            }
        }
    };


    /**
     * Percent-encodes every UTF-8 byte, ASCII letters included, so "a b" becomes "%61%20%62". Used
     * for comment text, reply text, receiver names and report reasons before they go into a form
     * body.
     */
    public static String toBrowserCode2(String str) throws UnsupportedEncodingException {

        byte[] buf = str.getBytes("UTF-8");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < buf.length; i++) {
            // The mask turns a signed byte into 0 to 255 before formatting; for example the byte
            // -61 becomes 195, written as C3.
            sb.append("%" + String.format("%02X", buf[i] & (0xFF)));// 转换成16进制
        }
        return sb.toString();

    }


    /**
     * Registers the listeners whose handlers need objectDetail or the logged-in state, so it is
     * called only from case 200, after the data is stored.
     */
    private void initListener() {
        dynamic_detail_report.setOnClickListener(this);
        user_touimg.setOnClickListener(this);
        say.setOnClickListener(this);
        delete.setOnClickListener(this);
        ynamic_detail_dopraise_linearlayout.setOnClickListener(this);
        dynamic_detail_comment_send.setOnClickListener(this);
        dynamic_detail_line.setOnClickListener(this);
        dynamic_detail_linearlayout.setOnClickListener(this);
    }

    /**
     * utime is the difference in whole local days, counted from the epoch. More than 7 days shows
     * yyyy/MM/dd. 0 shows HH:mm alone, 1 and 2 add a day word before HH:mm, and 3–7 add the
     * weekday name. A future time gives a negative utime and falls into the weekday branch.
     */
    public String getTime(long time) {
        long now = System.currentTimeMillis();
        // Adding each instant's own zone offset before dividing makes day boundaries fall at local
        // midnight. For example, a local epoch day of 19000 for now and 18999 for the post gives
        // utime 1.
        int utime = (int) ((now + TimeZone.getDefault().getOffset(now)) / 1000 / 60 / 60 / 24 - (time + TimeZone.getDefault().getOffset(time)) / 1000 / 60 / 60 / 24);

        // Anything older than 7 local days falls back to a full date. Everything else uses HH:mm
        // with an optional day word or weekday name in front.
        if (utime > 7) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
            String dateString = formatter.format(time);
            return dateString;
        } else {
            switch (utime) {
                case 0:
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                    String dateString = formatter.format(time);
                    return dateString;
                case 1:
                    SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm");
                    return "昨天" + formatter1.format(time);
                case 2:
                    SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm");
                    return "前天" + formatter2.format(time);
                default:
                    SimpleDateFormat formatter3 = new SimpleDateFormat("HH:mm");
                    return getWeekOfDate(time) + formatter3.format(time);

            }
        }
    }

    /**
     * Returns the weekday name for the given millisecond time in the default time zone.
     */
    public static String getWeekOfDate(long data) {

        Date date = new Date(data);

        String[] weekOfdays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

        Calendar calendar = Calendar.getInstance(); // 获得一个日历

        calendar.setTime(date);//设置日期

        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an
        // index from 0 to 6 into weekOfdays.
        int i = calendar.get(Calendar.DAY_OF_WEEK) - 1;//即星期几了

        Log.i("w", date.toString() + i);

        return weekOfdays[i];

    }

    /**
     * Posts s22 as a form body to url2 on a new thread. On code 200 it stores dyInfo and
     * commentInfo and sends message 200. Codes 303 and 304 open a login dialog, and other codes,
     * non-200 HTTP statuses or a null parse send message 5.
     */
    public void sendPostDetail(final String url2, final String s22) {
        //开启一个子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection con = null;
                try {
                    //创建链接
                    URL url = new URL(url2);
                    con = (HttpURLConnection) url.openConnection();

                    // Output must be enabled before getOutputStream, which writes the form body.
                    con.setDoOutput(true); //使用 URL 连接进行输出
                    con.setDoInput(true); //使用 URL 连接进行输入
                    con.setUseCaches(false); //忽略缓存
                    con.setRequestMethod("POST"); //设置URL请求方法

                    //设置请求属性
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    con.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
                    con.setRequestProperty("Charset", "UTF-8");

                    //建立输出流，并写入数据
                    con.connect();
                    // writeBytes writes only the low byte of each char. The body parameters are
                    // ASCII ids and tokens, so they pass through unchanged.
                    DataOutputStream outputStream = new DataOutputStream(con.getOutputStream());
                    outputStream.writeBytes(s22);
                    outputStream.flush();//清空缓冲区的数据
                    outputStream.close();

                    int responseCode = con.getResponseCode();
                    Log.i("动态详情", "run: " + responseCode);
                    //获得反馈的响应码
                    if (HttpURLConnection.HTTP_OK == responseCode) {
                        //将响应流转换成字符串
                        StringBuffer stringBuffer = new StringBuffer();
                        String readLine = new String();
                        BufferedReader responseReader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
                        // Lines are rejoined with newlines, and the whole text is parsed as one
                        // JSON object afterwards.
                        while ((readLine = responseReader.readLine()) != null) {
                            stringBuffer.append(readLine).append("\n");
                        }
                        responseReader.close();
                        JSONObject jsonObject;
                        try {
                            jsonObject = JSON.parseObject(stringBuffer.toString());
                            Log.i("动态详情", "run: " + jsonObject);
                            if (jsonObject != null) {
                                if (jsonObject.getInteger("code") == 200) {
                                    JSONObject object = jsonObject.getJSONObject("data");

                                    // Both fields are set before the message is sent, so handler
                                    // sees the new post and comments when case 200 runs.
                                    objectDetail = object.getJSONObject("dyInfo");
                                    arrayComment = object.getJSONArray("commentInfo");


                                    Message msg = new Message();
                                    msg.what = 200;
                                    handler.sendMessage(msg);
                                } else if (jsonObject.getInteger("code") == 303 || jsonObject.getInteger("code") == 304) {
                                    // The worker thread gets its own looper to show this dialog
                                    // and blocks in Looper.loop until the button sends the user to
                                    // login, closes this screen and quits the looper.
                                    Looper.prepare();
                                    new AlertDialog.Builder(DynamicDetailActivity.this)
                                            .setTitle("登录异常")
                                            .setMessage(jsonObject.getString("msg"))
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startActivity(new Intent(DynamicDetailActivity.this, LoginActivity.class));
                                                    finish();
                                                    dialog.dismiss();
                                                    Looper.myLooper().quit();
                                                }
                                            }).setCancelable(false).show();
                                    Looper.loop();

                                } else {
                                    Message msg = new Message();
                                    msg.what = 5;
                                    handler.sendMessage(msg);
                                }
                            } else {
                                Message msg = new Message();
                                msg.what = 5;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 5;
                        handler.sendMessage(msg);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The connection is released whether the request succeeded, failed or threw.
                    if (con != null) {
                        con.disconnect();
                    }
                }

            }
        }).start();
    }

    /**
     * Posts a new comment with the same connection setup as sendPostDetail. A code 200 response
     * sends message 400 to refresh the post; codes 303 and 304 open a login dialog; other codes
     * show a failure toast; a null parse or a non-200 HTTP status sends message 5.
     */
    public void sendCommentPost(final String url2, final String s22) {
        //开启一个子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection con = null;
                try {
                    //创建链接
                    URL url = new URL(url2);
                    con = (HttpURLConnection) url.openConnection();

                    con.setDoOutput(true); //使用 URL 连接进行输出
                    con.setDoInput(true); //使用 URL 连接进行输入
                    con.setUseCaches(false); //忽略缓存
                    con.setRequestMethod("POST"); //设置URL请求方法

                    //设置请求属性
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    con.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
                    con.setRequestProperty("Charset", "UTF-8");

                    //建立输出流，并写入数据
                    con.connect();
                    DataOutputStream outputStream = new DataOutputStream(con.getOutputStream());
                    outputStream.writeBytes(s22);
                    outputStream.flush();//清空缓冲区的数据
                    outputStream.close();

                    int responseCode = con.getResponseCode();
                    //获得反馈的响应码
                    if (HttpURLConnection.HTTP_OK == responseCode) {
                        //将响应流转换成字符串
                        StringBuffer stringBuffer = new StringBuffer();
                        String readLine = new String();
                        BufferedReader responseReader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
                        while ((readLine = responseReader.readLine()) != null) {
                            stringBuffer.append(readLine).append("\n");
                        }
                        responseReader.close();
                        JSONObject jsonObject;
                        try {
                            jsonObject = JSON.parseObject(stringBuffer.toString());
                            Log.i("动态发布评论", "run: " + jsonObject);
                            if (jsonObject != null) {
                                // Success carries no data; case 400 reloads the whole post to show
                                // the new comment.
                                if (jsonObject.getInteger("code") == 200) {
                                    Message msg = new Message();
                                    msg.what = 400;
                                    handler.sendMessage(msg);
                                } else if (jsonObject.getInteger("code") == 303 || jsonObject.getInteger("code") == 304) {
                                    Looper.prepare();
                                    new AlertDialog.Builder(DynamicDetailActivity.this)
                                            .setTitle("登录异常")
                                            .setMessage(jsonObject.getString("msg"))
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startActivity(new Intent(DynamicDetailActivity.this, LoginActivity.class));
                                                    finish();
                                                    dialog.dismiss();
                                                    Looper.myLooper().quit();
                                                }
                                            }).setCancelable(false).show();
                                    Looper.loop();
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(DynamicDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } else {
                                Message msg = new Message();
                                msg.what = 5;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 5;
                        handler.sendMessage(msg);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (con != null) {
                        con.disconnect();
                    }
                }

            }
        }).start();
    }

}
