/*
 * Shows the payment-success screen after an order is paid, fills in shop and product lists from
 * the server, and sends a system chat message to each shop in the order over a WebSocket. onCreate
 * starts a POST for the goods detail and initView starts two more background requests, one for a
 * "guess you like" list and one for the order's system message. Each worker thread stores its
 * parsed JSON in a field and posts a numbered message to mHandler, which does the UI work on the
 * main thread. Message 100 starts a thread that opens a socket per shop id with initConnec and
 * sends the message. onDestroy closes the socket client that is still held.
 */
package com.example.yangm.industrychain4.activilty_product;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.AllOrderActivity;
import com.example.yangm.industrychain4.adapter.Product_Grid_Adapter2;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.myview.CircleImageView;
import com.example.yangm.industrychain4.myview.MyGridView;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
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
 * 支付成功
 */
public class PayorderSuccessActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView payorder_success_back;
    private TextView payorder_success_style,payorder_success_sum,payorder_success_detail,payorder_success_store,payorder_success_username,product_detail_info_totalsum,product_detail_info_soldsum;
    /**
     * user_id and user_token come from SharedPreferences. style, money, goods_id and order_sn come
     * from the launching Intent, and all of them are read in onCreate before any request starts.
     */
    String user_id,user_token,style,money,goods_id,order_sn;
    private MyGridView payorder_success_gridview;
    /**
     * Each is written on a worker thread before the message that reads it is posted: jsonObj by
     * sendPost before message 1, jsonGet before message 3, and objectData before message 100.
     */
    private JSONObject jsonObj,jsonGet,objectData;
    private Product_Grid_Adapter2 gAdapter;
    private JSONArray arrayLike;
    private CircleImageView payorder_success_usertou;
    /**
     * Handles the message codes the worker threads post: 1 is goods detail loaded, 3 is the
     * liked-goods list loaded, 100 is the system message loaded, and 5 is a request failure that
     * ends the screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Both calls read jsonObj.data. setRecommendGoods fills the grid from
                    // "recommend" and doShop fills the shop header from "shop".
                    setRecommendGoods();
                    doShop();
                    break;
                case 3:
                    // doGet2 writes the same grid view as setRecommendGoods, so the grid shows the
                    // list from whichever of messages 1 and 3 is handled later.
                    doGet2();
                    break;
                case 100:
                    Log.i("aalsfijaofiajf", "handleMessage00000: "+objectData.toJSONString());
                    // shop_ids holds one receiver per shop in the order. The loop runs on a new
                    // thread because each step sleeps and does socket work.
                    final JSONArray array=objectData.getJSONArray("shop_ids");
                    new Thread(new Runnable() { @Override public void run() {
                    // Each iteration replaces webSocketClient, since initConnec closes the
                    // previous client before it makes a new one. Sends therefore go out one shop
                    // at a time, each over its own connection.
                    for(int i=0;i<array.size();i++){
                        Log.i("aalsfijaofiajf", "handleMessage00000: "+array.get(i).toString());
                        try {
                            // Passing the shop id makes onOpen register that id as the sender_id
                            // when the connection opens.
                            initConnec(array.get(i).toString());
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        try {
                            // connect() returns before the handshake ends, so this 500 ms pause
                            // gives the socket time to open before isOpen is read. The pause runs
                            // on a worker thread, once or twice per shop id.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // On the first try the message text is sent as is. On the retry path below
                        // it is percent-encoded first.
                        if(webSocketClient.isOpen()){
                            String msg2 = objectData.getString("msg");
                            Map<String, String> map=new HashMap<>();
                            map.put("is_chat","1");
                            map.put("receiver_img",objectData.getString("user_tou"));
                            map.put("type","1");
                            // add_time is in whole seconds, so 1234567 ms since the epoch becomes
                            // "1234".
                            map.put("add_time",String.valueOf(System.currentTimeMillis()/1000));
                            map.put("msg",msg2);
                            map.put("sender_id",objectData.getString("sender_id"));
                            map.put("user_name","系统消息");
                            // The receiver is the current shop id, while sender_id and the avatar
                            // in receiver_img come from the server's data object.
                            map.put("receiver_id",array.get(i).toString());
                            map.put("is_read","0");
                            String s = JSON.toJSONString(map);
                            webSocketClient.send(s);
                        }else{
                            try {
                                initConnec(array.get(i).toString());
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // This is the retry path: it reconnects once, waits the same 500 ms,
                            // and then sends only if the socket has opened. If it has not, this
                            // shop gets no message and the loop moves on.
                            String msg2 = objectData.getString("msg");
                            Map<String, String> map=new HashMap<>();
                            map.put("is_chat","1");
                            map.put("receiver_img",objectData.getString("user_tou"));
                            map.put("type","1");
                            map.put("add_time",String.valueOf(System.currentTimeMillis()/1000));
                            String encode = null;
                            try {
                                // toBrowserCode turns every UTF-8 byte of the text into %XX. If it
                                // throws, "msg" is left out of the map and the rest is still sent.
                                encode = PayorderSuccessActivity.toBrowserCode(msg2, "UTF-8");
                                map.put("msg",encode);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            map.put("sender_id",objectData.getString("sender_id"));
                            map.put("user_name","系统消息");
                            map.put("receiver_id",array.get(i).toString());
                            map.put("is_read","0");
                            String s = JSON.toJSONString(map);
                            if (webSocketClient.isOpen()) webSocketClient.send(s);
                        }
                    }
                    }}).start();
                    break;
                case 5:
                    // Shown for message 5, which is posted on a non-200 HTTP status, an unparsable
                    // goods response, an IOException, or a null liked-goods result. The dialog
                    // cannot be cancelled, and confirming it closes the activity.
                    new AlertDialog.Builder(PayorderSuccessActivity.this).setTitle("请求数据出现异常").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PayorderSuccessActivity.this.finish();
                        }
                    })
                            .setCancelable(false)
                            .show();
                    break;
            }
        }
    };
    /**
     * Holds only the most recent client. It is reassigned on the sending thread and read by
     * onDestroy on the main thread.
     */
    WebSocketClient webSocketClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payorder_success);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this,true);
        //获取保存记录的参数
        SharedPreferences shPrefer = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        // An empty string stands for a missing login value. The requests are still sent with that
        // empty value, and the server's 303 or 304 reply leads to the login screen.
        user_id = shPrefer.getString("user_id", "");
        user_token = shPrefer.getString("user_token", "");
        style=getIntent().getStringExtra("style");
        order_sn=getIntent().getStringExtra("order_sn");
        money=getIntent().getStringExtra("money");
        goods_id=getIntent().getStringExtra("goods_id");
        // The goods/index path is written with %2F, the percent-encoded slash. The body is a form
        // string built by plain concatenation, so its values are sent without encoding.
        sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=goods%2Findex", "goods_id="+goods_id+"&user_id="+user_id+"&token="+user_token);
        // The views are found after the request starts, but its result is handled by mHandler on
        // the main looper, which cannot run until onCreate returns. So the views exist when
        // message 1 arrives.
        initView();
    }

    /**
     * Opens a new WebSocket to the configured socket URL for one shop id. The TLS socket factory
     * is built first so that it can be attached before connecting to a wss address.
     */
    private void initConnec(String msg) throws URISyntaxException {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance( "TLS" );
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // 使用系统默认的证书校验
            sslContext.init( null, null, new SecureRandom() );
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        SSLSocketFactory factory = sslContext.getSocketFactory();
        // Closing the old client first keeps at most one connection held in the field at a time.
        if (webSocketClient != null) webSocketClient.close();
        webSocketClient = new WebSocketClient(new URI(IptInterface.getInstance().getSocketUrl())) {@Override
            public void onOpen(ServerHandshake serverHandshake) {
                Log.i("lianjiechenggong系统消息连接", "onOpen: " + serverHandshake.getHttpStatusMessage());
                Map<String, String> map=new HashMap<>();
                map.put("msg","");
                map.put("sender_id",msg);
                map.put("is_chat","1");
                String s = JSON.toJSONString(map);
                Log.i("aalsfijaofiajf", "devuseronOpen: "+s.toString());
                send(s);
            }
            @Override
            public void onMessage(String s) {
            }
            @Override
            public void onClose(int i, String s, boolean b) {
                Log.i("lianjiechenggong", "onClose: " + s);
            }
            @Override
            public void onError(Exception e) {
                Log.i("lianjiechenggong", "onError: " + e.toString());
            }
        };
        try {
            // Only wss addresses get a socket from the TLS factory. A plain ws address uses the
            // library's default socket.
            if ("wss".equals(webSocketClient.getURI().getScheme())) webSocketClient.setSocket(factory.createSocket());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // connect() returns before the handshake finishes. That is why the callers pause and then
        // check isOpen.
        webSocketClient.connect();
    }

    //初始化
    private void initView() {
        payorder_success_back=(ImageView)findViewById(R.id.payorder_success_back);
        payorder_success_style=(TextView)findViewById(R.id.payorder_success_style);
        payorder_success_sum=(TextView)findViewById(R.id.payorder_success_sum);
        payorder_success_detail=(TextView)findViewById(R.id.payorder_success_detail);
        payorder_success_back.setOnClickListener(this);
        // The value "1" means a WeChat payment label and any other value means an Alipay label.
        if(style.equals("1")){
            payorder_success_style.setText("微信支付");
        }else{
            payorder_success_style.setText("支付宝支付");
        }
        // money is shown exactly as it came in the Intent, with a suffix saying shipping is
        // included.
        payorder_success_sum.setText(money+"(含运费)");
        payorder_success_gridview = findViewById(R.id.payorder_success_gridview);
        // 连接商家
        payorder_success_usertou =  findViewById(R.id.payorder_success_usertou);
        payorder_success_username =  findViewById(R.id.payorder_success_username);
        payorder_success_store =  findViewById(R.id.payorder_success_store);
        // Fetches the "guess you like" list on a worker thread. If the JSON parses, message 3 is
        // posted, and a parse error is dropped silently, so no message is posted at all.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseHttpUtils baseHttpUtils = new BaseHttpUtils();
                String result = baseHttpUtils.sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=goods/lovely2", "");
                if (result != null) {
                    try {
                        jsonGet = JSONObject.parseObject(result);
                        Message msg = new Message();
                        msg.what = 3;
                        mHandler.sendMessage(msg);
                    } catch (Exception e) {

                    }
                } else {
                    // A null result from BaseHttpUtils counts as a failed request and ends in the
                    // error dialog.
                    Message msg = new Message();
                    msg.what = 5;
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
        // 获取系统消息
        try {
            // This pause runs on the thread that calls initView, which is the main thread during
            // onCreate, and it delays the start of the system-message request by 500 ms.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseHttpUtils baseHttpUtils = new BaseHttpUtils();
                // The query string starts with "&" and carries the order number, user id and
                // token. Only a code of 200 stores objectData and posts message 100, and any other
                // reply is dropped without a message.
                String result = baseHttpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=chat/system-msg", "&order_sn="+order_sn+"&user_id="+user_id+"&token="+user_token);
                Log.i("dfasfjdfjkd", "run: "+result);
                JSONObject jsObj = JSONObject.parseObject(result);
                if (jsObj != null && jsObj.getInteger("code") == 200) {
                     objectData = jsObj.getJSONObject("data");
                    Message msg = new Message();
                    msg.what = 100;
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
        // These two text views are first used in doShop. Message 1 can only be handled after
        // onCreate returns, so they are already bound by then.
        product_detail_info_totalsum=(TextView)findViewById(R.id.product_detail_info_totalsum);
        product_detail_info_soldsum=(TextView)findViewById(R.id.product_detail_info_soldsum);
    }
    /**
     * Percent-encodes every byte of str in the given charset, including letters and digits. For
     * example, "A" becomes "%41" and "é" in UTF-8 becomes "%C3%A9".
     */
    public static String toBrowserCode(String str, String charset)
            throws UnsupportedEncodingException
    {
        byte[] arrBy = str.getBytes(charset);
        StringBuilder sb = new StringBuilder();
        for (int i=0;i<arrBy.length;i++)
        {
            // The & 0xff turns a signed byte such as -61 into 195, so it prints as "C3" and not as
            // a negative value.
            sb.append("%" + String.format("%02X", arrBy[i] & 0xff));
        }
        return sb.toString();
    }
    //设置推荐商品
    public void setRecommendGoods() {
        // This assumes jsonObj.data exists, which holds when it is called from message 1, since
        // that message is posted only after code 200.
        JSONObject jsonDatas = jsonObj.getJSONObject("data");
        final JSONArray array = jsonDatas.getJSONArray("recommend");
        gAdapter = new Product_Grid_Adapter2(this, array);
        payorder_success_gridview.setAdapter(gAdapter);
        // The listener keeps the array it was built with, so a tap opens the goods_id of the item
        // in that list.
        payorder_success_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject itemObj = array.getJSONObject(position);
                Log.i("devuser商品详情推荐点击", "onItemClick: " + itemObj.getString("goods_id"));
                Intent intent = new Intent(PayorderSuccessActivity.this, ProductDetailActivity2.class);
                intent.putExtra("goods_id", itemObj.getString("goods_id"));
                startActivity(intent);
            }
        });
    }
    //设置商家
    private void doShop() {
        payorder_success_store.setOnClickListener(this);
        payorder_success_detail.setOnClickListener(this);
        // The store and detail click listeners are attached here and not in initView. Taps on them
        // do nothing until the goods detail has loaded, and by then the store click can read
        // data.shop from jsonObj.
        final JSONObject shopobject = jsonObj.getJSONObject("data").getJSONObject("shop");
        product_detail_info_totalsum.setText("全部商品："+shopobject.getString("total_goods"));
        product_detail_info_soldsum.setText("已售："+shopobject.getString("total_sold"));
        // Picasso loads the shop avatar into the round image view and does the download off the
        // main thread.
        Picasso.with(this).load((String) shopobject.get("user_tou")).into(payorder_success_usertou);
        payorder_success_username.setText(shopobject.getString("company"));
    }
    //猜你喜欢
    private void doGet2() {
        // Nothing changes if "data" is missing. When it is present, the click listener reads from
        // the arrayLike field at tap time.
        JSONArray jsonDatas2 = jsonGet.getJSONArray("data");
        if (jsonDatas2 != null) {
            arrayLike = jsonGet.getJSONArray("data");
            gAdapter = new Product_Grid_Adapter2(PayorderSuccessActivity.this, arrayLike);
            payorder_success_gridview.setAdapter(gAdapter);
            payorder_success_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(PayorderSuccessActivity.this, ProductDetailActivity2.class);
                    intent.putExtra("goods_id", arrayLike.getJSONObject(position).getString("goods_id"));
                    startActivity(intent);
                }
            });
        }
    }
    @Override
    public void onClick(View view) {
        // The back view is wired in initView. Detail and store are wired only in doShop.
        switch (view.getId()) {
            case R.id.payorder_success_back:
                finish();
                break;
            case R.id.payorder_success_detail:
                Intent intent = new Intent(this, AllOrderActivity.class);
                Bundle bundle = new Bundle();
                // The bundle passes style "2" to the order list screen.
                bundle.putString("style", "2");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.payorder_success_store:
                // This reads the shop owner's user_id from the stored goods detail response and
                // opens that merchant's store page.
                JSONObject shopJsObject1 = jsonObj.getJSONObject("data").getJSONObject("shop");
                Intent intent1 = new Intent(this, MerchantStoreActivity.class);
                intent1.putExtra("user_id", shopJsObject1.getString("user_id"));
                startActivity(intent1);
                break;
        }
    }
    //网络请求-获取商品详情
    public void sendPost(final String url2, final String param2) {
        // Sends a form-encoded POST on a new thread, reads the response as UTF-8 lines, and stores
        // the parsed JSON in jsonObj. The outcome is then reported to the main thread through
        // mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(url2);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setDoOutput(true);
                    urlConnection.setDoInput(true);
                    urlConnection.setUseCaches(false);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    urlConnection.setRequestProperty("Connection", "Keep-Alive"); // 维持长连接
                    urlConnection.setRequestProperty("Charset", "UTF-8");
                    urlConnection.connect();
                    DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
                    String content = param2;
                    // writeBytes writes the low byte of each char, so the body goes out as one
                    // byte per character.
                    dos.writeBytes(content);
                    dos.flush();
                    dos.close();
                    int resultCode = urlConnection.getResponseCode();
                    Log.i("odgodfjg", "run: " + resultCode);
                    // Only HTTP 200 is parsed. Any other status posts message 5.
                    if (HttpURLConnection.HTTP_OK == resultCode) {
                        StringBuffer sb = new StringBuffer();
                        String readLine = new String();
                        BufferedReader responseReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
                        // Each line is joined back with "\n" before the whole text is parsed as
                        // one JSON document.
                        while ((readLine = responseReader.readLine()) != null) {
                            sb.append(readLine).append("\n");
                        }
                        responseReader.close();
                        try {
                            jsonObj = new JSONObject();
                            jsonObj = JSON.parseObject(sb.toString());
                             Log.i("odgodfjg", "run: " + jsonObj);
                            if (jsonObj != null) {
                                // A code of 200 posts message 1. Codes 303 and 304 are treated as
                                // a login problem. Any other code shows the server's msg in a
                                // dialog that can be dismissed without leaving the screen.
                                if (jsonObj.getInteger("code") == 200) {
                                    Message msg = new Message();
                                    msg.what = 1;
                                    mHandler.sendMessage(msg);
                                } else if (jsonObj.getInteger("code") == 303 || jsonObj.getInteger("code") == 304) {
                                    // The dialog is built and shown on the UI thread through
                                    // mHandler.
                                    mHandler.post(new Runnable() { @Override public void run() {
                                    // Confirming opens LoginActivity and finishes this screen. The
                                    // dialog cannot be cancelled, so the user has to go through
                                    // login.
                                    new AlertDialog.Builder(PayorderSuccessActivity.this).setTitle("登录异常").setMessage(jsonObj.getString("msg")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(PayorderSuccessActivity.this, LoginActivity.class));
                                            PayorderSuccessActivity.this.finish();
                                            dialog.dismiss();
                                        }
                                    }).setCancelable(false).show();
                                    }});
                                } else {
                                    mHandler.post(new Runnable() { @Override public void run() {
                                    // This dialog only closes itself and leaves the activity open.
                                    new AlertDialog.Builder(PayorderSuccessActivity.this).setTitle("参数异常").setMessage(jsonObj.getString("msg")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                    }});
                                }
                            } else {
                                // Reached when the body parses to null. Other parse failures fall
                                // into the catch below and post nothing.
                                Message msg = new Message();
                                msg.what = 5;
                                mHandler.sendMessage(msg);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        // A non-OK status ends in the same error dialog as a failed parse.
                        Message msg = new Message();
                        msg.what = 5;
                        mHandler.sendMessage(msg);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Only the IOException branch shows the error dialog. Malformed URLs and
                    // protocol errors are only logged.
                    mHandler.sendEmptyMessage(5);
                }
            }
        }).start();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the client still held in the field is closed here. Earlier clients were already
        // closed by initConnec when it replaced them.
        if (webSocketClient != null) webSocketClient.close();
    }
}
