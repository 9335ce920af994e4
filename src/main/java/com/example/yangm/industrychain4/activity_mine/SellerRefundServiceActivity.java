/*
 * Lists the seller's refund and after-sales requests. onResume, a pull-down and the adapter's
 * callback each call sendPost with the user id and token from the launching Intent. sendPost posts
 * to sell/refund-list on a new thread; on code "200" it stores the data array and sends message 1,
 * so doData rebuilds the list on the main thread. Code "100" only shows a toast, and codes 101,
 * 303 and 304 show a login dialog that leads to LoginActivity. Pull-up only ends the refresh
 * animation after a second.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.adapter.SellerRefundServiceAdapter;
import com.example.yangm.industrychain4.login.LoginActivity;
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
import java.net.URL;

public class SellerRefundServiceActivity extends AppCompatActivity implements View.OnClickListener{

    ImageButton refund_service_back;
    private PullToRefreshListView refund_service_listview;
    private LinearLayout refund_service_null_liner;

    /**
     * myHandler runs Runnables on the main thread: delayed refresh endings, toasts and dialogs.
     * The handler below carries message 1 to doData.
     */
    private SellerRefundServiceAdapter adapter;
    private Handler myHandler = new Handler();
    /**
     * array is replaced by the worker thread on code 200. A pull-down or the adapter callback
     * resets it before each reload, and doData reads it.
     */
    JSONArray array;
    /**
     * Taken from the Intent, not from preferences. A missing extra stays null and is sent as the
     * text "null" on resume, while pull refreshes skip the request.
     */
    private String user_id,user_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_refund_service);
        //设置状态栏背景色为白色
        StatusBarUtils.setWindowStatusBarColor(SellerRefundServiceActivity.this,R.color.white);
        //状态栏字体颜色为深色
        StatusBarUtils.setAndroidNativeLightStatusBar(SellerRefundServiceActivity.this,true);
        user_id = getIntent().getStringExtra("user_id");
        user_token = getIntent().getStringExtra("user_token");
        initView();

    }

    /**
     * The list is fetched on every resume, so returning from another screen reloads it; onCreate
     * does no fetch of its own.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String url = IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=sell/refund-list";
        String params = "user_id="+user_id+"&token="+user_token;
        sendPost(url,params);
    }

    private void initView() {
        refund_service_back = (ImageButton) findViewById(R.id.seller_refund_service_back);
        refund_service_listview = (PullToRefreshListView)findViewById(R.id.seller_refund_service_listview);
        refund_service_null_liner = (LinearLayout) findViewById(R.id.seller_refund_service_null_liner);
        // BOTH enables pulling from the top and the bottom; the two proxies below set the header
        // and footer labels separately.
        refund_service_listview.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置下拉刷新，上拉加载时显示的文本
        ILoadingLayout startLabels = refund_service_listview.getLoadingLayoutProxy(
                true, false);

        startLabels.setPullLabel("下拉加载...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = refund_service_listview.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在刷新...");
        endLabels.setReleaseLabel("放开刷新...");
        refund_service_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a user id the refresh ends at once. With one, after a 1000 ms delay the
                // animation ends, array is emptied and the list is requested again.
                if(user_id!=null&&user_id.length()>0){
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refund_service_listview.onRefreshComplete();

                            array = new JSONArray();
                            String url = IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=sell/refund-list";
                            String params = "user_id="+user_id+"&token="+user_token;
                            sendPost(url,params);

                        }
                    },1000);
                }else{
                    refund_service_listview.onRefreshComplete();
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if(user_id!=null&&user_id.length()>0){
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refund_service_listview.onRefreshComplete();
                        }
                    },1000);
                }else{
                    refund_service_listview.onRefreshComplete();
                }

            }
        });
        refund_service_back.setOnClickListener(this);
    }


    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what ==1){
                doData();
            }
        }
    };

    /**
     * Runs on the main thread. A non-empty array replaces the adapter with a new one; a null or
     * empty array hides the list and shows the empty layout.
     */
    private void doData() {
        if(array!=null&&array.size()!=0){
            refund_service_listview.setVisibility(View.VISIBLE);
            refund_service_null_liner.setVisibility(View.GONE);
            adapter = new SellerRefundServiceAdapter(SellerRefundServiceActivity.this,array,
                    user_id,user_token);
            refund_service_listview.setAdapter(adapter);
            // The adapter calls back after an action on a row, and the list is then reloaded from
            // the server.
            adapter.setOnClickMyTextView(new SellerRefundServiceAdapter.OnClickMyTextView() {
                @Override
                public void myTextViewClick() {
                    //重新给array赋值
                    array = new JSONArray();
                    //重新加载页面数据
                    String url = IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=sell/refund-list";
                    String params = "user_id="+user_id+"&token="+user_token;
                    sendPost(url,params);

                }
            });

        }else{
            refund_service_listview.setVisibility(View.GONE);
            refund_service_null_liner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.seller_refund_service_back://返回按钮
                finish();
                break;

        }
    }

    //向服务器发送post 请求
    public void sendPost(final String url2,final String param2 ){
        // Posts param2 as a form body to url2 on a new thread and handles the reply there. It
        // switches to the main thread for UI through myHandler or handler. Only an HTTP 200 reply
        // is read; any other status and every exception end with nothing shown. The finally block
        // disconnects the connection whenever it was opened.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url =new URL(url2);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("POST"); //设置请求方式
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");//设置请求的主体类型
                    conn.setRequestProperty("Connection", "Keep-Alive");//维持长连接
                    conn.setRequestProperty("Charset", "UTF-8");//字符集
                    conn.connect();//调用connect()，实际连接服务器
                    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());//获取连接的输出流，write写入内容
                    String content = param2;
                    // writeBytes sends only the low eight bits of each char, so the body matches
                    // param2 only for ASCII text such as these ids and tokens.
                    dos.writeBytes(content);
                    dos.flush();
                    dos.close();

                    if(200== conn.getResponseCode()){
                        // 从服务器获得一个输入流
                        InputStream is = conn.getInputStream();
                        StringBuffer sb= new StringBuffer();
                        String ss = new String();
                        BufferedReader br = new BufferedReader(new InputStreamReader(is,"UTF-8"));
                        String readline="";
                        // Each line is re-joined with a newline, which JSON parsing ignores as
                        // whitespace.
                        while((readline=br.readLine())!=null){
                            sb.append(readline);
                            sb.append("\n");
                        }
                        // 关闭输入流
                        br.close();
                        try{
                            final JSONObject json = JSON.parseObject(sb.toString());//转成json对象
                            Log.i("applog卖家退款售后", "run: "+json);

                            // A missing code makes getString return null and equals throw, which
                            // the catch below absorbs. Code "100" leaves the list on screen as it
                            // was.
                            if(json.getString("code").equals("100")){
                                // The Toast is shown on the main thread.
                                myHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(SellerRefundServiceActivity.this,"没有数据",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }else if(json.getString("code").equals("200")){
                                // array is set on this worker thread and read in doData after
                                // handler delivers message 1.
                                array = json.getJSONArray("data");
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }else if(json.getInteger("code")==101||json.getInteger("code")==303||json.getInteger("code")==304){
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                    // The dialog cannot be dismissed without pressing OK, which
                                    // opens LoginActivity and finishes this screen.
                                    new AlertDialog.Builder(SellerRefundServiceActivity.this)
                                            .setTitle("登录异常")
                                            .setMessage(json.getString("msg"))
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int i) {
                                                    startActivity(new Intent(SellerRefundServiceActivity.this, LoginActivity.class));
                                                    finish();
                                                    dialog.dismiss();
                                                }
                                            })
                                            .setCancelable(false).show();
                                        }
                                    });
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
