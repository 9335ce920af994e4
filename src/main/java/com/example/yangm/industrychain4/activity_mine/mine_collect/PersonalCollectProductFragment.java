/*
 * Lists the user's collected products in a swipeable list, where tapping a row opens the product's
 * detail and the swipe menu deletes the collection entry. Each onResume calls sendPost on a worker
 * thread, which posts the collect-list form, stores the returned collectInfo array in mArrayList
 * and sends message 1. handleMessage then calls doData to show either the list or the empty view.
 * Deletion removes the row locally first; a worker then sends a GET with status=0, and a failed
 * reply reloads the list from the server. Network and format problems end in message 5, an error
 * dialog, while codes 101, 303 and 304 lead to a login dialog.
 */
package com.example.yangm.industrychain4.activity_mine.mine_collect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.ProductDetailActivity2;
import com.example.yangm.industrychain4.activity_mine.mine_collect.collect_weight.SwipeMenu;
import com.example.yangm.industrychain4.activity_mine.mine_collect.collect_weight.SwipeMenuCreator;
import com.example.yangm.industrychain4.activity_mine.mine_collect.collect_weight.SwipeMenuItem;
import com.example.yangm.industrychain4.activity_mine.mine_collect.collect_weight.SwipeMenuListView;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class PersonalCollectProductFragment extends Fragment {
    private View view;
    /**
     * user_id comes from the fragment arguments and user_token from the "usermessagefile"
     * preferences; both are sent with every request.
     */
    String user_id,user_token;
    private SwipeMenuListView personal_collect_product_listview;
    private PersonalCollectProductAdapter lAdapter;
    private LinearLayout personal_collect_product_noline;
    /**
     * Replaced wholesale by each successful list load on the worker thread. It is read on the UI
     * thread by the click handlers and the delete path, and the adapter shares this same array.
     */
    JSONArray mArrayList;
    /**
     * Created when the field is initialised, so messages run on the looper of the thread that
     * constructs the fragment. Message 1 redraws from mArrayList and message 5 shows the error
     * dialog.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    doData();
                    break;
                case 5:
                    // The fragment may have been detached while the request ran. With no activity
                    // the dialog cannot be built, so the message is dropped.
                    if (getActivity() == null) break;
                    new AlertDialog.Builder(getActivity())
                            .setTitle("请求数据出现异常")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                    break;
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_personal_collect_product, container, false);
        // The token is kept in a different preferences file from the one the activity reads the
        // user id from. An empty string is used when it is missing.
        SharedPreferences sp = getActivity().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_token = sp.getString("user_token", "");
        initView();
        Bundle bundle = getArguments();
        // The arguments are set by the pager adapter. They are read here, after initView and
        // before onResume, which is the first place user_id is used.
        user_id = bundle.getString("user_id");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the product detail screen reloads the list.
        // The body is a form string such as user_id=7&token=abc.
        sendPost(IptInterface.getInstance().getIptInterfaceTou() +"index.php?r=goods/collect-list","user_id="+user_id+"&token="+user_token);
    }

    private void initView() {
        personal_collect_product_listview = (SwipeMenuListView) view.findViewById(R.id.personal_collect_product_listview);
        personal_collect_product_noline = (LinearLayout) view.findViewById(R.id.personal_collect_product_noline);
        //侧滑出现的删除菜单
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,  0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        personal_collect_product_listview.setMenuCreator(creator);
        //点击事件跳转到商品详情
        personal_collect_product_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // i indexes mArrayList directly, which matches the visible rows because the
                // adapter uses the same array.
                String goods_id = mArrayList.getJSONObject(i).getString("goods_id");
                Intent intent = new Intent(getActivity(),ProductDetailActivity2.class);
                intent.putExtra("goods_id",goods_id);
                startActivity(intent);
            }
        });
        //        删除点击事件
        personal_collect_product_listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                if(index == 0){
                if (mArrayList.size()>0){
                    //不为空删除收藏，点击之后发送请求给后台
                    final String goods_id = mArrayList.getJSONObject(position).getString("goods_id");
                    // The row is removed before the server answers, so the list updates at once.
                    // If the server reports failure, the reload below restores the server's list.
                    mArrayList.remove(position);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BaseHttpUtils baseHttpUtils = new BaseHttpUtils();
                            // status=0 is sent for this delete together with the user, goods id
                            // and token. The call blocks this worker thread, not the UI.
                            final String data = baseHttpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=goods/collect",
                                    "&user_id="+user_id+"&goods_id="+goods_id+"&status=0&token="+user_token);
                            // The reply is handled on the UI thread. A reply without "200" is
                            // reported as a failure and the list is loaded again.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // Success is judged by the raw reply containing the text "200"
                                    // anywhere, not by parsing a code field. A null reply counts
                                    // as failure.
                                    if (data != null && data.contains("200")){
                                        Toast.makeText(getActivity(),"删除成功",Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getActivity(),"删除失败",Toast.LENGTH_SHORT).show();
                                        sendPost(IptInterface.getInstance().getIptInterfaceTou() +"index.php?r=goods/collect-list","user_id="+user_id+"&token="+user_token);
                                    }
                                }
                            });
                        }
                    }).start();
                    // Runs on the UI thread right after the local removal, before the worker's
                    // request has finished.
                    lAdapter.notifyDataSetChanged();

                }
                }
                return false;
            }
        });
    }

    /**
     * Converts dp to whole pixels using the screen density. For example, 90 dp at density 2.0
     * gives 180 px, and the cast truncates any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    private void doData() {
        // Guards against the worker's message arriving after the fragment has left its activity.
        if (getActivity() == null) return;
        // A null array (collectInfo missing) and an empty array both show the empty-state layout.
        // A non-empty array gets a fresh adapter each time, replacing the earlier one.
        if (mArrayList != null && mArrayList.size()>0){
            personal_collect_product_listview.setVisibility(View.VISIBLE);
            personal_collect_product_noline.setVisibility(View.GONE);
            lAdapter = new PersonalCollectProductAdapter(getActivity(),mArrayList);
            personal_collect_product_listview.setAdapter(lAdapter);
        }else {
            personal_collect_product_listview.setVisibility(View.GONE);
            personal_collect_product_noline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 向指定URL发送POST方法的请求
     *
     * @param url
     * @param param
     */
    public void sendPost(final String url, final String param){
        // Posts param as a url-encoded form body to url on a new thread and returns at once. Only
        // an HTTP 200 reply is read; each of its lines gets a trailing newline and the text is
        // parsed as JSON. All results reach the UI through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    URL serverUrl = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) serverUrl
                            .openConnection();
                    connection.setDoOutput(true);// 设置是否向httpUrlConnection输出，因为有些时候是要用Post请求的
                    connection.setDoInput(true);// 设置是否从httpUrlConnection读入，默认情况下是true;
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Connection", "Keep-Alive");// 保持连接
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.connect();
                    DataOutputStream out = new DataOutputStream(
                            connection.getOutputStream());
                    // writeBytes keeps only the low byte of each char in param.
                    out.writeBytes(param);
                    out.flush();
                    out.close();
                    // getResponseCode blocks until the server answers. Any status other than 200
                    // goes to the error branch below.
                    int code = connection.getResponseCode();

                    if (200 == code) {
                        StringBuffer lastResult = new StringBuffer();
                        String tempLine = new String();
                        BufferedReader rd = new BufferedReader(
                                new InputStreamReader(
                                        connection.getInputStream(), "UTF-8"));
                        while ((tempLine = rd.readLine()) != null) {
                            lastResult.append(tempLine);
                            lastResult.append("\n");
                        }
                        rd.close();
                        try {
                            JSONObject appDate = new JSONObject();
                            appDate = JSON.parseObject(lastResult.toString());
                            Log.i("我的商品收藏", "run: "+appDate);
                            if (appDate != null){
                                // If the code field is absent, the resulting exception is caught
                                // below and logged, and no message is sent to the handler.
                                if (appDate.getInteger("code").intValue() == 200){
                                    JSONObject datas = appDate.getJSONObject("data");
                                    // mArrayList is assigned here, before message 1 is sent, so
                                    // doData on the handler's thread sees the new array.
                                    mArrayList = new JSONArray();
                                    mArrayList = datas.getJSONArray("collectInfo");
                                    Message msg = new Message();
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                }else if (appDate.getInteger("code").intValue() == 101
                                        || appDate.getInteger("code").intValue() == 303
                                        || appDate.getInteger("code").intValue() == 304){
                                    // The dialog is built on the UI thread through the handler.
                                    final String loginMsg = appDate.getString("msg");
                                    // The server's msg is held in a final local so the posted
                                    // Runnable can show it. Confirming opens LoginActivity and
                                    // finishes the host activity, and the dialog cannot be
                                    // cancelled any other way.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            new AlertDialog.Builder(getActivity())
                                                    .setTitle("登录异常")
                                                    .setMessage(loginMsg)
                                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            startActivity(new Intent(getActivity(),LoginActivity.class));
                                                            getActivity().finish();
                                                            dialogInterface.dismiss();
                                                        }
                                                    })
                                                    .setCancelable(false)
                                                    .show();
                                        }
                                    });
                                }
                            }else {
                                // Reached when parseObject returns null. A code value outside 200,
                                // 101, 303 and 304 passes through with nothing shown.
                                Message msg = new Message();
                                msg.what = 5;
                                handler.sendMessage(msg);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        // A non-200 HTTP status shows the same error dialog as a null parse
                        // result.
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
                    // Only an IOException is reported to the user here; a malformed URL or
                    // protocol error is only logged.
                    handler.sendEmptyMessage(5);
                }
            }
        }).start();
    }
}
