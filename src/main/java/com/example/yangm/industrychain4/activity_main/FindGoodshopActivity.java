/*
 * Shows a list of shops fetched from the server. onCreate starts a background GET. The worker
 * thread parses the JSON reply, stores its "arr" array in the list field and posts message 1, and
 * the handler then builds the adapter on the main thread. A non-200 status, an unparsable body or
 * an IOException posts message 5 instead, which shows a dialog that closes the screen. The list
 * field passes data from the worker to the main thread; it is written before the message is sent.
 */
package com.example.yangm.industrychain4.activity_main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_main.main_adapter.GoodShopAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class FindGoodshopActivity extends AppCompatActivity {
    private ListView find_goodsshop_listview;
    private ImageView find_goodsshop_back;
    private JSONArray list;
    GoodShopAdapter adapter;
    /**
     * This handler is built while the activity is being constructed on the main thread, so
     * handleMessage runs there and may touch views. Code 1 means the data is ready and code 5
     * means the request failed; any other code is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    doData();
                    break;
                case 5:
                    // A screen that is already closing shows no failure dialog.
                    if (isFinishing()) break;
                    // setCancelable(false) leaves the button as the only way out, and it both
                    // dismisses the dialog and finishes the activity.
                    new AlertDialog.Builder(FindGoodshopActivity.this).setTitle("请求数据出现异常").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).setCancelable(false).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_goodshop);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorRed);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);

        // The request starts before the list view is looked up. Results still find the view set,
        // because the handler runs on this same main thread only after onCreate returns.
        sendGet();
        find_goodsshop_back = findViewById(R.id.find_goodsshop_back);
        find_goodsshop_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        find_goodsshop_listview = findViewById(R.id.find_goodsshop_listview);
    }

    private void doData() {
        // A new adapter is built from whatever list holds when message 1 arrives. fastjson's
        // getJSONArray gives null when "arr" is absent.
        adapter = new GoodShopAdapter(FindGoodshopActivity.this, list);
        find_goodsshop_listview.setAdapter(adapter);
    }

    private void sendGet() {
        // "%2F" is the percent-encoded "/", so the route parameter reads index/plue.
        String url = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index%2Fplue";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url2 = new URL(url);
                    HttpURLConnection openConnection = (HttpURLConnection) url2.openConnection();
                    try {
                    // getResponseCode performs the request. Only exactly 200 counts as success,
                    // and any other status goes to message 5.
                    if (openConnection.getResponseCode() == 200) {
                        String str = getStringFromInputStream(openConnection.getInputStream());
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(str);
                            Log.i("adopgjiaiogjaio", "run: " + jsonObject);
                            // list is assigned before sendMessage, so the handler reads the new
                            // array once the message is delivered.
                            list = jsonObject.getJSONArray("arr");
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            // an unparsable response is reported as a request error
                            Message message = new Message();
                            message.what = 5;
                            handler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 5;
                        handler.sendMessage(message);
                    }
                    } finally {
                        // Runs in finally, so the connection is released whether parsing succeeded
                        // or getResponseCode threw.
                        openConnection.disconnect();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(5);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Reads the stream line by line with the platform default charset and joins the lines with no
     * separator, so line breaks in the body are dropped. The reader, and with it the stream, is
     * closed in finally even if reading throws.
     */
    private static String getStringFromInputStream(InputStream inputStream) throws Exception {
        BufferedReader bfr = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer sb = new StringBuffer();
        String line = null;
        try {
            while ((line = bfr.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            bfr.close();
        }
        return sb.toString();
    }
}
