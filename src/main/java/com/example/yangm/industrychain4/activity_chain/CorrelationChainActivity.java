/*
 * Shows the chain entries related to a text passed in the "content" extra. onCreate
 * percent-encodes that text, starts a POST on a worker thread and then binds the views. The worker
 * stores the reply's data array in the array field and signals the handler, whose code 1 runs
 * doData on the main thread. doData fills the list when the array has entries and otherwise shows
 * an empty block with a link to the partner screen; tapping a list entry opens MainActivity with
 * three of that entry's fields. Code 5 ends in a dialog that closes the screen.
 */
package com.example.yangm.industrychain4.activity_chain;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.maxb.ac.MainActivity;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_chain.adapter.MyIndustraSearchAdapter;
import com.example.yangm.industrychain4.activity_mine.mine_chain.IndustryPartnerPeopleActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class CorrelationChainActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView correlation_chain_back;
    private TextView correlation_chain_title;
    private ListView correlation_chain_listview;
    private TextView correlation_chain_partner;
    private LinearLayout correlation_chain_linear;
    /**
     * Search text from the intent; it is sent as the title parameter and shown as the page title
     * when results exist.
     */
    String content;
    /**
     * Written by the worker thread in sendPost and read by doData and by the item click after code
     * 1 arrives on the main thread.
     */
    JSONArray array;
    private MyIndustraSearchAdapter adapter;

    /**
     * Code 1 renders the result. Code 5 shows a dialog that cannot be cancelled and closes this
     * screen; a screen already closing shows none.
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
                    if (isFinishing()) break;
                    new AlertDialog.Builder(CorrelationChainActivity.this)

                            .setTitle("请求数据出现异常")

                            .setPositiveButton("是", new DialogInterface.OnClickListener() {

                                @Override

                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                    CorrelationChainActivity.this.finish();

                                }

                            }).setCancelable(false)

                            .show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correlation_chain);
        StatusBarUtils.setWindowStatusBarColor(CorrelationChainActivity.this, R.color.colorRed);
        StatusBarUtils.setAndroidNativeLightStatusBar(CorrelationChainActivity.this,true);
        content=getIntent().getStringExtra("content");
        try {
            // The request starts before initView, but its result is handled on the main thread
            // only after onCreate returns, so the views are bound by then.
            sendPost(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=cate%2Fchain","title="+toBrowserCode(content,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        initView();
    }

    private void initView() {
        correlation_chain_back = (ImageView) findViewById(R.id.correlation_chain_back);
        correlation_chain_back.setOnClickListener(this);
        correlation_chain_title = (TextView) findViewById(R.id.correlation_chain_title);
        correlation_chain_partner = (TextView) findViewById(R.id.correlation_chain_partner);
        correlation_chain_listview = (ListView) findViewById(R.id.correlation_chain_listview);
        correlation_chain_linear = (LinearLayout) findViewById(R.id.correlation_chain_linear);
    }

    private void doData() {
        // An empty data array still arrives as code 1 and takes the else branch, which shows the
        // empty block rather than the error dialog.
        if (array!=null&&array.size()!=0){
            correlation_chain_linear.setVisibility(View.GONE);
            correlation_chain_listview.setVisibility(View.VISIBLE);
            correlation_chain_title.setText(content);
            adapter=new MyIndustraSearchAdapter(CorrelationChainActivity.this,array);
            correlation_chain_listview.setAdapter(adapter);
            correlation_chain_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes material_name, cate_name and product_name under the bundle keys "1",
                    // "2" and "3", taken from the entry at the tapped position.
                    Intent intent=new Intent(CorrelationChainActivity.this,MainActivity.class);
                    Bundle bundle=new Bundle();
                    JSONObject object=array.getJSONObject(position);
                    bundle.putString("1",object.getString("material_name"));
                    bundle.putString("2",object.getString("cate_name"));
                    bundle.putString("3",object.getString("product_name"));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }else {
            correlation_chain_linear.setVisibility(View.VISIBLE);
            // The partner link gets its listener only here, so its case in onClick can be reached
            // only from the empty block.
            correlation_chain_partner.setOnClickListener(this);
            correlation_chain_listview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.correlation_chain_back:
                finish();
                break;
            case R.id.correlation_chain_partner:
                Intent intent=new Intent(CorrelationChainActivity.this, IndustryPartnerPeopleActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    /**
     * Encodes every byte of str in the given charset as %XX, letters and digits included, so "ab"
     * becomes "%61%62". The & 0xFF turns a negative byte such as -28 into 228, which prints as E4.
     * The result is always ASCII.
     */
    public static String toBrowserCode(String str, String encode) throws UnsupportedEncodingException {
        byte[] array = str.getBytes(encode);
        StringBuilder sbr = new StringBuilder();

        for (int i = 0; i < array.length; i++) {
            sbr.append("%" + String.format("%02X", array[i] & 0xFF));
        }

        return sbr.toString();
    }

    public void sendPost(final String url, final String param) {

        Thread MyThread=new Thread(new Runnable(){
            @Override
            public void run() {
                // 异步请求网络
                HttpURLConnection connect = null;
                try {
                    URL OL = new URL(url);
                    connect = (HttpURLConnection) OL
                            .openConnection();
                    // 准备给出去参数---》数据流方式
                    connect.setDoOutput(true);
                    connect.setDoInput(true);
                    connect.setUseCaches(false);
                    // 请求的接口方式为 post
                    connect.setRequestMethod("POST");
                    // 请求的全局参数--的设置
                    connect.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    // 长连接
                    connect.setRequestProperty("Connection", "Keep-Alive");
                    connect.setRequestProperty("Charset", "UTF-8");
                    // 连接，到远程服务器上去
                    connect.connect();
                    // 写数据
                    // 数据流形式，请求出去
                    DataOutputStream out = new DataOutputStream(connect
                            .getOutputStream());
                    // writeBytes keeps only the low eight bits of each char, which works here
                    // because "title=" and the encoded value are ASCII.
                    out.writeBytes(param);
                    out.flush();
                    out.close();

                    // Only status 200 reads the body; any other status sends code 5.
                    if (200 == connect.getResponseCode()) {
                        // 将输入流转换成字符串
                        StringBuffer buffer = new StringBuffer();
                        String line = "";
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(connect.getInputStream(), "UTF-8"));
                        while ((line = in.readLine()) != null) {
                            // Each line gets a newline back, which the JSON parser reads as
                            // whitespace.
                            buffer.append(line).append("\n");
                        }
                        in.close();
                        String recc = buffer.toString();
                        // 请求后，获取到请求返回的参数
                        try {
                            JSONObject jsonObject = JSON.parseObject(recc);
                            // A reply without a data array sends code 5. A body that fails to
                            // parse, or an empty one, is only logged in the catch below and sends
                            // no message, so the screen keeps its first layout.
                            if (jsonObject.getJSONArray("data")!=null){
                                array=jsonObject.getJSONArray("data");
                                Message msg=new Message();
                                msg.what=1;
                                handler.sendMessage(msg);
                            }else {
                                Message msg=new Message();
                                msg.what=5;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }else {
                        Message msg=new Message();
                        msg.what=5;
                        handler.sendMessage(msg);
                    }

                } catch (MalformedURLException e) {
                    // Connection, protocol and read failures are only logged and send no message
                    // to the handler.
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether the request succeeded or threw, and releases the connection
                    // after the reply has been read.
                    if (connect != null) {
                        connect.disconnect();
                    }
                }
            }
        });
        MyThread.start();// 线程启动

    }
}
