/*
 * Shows a group chat's detail screen: the member grid, group name, the user's nickname in the
 * group and the group head image, with actions to edit them or leave the group. onCreate reads
 * group_id from the intent and user_id and user_token from the "usermessagefile" preferences, then
 * fetches an upload token in the background. Each onResume refetches the group on a worker thread,
 * stores its "data" object in the shared `object` field and posts message 1, which fills the views
 * and only then attaches most click listeners that read `object`. A new head image goes from
 * camera or gallery through onActivityResult, compression and a Qiniu upload with token1, then a
 * set-head call whose result reaches the handler as message 200.
 */
package com.example.yangm.industrychain4.activity_chat.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_chat.CheckGroupAllmemberActivity;
import com.example.yangm.industrychain4.activity_chat.CreateGroupChatActivity;
import com.example.yangm.industrychain4.activity_chat.GrouopScancodeShowActivity;
import com.example.yangm.industrychain4.activity_chat.adapter.GroupChatDetailAdapter;
import com.example.yangm.industrychain4.activity_mine.weight.FileUtils;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.chatui.maxb.CheckHeadAc;
import com.example.yangm.industrychain4.maxb.chatui.maxb.EditAc;
import com.example.yangm.industrychain4.myview.MyGridView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GroupChatDetailActivity extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout group_chat_detail_quickmark;
    ImageButton group_chat_detail_back;
    String group_id;
    String user_id;
    String user_token;
    TextView group_chat_detail_title;
    MyGridView group_chat_detail_gridview;
    TextView group_chat_detail_allnumber;
    TextView group_chat_detail_groupname;
    LinearLayout group_chat_detail_groupname_line;
    TextView group_chat_detail_groupname_nickname;
    LinearLayout group_chat_detail_groupname_name;
    TextView group_chat_detail_loginout;
    String group_num;
    RelativeLayout group_chat_detail_headimage;
    private RoundedImageView group_chat_detail_headimage_bg;
    String group_head;
    /**
     * 获取上拉框的布局
     */
    private View pop_view;
    private PopupWindow popupWindow = null;
    /**
     * Target path for a camera capture. The camera button sets it before launching the camera, and
     * onActivityResult treats a non-empty value as a pending capture, then clears it.
     */
    String mFilePath = "";
    /**
     * Qiniu upload token written by sendGetToken1's worker thread and read by uploadImg2QiNiu; it
     * stays null until that request succeeds.
     */
    String token1;
    /**
     * The group's "data" payload from the latest onResume fetch. It is null until the first
     * message 1 arrives, and most onClick branches dereference it.
     */
    JSONObject object;
    /**
     * Member list taken from `object`, with one or two padding entries appended for the grid's
     * action tiles.
     */
    JSONArray jsonArray;
    GroupChatDetailAdapter adapter;
    /**
     * Built on the main thread with the no-argument constructor, so it runs on the main looper. It
     * handles message 1 (group loaded), 5 (request failed) and 200 (new head image URL).
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // These listeners are attached here rather than in initView, so their taps
                    // cannot reach onClick before `object` has been set.
                    group_chat_detail_quickmark.setOnClickListener(GroupChatDetailActivity.this);
                    group_chat_detail_allnumber.setOnClickListener(GroupChatDetailActivity.this);
                    group_chat_detail_loginout.setOnClickListener(GroupChatDetailActivity.this);
                    group_chat_detail_groupname_line.setOnClickListener(GroupChatDetailActivity.this);
                    group_chat_detail_headimage.setOnClickListener(GroupChatDetailActivity.this);
                    group_chat_detail_headimage_bg.setOnClickListener(GroupChatDetailActivity.this);
                    group_chat_detail_groupname.setOnClickListener(GroupChatDetailActivity.this);
                    findViewById(R.id.group_chat_detail_desc).setOnClickListener(GroupChatDetailActivity.this);
                    jsonArray = object.getJSONArray("groupMember");
                    // Counted before the padding entries below are added, so the title shows only
                    // real members.
                    group_num = jsonArray.size() + "";
                    group_chat_detail_title.setText("群聊信息" + group_num);
                    group_chat_detail_groupname_nickname.setText(object.getString("nickname"));
                    group_head = object.getString("head");
                    Picasso.with(GroupChatDetailActivity.this).load(group_head + "?imageView/1/w/200/h/200/q/60").tag(group_head).into(group_chat_detail_headimage_bg);
                    //更多
                    if (jsonArray.size() >= 13) {
                        // The "all members" link appears from 13 members up: 12 members hide it,
                        // 13 show it.
                        group_chat_detail_allnumber.setVisibility(View.VISIBLE);
                    } else {
                        group_chat_detail_allnumber.setVisibility(View.GONE);
                    }
                    group_chat_detail_groupname.setText(object.getString("name"));
                    String funiction = "";
                    // Status "yes" marks the role allowed to change the head and name; for other
                    // members those branches show a toast instead. Each onResume builds a fresh
                    // jsonArray from the new response, so the padding never piles up across
                    // visits.
                    if (object.getString("status").equals("yes")) {
                        funiction = "yes";
                        // Two copies of the first member serve as placeholders for the last two
                        // grid cells, which the item click handler treats as "invite" and "remove
                        // members". Other members get a single placeholder for "invite" only.
                        for (int i = 0; i < 2; i++) {
                            jsonArray.add(jsonArray.get(0));
                        }
                    } else {
                        funiction = "";
                        jsonArray.add(jsonArray.get(0));
                    }
                    adapter = new GroupChatDetailAdapter(GroupChatDetailActivity.this, jsonArray, funiction);
                    group_chat_detail_gridview.setAdapter(adapter);
                    group_chat_detail_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Maps a tapped cell to an action. Positions are compared with the
                            // padded size, so with status "yes" and 10 members (size 12), position
                            // 10 invites, 11 opens the removal list and 0 to 9 open a member's
                            // profile.
                            if (object.getString("status").equals("yes")) {
                                // The size includes the padding, so 13 members plus two
                                // placeholders gives 15 and still takes the size-based branch.
                                if (jsonArray.size() <= 15) {
                                    if (position == jsonArray.size() - 2) {
                                        startActivity(new Intent(GroupChatDetailActivity.this, CreateGroupChatActivity.class).putExtra("group_id", group_id).putExtra("group_head", group_head));
                                    } else if (position == jsonArray.size() - 1) {
                                        startActivity(new Intent(GroupChatDetailActivity.this, CheckGroupAllmemberActivity.class).putExtra("group_id", group_id).putExtra("type", "delete"));
                                    } else {
                                        JSONObject object2 = jsonArray.getJSONObject(position);
                                        startActivity(new Intent(GroupChatDetailActivity.this, ChatPersonalDetailActivity.class).putExtra("user_id", user_id).putExtra("receiver_id", object2.getString("user_id")));
                                    }
                                } else {
                                    // Above 15 entries, the fixed positions 13 and 14 are treated
                                    // as the action tiles. With 20 members (size 22), tapping 13
                                    // opens the invite screen.
                                    if (position == 13) {
                                        startActivity(new Intent(GroupChatDetailActivity.this, CreateGroupChatActivity.class).putExtra("group_id", group_id).putExtra("group_head", group_head));
                                    } else if (position == 14) {
                                        startActivity(new Intent(GroupChatDetailActivity.this, CheckGroupAllmemberActivity.class).putExtra("group_id", group_id).putExtra("type", "delete"));
                                    } else {
                                        JSONObject object2 = jsonArray.getJSONObject(position);
                                        startActivity(new Intent(GroupChatDetailActivity.this, ChatPersonalDetailActivity.class).putExtra("user_id", user_id).putExtra("receiver_id", object2.getString("user_id")));
                                    }
                                }
                            } else {
                                // Without status "yes" there is one tile: 5 members give size 6,
                                // so position 5 invites and 0 to 4 open profiles.
                                if (jsonArray.size() <= 15) {
                                    if (position == jsonArray.size() - 1) {
                                        startActivity(new Intent(GroupChatDetailActivity.this, CreateGroupChatActivity.class).putExtra("group_id", group_id).putExtra("group_head", group_head));
                                    } else {
                                        JSONObject object2 = jsonArray.getJSONObject(position);
                                        startActivity(new Intent(GroupChatDetailActivity.this, ChatPersonalDetailActivity.class).putExtra("user_id", user_id).putExtra("receiver_id", object2.getString("user_id")));
                                    }
                                } else {
                                    // For larger groups of ordinary members, position 14 is the
                                    // invite tile.
                                    if (position == 14) {
                                        startActivity(new Intent(GroupChatDetailActivity.this, CreateGroupChatActivity.class).putExtra("group_id", group_id).putExtra("group_head", group_head));
                                    } else {
                                        JSONObject object2 = jsonArray.getJSONObject(position);
                                        startActivity(new Intent(GroupChatDetailActivity.this, ChatPersonalDetailActivity.class).putExtra("user_id", user_id).putExtra("receiver_id", object2.getString("user_id")));
                                    }
                                }
                            }
                        }
                    });
                    break;
                case 5:
                    // Skipped while the activity is finishing, because the dialog would attach to
                    // a closing window.
                    if (isFinishing()) break;
                    new AlertDialog.Builder(GroupChatDetailActivity.this).setTitle("请求数据出现异常").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // With no group data there is nothing to show, so confirming the
                            // dialog closes the screen as well.
                            finish();
                        }
                    }).setCancelable(false).show();
                    break;
                case 200://上传备注头像
                    // The head URL returned by the set-head call in uploadImg2QiNiu replaces the
                    // cached one and is reloaded below.
                    group_head = (String) msg.obj;
                    Picasso.with(GroupChatDetailActivity.this).load(group_head + "?imageView/1/w/200/h/200/q/60").tag(group_head).into(group_chat_detail_headimage_bg);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_detail);
        StatusBarUtils.setWindowStatusBarColor(GroupChatDetailActivity.this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(GroupChatDetailActivity.this, true);
        group_id = getIntent().getStringExtra("group_id");
        // Credentials saved under "usermessagefile"; missing entries become empty strings and are
        // still sent with every request.
        SharedPreferences preferences = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_id = preferences.getString("user_id", "");
        user_token = preferences.getString("user_token", "");
        initView();
        // The upload token is requested once per creation, for the "brand" bucket, before any
        // image can be picked.
        sendGetToken1("brand");
    }

    private void initView() {
        group_chat_detail_quickmark = findViewById(R.id.group_chat_detail_quickmark);
        group_chat_detail_back = findViewById(R.id.group_chat_detail_back);
        group_chat_detail_title = findViewById(R.id.group_chat_detail_title);
        group_chat_detail_gridview = findViewById(R.id.group_chat_detail_gridview);
        group_chat_detail_allnumber = findViewById(R.id.group_chat_detail_allnumber);
        group_chat_detail_groupname = findViewById(R.id.group_chat_detail_groupname);
        group_chat_detail_groupname_line = findViewById(R.id.group_chat_detail_groupname_line);
        group_chat_detail_groupname_nickname = findViewById(R.id.group_chat_detail_groupname_nickname);
        group_chat_detail_groupname_name = findViewById(R.id.group_chat_detail_groupname_name);
        group_chat_detail_groupname_name.setOnClickListener(this);
        group_chat_detail_loginout = findViewById(R.id.group_chat_detail_loginout);
        group_chat_detail_back.setOnClickListener(this);
        // The adapter is still null at this point; the handler sets the real adapter once the
        // group data arrives.
        group_chat_detail_gridview.setAdapter(adapter);
        group_chat_detail_headimage = findViewById(R.id.group_chat_detail_headimage);
        group_chat_detail_headimage_bg = findViewById(R.id.group_chat_detail_headimage_bg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the invite, removal or edit screens shows fresh
        // members and names.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Parameters are concatenated into the body without encoding.
                String post = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=group-chat/group-user", "user_id=" + user_id + "&token=" + user_token + "&group_id=" + group_id);
                Log.i("sdfgsdfgsssdggf", "run: " + post);
                if (post != null) {
                    try {
                        JSONObject object = JSONObject.parseObject(post);
                        // The field is assigned before the message is posted, so when the handler
                        // runs, message 1 can read it.
                        if (object.getInteger("code") == 200) {
                            GroupChatDetailActivity.this.object = object.getJSONObject("data");
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        } else if (object.getInteger("code") == 303 || object.getInteger("code") == 304 || object.getInteger("code") == 101) {
                            // Looper.prepare lets this worker thread build the dialog. Looper.loop
                            // then blocks the thread until the dialog's button quits it.
                            Looper.prepare();
                            // Codes 303, 304 and 101 are treated as an invalid login. Confirming
                            // the dialog opens the login screen, closes this one and quits the
                            // worker's looper, which ends the thread.
                            new AlertDialog.Builder(GroupChatDetailActivity.this).setTitle("登录异常").setMessage(object.getString("msg")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(GroupChatDetailActivity.this, LoginActivity.class));
                                    dialog.dismiss();
                                    finish();
                                    Looper.myLooper().quit();
                                }
                            }).setCancelable(false).show();
                            Looper.loop();
                        } else {
                            // Any other code shows the error dialog. A response that fails to
                            // parse is caught below and shows nothing, leaving the screen as it
                            // was.
                            Message message = new Message();
                            message.what = 5;
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // A null result from sendPost gets the same error dialog as an unknown code.
                    Message message = new Message();
                    message.what = 5;
                    handler.sendMessage(message);
                }

            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // One handler serves every view registered in initView and by message 1; the view id
        // selects the action.
        switch (v.getId()) {
            case R.id.group_chat_detail_back:
                finish();
                break;
            case R.id.group_chat_detail_quickmark:
                startActivity(new Intent(GroupChatDetailActivity.this, GrouopScancodeShowActivity.class).putExtra("group_id", group_id));
                break;
            case R.id.group_chat_detail_allnumber://查看所有群成员
                startActivity(new Intent(GroupChatDetailActivity.this, CheckGroupAllmemberActivity.class).putExtra("group_id", group_id).putExtra("type", "check"));
                break;
            case R.id.group_chat_detail_groupname_name://修改在本群的昵称
                final EditText inputServer1 = new EditText(this);
                inputServer1.setFocusable(true);
                AlertDialog.Builder builder1 = new AlertDialog.Builder(GroupChatDetailActivity.this);
                builder1.setTitle("修改在本群昵称").setMessage("请输入自己在本群的昵称").setView(inputServer1).setNegativeButton("取消", null);
                builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The label changes at once; the server's answer only appears as a toast
                        // or a login dialog.
                        group_chat_detail_groupname_nickname.setText(inputServer1.getText().toString());
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Only the remark is percent-encoded, through toBrowserCode,
                                    // so Chinese text and reserved characters survive the form
                                    // body.
                                    String post = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=v2/group-member/update", "user_id=" + user_id + "&token=" + user_token + "&group_id=" + group_id + "&remark=" + toBrowserCode(inputServer1.getText().toString(), "UTF-8"));
                                    Log.i("修改本群昵称", "run: " + post);
                                    if (post != null) {
                                        JSONObject object = JSONObject.parseObject(post);
                                        if (object.getInteger("code") == 200) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(GroupChatDetailActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        } else if (object.getInteger("code") == 101 || object.getInteger("code") == 303 || object.getInteger("code") == 304) {
                                            // Same login-failure handling as in onResume: the
                                            // dialog runs on the worker's own looper until its
                                            // button quits it. Other codes show nothing.
                                            Looper.prepare();
                                            new AlertDialog.Builder(GroupChatDetailActivity.this).setTitle("登录异常").setMessage(object.getString("msg")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startActivity(new Intent(GroupChatDetailActivity.this, LoginActivity.class));
                                                    finish();
                                                    dialog.dismiss();
                                                    Looper.myLooper().quit();
                                                }
                                            }).setCancelable(false).show();
                                            Looper.loop();
                                        }
                                    }
                                } catch (
                                        UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                });
                builder1.show();
                break;
            case R.id.group_chat_detail_headimage://点击更换群头像
                // Only status "yes" opens the camera or gallery picker; other members get a toast.
                if (object.getString("status").equals("yes")) {
                    showWindow(group_chat_detail_headimage);
                } else {
                    Toast.makeText(GroupChatDetailActivity.this, "成员不可修改群聊头像!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.group_chat_detail_headimage_bg://从预设头像中选择群头像
                // fastjson's getIntValue yields 0 when "head_id" is absent, so the picker then
                // receives 0.
                startActivity(new Intent(GroupChatDetailActivity.this, CheckHeadAc.class).putExtra("headId", object.getIntValue("head_id")).putExtra("groupId", group_id));
                break;
            case R.id.group_chat_detail_groupname://查看或修改群名称
            case R.id.group_chat_detail_desc://查看或修改群简介
                // The description row sends type 1 with the "desc" text; the name row sends type 2
                // with the "name" text.
                int editType = v.getId() == R.id.group_chat_detail_desc ? 1 : 2;
                // is_owner is 1 for status "yes" and 0 otherwise, so the edit screen receives the
                // same role the rest of this screen uses.
                startActivity(new Intent(GroupChatDetailActivity.this, EditAc.class).putExtra("type", editType).putExtra("is_owner", object.getString("status").equals("yes") ? 1 : 0)
                        .putExtra("txt", object.getString(editType == 1 ? "desc" : "name")).putExtra("groupId", group_id));
                break;
            case R.id.group_chat_detail_groupname_line://点击更换群名称
                if (object.getString("status").equals("yes")) {
                    final EditText inputServer = new EditText(this);
                    inputServer.setFocusable(true);
                    inputServer.setHint("不要超过12个字符");
                    AlertDialog.Builder builder = new AlertDialog.Builder(GroupChatDetailActivity.this);
                    builder.setTitle("修改群名称").setMessage("请输入群名称").setView(inputServer).setNegativeButton("取消", null);
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    // The limit counts UTF-16 characters, so a 13-character name
                                    // is rejected with a toast.
                                    if (inputServer.getText().length() > 12) {
                                        Toast.makeText(GroupChatDetailActivity.this, "不能超过12个字符", Toast.LENGTH_SHORT).show();
                                        return;
                                    } else if (inputServer.getText().length() > 0) {
                                        // A non-empty name updates the label first, then
                                        // sendNickPost sends it in the background.
                                        group_chat_detail_groupname.setText(inputServer.getText().toString());
                                        sendNickPost(inputServer.getText().toString());
                                    } else {
                                        Toast.makeText(GroupChatDetailActivity.this, "群名称不能为空", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });
                    builder.show();
                } else {
                    Toast.makeText(GroupChatDetailActivity.this, "成员不可修改群聊名称!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.group_chat_detail_loginout://退出该群聊
                new AlertDialog.Builder(GroupChatDetailActivity.this).setTitle("是否删除并退出该群").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String str = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=group-chat/exit-group", "&user_id=" + user_id + "&token=" + user_token + "&group_id=" + group_id);
                                // Success is judged by the text "200" appearing anywhere in the
                                // response. On success the screen hands result code 222 and a
                                // "finish" extra back to its caller.
                                if (str != null && str.contains("200")) {
                                    setResult(222, new Intent(GroupChatDetailActivity.this, GroupChatActivity.class).putExtra("finish", "finish"));
                                    finish();
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(GroupChatDetailActivity.this, "退出失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }).start();

                        // The dialog closes at once while the exit request continues on its
                        // thread.
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
        }
    }

    /**
     * 上拉弹框
     */
    private void showWindow(View v) {
        // A new layout and window are built on every call, so listeners below always bind to the
        // current popup.
        pop_view = LayoutInflater.from(this).inflate(R.layout.send_evaluate_photo_pop, null);
        popupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // A background drawable, together with outside-touchable, lets a tap outside close the
        // popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (popupWindow == null) {
            int screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
            popupWindow.showAsDropDown(v, screenWidth, 0);
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // A freshly built window is not showing, so it opens anchored to the bottom of the
            // screen.
            popupWindow.showAtLocation(pop_view, Gravity.BOTTOM, 0, 0);
        }

        Button button1 = pop_view.findViewById(R.id.item_popupwindows_camera);
        Button button2 = pop_view.findViewById(R.id.item_popupwindows_Photo);
        Button button3 = pop_view.findViewById(R.id.item_popupwindows_cancel);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            /*
             * 指定存放拍摄照片的存储路径
             */
                mFilePath = Environment.getExternalStorageDirectory().getPath();
                // A millisecond timestamp in the name keeps each capture from overwriting an
                // earlier one.
                mFilePath = mFilePath + "/" + System.currentTimeMillis() + "ipeitao.png";
                String state = Environment.getExternalStorageState();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera is launched only when external storage is mounted; otherwise a toast
                // is shown.
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    Uri imageUri = null;
                    if (Build.VERSION.SDK_INT >= 24) {

                        imageUri = FileProvider.getUriForFile(GroupChatDetailActivity.this, "com.example.yangm.industrychain4.fileprovider", new File(mFilePath));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        imageUri = Uri.fromFile(new File(mFilePath));
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            imageUri);
                    // Request code 1 marks the camera, but onActivityResult recognises the capture
                    // by mFilePath rather than by this code.
                    startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(GroupChatDetailActivity.this, "内存不可用", Toast.LENGTH_LONG).show();
                }
                popupWindow.dismiss();
            }
        });
        /**
         * 指定从相册中选取图片
         */
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 is the gallery pick, handled by the switch in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 2);
                popupWindow.dismiss();
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A capture is detected by a non-empty mFilePath and a file longer than one byte. A
        // cancelled camera leaves no file, so the path is just cleared.
        if (mFilePath != null && mFilePath.length() > 1) {
            File imageFile = new File(mFilePath);
            if (imageFile.length() > 1) {
                Bitmap bitmap = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Full-size decode with no downsampling; the bitmap is saved, rotated and re-saved
                // below before upload.
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                bitmap = BitmapFactory.decodeFile(mFilePath, options);
                int degree = FileUtils.readPictureDegree(mFilePath);
                bitmap = FileUtils.saveBitmap(bitmap, mFilePath);
                SystemClock.sleep(200);
                // The orientation was read from the camera's file before saveBitmap overwrote it
                // without its EXIF data, and the returned path replaces mFilePath for the upload.
                mFilePath = saveImageToGallery(this, FileUtils.rotaingImageView(degree, bitmap));
                uploadImg2QiNiu(mFilePath);
                // Cleared after the upload starts so that a later gallery result does not upload
                // the same capture again.
                mFilePath = "";
            } else {
                mFilePath = "";
            }
        }
        // 点击确定
        if (data != null) {
            // With EXTRA_OUTPUT set, the camera result normally carries no data, so in practice
            // only the gallery result reaches this switch.
            String imagePaths = null;
            switch (requestCode) {
                case 2:
                    //相册
                /*
                 * 获取图片路径
                 */
                    Uri uri = data.getData();
                    // The content URI is resolved to a file path through the DATA column of the
                    // first row, because the upload reads from a file path.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                    cursor.moveToFirst();
                    imagePaths = cursor.getString(cursor.getColumnIndex(proj[0]));
                    cursor.close();
                    Log.i("adjgaioajaifgj", "onActivityResult: " + imagePaths);
                    uploadImg2QiNiu(imagePaths);
                    break;

            }
        }
    }

    /**
     * 把图片七牛上传并返回地址
     */
    private void uploadImg2QiNiu(final String imagePath) {
        // Decodes the file, compresses it to at most about 250 KB, and uploads the bytes to Qiniu
        // under a time-based key. On success it registers the key as the group head on the app
        // server.
        Log.i("ddkdkkdkddkdkdk", "uploadImg2QiNiu: ");
        UploadManager uploadManager = IptInterface.uploadManager();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The key has one-second resolution, so two uploads within the same second get the same
        // key.
        String filename = "icon_" + sdf.format(new Date());
        try {
            InputStream inputStream = new FileInputStream(imagePath);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            byte[] bytes = compressImage(bitmap);
            // Uses token1 as fetched at creation; the completion callback receives the stored key,
            // which is passed on to the server.
            uploadManager.put(bytes, filename, token1, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, org.json.JSONObject res) {
                    //res包含hash、key等信息，具体字段取决于上传策略的设置
                    if (info.isOK()) {
                        // The server call runs on a new thread so the network work stays off the
                        // thread that delivered the callback.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The head parameter carries the Qiniu key, not a full URL; the
                                // server's reply supplies the URL the handler displays.
                                String str = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=group-chat/set-head", "&user_id=" + user_id + "&head=" + key + "&token=" + user_token + "&group_id=" + group_id);
                                try {
                                    JSONObject object = JSON.parseObject(str);
                                    Log.i("setBackgroundImage", "run: " + object);
                                    // A code 200 reply posts message 200 with the "head" URL; any
                                    // other reply shows its "msg" as a toast.
                                    if (object != null && object.getInteger("code") == 200) {
                                        Message message = new Message();
                                        message.what = 200;
                                        message.obj = object.getString("head");
                                        handler.sendMessage(message);
                                    } else if (object != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(GroupChatDetailActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                    } else {
                        // A failed upload is only logged, so the user sees no change.
                        Log.i("adjgaioajaifgj", "complete: " + info.statusCode + info.error);
                    }
                }
            }, null);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 大小压缩
     *
     * @param image
     * @return
     */
    public byte[] compressImage(Bitmap image) {
        // Encodes at quality 100 first, then lowers the quality in steps of 10 until the output is
        // at most 250 KB.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 250) {  //循环判断如果压缩后图片是否大于250kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options = options - 10;//每次都减少10
            // Trace: the first pass re-encodes at 100, then 90, 80 and so on. After the pass at
            // 20, options reaches 10 and the loop stops, so 20 is the lowest quality tried, and
            // the result may still exceed 250 KB.
            if (options <= 10) {
                break;
            }
        }
        byte[] byteArray = baos.toByteArray();
        if (baos != null) {
            try {
                baos.close();
                baos = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return byteArray;
    }

    /**
     * 把图片保存到相册
     */
    public static String saveImageToGallery(Context context, Bitmap bmp) {
        // The output directory is created under external storage if it does not exist yet.
        File appDir = new File(Environment.getExternalStorageDirectory(), "Boohee");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Only the file name, "<millis>.png", survives from this path; the file itself is written
        // into appDir.
        String dirName = Environment.getExternalStorageDirectory().getPath() + "/ipeitao";
        String fileName = dirName + "/" + System.currentTimeMillis() + ".png";
        String name = new File(fileName).getName();
        // Because of the millisecond name, each call writes a new file.
        File file = new File(appDir, name);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Also inserts a copy into the system image store so the picture appears in the
            // gallery.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), name, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The scan broadcast makes the media scanner index the written file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
        // The caller uses this path as the upload source in place of the camera's original file.
        return file.getAbsolutePath();
    }

    /*七牛
         * 获取token
         * @param bucket
         */
    private void sendGetToken1(String bucket) {
        // The bucket name travels as a query parameter of a plain GET request.
        String mPath = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index/gene-token&bucket=" + bucket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(mPath);
                    //利用HttpURLConnection对象,我们可以从网络中获取网页数据.
                    conn = (HttpURLConnection) url.openConnection();
                    //得到服务器返回的响应码
                    int code = conn.getResponseCode();
                    // Only HTTP 200 is read; any other status shows an error dialog on this worker
                    // thread.
                    if (code == 200) {//返回码为200,请求成功
                        //利用此方法就可以得到服务器返回的数据,服务器返回的数据 是以流的形式返回
                        InputStream is = conn.getInputStream();
                        // The body is parsed as JSON; a parse failure falls into the catch blocks
                        // below, which only log, and leaves token1 null.
                        String str = getStringFromInputStream(is);
                        JSONObject object = JSONObject.parseObject(str);
                        Log.i("adjgaioajaifgj", "run: " + object.getInteger("code"));
                        // The app-level code must also be 200 before the token is kept; otherwise
                        // a toast says images cannot be sent.
                        if (object.getInteger("code") == 200) {
                            token1 = object.getString("token");
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(GroupChatDetailActivity.this, "无法获取token，不能发送图片", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {//请求失败
                        // Looper.prepare lets this worker thread show the dialog, and Looper.loop
                        // blocks it until the dialog closes.
                        Looper.prepare();
                        new AlertDialog.Builder(GroupChatDetailActivity.this)
                                .setTitle("请求数据出现异常").setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Dismissing by any means quits the loop, so the thread can run
                                // its finally block and end.
                                Looper.myLooper().quit();
                            }
                        }).show();
                        Looper.loop();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Disconnects on every path, including errors thrown before a response
                    // arrived.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

            }
        }).start();
    }

    private static String getStringFromInputStream(InputStream is) throws Exception {
        // 逐行读取并拼接成字符串
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        // Line breaks are dropped while joining, which does not change the meaning of a JSON body.
        // The reader decodes with the platform default charset.
        StringBuffer sb = new StringBuffer();
        String line = "";
        while ((line = bufferedReader.readLine()) != null) {
            sb.append(line);
        }
        String json = sb.toString();
        return json;
    }

    /*修改群名称*/
    private void sendNickPost(final String name) {
        // Sends the new group name on a worker thread; the caller has already updated the label.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String str = null;
                // The name is percent-encoded; the other parameters are sent as they are.
                try {
                    str = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=group-chat/updaname", "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(name, "UTF-8") + "&group_id=" + group_id);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.i("修改群名称", "run: " + str);
                // Success is judged by the text "200" appearing anywhere in the reply, including a
                // null reply when encoding failed.
                if (str != null && str.contains("200")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(GroupChatDetailActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(GroupChatDetailActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).

                start();
    }

    //汉字转码
    public static String toBrowserCode(String str, String encoding)
            throws UnsupportedEncodingException {
        // Encodes the text to bytes in the given charset and writes every byte as %XX, ASCII
        // letters included, so "ab" becomes "%61%62".
        byte[] bs = str.getBytes(encoding);
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < bs.length; i++) {
            // The mask turns a signed byte into 0 to 255, so -28 becomes 228 and prints as "E4";
            // the character 中 in UTF-8 therefore becomes "%E4%B8%AD".
            stringBuilder.append("%" + String.format("%02X", bs[i] & 0xFF));
        }

        return stringBuilder.toString();
    }
}
