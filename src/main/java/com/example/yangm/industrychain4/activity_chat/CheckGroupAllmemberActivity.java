/*
 * Lists the members of one group, lets the user filter them by keyword, and in delete mode lets
 * them tick members and remove them from the group. Each call to sendGetData runs the member
 * request on a worker thread, tags it with a sequence number, and posts the result to the handler.
 * The handler, on the main thread, replaces the member array and builds a new adapter over it. The
 * adapter reports checkbox changes through doDncrease, which keeps the list of checked ids, and
 * the delete button sends those ids to the server. The member array, the checked-id list and the
 * sequence counter are shared by these steps.
 */
package com.example.yangm.industrychain4.activity_chat;

import android.app.AlertDialog;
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_chat.adapter.CheckGroupAllmemberAdapter;
import com.example.yangm.industrychain4.activity_chat.chat.ChatPersonalDetailActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

//查看群成员
public class CheckGroupAllmemberActivity extends AppCompatActivity implements View.OnClickListener, CheckGroupAllmemberAdapter.CheckGroupAllmemberInterface {
    /**
     * Tapping it finishes the activity through onClick.
     */
    private ImageButton check_group_allmember_back;
    //编辑框
    private EditText check_group_allmember_edit;
    //数据加载失败
    private LinearLayout check_group_allmember_noline;
    //listview
    private ListView check_group_allmember_listview;
    //用户id和token
    private String user_id, user_token;
    //群id
    private String group_id;
    //返回数据
    private JSONArray array;
    //编辑
    private LinearLayout check_group_allmember_line;
    //删除文字
    private TextView check_group_allmember_delete;
    //列表操作对象
    CheckGroupAllmemberAdapter allmemberAdapter;
    /**
     * Holds the "id" value of each checked member, in the order they were ticked; a copy is added
     * on every check, and duplicates are collapsed only when delete is pressed.
     */
    private ArrayList<String> arrayList = new ArrayList<>();
    //标识
    private String type;
    //最近一次请求的序号
    private int sousuo;

    //适配器交互
    @Override
    public void doDncrease(int position, boolean isChecked) {
        // The position indexes the array held by the current adapter, so it maps straight to that
        // row's member object; checked ids use the "id" key, while item clicks read "user_id".
        JSONObject object = array.getJSONObject(position);
        if (isChecked) {
            arrayList.add(object.getString("id"));
        } else {
            // Removes every copy of the id, not only the first.
            for (int i = 0; i < arrayList.size(); i++) {
                if (object.getString("id").equals(arrayList.get(i))) {
                    // Stepping i back after a removal keeps the next element from being skipped;
                    // for [a, a, b], unticking a removes index 0, i returns to 0, and the second a
                    // is removed too.
                    arrayList.remove(i--);
                }
            }
        }

    }

    //处理请求结果
    Handler handler = new Handler() {
        // The handler is created while the activity is constructed on the main thread, so these
        // messages run there and may touch views. What 1 carries members, 2 means an empty result,
        // and 5 means a failed request.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Only the answer to the latest request is shown; one to an earlier search
                    // that arrives late is dropped.
                    if (msg.arg1 != sousuo) break;
                    array = (JSONArray) msg.obj;
                    // The delete listener is attached only once a list has arrived; before that,
                    // tapping delete does nothing.
                    check_group_allmember_delete.setOnClickListener(CheckGroupAllmemberActivity.this);
                    check_group_allmember_noline.setVisibility(View.GONE);
                    check_group_allmember_listview.setVisibility(View.VISIBLE);
                    // A new adapter is built for every response, so checkbox state in the adapter
                    // starts fresh after each search, and the ids checked before go with it.
                    arrayList.clear();
                    allmemberAdapter = new CheckGroupAllmemberAdapter(CheckGroupAllmemberActivity.this, array, type);
                    check_group_allmember_listview.setAdapter(allmemberAdapter);
                    allmemberAdapter.setModifyCountInterface(CheckGroupAllmemberActivity.this);
                    break;
                case 2:
                    if (msg.arg1 != sousuo) break;
                    // Nobody is shown, so nobody stays checked.
                    arrayList.clear();
                    check_group_allmember_noline.setVisibility(View.VISIBLE);
                    check_group_allmember_listview.setVisibility(View.GONE);
                    break;
                case 5:
                    // No dialog is shown for an activity that is already finishing.
                    if (isFinishing()) break;
                    new AlertDialog.Builder(CheckGroupAllmemberActivity.this).setTitle("请求数据出现异常").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CheckGroupAllmemberActivity.this.finish();
                        }
                    }).setCancelable(false).show();

                    break;
            }
        }
    };

    //oncreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_group_allmember);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        // Both values come from the starting intent; type "check" opens the screen read-only, and
        // type is also passed to the adapter.
        group_id = getIntent().getStringExtra("group_id");
        type = getIntent().getStringExtra("type");
        // Without a stored login, both values fall back to empty strings and are still sent to the
        // server.
        SharedPreferences sp = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_id = sp.getString("user_id", "");
        user_token = sp.getString("user_token", "");
        initView();
        //请求数据
        sendGetData("");
        check_group_allmember_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //请求数据
                sendGetData(s.toString());
            }
        });
    }

    //初始化
    private void initView() {
        check_group_allmember_back = (ImageButton) findViewById(R.id.check_group_allmember_back);
        check_group_allmember_back.setOnClickListener(this);
        check_group_allmember_delete = (TextView) findViewById(R.id.check_group_allmember_delete);
        check_group_allmember_line = (LinearLayout) findViewById(R.id.check_group_allmember_line);
        check_group_allmember_noline = (LinearLayout) findViewById(R.id.check_group_allmember_noline);
        check_group_allmember_edit = (EditText) findViewById(R.id.check_group_allmember_edit);
        check_group_allmember_listview = (ListView) findViewById(R.id.check_group_allmember_listview);
        check_group_allmember_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the array from the latest accepted response, which is the same one the
                // adapter is showing.
                JSONObject object = array.getJSONObject(position);
                startActivity(new Intent(CheckGroupAllmemberActivity.this, ChatPersonalDetailActivity.class).putExtra("user_id", user_id).putExtra("receiver_id", object.getString("user_id")));
            }
        });
        // In "check" mode the delete button is hidden and never gets a listener.
        if (type.equals("check")) {
            check_group_allmember_delete.setVisibility(View.GONE);
        }
    }

    //click
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_group_allmember_back:
                CheckGroupAllmemberActivity.this.finish();
                break;
            case R.id.check_group_allmember_delete:
                // Guards against pressing delete with nothing ticked.
                if (arrayList.size() > 0) {
                    Set<String> id = new HashSet<>();
                    List<String> new_id = new ArrayList<String>();
                    // Keeps the first copy of each id in its original order; for ticked ids [7, 9,
                    // 7] the set rejects the second 7, giving [7, 9].
                    for (String cd : arrayList) {
                        if (id.add(cd)) {
                            new_id.add(cd);
                        }
                    }
                    if (new_id.size() > 0) {
                        //转换json array
                        JSONArray jsonArray = JSONArray.parseArray(JSON.toJSONString(new_id));
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //删除群成员接口
                                String gt = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=group-chat/deluser", "&user_id=" + user_id + "&token=" + user_token + "&group_id=" + group_id + "&ids=" + jsonArray.toJSONString());
                                // Any response text containing "200" counts as success, and the
                                // screen closes without reloading the list.
                                if (gt != null && gt.contains("200")) {
                                    CheckGroupAllmemberActivity.this.finish();
                                } else {
                                    // A toast must be shown from the main thread, so the failure
                                    // message is posted there.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(CheckGroupAllmemberActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else {
                        Toast.makeText(this, "请选择删除对象", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请选择删除对象", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //请求数据
    private void sendGetData(String data) {
        // The counter is raised on the main thread before the worker starts, so the most recent
        // call always holds the highest number; ci carries that number into the thread and back in
        // arg1.
        final int ci = ++sousuo;
        new Thread(new Runnable() {
            @Override
            public void run() {
                //群成员接口
                String gt = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=group-chat/group-member", "&user_id=" + user_id + "&token=" + user_token + "&group_id=" + group_id + "&keyword=" + data);
                Log.i("群聊成员ddd", "run: " + gt);
                // A reply that is not JSON is read as a failed request.
                JSONObject object = null;
                try {
                    // A null or non-JSON reply leaves object null and goes to the error branch
                    // below.
                    object = JSONObject.parseObject(gt);
                } catch (com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                }
                if (object != null) {
                    // The member list is replaced only on code 200, by the handler together with
                    // the adapter; item clicks and checkboxes index into it.
                    if (object.getInteger("code") == 200) {
                        JSONArray members = object.getJSONArray("data");
                        // A missing or empty data array is shown as the no-data view rather than
                        // as an error.
                        if (members != null && members.size() > 0) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = members;
                            // The tag lets the handler drop this result if a newer search has
                            // started.
                            message.arg1 = ci;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 2;
                            message.arg1 = ci;
                            handler.sendMessage(message);
                        }
                    } else if (object.getInteger("code") == 303 || object.getInteger("code") == 304 || object.getInteger("code") == 101) {
                        // The dialog is built on this worker thread, so it first needs its own
                        // Looper, and loop() keeps the thread serving it.
                        Looper.prepare();
                        new AlertDialog.Builder(CheckGroupAllmemberActivity.this).setTitle("登录异常").setMessage(object.getString("msg")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming sends the user to the login screen and closes this
                                // one.
                                startActivity(new Intent(CheckGroupAllmemberActivity.this, LoginActivity.class));
                                dialog.dismiss();
                                CheckGroupAllmemberActivity.this.finish();
                                // Quitting the worker's Looper ends loop(), so the thread can
                                // finish.
                                Looper.myLooper().quit();
                            }
                        }).setCancelable(false).show();
                        Looper.loop();
                    } else {
                        Message message = new Message();
                        // Error messages carry no sequence tag, so the handler acts on them even
                        // when they come from an older search.
                        message.what = 5;
                        handler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    // A reply that could not be parsed is reported with the same dialog as an
                    // unknown code.
                    message.what = 5;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }
}
