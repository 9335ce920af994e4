/*
 * Loads the user's orders from the sell/order-list endpoint and shows them in a pull-to-refresh
 * list that can be pulled at both ends. setUserVisibleHint starts sendPost when the page becomes
 * visible. A pull down waits one second, empties array and sends the request again. A pull up only
 * ends the refresh animation after one second and loads nothing more. sendPost runs the POST on a
 * new thread, stores the reply's data array in the shared field array, and then posts what=1 or
 * what=5 to handler, or posts a login dialog through handler. The helper i splits long log
 * messages into chunks.
 */
package com.example.yangm.industrychain4.activity_mine.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.adapter.SellerOrderAdapter;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class AllOrder2Fragment extends Fragment{
    private PullToRefreshListView allorder2_fragment_listview;
    private View view;
    private SellerOrderAdapter sellerOrderAdapter;
    /**
     * In this class this view is only ever hidden, by the what=1 branches; the what=5 branch
     * leaves it as it is.
     */
    private View allorder2_fragment_line3;
    String user_id;
    String user_img;
    String user_token;
    /**
     * Written by the request thread and by the pull-down runnable, and read by handler's what=1
     * branch.
     */
    JSONArray array;
    private LinearLayout allorder2_fragment_null_liner;
    /**
     * A plain handler used only to delay refresh work by one second; message dispatch happens in
     * handler.
     */
    private Handler myHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_all_order2,container,false);
        Bundle bundle = getArguments();
        user_id = bundle.getString("user_id");
        user_img = bundle.getString("user_img");
        user_token = bundle.getString("user_token");

        allorder2_fragment_line3 = view.findViewById(R.id.allorder2_fragment_line3);

        allorder2_fragment_listview = view.findViewById(R.id.allorder2_fragment_listview);
        allorder2_fragment_null_liner = view.findViewById(R.id.allorder2_fragment_null_liner);

        // BOTH enables the pull-down gesture and the pull-up gesture, each with the labels set
        // below.
        allorder2_fragment_listview.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置下拉加载文本
        ILoadingLayout startLabels = allorder2_fragment_listview
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉加载...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        // 设置上拉刷新文本
        ILoadingLayout endLabels = allorder2_fragment_listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在刷新...");// 刷新时
        endLabels.setReleaseLabel("放开刷新...");// 上拉到达一定距离时，显示的提示

        allorder2_fragment_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a user_id the animation is ended at once and no request is sent.
                if (user_id!=null&&user_id.length()>0){
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The animation ends before the request is sent, so the spinner does
                            // not wait for the reply.
                            allorder2_fragment_listview.onRefreshComplete();
                            // array is emptied before sending; a code-200 reply then replaces it
                            // in sendPost.
                            array = new JSONArray();
                            // For user_id "7" and token "abc", the form body is
                            // "user_id=7&token=abc".
                            sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=sell/order-list", "user_id="+user_id+"&token="+user_token);
                        }
                    },1000);
                }else {
                    allorder2_fragment_listview.onRefreshComplete();
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (user_id!=null && user_id.length()>0) {
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A pull up only ends the animation after one second; no further page
                            // is requested.
                            allorder2_fragment_listview.onRefreshComplete();
                        }
                    },1000);
                }else {
                    allorder2_fragment_listview.onRefreshComplete();
                }

            }
        });

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        Bundle bundle = getArguments();
        // The arguments are read again because this callback can run before onCreateView.
        user_id = bundle.getString("user_id");
        user_img = bundle.getString("user_img");
        user_token = bundle.getString("user_token");
        // Only null is checked here, so an empty user_id still sends a request, whereas the
        // pull-down guard also requires a non-empty user_id.
        if (isVisibleToUser && user_id!=null) {
            sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=sell/order-list", "user_id="+user_id+"&token="+user_token);

        }
    }

    /**
     * what=1 is posted after a code-200 reply has been stored in array. what=5 is posted for a
     * non-200 status, an unparsable reply or a failed request.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Once the fragment is detached, view updates are skipped.
                    if (getActivity() == null) break;
                    // A code-200 reply without a data key leaves array null, so it shows the empty
                    // layout, just as an empty array does.
                    if (array != null && array.size() != 0){
                        allorder2_fragment_line3.setVisibility(View.GONE);
                        allorder2_fragment_listview.setVisibility(View.VISIBLE);
                        allorder2_fragment_null_liner.setVisibility(View.GONE);
                        // A new adapter is built for each reply, so the list always shows the
                        // latest array.
                        sellerOrderAdapter = new SellerOrderAdapter(getActivity(),array,user_id,user_img,user_token);
                        allorder2_fragment_listview.setAdapter(sellerOrderAdapter);

                    }else {
                        allorder2_fragment_line3.setVisibility(View.GONE);
                        allorder2_fragment_listview.setVisibility(View.GONE);
                        allorder2_fragment_null_liner.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5:
                    // setCancelable(false) means the dialog can be closed only with its button.
                    if (getActivity() == null) break;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                            .setTitle("请求数据出现异常")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setCancelable(false);
                    builder.show();
                    break;
            }

        }
    };
    //发送Post请求
    private void sendPost(final String path, final String url) {


        // Each call runs on its own new thread, so the network work stays off the main thread.
        new Thread(new Runnable()
        {
            @Override
            public void run() {

                try
                {
                    // path is the endpoint address, and url is the form-encoded body.
                    URL url2 = new URL(path);
                    //打开连接
                    HttpURLConnection connection = (HttpURLConnection) url2.openConnection();
                    //设置是否向httpConnection输出
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    //设置请求方式为post
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.connect();
                    //将post请求的数据写入打开的连接中
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    //将内容字符串添加到输出流
                    out.writeBytes(url);
                    //输出流输出
                    out.flush();
                    //关闭输出流
                    out.close();
                    // Any status other than 200 leads to what=5 without the body being read.
                    if (HttpURLConnection.HTTP_OK == connection.getResponseCode()){
                        StringBuffer stringBuffer = new StringBuffer();
                        String url_1 = new String();
                        //读取响应流中的内容
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(),"UTF-8"));
                        while((url_1 = reader.readLine()) != null){
                            stringBuffer.append(url_1);
                            stringBuffer.append("\n");
                        }
                        //关闭读取流
                        reader.close();
                        try {
                            JSONObject jsonObject = JSON.parseObject(stringBuffer.toString());



                            // A null parse result goes straight to what=5. A reply with any code
                            // other than 200, 101, 303 or 304 posts no message, so the screen
                            // stays as it was.
                            if (jsonObject!=null) {
                                // A missing "code" fails when unboxed here. The catch below logs
                                // it and posts what=5.
                                if (jsonObject.getInteger("code") == 200){
                                    // array is assigned before the message is sent, so the handler
                                    // reads the new value.
                                    array = jsonObject.getJSONArray("data");
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                }else if (jsonObject.getInteger("code") == 101||jsonObject.getInteger("code") == 303||jsonObject.getInteger("code") == 304){
                                    // 对话框在主线程中弹出
                                    final String loginMsg = jsonObject.getString("msg");
                                    // Codes 101, 303 and 304 are treated as a login failure.
                                    // The dialog is posted to the main thread through handler.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                    // This runs on the main thread through handler.post, so the
                                    // request thread needs no Looper of its own.
                                    AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity())
                                            .setTitle("登录异常")
                                            .setMessage(loginMsg)
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Opens LoginActivity and finishes the host
                                                    // activity, so the user has to log in again.
                                                    startActivity(new Intent(getActivity(),LoginActivity.class));
                                                    getActivity().finish();
                                                    dialog.dismiss();
                                                }
                                            }).setCancelable(false);
                                    builder2.show();
                                        }
                                    });
                                }
                            }else {
                                Message message = new Message();
                                message.what = 5;
                                handler.sendMessage(message);
                            }
                        }catch (Exception e){
                            // This catch also covers a reply without "code", whose unboxing in the
                            // comparison throws.
                            e.printStackTrace();
                            Message message = new Message();
                            message.what = 5;
                            handler.sendMessage(message);
                        }



                    }else {
                        Message message = new Message();
                        message.what = 5;
                        handler.sendMessage(message);
                    }
                }catch (MalformedURLException e){
                    // Malformed-URL and protocol errors are only logged; no message is posted, so
                    // the screen stays as it was.
                    e.printStackTrace();
                }catch (ProtocolException e){
                    e.printStackTrace();
                }catch (IOException e){
                    e.printStackTrace();
                    // Connection and read failures end in the what=5 dialog.
                    Message message = new Message();
                    message.what = 5;
                    handler.sendMessage(message);
                }


            }
        }).start();
    }

    /**
     * 分段输出日志
     */
    public void i(String tag, String msg) {
        // Each chunk has 2001 chars minus the tag length; for the tag "order" (5 chars) each piece
        // has 1996 chars.
        int max_length = 2000+1;

        max_length = max_length - tag.length();

        // With that tag, a 4000-char message is logged as 1996 chars, then 1996 chars, then 8
        // chars.
        while (msg.length() > max_length) {
            Log.i(tag, msg.substring(0, max_length));
            msg = msg.substring(max_length);
        }

        // The remainder of at most max_length chars is logged last; an empty message is logged
        // once as an empty line.
        Log.i(tag, msg);

    }




}
