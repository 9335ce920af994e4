/*
 * Shows the signed-in user's group chat list in a pull-to-refresh list and keeps it current from
 * two sources: paged POST requests for the list, and a WebSocket that pushes new group messages.
 * Worker threads and socket callbacks never touch views. They post Message objects to the
 * main-thread handler, which replaces, appends to or reorders the shared JSONArray result and
 * refreshes the adapter. onResume rebuilds the socket and reloads page 1. Pull-down reloads page
 * 1, and pull-up asks for nowPage + 1 until totalPage is reached. An empty list shows a
 * placeholder and prefetches share content, which the invite popup later hands to one of four
 * share activities.
 */
package com.example.yangm.industrychain4.activity_chat;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.TagAliasOperatorHelper;
import com.example.yangm.industrychain4.activity_chat.adapter.GrouopChatAdapter;
import com.example.yangm.industrychain4.activity_chat.chat.GroupChatActivity;
import com.example.yangm.industrychain4.activity_mine.ShareQqActivity;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.wxapi.WXEntryActivity;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * @function:
 * 返回头部群列表
 */
public class GroupChatFragment extends Fragment {

    /**
     * Main-thread handler used only to delay the pull-to-refresh work by 1500 ms; network results
     * go through the separate handler field further down.
     */
    private Handler myHandler = new Handler();

    private View view;
    /**
     * Both pull directions are enabled: pulling down reloads page 1 and pulling up requests the
     * next page.
     */
    private PullToRefreshListView group_chat_freshlistview;
    //以下是获取用户信息的数据
    String user_id;
    /**
     * These fields and user_id are filled once in onCreateView from the usermessagefile
     * preferences, defaulting to empty strings; user_id and user_token go into every list request
     * and user_id also registers the socket connection.
     */
    String user_img;
    String user_name;
    String user_token;
    /**
     * Placeholder shown only when the server reports an empty list (handler case 400);
     * group_chat_line3 below is visible from creation and hidden as soon as a list or an empty
     * result arrives.
     */
    private LinearLayout group_chat_noline;
    private View group_chat_line3;
    /**
     * Tapping it opens the share popup built by showWindow.
     */
    TextView tvInvite;

    /**
     * Looked up in the host activity's layout, not in this fragment's view.
     */
    TextView textView_sum;//消息条数

    /**
     * A new client is created on every onResume after the previous one is closed, so at most one
     * connection from this fragment is kept open.
     */
    WebSocketClient webSocketClient;

    /**
     * Rebuilt by doData each time a first page arrives; cases 3 and 111 call notifyDataSetChanged
     * on it after changing result.
     */
    GrouopChatAdapter adapter;
    /**
     * Rows of the group list in display order, each an object with group_id, num, name, head,
     * last_msg, time and is_red_dot; only the main-thread handler changes it.
     */
    JSONArray result;
    /* 消息总数 */
    private TextView fragment_message_sum;
    private TextView fragment_message_sum0;
    /**
     * Host-activity badge views: fragment_message_sum shows new_noRead and fragment_message_sum2
     * shows groupMsgCount in handler case 2, each capped at "99+".
     */
    private TextView fragment_message_sum2;
    /**
     * Class name of the app's launcher activity, sent with the launcher badge count in handler
     * case 2.
     */
    String launchClassName;
    /**
     * 1-based page last requested; totalPage holds the "last" value of the most recent successful
     * response and stays 0 until one arrives, so an early pull-up only shows the "all shown"
     * toast.
     */
    int nowPage = 1;
    int totalPage;//总的页数
    JSONArray resultMore;

//    分享用
    private View pop_view;
    /**
     * Built anew on every invite tap, together with pop_view.
     */
    private PopupWindow popupWindow;

    /**
     * The whole parsed chat-share response, fetched only after an empty list result; the share
     * buttons do nothing while it or its "data" object is null.
     */
    private JSONObject shard;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_group_chat, container, false);
        // Every value defaults to "" when absent, so user_id is never null after this point; an
        // empty id is what the pull handlers treat as not signed in.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", "");//获取配置文件中userid
        user_img = sharedPreferences.getString("user_img", "");//获取配置文件中user头像
        user_name = sharedPreferences.getString("user_name", "");//获取配置文件中user名字
        user_token = sharedPreferences.getString("user_token", "");//user_token
        group_chat_line3 = view.findViewById(R.id.group_chat_line3);
        tvInvite = (TextView) view.findViewById(R.id.tv_invites);
        group_chat_line3.setVisibility(View.VISIBLE);
        group_chat_noline = (LinearLayout) view.findViewById(R.id.group_chat_noline);
        group_chat_freshlistview = (PullToRefreshListView) view.findViewById(R.id.group_chat_freshlistview);
        //设置上拉下拉
        group_chat_freshlistview.setMode(PullToRefreshBase.Mode.BOTH);
        // getLoadingLayoutProxy(true, false) targets only the start (pull-down) layout; the
        // (false, true) proxy below sets the end (pull-up) labels separately.
        ILoadingLayout startLabels = group_chat_freshlistview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉加载...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
        ILoadingLayout endLabels = group_chat_freshlistview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在刷新...");
        endLabels.setReleaseLabel("放开刷新...");

        tvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow(tvInvite);
            }
        });
        group_chat_freshlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no signed-in user there is nothing to load, so the spinner is stopped at
                // once instead of waiting for a request that is never sent.
                if (user_id == null || !(user_id.length() > 0)) {
                    group_chat_freshlistview.onRefreshComplete();
                } else {
                    // onRefreshComplete runs right after the request thread starts, not when it
                    // answers, so the spinner stops after about 1.5 s while the data arrives later
                    // through handler case 1 or 400.
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Resetting to page 1 makes a later pull-up continue from page 2 of
                            // the reloaded list rather than from the old position.
                            nowPage = 1;
                            Log.i("群列表刷新", "run: ");
                            sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=user/mygroup", "user_id=" + user_id + "&token=" + user_token + "");
                            group_chat_freshlistview.onRefreshComplete();
                        }
                    }, 1500);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (user_id == null || !(user_id.length() > 0)) {
                    group_chat_freshlistview.onRefreshComplete();
                } else {
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            group_chat_freshlistview.onRefreshComplete();
                            // Example: with totalPage 3 and nowPage 1, pulls request page 2, then
                            // page 3; the next pull finds 3 >= 3 and only shows the toast.
                            if (nowPage >= totalPage) {
                                Toast.makeText(getActivity(), "已展示所有群聊天列表", Toast.LENGTH_SHORT).show();
                            } else {
                                nowPage++;
                                sendPostMore(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=user/mygroup", "user_id=" + user_id + "&token=" + user_token + "&page=" + nowPage);
                            }
                        }
                    }, 1500);
                }
            }
        });

        //单击
//        点击直接进入单群聊天界面
        group_chat_freshlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the list's header row, so it is ignored and position - 1 indexes
                // result; e.g. a tap on position 1 opens the group in result[0].
                if (position > 0) {
                    // The group's id, member count, name and avatar are passed as string extras; a
                    // row missing any of these keys passes null for it.
                    Intent intent = new Intent(getActivity(), GroupChatActivity.class);
                    JSONObject jsonObject = result.getJSONObject(position - 1);
                    intent.putExtra("group_id", jsonObject.getString("group_id"));
                    intent.putExtra("group_num", jsonObject.getString("num"));
                    intent.putExtra("group_name", jsonObject.getString("name"));
                    intent.putExtra("group_head", jsonObject.getString("head"));
                    startActivity(intent);
                }
            }
        });
        // These casts and lookups assume the fragment sits in an AppCompatActivity whose layout
        // contains the badge views; they search the activity, not this fragment's view.
        textView_sum = (TextView) ((AppCompatActivity) getActivity()).findViewById(R.id.main_message_sum);
        AppCompatActivity rootActivity = (AppCompatActivity) getActivity();
        fragment_message_sum = (TextView) rootActivity.findViewById(R.id.fragment_message_sum);
        fragment_message_sum0 = (TextView) rootActivity.findViewById(R.id.fragment_message_sum0);
        fragment_message_sum2 = (TextView) rootActivity.findViewById(R.id.fragment_message_sum2);
        // Starting empty means a socket message that arrives before the first list load triggers a
        // full reload in case 111 instead of an insert.
        result = new JSONArray();
        // Resolves the launcher entry's class from the package manager once, so the badge code in
        // case 2 need not repeat the lookup.
        launchClassName = getActivity().getPackageManager()
                .getLaunchIntentForPackage(getActivity().getPackageName())
                .getComponent().getClassName();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closing the old client before initConnec keeps only one connection alive across repeated
        // pause and resume cycles.
        try {
            if (webSocketClient != null) {
                webSocketClient.close();
            }
            initConnec();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // The check only excludes null, and user_id comes from a "" default, so a signed-out user
        // still sends a request with an empty id here.
        if (user_id != null) {
            sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=user/mygroup", "user_id=" + user_id + "&token=" + user_token + "");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The socket callbacks hold a reference to this fragment, so the client is closed here to
        // stop them posting to a destroyed view.
        if (webSocketClient != null) {
            webSocketClient.close();
        }
    }

    //    创建适配器
    private void doData() {
        // Builds a fresh adapter over result; the detached check matters because handler messages
        // can arrive after the fragment left its activity.
        if (getActivity() == null) return;
        // An empty result leaves whatever adapter was already set in place.
        if (result.size() > 0) {
            adapter = new GrouopChatAdapter(getActivity(), result, user_id);
            group_chat_freshlistview.setAdapter(adapter);
        }

    }

    //    底部消息显示，chat/no-read
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // The handler is created during fragment construction with the no-argument constructor, so
        // it runs on the main thread. Worker threads and socket callbacks post here, so view
        // changes and all edits of result stay on that one thread. Codes: 1 is the first page, 3
        // the next page, 2 the unread counts, 111 a pushed socket message, 5 a request error, and
        // 400 an empty list.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The new page replaces the whole list; doData then attaches a new adapter to
                    // it.
                    result = (JSONArray) msg.obj;
                    group_chat_line3.setVisibility(View.GONE);
                    group_chat_noline.setVisibility(View.GONE);
                    group_chat_freshlistview.setVisibility(View.VISIBLE);
                    doData();
                    break;
                case 3:
                    // Appends the next page's rows in server order after the existing ones.
                    JSONArray more = (JSONArray) msg.obj;
                    // sendPostMore forwards the "data" array even when the server omitted it, so a
                    // null page is skipped here.
                    if (more != null) {
                        for (int i = 0; i < more.size(); i++) {
                            result.add(more.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                // Cases 2 and 111 share one label; the 111 branch always returns before the
                // unread-count code below, so only case 2 reaches it.
                case 2:
                case 111:

                    if (msg.what == 111) {
                        // msg.obj is the raw socket text forwarded from onMessage; group_id in it
                        // identifies which row to update.
                        JSONObject jsonObject = JSONObject.parseObject(msg.obj.toString());
                        String type = jsonObject.getString("type");
                        String pro_id = jsonObject.getString("group_id");
                        // With no rows loaded yet there is nothing to move, so the whole first
                        // page is fetched again instead.
                        if (result.size() == 0) {
                            if (user_id != null) {
                                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=user/mygroup", "user_id=" + user_id + "&token=" + user_token + "");
                            }
                        } else {

                            // Walks the list looking for the row whose group_id matches; either
                            // the match branch or the last-index branch returns, so at most one
                            // row changes per message.
                            for (int i = 0; i < result.size(); i++) {
                                JSONObject result_json=result.getJSONObject(i);
                                if (pro_id.equals(result_json.getString("group_id"))) {
                                    // Removing and later reinserting at index 0 moves the updated
                                    // group to the top; e.g. rows A, B, C with a message for C
                                    // become C, A, B.
                                    result.remove(i);
                                    // Type 1 and any type other than 3 to 7 show the message text
                                    // itself; types 3 to 7 show a fixed bracketed label instead of
                                    // the content.
                                    if (type.equals("1")) {
                                        result_json.put("last_msg", jsonObject.getString("msg"));

                                    } else if (type.equals("3")) {
                                        result_json.put("last_msg", "[图片]");

                                    } else if (type.equals("4")) {
                                        result_json.put("last_msg", "[语音]");

                                    } else if (type.equals("5")) {
                                        result_json.put("last_msg", "[视频]");

                                    } else if (type.equals("6")) {
                                        result_json.put("last_msg", "[位置]");

                                    } else if (type.equals("7")) {
                                        result_json.put("last_msg", "[宝贝]");
                                    } else {
                                        result_json.put("last_msg", jsonObject.getString("msg"));
                                    }
                                    // Marks the row as unread and refreshes its name, time and
                                    // avatar from the pushed message, which carries them as
                                    // group_name, add_time and group_head.
                                    result_json.put("is_red_dot", "1");
                                    result_json.put("name", jsonObject.getString("group_name"));
                                    result_json.put("time", jsonObject.getString("add_time"));
                                    result_json.put("group_id", jsonObject.getString("group_id"));
                                    // group_num is preferred over num; if the message has neither,
                                    // the row keeps its previous count.
                                    if (jsonObject.getString("group_num") != null) {
                                        result_json.put("num", jsonObject.getString("group_num"));
                                    } else if (jsonObject.getString("num") != null) {
                                        result_json.put("num", jsonObject.getString("num"));
                                    }
                                    result_json.put("head", jsonObject.getString("group_head"));
                                    result.add(0, result_json);
                                    adapter.notifyDataSetChanged();
                                    // Returning ends handleMessage, so the later loop indexes are
                                    // never used with the shifted list.
                                    return;
                                } else {
                                    // Reached only when the last row still did not match, meaning
                                    // the group is not in the loaded list yet.
                                    if (i == result.size() - 1) {
                                        // A new row is built from the message alone and placed on
                                        // top; for a group not in the list it carries only what
                                        // the message supplies.
                                        result_json = new JSONObject();
                                        if (type.equals("1")) {
                                            result_json.put("last_msg", jsonObject.getString("msg"));

                                        } else if (type.equals("3")) {
                                            result_json.put("last_msg", "[图片]");

                                        } else if (type.equals("4")) {
                                            result_json.put("last_msg", "[语音]");

                                        } else if (type.equals("5")) {
                                            result_json.put("last_msg", "[视频]");

                                        } else if (type.equals("6")) {
                                            result_json.put("last_msg", "[位置]");

                                        } else if (type.equals("7")) {
                                            result_json.put("last_msg", "[宝贝]");
                                        } else {
                                            result_json.put("last_msg", jsonObject.getString("msg"));
                                        }
                                        result_json.put("is_red_dot", "1");
                                        result_json.put("name", jsonObject.getString("group_name"));
                                        result_json.put("time", jsonObject.getString("add_time"));
                                        result_json.put("group_id", jsonObject.getString("group_id"));
                                        result_json.put("head", jsonObject.getString("group_head"));
                                        if (jsonObject.getString("group_num") != null) {
                                            result_json.put("num", jsonObject.getString("group_num"));
                                        } else if (jsonObject.getString("num") != null) {
                                            result_json.put("num", jsonObject.getString("num"));
                                        }
                                        result.add(0, result_json);
                                        adapter.notifyDataSetChanged();
                                        return;
                                    }
                                }
                            }
                        }
                        // Also reached when the list has no rows, after the reload request is
                        // sent.
                        return;
                    }
                        // Case 2 receives the "data" object of the unread-count response as a JSON
                        // string.
                        if (msg.obj == null) {
                            break;
                        }
                        JSONObject sumResult = JSONObject.parseObject(msg.obj + "");
                        // The launcher badge uses the sum of all three counters; e.g. noRead 2,
                        // new_noRead 0 and groupMsgCount 120 give 122, while the in-app views show
                        // only new_noRead and groupMsgCount. Any missing counter makes parseInt
                        // throw.
                        int sum = Integer.parseInt(sumResult.getString("noRead")) + Integer.parseInt(sumResult.getString("new_noRead")) + Integer.parseInt(sumResult.getString("groupMsgCount"));

                        // A zero count hides the view with INVISIBLE rather than GONE, so the view
                        // keeps its space in the layout.
                        if (sumResult.getString("new_noRead").equals("0")) {
                            fragment_message_sum.setVisibility(View.INVISIBLE);
                        } else {
                            fragment_message_sum.setVisibility(View.VISIBLE);
                            int abc = Integer.parseInt(sumResult.getString("new_noRead"));
                            // Values of 99 and above show "99+"; e.g. 99 and 150 both show "99+",
                            // while 98 shows "98".
                            if (abc >= 99) {
                                fragment_message_sum.setText("99+");
                            } else {
                                fragment_message_sum.setText(abc + "");
                            }
                        }
                        if (sumResult.getString("groupMsgCount").equals("0")) {
                            fragment_message_sum2.setVisibility(View.INVISIBLE);
                        } else {
                            fragment_message_sum2.setVisibility(View.VISIBLE);
                            int abc = Integer.parseInt(sumResult.getString("groupMsgCount"));
                            if (abc >= 99) {
                                fragment_message_sum2.setText("99+");
                            } else {
                                fragment_message_sum2.setText(abc + "");
                            }
                        }
                        // The launcher badge is set through a different mechanism chosen by an
                        // exact, case-sensitive match on the device manufacturer string; other
                        // manufacturers get no launcher badge.
                        String phoneName = android.os.Build.MANUFACTURER;
                        Log.i("phoneName", "handleMessage: " + phoneName);
                        // This branch calls a launcher content provider with the package, launcher
                        // class and count; any exception from a missing provider is caught and
                        // only printed.
                        if (phoneName.equals("HUAWEI")) {
                            try {
                                Bundle localBundle = new Bundle();

                                localBundle.putString("package", getActivity().getPackageName());
                                localBundle.putString("class", launchClassName);

                                localBundle.putInt("badgenumber", sum);
                                getActivity().getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, localBundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (phoneName.equals("samsung")) {
                            // This branch sends a broadcast carrying the count plus the package
                            // and launcher class names.
                            Intent localIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                            localIntent.putExtra("badge_count", sum);
                            localIntent.putExtra("badge_count_package_name", getActivity().getPackageName());
                            localIntent.putExtra("badge_count_class_name", launchClassName);
                            getActivity().sendBroadcast(localIntent);
                        } else if (phoneName.equals("Xiaomi")) {
                            // This branch sends a broadcast whose component string is built as
                            // package + "/." + launchClassName, with the count as the message text
                            // extra.
                            Intent localIntent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
                            localIntent.putExtra("android.intent.extra.update_application_component_name", getActivity().getPackageName() + "/." + launchClassName);
                            localIntent.putExtra("android.intent.extra.update_application_message_text", sum);
                            getActivity().sendBroadcast(localIntent);
                        }
                        break;
                    /* 请求数据异常 */
                case 5:
                    // A dialog needs an attached activity, so the error is dropped when the
                    // fragment is detached.
                    if (getActivity() == null) break;
                    new AlertDialog.Builder(getActivity()).setTitle("请求数据出现异常")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setCancelable(false).show();
                    break;
                case 400:
                    // Clearing result makes a later socket message trigger a reload in case 111,
                    // and the list is hidden in favour of the placeholder.
                    result = new JSONArray();
                    group_chat_line3.setVisibility(View.GONE);
                    group_chat_noline.setVisibility(View.VISIBLE);
                    group_chat_freshlistview.setVisibility(View.GONE);
                    // The share content is fetched only in the empty-list case, so an invite tap
                    // before any empty result finds shard null and the share buttons do nothing.
                    getShardType();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Opens the WebSocket to the address from IptInterface; the connection runs on the client's
     * own thread, and its callbacks forward relevant messages to the main-thread handler.
     */
    private void initConnec() throws URISyntaxException {
        SSLContext sslContext = null;
        try {
            // Passing null key and trust managers to init makes the context use the platform's
            // default key and trust stores.
            sslContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // 使用系统默认的证书校验
            sslContext.init(null, null, new SecureRandom());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // The factory is used only when the URI scheme is "wss"; for any other scheme the client
        // opens its own plain socket.
        SSLSocketFactory factory = sslContext.getSocketFactory();
        webSocketClient = new WebSocketClient(new URI(IptInterface.getInstance().getSocketUrl())) {
            @Override
            public void onOpen(ServerHandshake serverHandshake) {
                // The first frame after the handshake announces this user to the server: an empty
                // msg, the user id as sender_id, and is_chat set to "1".
                Map<String, String> datahash = new HashMap<>();
                datahash.put("msg", "");
                datahash.put("sender_id", user_id);
                datahash.put("is_chat", "1");
                String dataString = JSON.toJSONString(datahash);
                webSocketClient.send(dataString);
            }

            @Override
            public void onMessage(String s) {
                // Runs on the socket thread, so it must not touch views; it only filters and
                // posts.
                JSONObject jb = JSONObject.parseObject(s);
                // Only frames with a non-empty msg and a group_id are forwarded, so other frames
                // such as the server's reply to the registration frame are ignored.
                if (jb.getString("msg") != null && jb.getString("msg").length() > 0 && jb.getString("group_id") != null) {
                    Log.i("群列表接收消息", "onMessage: " + s);
                    Message msg = new Message();
                    msg.what = 111;
                    // The raw text is passed on and parsed again on the main thread in case 111.
                    msg.obj = s;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onClose(int i, String s, boolean b) {
                //s为服务器返回的关闭信息
                Log.i("lianjiechenggong", "onClose: " + s);
            }

            @Override
            public void onError(Exception e) {
                //e是导致错误的异常
            }
        };
        try {
            // The socket must be set before connect for TLS to be used on wss addresses.
            if ("wss".equals(webSocketClient.getURI().getScheme())) webSocketClient.setSocket(factory.createSocket());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // connect returns at once; the handshake and later callbacks happen on the client's
        // thread.
        webSocketClient.connect();
    }

    //    1. 请求的方法
    private void sendGetSum(String result) {
        /** 设置参数 */
        String urlPath = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=chat/no-read&user_id=" + user_id + "&token=" + user_token;
        /** 建立HTTP请求 */
        new Thread(new Runnable() {
            // Fetches the unread counts with a GET on a new thread and hands the "data" object to
            // handler case 2 as a JSON string. It is not called from the other methods in this
            // class.
            @Override
            public void run() {
                try {
                    URL url = new URL(urlPath);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    /** 请求状态码*/
                    int code = conn.getResponseCode();
                    // Non-200 HTTP responses post case 5, which shows the error dialog.
                    if (code == 200) {
                        // 2、读取服务器为我们返回的数据。
                        InputStream inputStream = conn.getInputStream();
                        // 2.1、将输入流中数据装载成String
                        String text = getStringFromInputStream(inputStream);
                        // The body has had its line breaks removed by getStringFromInputStream,
                        // which is harmless for JSON.
                        Log.i("devuser消息未读数Group", "run: " + text.toString());
                        try {
                            JSONObject jb = JSONObject.parseObject(text);
                            if (jb != null) {
                                // A response without "code" makes the Integer unboxing throw; the
                                // empty catch below then drops the response silently.
                                if (jb.getInteger("code") == 200) {
                                    if (jb.getJSONObject("data") != null) {
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = jb.getJSONObject("data").toJSONString();
                                        handler.sendMessage(msg);
                                    }
                                } else {
                                    // Codes 303 and 304 are treated as a login problem: a
                                    // TagAliasOperatorHelper action is issued and a dialog sends
                                    // the user to LoginActivity.
                                    if (jb.getInteger("code") == 303 || jb.getInteger("code") == 304) {
                                        // Looper.prepare gives this worker thread a message queue
                                        // so the dialog can be built and shown from it;
                                        // Looper.loop below then blocks the thread to keep that
                                        // queue running.
                                        Looper.prepare();
                                        TagAliasOperatorHelper.TagAliasBean tagBean = new TagAliasOperatorHelper.TagAliasBean();
                                        tagBean.action = 3;
                                        TagAliasOperatorHelper.sequence++;
                                        tagBean.alias = user_id;
                                        tagBean.isAliasAction = true;
                                        TagAliasOperatorHelper.getInstance().handleAction(getActivity().getApplicationContext(), TagAliasOperatorHelper.sequence, tagBean);
                                        new AlertDialog.Builder(getActivity()).setTitle("登录异常").setMessage(jb.getString("msg"))
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                                        startActivity(intent);
                                                        getActivity().finish();
                                                        dialog.dismiss();
                                                    }
                                                }).setCancelable(false).show();
                                        Looper.loop();
                                    }
                                }
                            } else {
                                // A body that does not parse to an object (null) also counts as a
                                // request error.
                                Message msg = new Message();
                                msg.what = 5;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        // The outer catches only print; no message reaches the handler for network
                        // exceptions.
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
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 2. 请求的方法 根据流返回一个字符串信息
     *
     * @param is
     * @return
     * @throws Exception
     */
    private static String getStringFromInputStream(InputStream is)
            throws Exception {
        // Joins the lines of the stream with their line separators removed, decoding with the
        // platform default charset, and closes the reader when done.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuffer sb = new StringBuffer();
        String line = null;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        br.close();
        return sb.toString();
    }

    //请求群列表
    public void sendPost(String url2, String param2) {
        // Loads page 1 of the group list on a new thread: posts the form body, reads the JSON
        // reply, stores "last" in totalPage and posts case 1 with the rows or case 400 when there
        // are none.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 新建一个URL对象
                    URL url = new URL(url2);
                    // 打开一个HttpURLConnection连接
                    HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
                    // 允许输入输出
                    urlConn.setDoOutput(true);
                    // Output must be enabled before getOutputStream, or the form body cannot be
                    // written.
                    urlConn.setDoInput(true);
                    // 不使用缓存
                    urlConn.setUseCaches(false);
                    // 设置请求方式
                    urlConn.setRequestMethod("POST");
                    // 设置请求属性
                    urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // The connection and charset headers are only request properties; the body
                    // encoding is fixed by writeBytes below.
                    urlConn.setRequestProperty("Connection", "Keep-Alive");
                    urlConn.setRequestProperty("Charset", "UTF-8");
                    //链接
                    urlConn.connect();
                    //往服务器写入数据
                    DataOutputStream dataOS = new DataOutputStream(urlConn.getOutputStream());
                    // writeBytes writes only the low byte of each char, so parameters keep their
                    // value only when they are ASCII; the form body here is the user id and token.
                    dataOS.writeBytes(param2);
                    dataOS.flush();
                    dataOS.close();
                    //服务器是否接收请求
                    if (HttpURLConnection.HTTP_OK == urlConn.getResponseCode()) {
                        //接受服务器的返回数据
                        StringBuffer returnData = new StringBuffer();
                        String responseLine = new String();
                        //得到服务器反馈回来的数据
                        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF-8"));
                        //循环读取数据
                        while ((responseLine = reader.readLine()) != null) {
                            // Lines are rejoined with "\n" so the parsed text keeps its line
                            // structure.
                            returnData.append(responseLine).append("\n");
                        }
                        reader.close();
                        try {
                            // Parse failures and missing keys throw inside this try and are
                            // swallowed by the empty catch, so nothing reaches the handler and the
                            // list stays as it was.
                            JSONObject jb = JSON.parseObject(returnData.toString());
                            Log.i("devuser群聊天列表", "sendPost: " + jb);
                            //                判断是否反馈信息是否正常，利用code
                            if (jb != null) {
                                if (jb.getInteger("code") == 200) {
                                    JSONObject jsonObject = jb.getJSONObject("data");
                                    // totalPage is written on this worker thread and read later by
                                    // the pull-up handler on the main thread.
                                    totalPage = jsonObject.getInteger("last");
                                    JSONArray data = jsonObject.getJSONArray("data");
                                    // A missing or empty rows array is reported as case 400 so the
                                    // placeholder replaces the list.
                                    if (data != null && !data.isEmpty() && data.size() != 0) {
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = data;
                                        handler.sendMessage(msg);
                                    } else {
                                        Message msg = new Message();
                                        msg.what = 400;
                                        handler.sendMessage(msg);
                                    }
                                } else {
                                    // On code 303 or 304 the user's alias is passed to
                                    // TagAliasOperatorHelper with action 3 and a freshly
                                    // incremented shared sequence number, then a login dialog is
                                    // shown from this thread.
                                    if (jb.getInteger("code") == 303 || jb.getInteger("code") == 304) {
                                        // The worker thread gets its own Looper so the dialog can
                                        // be created here; Looper.loop then blocks it until the
                                        // button quits that Looper.
                                        Looper.prepare();
                                        TagAliasOperatorHelper.TagAliasBean tagBean = new TagAliasOperatorHelper.TagAliasBean();
                                        tagBean.action = 3;
                                        TagAliasOperatorHelper.sequence++;
                                        tagBean.alias = user_id;
                                        tagBean.isAliasAction = true;
                                        TagAliasOperatorHelper.getInstance().handleAction(getActivity().getApplicationContext(), TagAliasOperatorHelper.sequence, tagBean);
                                        new AlertDialog.Builder(getActivity()).setTitle("登录异常").setMessage(jb.getString("msg"))
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                                        startActivity(intent);
                                                        getActivity().finish();
                                                        dialog.dismiss();
                                                        // Quitting the Looper ends Looper.loop, which lets
                                                        // this worker thread finish after the user moves to
                                                        // the login screen.
                                                        Looper.myLooper().quit();
                                                    }
                                                }).setCancelable(false).show();
                                        Looper.loop();
                                    }
                                }
                            } else {
                                // A body that does not parse to an object posts case 5, the error
                                // dialog.
                                Message msg = new Message();
                                msg.what = 5;
                                handler.sendMessage(msg);
                            }

                        } catch (Exception e) {

                        }
                    } else {
                        // Any HTTP status other than 200 also posts case 5.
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
                }
            }
        }).start();
    }

    //上拉加载更多
    public void sendPostMore(String url2, String param2) {
        // Same request and error handling as sendPost, but for a later page: the rows, possibly
        // null, are posted as case 3 to be appended, and an empty page is not reported as case
        // 400.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 新建一个URL对象
                    URL url = new URL(url2);
                    // 打开一个HttpURLConnection连接
                    HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
                    // 允许输入输出
                    urlConn.setDoOutput(true);
                    urlConn.setDoInput(true);
                    // 不使用缓存
                    urlConn.setUseCaches(false);
                    // 设置请求方式
                    urlConn.setRequestMethod("POST");
                    // 设置请求属性
                    urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    urlConn.setRequestProperty("Connection", "Keep-Alive");
                    urlConn.setRequestProperty("Charset", "UTF-8");
                    //链接
                    urlConn.connect();
                    //往服务器写入数据
                    DataOutputStream dataOS = new DataOutputStream(urlConn.getOutputStream());
                    dataOS.writeBytes(param2);
                    dataOS.flush();
                    dataOS.close();
                    //服务器是否接收请求
                    if (HttpURLConnection.HTTP_OK == urlConn.getResponseCode()) {
                        //接受服务器的返回数据
                        StringBuffer returnData = new StringBuffer();
                        String responseLine = new String();
                        //得到服务器反馈回来的数据
                        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF-8"));
                        //循环读取数据
                        while ((responseLine = reader.readLine()) != null) {
                            returnData.append(responseLine).append("\n");
                        }
                        reader.close();
                        try {
                            JSONObject jb = JSON.parseObject(returnData.toString());
                            Log.i("devuser群聊天列表", "sendPost: " + jb);
                            //                判断是否反馈信息是否正常，利用code
                            if (jb != null) {
                                if (jb.getInteger("code") == 200) {
                                    JSONObject jsonObject = jb.getJSONObject("data");
                                    // Refreshing totalPage here lets the pull-up check track a
                                    // page count the server changes between requests.
                                    totalPage = jsonObject.getInteger("last");
                                    JSONArray result1 = jsonObject.getJSONArray("data");
                                    Message msg = new Message();
                                    msg.what = 3;
                                    msg.obj = result1;
                                    handler.sendMessage(msg);
                                } else {
                                    // Login failures on a later page follow the same alias action,
                                    // dialog and Looper shutdown as sendPost.
                                    if (jb.getInteger("code") == 303 || jb.getInteger("code") == 304) {
                                        Looper.prepare();
                                        TagAliasOperatorHelper.TagAliasBean tagBean = new TagAliasOperatorHelper.TagAliasBean();
                                        tagBean.action = 3;
                                        TagAliasOperatorHelper.sequence++;
                                        tagBean.alias = user_id;
                                        tagBean.isAliasAction = true;
                                        TagAliasOperatorHelper.getInstance().handleAction(getActivity().getApplicationContext(), TagAliasOperatorHelper.sequence, tagBean);
                                        new AlertDialog.Builder(getActivity()).setTitle("登录异常").setMessage(jb.getString("msg"))
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                                        startActivity(intent);
                                                        getActivity().finish();
                                                        dialog.dismiss();
                                                        Looper.myLooper().quit();
                                                    }
                                                }).setCancelable(false).show();
                                        Looper.loop();
                                    }
                                }
                            } else {
                                // As in sendPost, an unparseable body and a non-200 status both
                                // post case 5.
                                Message msg = new Message();
                                msg.what = 5;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {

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
                }
            }
        }).start();
    }
    /**
     * Fetches the chat-share content on a new thread and stores the parsed reply in shard; any
     * failure leaves shard as it was and shows no error.
     */
    private void getShardType() {
        String depositTypes = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index/chat-share";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(depositTypes);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // The GET carries no user parameters; only a 200 response is read.
                    int code = conn.getResponseCode();
                    Log.i("提现", "run: " + code);
                    if (code == 200) {
                        // 2、读取服务器为我们返回的数据。
                        InputStream inputStream = conn.getInputStream();
                        // 2.1、将输入流中数据装载成String
                        String text = getStringFromInputStream(inputStream);
                        // The connection is released once the body has been read into text.
                        conn.disconnect();
                        try {
                            // The whole reply is kept; the share buttons later read only its
                            // "data" object.
                            shard = JSONObject.parseObject(text);
                        } catch (Exception e) {

                        }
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
                }
            }
        }).start();
    }

    /**
     * Builds a new share popup on each call and opens it at the bottom of the screen, wiring four
     * share targets and a cancel row.
     */
    private void showWindow(View view) {
        pop_view = LayoutInflater.from(getActivity()).inflate(
                R.layout.personal_set_about_share_line, null);
        popupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable lets the popup take the Back key; together with the background drawable below,
        // outside touches close it.
        popupWindow.setFocusable(true);
        // 设置点PopupWindow外屏幕是否会自动关闭
        popupWindow.setOutsideTouchable(true);
        // An empty BitmapDrawable background is what lets outside touches and Back dismiss the
        // window on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (popupWindow == null) {
            WindowManager manage = (WindowManager) getActivity()
                    .getSystemService(Context.WINDOW_SERVICE);
            int width = manage.getDefaultDisplay().getWidth() / 2
                    - popupWindow.getWidth() / 2;// 使PopupWindow居中
            popupWindow.showAsDropDown(view, width, 0);
        } else {
            // A freshly built window is never showing yet, so each tap reaches showAtLocation and
            // opens the popup at the bottom.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();

            } else {
                popupWindow.showAtLocation(pop_view, Gravity.BOTTOM, 0, 0);// 底部
            }
        }

        // The four rows lead to WXEntryActivity (flags "1" and "2") and ShareQqActivity (flags "1"
        // and "2"); the text row only closes the popup.
        LinearLayout personal_set_about_share_wd = (LinearLayout) pop_view
                .findViewById(R.id.personal_set_about_share_wd);
        LinearLayout personal_set_about_share_wf = (LinearLayout) pop_view
                .findViewById(R.id.personal_set_about_share_wf);
        LinearLayout personal_set_about_share_qd = (LinearLayout) pop_view
                .findViewById(R.id.personal_set_about_share_qd);
        LinearLayout personal_set_about_share_qf = (LinearLayout) pop_view
                .findViewById(R.id.personal_set_about_share_qf);
        TextView true_about_share_cancle = (TextView) pop_view
                .findViewById(R.id.personal_set_about_share_cancle);

        /* 分享到微信朋友 */
        personal_set_about_share_wd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without fetched share content the tap is ignored and the popup stays open.
                if (shard == null || shard.getJSONObject("data") == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WXEntryActivity.class);
                // The flag selects the target within WXEntryActivity; the share content goes along
                // as the JSON string of shard.data.
                intent.putExtra("flag", "1");
                intent.putExtra("share", shard.getJSONObject("data").toJSONString());
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        /* 分享到微信朋友圈 */
        personal_set_about_share_wf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (shard == null || shard.getJSONObject("data") == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WXEntryActivity.class);
                // The same WXEntryActivity is started with flag "2" for the second share target.
                intent.putExtra("flag", "2");
                intent.putExtra("share", shard.getJSONObject("data").toJSONString());
                startActivity(intent);
                popupWindow.dismiss();

            }
        });

        /* 分享到QQ好友 */
        personal_set_about_share_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shard == null || shard.getJSONObject("data") == null) {
                    return;
                }
                // ShareQqActivity takes the same flag and share extras as WXEntryActivity.
                Intent intent = new Intent(getActivity(), ShareQqActivity.class);
                intent.putExtra("flag", "1");
                intent.putExtra("share", shard.getJSONObject("data").toJSONString());
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        /*分享到QQ空间*/
        personal_set_about_share_qf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shard == null || shard.getJSONObject("data") == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ShareQqActivity.class);
                // Flag "2" selects the second target within ShareQqActivity.
                intent.putExtra("flag", "2");
                intent.putExtra("share", shard.getJSONObject("data").toJSONString());
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        /* 关闭浮层 */
        true_about_share_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses the popup; nothing is shared.
                popupWindow.dismiss();
            }
        });
    }

}
