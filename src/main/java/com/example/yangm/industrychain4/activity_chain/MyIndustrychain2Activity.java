/*
 * Lists the signed-in user's industry chains and lets the user delete them. onCreate reads user_id
 * and user_token, then a worker thread posts them to the chain-list endpoint and stores the
 * returned array in a shared field before signalling the handler with what 0. Deletes come back
 * from the adapter through doDelete2, which sends a GET on another thread; on success, what 4
 * makes the handler remove that index from the same array. Codes 101, 303 and 304 show a login
 * dialog that leads to LoginActivity, and a missing reply shows an error dialog (what 5) that
 * closes the screen.
 */
package com.example.yangm.industrychain4.activity_chain;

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
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_chain.adapter.MyIndustrychain2Adapter;
import com.example.yangm.industrychain4.activity_mine.mine_collect.collect_weight.SwipeMenu;
import com.example.yangm.industrychain4.activity_mine.mine_collect.collect_weight.SwipeMenuCreator;
import com.example.yangm.industrychain4.activity_mine.mine_collect.collect_weight.SwipeMenuItem;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class MyIndustrychain2Activity extends AppCompatActivity implements MyIndustrychain2Adapter.DeleteItem {
    private ImageButton my_industrychian2_back;
    private ListView my_industrychian2_listview;
    private ImageView my_industrychain2_null_img;
    /**
     * Read once in onCreate, with empty strings when nothing has been saved. Both requests send
     * them unchanged.
     */
    String user_id, user_token;
    /**
     * Assigned by the list-loading thread before it sends what 0, and afterwards changed only by
     * the what 4 branch on the main thread. Its indices are the adapter's row positions.
     */
    JSONArray array;
    MyIndustrychain2Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_my_industrychain2);

        StatusBarUtils.setWindowStatusBarColor(this,R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this,true);


        // Credentials are read before the thread starts, because the request body is built from
        // them.
        SharedPreferences pref = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = pref.getString("user_id", "");
        user_token = pref.getString("user_token", "");

        my_industrychian2_back = (ImageButton) findViewById(R.id.my_industrychian2_back);
        my_industrychain2_null_img = (ImageView) findViewById(R.id.my_industrychain2_null_img);
        my_industrychian2_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        my_industrychian2_listview = (ListView) findViewById(R.id.my_industrychian2_listview);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        MyIndustrychain2Activity.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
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

        // The network call runs off the main thread. Results reach the UI only through handler
        // messages, runOnUiThread, or the looper-backed dialog.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseHttpUtils HU = new BaseHttpUtils();
                // Example: user 7 with token abc gives the body user_id=7&token=abc, posted to the
                // base address followed by index.php?r=industry/chain-list.
                String iptip = HU.sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/chain-list", "user_id=" + user_id + "&token=" + user_token);
                Log.i("我的产业链", "run: " + iptip);
                // A null reply and a body that parses to null both send what 5. An exception while
                // parsing or reading the code is only printed, so nothing is shown.
                if (iptip != null) {
                    try {
                        JSONObject json = JSON.parseObject(iptip);
                        if (json != null) {
                            // Code 200 keeps the data array, codes 101, 303 and 304 are treated as
                            // a login problem, and any other code only shows the server's msg in a
                            // toast.
                            if (json.getInteger("code") == 200) {
                                array = json.getJSONArray("data");
                                Message msg = new Message();
                                msg.what = 0;
                                handler.sendMessage(msg);
                            } else if (json.getInteger("code") == 101 || json.getInteger("code") == 303 || json.getInteger("code") == 304) {

                                // A dialog needs a Looper on the calling thread. loop() then
                                // blocks this worker thread so that its events get
                                // dispatched.
                                Looper.prepare();

                                new AlertDialog.Builder(MyIndustrychain2Activity.this)
                                        .setTitle("登录异常")
                                        .setMessage(json.getString("msg"))
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startActivity(new Intent(MyIndustrychain2Activity.this, LoginActivity.class));
                                                finish();
                                                dialog.dismiss();
                                                // Quitting this thread's looper lets Looper.loop
                                                // below return, so the worker thread can end once
                                                // the dialog is confirmed.
                                                Looper.myLooper().quit();
                                            }
                                        }).setCancelable(false)
                                        .show();

                                Looper.loop();

                            } else {
                                // A toast must be shown from the main thread, so it is posted
                                // there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(MyIndustrychain2Activity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = 5;
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 5;
                    handler.sendMessage(msg);
                }

            }

        }).start();
    }

    /**
     * Built during field initialisation on the main thread, so its messages are handled there and
     * may touch views safely.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    // A missing or empty data array shows the placeholder image and hides the
                    // list.
                    if (array != null && array.size() != 0) {
                        my_industrychain2_null_img.setVisibility(View.GONE);
                        my_industrychian2_listview.setVisibility(View.VISIBLE);
                        adapter = new MyIndustrychain2Adapter(MyIndustrychain2Activity.this, array);
                        // Registers this activity so that deletes from the adapter call back into
                        // doDelete2.
                        adapter.setDeleteItem(MyIndustrychain2Activity.this);
                        my_industrychian2_listview.setAdapter(adapter);
                    } else {
                        my_industrychain2_null_img.setVisibility(View.VISIBLE);
                        my_industrychian2_listview.setVisibility(View.GONE);
                    }
                    break;
                //此处数据出现异常
                case 5:
                    // Not cancelable; confirming closes this screen. A screen already closing
                    // shows none.
                    if (isFinishing()) break;
                    new AlertDialog.Builder(MyIndustrychain2Activity.this)
                            .setTitle("请求数据出现异常")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                // 退出按钮
                                public void onClick(DialogInterface dialog, int i) {
                                    // 关闭dialog
                                    dialog.dismiss();
                                    finish();
                                }
                            }).setCancelable(false).show();

                    break;
                case 4:
                    // msg.obj is the boxed row index sent by sendGet. For example, confirming row
                    // 2 of five removes that element, and the three rows after it shift up,
                    // leaving four.
                    int txt = (int) msg.obj;
                    array.remove(txt);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Converts density-independent pixels to pixels using this display's metrics, dropping any
     * fraction. At density 2.0, 90 dp gives 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Adapter callback with the row position. The row stays on screen until the server confirms
     * the delete.
     */
    @Override
    public void doDelete2(int idp) {
        sendGet(idp);
    }

    /**
     * The item's id is read from array at idp on the calling thread, and the full URL is built
     * before the thread starts. The same idp travels back in the success message to name the row
     * to remove.
     */
    private void sendGet(final int idp) {
        JSONObject obj = array.getJSONObject(idp);
        // For user 7, item id 12 and token abc, the URL ends with
        // industry/del&user_id=7&id=12&token=abc.
        final String iptip = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/del" + "&user_id=" + user_id + "&id=" + obj.getString("id") + "&token=" + user_token;
        new Thread(new Runnable() {

            public void run() {
                URL url = null;
                HttpURLConnection urlConnection = null;
                try {

                    url = new URL(iptip);
                    urlConnection = (HttpURLConnection) url.openConnection();

                    String response = null;

                    // Any HTTP status other than 200 shows the error dialog and returns early. The
                    // finally block still disconnects.
                    if (urlConnection.getResponseCode() == 200) {

                        InputStream in = urlConnection.getInputStream();

                        response = getStringFromInputStream(in);

                    } else {
                        Message msg = new Message();
                        msg.what = 5;
                        handler.sendMessage(msg);
                        return;
                    }

                    try {

                        JSONObject json = JSON.parseObject(response.toString());
                        if (json != null) {

                            // The code is compared as a string here, so a numeric or string 200
                            // both match. The branch below reads it as an integer.
                            if (json.getString("code").equals("200")) {
                                Message msg = new Message();
                                msg.what = 4;
                                msg.obj = idp;
                                handler.sendMessage(msg);

                            }
                            //token过期，退出登录
                            else if (json.getInteger("code") == 101 || json.getInteger("code") == 303 || json.getInteger("code") == 304) {

                                // This uses the same looper pattern as the list request, which
                                // keeps the dialog alive on this worker thread until its confirm
                                // handler quits the looper.
                                Looper.prepare();

                                new AlertDialog.Builder(MyIndustrychain2Activity.this)
                                        .setTitle("登录异常")
                                        .setMessage(json.getString("msg"))
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startActivity(new Intent(MyIndustrychain2Activity.this, LoginActivity.class));
                                                finish();
                                                dialog.dismiss();
                                                Looper.myLooper().quit();
                                            }
                                        }).setCancelable(false)
                                        .show();

                                Looper.loop();

                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(MyIndustrychain2Activity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        } else {
                            // A body that parses to null is treated like a failed request and
                            // shows the error dialog.
                            Message msg = new Message();
                            msg.what = 5;
                            handler.sendMessage(msg);
                        }


                    } catch (Exception e) {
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
                    // Runs on every exit path, including the early return after a non-200 status.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Joins the lines with their line breaks removed, so lines "a" and "b" become "ab", which is
     * harmless for a JSON body. The reader decodes with the platform default charset.
     */
    private static String getStringFromInputStream(InputStream in) throws Exception {
        //获取流以后，将其转换为字符串
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        StringBuffer sb = new StringBuffer();
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);

        }
        return sb.toString();
    }
}
