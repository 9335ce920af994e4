/*
 * Lets the user pick contacts from a grouped friend list fetched from the server, then either adds
 * them to an existing group chat (when the starting intent carries a group id) or hands them back
 * to the caller. onCreate starts a background GET for the full list, and both the keyboard search
 * key and every text edit start the same request with a keyword. Worker threads post their outcome
 * to the main-thread handler, which rebuilds the groups and children through virtualData and
 * installs a fresh adapter. The adapter reports each checkbox change through doIncrease, which
 * keeps the shared arrayList of selected ids that onClick reads when the confirm button is
 * pressed. The sousuo counter numbers searches so that late answers to older searches are dropped.
 */
package com.example.yangm.industrychain4.activity_chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activilty_product.bean.GroupInfo;
import com.example.yangm.industrychain4.activity_chat.adapter.CreateGroupChatAdapter;
import com.example.yangm.industrychain4.activity_chat.bean.GroupChatInfo;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the adapter's GroupChatInterface so that ticking or unticking a member row calls back
 * into doIncrease here.
 */
public class CreateGroupChatActivity extends AppCompatActivity implements View.OnClickListener, CreateGroupChatAdapter.GroupChatInterface {

    /**
     * Read from shared preferences in onCreate (empty strings when absent) and appended as-is to
     * the query string of every request.
     */
    String user_id, user_token;
    // 控件
    private ImageButton create_group_chat_back;
    private TextView create_group_chat_title, create_group_chat_sure;
    private View create_group_chat_line3;
    private EditText create_group_chat_edit;
    private ExpandableListView create_group_chat_recyclerview;
    private LinearLayout create_group_chat_noline;
    private CreateGroupChatAdapter adapter;
    /**
     * Both groups and children are replaced with new instances by virtualData on each accepted
     * result, not cleared in place.
     */
    private List<GroupInfo> groups = new ArrayList<GroupInfo>();
    private Map<String, List<GroupChatInfo>> children = new HashMap<String, List<GroupChatInfo>>();
    /**
     * Selected members' list_id values; this class changes it only in doIncrease, so choices made
     * before a new search survive the rebuilt list and are passed to each new adapter.
     */
    private List<String> arrayList = new ArrayList<>();
    /**
     * The data array of the most recently accepted result, which virtualData reads.
     */
    JSONArray jsonArray;
    /**
     * Null unless the intent supplies it; onClick uses its presence to choose between adding
     * members to this group and returning the selection.
     */
    String group_id;//群id
    String group_head;//群头像
    /**
     * Incremented on the main thread before each search request; the handler accepts a list or
     * empty result only if its number still equals this value.
     */
    int sousuo;//最近一次搜索的序号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group_chat);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        SharedPreferences sharedPreferences = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", "");
        user_token = sharedPreferences.getString("user_token", "");
        // 初始化控件
        create_group_chat_line3 = findViewById(R.id.create_group_chat_line3);
        create_group_chat_edit = findViewById(R.id.create_group_chat_edit);
        create_group_chat_line3.setVisibility(View.VISIBLE);
        create_group_chat_back = findViewById(R.id.create_group_chat_back);
        create_group_chat_noline = findViewById(R.id.create_group_chat_noline);
        create_group_chat_back.setOnClickListener(this);
        create_group_chat_title = findViewById(R.id.create_group_chat_title);
        create_group_chat_sure = findViewById(R.id.create_group_chat_sure);
        create_group_chat_sure.setOnClickListener(this);
        create_group_chat_recyclerview = findViewById(R.id.create_group_chat_recyclerview);
        //默认群头像
        group_head = IptInterface.getInstance().getIptInterfaceTou() + "group_default.png";
        // 传入群id时读取群id和群头像
        if (getIntent().getStringExtra("group_id") != null) {
            create_group_chat_title.setText("选择联系人");
            group_id = getIntent().getStringExtra("group_id");
            group_head = getIntent().getStringExtra("group_head");
        }
        // 请求好友列表数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 进行网络请求
                BaseHttpUtils baseHttpUtils = new BaseHttpUtils();
                //好友列表接口地址
                String httpUrl = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=group-chat/group-friend";
                //传入的参数
                String parameter = "&user_id=" + user_id + "&token=" + user_token + "&group_id=" + group_id + "&type=1";
                //将地址和参数以get方式访问网络。然后得到返回的结果
                String jiansuosousuo2 = baseHttpUtils.sendGet(httpUrl, parameter);
                Log.i("gafdslfjasdkfjas", "run: " + jiansuosousuo2);
                //将请求结果解析为json结构实例，不是json时按请求失败处理
                JSONObject object = null;
                try {
                    // A body that is not JSON throws here; the exception is caught and object
                    // stays null, which falls through to the code-5 failure message.
                    object = JSONObject.parseObject(jiansuosousuo2);
                } catch (com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                }
                //判断返回结果是否为空
                if (object != null) {
                    //判断解析结果值是否等于200，如果等于说明请求成功
                    if (object.getInteger("code") == 200) {
                        //得到data数组
                        Message message = new Message();
                        message.what = 333;
                        message.obj = object.getJSONArray("data");
                        handler.sendMessage(message);
                    } else if (object.getInteger("code") == 303 || object.getInteger("code") == 304 || object.getInteger("code") == 101) {
                        // The worker thread has no Looper of its own, so one is prepared to build
                        // the dialog here; Looper.loop then blocks this thread until the button's
                        // onClick quits it, after which the thread ends.
                        Looper.prepare();
                        new AlertDialog.Builder(CreateGroupChatActivity.this)
                                .setTitle("登录异常")
                                .setMessage(object.getString("msg"))
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(CreateGroupChatActivity.this, LoginActivity.class));
                                        dialog.dismiss();
                                        finish();
                                        Looper.myLooper().quit();
                                    }
                                })
                                .setCancelable(false)
                                .show();
                        Looper.loop();
                    } else if (object.getInteger("code") == 201) {
                        Message message = new Message();
                        message.what = 6;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 5;
                        handler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 5;
                    handler.sendMessage(message);
                }
            }
        }).start();
        // 点击键盘搜索键时执行的代码
        create_group_chat_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME search action is consumed (returning true); any other editor action
                // returns false so default handling continues.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    //关键字
                    String search = create_group_chat_edit.getText().toString().trim();
                    // Captured before the thread starts: if no search has run yet, this one gets 1
                    // and the initial load's answer will be ignored from now on.
                    final int ci = ++sousuo;
                    // 进行网络请求
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BaseHttpUtils baseHttpUtils = new BaseHttpUtils();
                            //好友列表接口地址
                            String httpUrl = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=group-chat/group-friend";
                            //传入的参数
                            String parameter = "&user_id=" + user_id + "&token=" + user_token + "&keyword=" + search + "&group_id=" + group_id;
                            //将地址和参数以get方式访问网络。然后得到返回的结果
                            String jiansuosousuo2 = baseHttpUtils.sendGet(httpUrl, parameter);
                            //将请求结果解析为json结构实例，不是json时按请求失败处理
                            JSONObject object = null;
                            try {
                                object = JSONObject.parseObject(jiansuosousuo2);
                            } catch (com.alibaba.fastjson.JSONException e) {
                                e.printStackTrace();
                            }
                            //判断返回结果是否为空
                            if (object != null) {
                                //判断解析结果值是否等于200，如果等于说明请求成功
                                if (object.getInteger("code") == 200) {
                                    //得到data数组
                                    Message message = new Message();
                                    message.what = 333;
                                    message.obj = object.getJSONArray("data");
                                    // Tags the result with this search's number so the handler can
                                    // drop it if a newer search has started meanwhile.
                                    message.arg1 = ci;
                                    handler.sendMessage(message);
                                } else if (object.getInteger("code") == 303 || object.getInteger("code") == 304 || object.getInteger("code") == 101) {
                                    Looper.prepare();
                                    new AlertDialog.Builder(CreateGroupChatActivity.this)
                                            .setTitle("登录异常")
                                            .setMessage(object.getString("msg"))
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startActivity(new Intent(CreateGroupChatActivity.this, LoginActivity.class));
                                                    dialog.dismiss();
                                                    finish();
                                                    Looper.myLooper().quit();
                                                }
                                            })
                                            .setCancelable(false)
                                            .show();
                                    Looper.loop();
                                } else if (object.getInteger("code") == 201) {
                                    Message message = new Message();
                                    message.what = 6;
                                    message.arg1 = ci;
                                    handler.sendMessage(message);
                                } else {
                                    // Failure messages carry no search number, so the handler
                                    // shows the error dialog for any failing request, stale or
                                    // not.
                                    Message message = new Message();
                                    message.what = 5;
                                    handler.sendMessage(message);
                                }
                            } else {
                                Message message = new Message();
                                message.what = 5;
                                handler.sendMessage(message);
                            }
                        }
                    }).start();
                    return true;
                }
                return false;
            }
        });
        // 当编辑框内输入内容发生改变时 执行的代码
        create_group_chat_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each text change starts its own request, so several can be in flight while
                // typing; each is numbered, and only the answer to the latest is shown.
                final int ci = ++sousuo;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 进行网络请求
                        BaseHttpUtils baseHttpUtils = new BaseHttpUtils();
                        //好友列表接口地址
                        String httpUrl = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=group-chat/group-friend";
                        //传入的参数
                        String parameter = "&user_id=" + user_id + "&token=" + user_token + "&keyword=" + editable.toString() + "&group_id=" + group_id;
                        //将地址和参数以get方式访问网络。然后得到返回的结果
                        String jiansuosousuo2 = baseHttpUtils.sendGet(httpUrl, parameter);
                        //将请求结果解析为json结构实例，不是json时按请求失败处理
                        JSONObject object = null;
                        try {
                            object = JSONObject.parseObject(jiansuosousuo2);
                        } catch (com.alibaba.fastjson.JSONException e) {
                            e.printStackTrace();
                        }
                        //判断返回结果是否为空
                        if (object != null) {
                            //判断解析结果值是否等于200，如果等于说明请求成功
                            if (object.getInteger("code") == 200) {
                                //得到data数组
                                Message message = new Message();
                                message.what = 333;
                                message.obj = object.getJSONArray("data");
                                message.arg1 = ci;
                                handler.sendMessage(message);
                            } else if (object.getInteger("code") == 303 || object.getInteger("code") == 304 || object.getInteger("code") == 101) {
                                Looper.prepare();
                                new AlertDialog.Builder(CreateGroupChatActivity.this)
                                        .setTitle("登录异常")
                                        .setMessage(object.getString("msg"))
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                startActivity(new Intent(CreateGroupChatActivity.this, LoginActivity.class));
                                                dialog.dismiss();
                                                finish();
                                                Looper.myLooper().quit();
                                            }
                                        })
                                        .setCancelable(false)
                                        .show();
                                Looper.loop();
                            } else if (object.getInteger("code") == 201) {
                                Message message = new Message();
                                message.what = 6;
                                message.arg1 = ci;
                                handler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = 5;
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
        });
    }

    /**
     * This Handler is created while the activity is constructed on the main thread and binds to
     * that thread's Looper, so the worker threads post here to touch views. Codes: 333 brings the
     * data array in obj, 6 means the server answered 201 (nothing found), and 5 means a failed
     * request or any other code. 333 and 6 carry their search's number in arg1 (0 for the first
     * load), and an answer to an earlier search than the latest is dropped.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:
                    // Hides the view made visible in onCreate whenever any request ends; the
                    // dialog is skipped when the activity is already finishing, e.g. after the
                    // back button.
                    create_group_chat_line3.setVisibility(View.GONE);
                    if (isFinishing()) break;
                    new AlertDialog.Builder(CreateGroupChatActivity.this)
                            .setTitle("请求数据出现异常")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // 关闭界面
                                    CreateGroupChatActivity.this.finish();
                                }
                            })
                            .setCancelable(false)
                            .show();
                    break;
                case 333:
                    // Stale answer check: a result tagged 3 arriving after sousuo reached 4 is
                    // ignored.
                    if (msg.arg1 != sousuo) break;
                    jsonArray = (JSONArray) msg.obj;
                    create_group_chat_line3.setVisibility(View.GONE);
                    //根据返回数据构建分组
                    virtualData();
                    adapter = new CreateGroupChatAdapter(groups, children, CreateGroupChatActivity.this, arrayList);
                    create_group_chat_recyclerview.setItemsCanFocus(true);
                    create_group_chat_recyclerview.setAdapter(adapter);
                    adapter.setModifyCountInterface(CreateGroupChatActivity.this);
                    // Expands every group so all members are visible without tapping the headers.
                    for (int xiangmu = 0; xiangmu < adapter.getGroupCount(); xiangmu++) {
                        create_group_chat_recyclerview.expandGroup(xiangmu);
                    }
                    create_group_chat_recyclerview.setChildDivider(getResources().getDrawable(R.drawable.classify_search_relativelayout0));
                    break;
                case 6:
                    // Same stale check as for lists: an empty result from an older search does not
                    // hide a newer list.
                    if (msg.arg1 != sousuo) break;
                    create_group_chat_line3.setVisibility(View.GONE);
                    create_group_chat_recyclerview.setVisibility(View.GONE);
                    create_group_chat_noline.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * 根据返回的json数据构建分组和成员列表
     */
    private void virtualData() {
        // Fresh collections each call; the adapter built afterwards in the handler receives these
        // instances.
        groups = new ArrayList<GroupInfo>();
        children = new HashMap<String, List<GroupChatInfo>>();
        // A null or empty array shows the empty-result view instead of the list.
        if (null != jsonArray && jsonArray.size() != 0) {
            create_group_chat_sure.setOnClickListener(this);
            create_group_chat_recyclerview.setVisibility(View.VISIBLE);
            create_group_chat_noline.setVisibility(View.GONE);
            //循环一级目录
            for (int xiangmu = 0; xiangmu < jsonArray.size(); xiangmu++) {
                //每一个分组的json对象
                JSONObject jsonObject1 = jsonArray.getJSONObject(xiangmu);
                // Each group's id is its position as a string, e.g. the third entry gets "2", and
                // that id is the key under which its members are stored below.
                groups.add(new GroupInfo(xiangmu + "", jsonObject1.getString("name")));
                //每一个分组的二级目录
                List<GroupChatInfo> dengji = new ArrayList<GroupChatInfo>();
                //循环二级目录
                JSONArray jsonArray1 = jsonObject1.getJSONArray("list");
                for (int dengji1 = 0; dengji1 < jsonArray1.size(); dengji1++) {
                    //获得每一个二级目录的实体
                    JSONObject jsonObject2 = jsonArray1.getJSONObject(dengji1);
                    // The member's list_id is the value that doIncrease puts into the selection;
                    // is_member is kept as a string, e.g. 1 becomes "1".
                    dengji.add(new GroupChatInfo(jsonObject2.getString("name"), jsonObject2.getString("list_id"), jsonObject2.getString("list_tou"), jsonObject2.getInteger("is_member") + ""));
                }
                children.put(groups.get(xiangmu).getId(), dengji);
            }
        } else {
            create_group_chat_recyclerview.setVisibility(View.GONE);
            create_group_chat_noline.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // 点击事件
        switch (v.getId()) {
            case R.id.create_group_chat_back:
                finish();
                break;
            case R.id.create_group_chat_sure:
                // 根据是否有群id分别处理
                Log.i("sdfgsdfgsssdggf", "run: " + arrayList);
                // A non-empty group id means adding members to that group on the server; otherwise
                // the selection is returned to the caller.
                if (group_id != null && group_id.length() > 0) {
                    if (arrayList.size() > 0) {
                        //设置不可点击，防止重复点击按鈕
                        create_group_chat_sure.setClickable(false);
                        // 创建一个HashSet，用于去除重复
                        Set<String> set = new HashSet<>();
                        // 创建一个空的List来保存结果
                        List<String> resultList = new ArrayList<>();
                        for (String value : arrayList) {
                            if (set.add(value)) {
                                resultList.add(value);
                            }
                        }
                        if (resultList.size() <= 0) {
                            Toast.makeText(CreateGroupChatActivity.this, "请选择人员", Toast.LENGTH_SHORT).show();
                        } else {
                            //将去重后的列表转为JSON数组
                            final JSONArray ids = JSONArray.parseArray(JSON.toJSONString(resultList));
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //添加群成员接口
                                    String gt = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=group-chat/add-member", "&user_id=" + user_id + "&token=" + user_token + "&group_id=" + group_id + "&ids=" + ids.toJSONString());
                                    // Any response whose text contains "200" counts as success and
                                    // finishes the activity from this worker thread; otherwise the
                                    // failure toast is posted to the UI thread.
                                    if (gt != null && gt.contains("200")) {
                                        CreateGroupChatActivity.this.finish();
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(CreateGroupChatActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            }).start();
                        }
                    } else {
                        //未选择人员时提示
                        Toast.makeText(CreateGroupChatActivity.this, "请选择人员", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // In this mode the selected ids are returned as they stand, without the
                    // duplicate removal done above, in a String array under "newmembers" with
                    // RESULT_OK.
                    if (arrayList.size() > 0) {
                        // 直接返回所选成员
                        setResult(Activity.RESULT_OK, new Intent().putExtra("newmembers", arrayList.toArray(new String[arrayList.size()])));
                        finish();
                    } else {
                        //未选择人员时提示
                        Toast.makeText(CreateGroupChatActivity.this, "请选择群聊人员", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called by the adapter when a member row is ticked or unticked, with the positions used to
     * look up that member in the current adapter.
     */
    @Override
    public void doIncrease(int groupPosition, int childPosition, boolean choosed) {
        GroupChatInfo product = (GroupChatInfo) adapter.getChild(groupPosition, childPosition);
        if (choosed) {
            // Ticking appends the id even if it is already present, so the list can hold
            // duplicates.
            arrayList.add(product.getList_id());
        } else {
            for (int xiangmu = 0; xiangmu < arrayList.size(); xiangmu++) {
                // Unticking removes every copy of the id; the index is stepped back after each
                // removal so the element that shifted into this slot is checked too, e.g. [a, b,
                // a] without a becomes [b].
                if (product.getList_id().equals(arrayList.get(xiangmu))) {
                    arrayList.remove(xiangmu--);
                }
            }
        }
        // Re-enables the confirm button that onClick disables before sending an add-member
        // request.
        create_group_chat_sure.setClickable(true);
    }
}
