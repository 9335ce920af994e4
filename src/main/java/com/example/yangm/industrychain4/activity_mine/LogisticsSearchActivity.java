/*
 * Looks up a shipment by the express number passed in the Intent and shows its status, carrier,
 * number and tracking entries. onCreate calls sendPost2, whose thread posts the stored credentials
 * and the number, keeps the image URL and the data object in fields, and signals the handler: 1
 * for code 200, 2 for any other code, 3 for an unreadable reply or an I/O error. Message 1 runs
 * doData, which reads object and imgUrl on the main thread, so both are set before that message is
 * sent.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.adapter.LogisticsSearchAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class LogisticsSearchActivity extends AppCompatActivity {

    private ImageView back;
    private TextView state, name, logistics_search_member;
    private CircleImageView logistics_search_img;
    private TextView status;//状态
    ListView logistics_search_listview;
    LogisticsSearchAdapter adapter;
    String user_id, user_token, express_sn;
    String imgUrl;//物流图片地址
    /**
     * Written on the request thread just before message 1 is sent, and read only by doData.
     */
    JSONObject object;//保存从网络加载的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_search);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        SharedPreferences file_set = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_id = file_set.getString("user_id", "");
        user_token = file_set.getString("user_token", "");
        express_sn = getIntent().getStringExtra("express_sn");//获取参数物流单号
        back = findViewById(R.id.logistics_search_back);
        logistics_search_img = findViewById(R.id.logistics_search_img);
        state = findViewById(R.id.logistics_search_state);
        name = findViewById(R.id.logistics_search_name);
        logistics_search_member = findViewById(R.id.logistics_search_member);
        status = findViewById(R.id.logistics_search_status);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //获取接口信息
        sendPost2(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=order%2Fexpress", "express_sn=" + express_sn + "&user_id=" + user_id + "&token=" + user_token);
        // The list view is looked up after the request starts. This works because handler messages
        // run on the main thread only after onCreate returns.
        logistics_search_listview = findViewById(R.id.logistics_search_listview);
        logistics_search_listview.setDividerHeight(0);//去除分割线
    }

    //获取接口后Handler
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    doData();//获取数据
                    break;
                case 2:
                    logistics_search_listview.setVisibility(View.GONE);
                    status.setVisibility(View.VISIBLE);
                    status.setText("物流号不正确");
                    break;
                case 3:
                    logistics_search_listview.setVisibility(View.GONE);
                    status.setVisibility(View.VISIBLE);
                    status.setText("加载失败，请稍后重试");
                    break;
            }
        }
    };

    /**
     * A status of "0" means there is no tracking result yet. Any other non-null status fills the
     * carrier, the number and the data array through LogisticsSearchAdapter. A missing status
     * shows the text asking the user to contact the platform.
     */
    private void doData() {
        String status_number = object.getString("status");
        state.setText(object.getString("status_name"));
        // The image is loaded in every case, before the status is checked.
        Picasso.with(this).load(imgUrl).into(logistics_search_img);
        if ("0".equals(status_number)) {
            logistics_search_listview.setVisibility(View.GONE);
            status.setVisibility(View.VISIBLE);
            status.setText("物流单暂无结果");
        } else {
            if (status_number != null) {
                String company_name = object.getString("company");
                name.setText(company_name);
                logistics_search_member.setText(object.getString("nu"));
                JSONArray jsonArray = object.getJSONArray("data");
                adapter = new LogisticsSearchAdapter(LogisticsSearchActivity.this, jsonArray);
                logistics_search_listview.setAdapter(adapter);
            } else {
                logistics_search_listview.setVisibility(View.GONE);
                status.setVisibility(View.VISIBLE);
                status.setText("请联系我们平台");
            }
        }
    }

    //获取接口信息
    private void sendPost2(final String httpUrl, final String param) {
        // The connection work runs on a new thread, and results are passed back only through the
        // handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(httpUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.connect();
                    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                    // writeBytes emits one byte per char of the form body.
                    dos.writeBytes(param);
                    dos.flush();
                    dos.close();
                    int resultCode = conn.getResponseCode();
                    Log.i("testerwuliudfkjkd", "run: " + resultCode);
                    // Any HTTP status other than 200 sends no message, so the screen keeps its
                    // initial layout. Malformed URL and protocol errors below behave the same way.
                    if (HttpURLConnection.HTTP_OK == resultCode) {
                        StringBuffer sb = new StringBuffer();
                        String readLine = new String();
                        BufferedReader responseReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                        while ((readLine = responseReader.readLine()) != null) {
                            // Lines are rejoined with newlines so the whole body can be parsed as
                            // one JSON document.
                            sb.append(readLine).append("\n");
                        }
                        responseReader.close();
                        try {
                            JSONObject jsonObject = JSON.parseObject(sb.toString());
                            Log.i("物流查询sdds", "run: " + jsonObject);
                            // imgUrl is built from the base URL plus goods_img before code is
                            // checked, so it is set even for an error reply.
                            imgUrl = IptInterface.getInstance().getIptInterfaceTou() + jsonObject.getString("goods_img");
                            // A missing "code" unboxes null and throws. The catch below sends
                            // message 3 so an error is shown.
                            if (jsonObject.getInteger("code") == 200) {
                                object = jsonObject.getJSONObject("data");
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = 2;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(3);
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(3);
                }
            }
        }).start();
        // The caller's thread is blocked for 400 ms after the request starts. Results still arrive
        // only through the handler, so nothing after this call may expect object to be filled.
        try {
            Thread.sleep(400);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
