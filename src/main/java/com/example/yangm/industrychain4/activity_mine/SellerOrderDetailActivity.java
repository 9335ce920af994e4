/*
 * Shows a seller one order and lets them act on it. onCreate reads the signed-in user's id, token,
 * avatar and nickname from the "usermessagefile" preferences and the order keys from the launching
 * Intent, then posts rec_ids to sell/detail on a background thread. When the reply has a "data"
 * object, the worker stores it in the shared field object and posts message 1 to the main-thread
 * handler. The handler's doData fills the page, labels the action buttons from goods_status and
 * starts a second background request for recommendations, whose message 2 makes doLikeData fill
 * the lower grid. onClick then acts on object and on the labels doData set.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activilty_product.ProductDetailActivity2;
import com.example.yangm.industrychain4.activity_mine.adapter.OrderDetailAdapter;
import com.example.yangm.industrychain4.adapter.Product_Grid_Adapter;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.myview.CircleImageView;
import com.example.yangm.industrychain4.myview.MyGridView;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One listener serves every clickable view; onClick tells the views apart by view id, so a new
 * clickable view needs both a setOnClickListener call and a case there.
 */
public class SellerOrderDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back;
    private TextView state;
    private CircleImageView order_detail_usertou;
    private TextView name;
    private TextView tel;
    private TextView address;
    private TextView shopname;
    private TextView freight_money;
    private TextView order_detail_money;
    private TextView order_detail_money2;
    private TextView order_detail_order_number;
    private MyGridView listView;
    private MyGridView order_detail_gridview;
    private LinearLayout order_detail_chat;
    private TextView order_detail_operate0;
    private TextView order_detail_operate1;
    private TextView order_detail_operate2;
    private Product_Grid_Adapter gAdapter;
    private TextView order_detail_order_time1;
    private TextView order_detail_order_time2;
    private LinearLayout order_detail_order_paytime;
    /**
     * Written by doLike's worker thread and read on the main thread by doLikeData, which only runs
     * after message 2 is posted with a non-null value here.
     */
    JSONObject jsonLike;
    String receiver_id;
    String receiver_name;
    String receiver_tou;
    String user_id;
    String user_token;
    String user_tou;
    String user_name;
    String order_sn;
    /**
     * Received as an Intent extra and wrapped in square brackets when sent, both in the detail
     * request body and when passed on to the shipping screen.
     */
    String rec_ids;
    /**
     * Stays null when the launching Intent carries no "express_sn" extra; it is only read when the
     * seller taps the view-logistics button.
     */
    String express_sn;
    /**
     * "0" means no invoice is needed, so shipping starts at once; any other value makes the seller
     * confirm an invoice first.
     */
    String is_invoice = "0";
    /**
     * The "data" object of the detail reply. It is null until that reply arrives, which is why the
     * chat and invoice handlers check it before use.
     */
    JSONObject object;
    OrderDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_order_detail);

        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        // Private preferences written elsewhere at sign-in; missing keys come back as empty
        // strings, not null.
        SharedPreferences iptInterfacebale = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = iptInterfacebale.getString("user_id", "");
        user_token = iptInterfacebale.getString("user_token", "");
        user_tou = iptInterfacebale.getString("user_img", "");
        user_name = iptInterfacebale.getString(SpUtils.NICKNAME, "");
        if (getIntent().getStringExtra("express_sn")!=null){
            express_sn = getIntent().getStringExtra("express_sn");
        }
        order_sn = getIntent().getStringExtra("order_sn");
        rec_ids = getIntent().getStringExtra("rec_ids");
        receiver_id = getIntent().getStringExtra("receiver_id");
        receiver_tou = getIntent().getStringExtra("receiver_tou");
        receiver_name = getIntent().getStringExtra("receiver_name");

        // Without the extra, is_invoice keeps its "0" default and shipping goes ahead with no
        // invoice prompt.
        if (getIntent().getStringExtra("is_invoice")!=null){
            is_invoice = getIntent().getStringExtra("is_invoice");
        }
        Log.i("orderlog订单详情", "onCreate: "+rec_ids+is_invoice);
            // Form body for sell/detail; for example, rec_ids "12,13" and user_id "7" give
            // "rec_ids=[12,13]&user_id=7&token=…".
            String s = "rec_ids=[" + rec_ids + "]&user_id=" + user_id + "&token=" + user_token;
        // The request starts before initView, but its reply is handled on the main thread through
        // the handler, which cannot run until onCreate returns, so the views are bound before
        // doData uses them.
        sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=sell/detail", s);
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.seller_order_detail_back);
        back.setOnClickListener(this);
        state = (TextView) findViewById(R.id.seller_order_detail_state);
        order_detail_usertou = (CircleImageView) findViewById(R.id.seller_order_detail_usertou);
        name = (TextView) findViewById(R.id.seller_order_detail_name);
        tel = (TextView) findViewById(R.id.seller_order_detail_tel);
        address = (TextView) findViewById(R.id.seller_order_detail_address);
        shopname = (TextView) findViewById(R.id.seller_order_detail_shopname);
        freight_money = (TextView) findViewById(R.id.seller_order_detail_freight);
        order_detail_money = (TextView) findViewById(R.id.seller_order_detail_money);
        order_detail_money2 = (TextView) findViewById(R.id.seller_order_detail_money2);
        order_detail_order_number = (TextView) findViewById(R.id.seller_order_detail_order_number);
        listView = (MyGridView) findViewById(R.id.seller_order_detail_listview);
        order_detail_gridview = (MyGridView) findViewById(R.id.seller_order_detail_gridview);
        order_detail_chat = (LinearLayout) findViewById(R.id.seller_order_detail_chat);
        order_detail_operate0 = (TextView) findViewById(R.id.seller_order_detail_operate0);
        order_detail_operate1 = (TextView) findViewById(R.id.seller_order_detail_operate1);
        order_detail_operate2 = (TextView) findViewById(R.id.seller_order_detail_operate2);
        // Listeners are set before any data arrives, so back and chat work at once; chat and
        // invoice guard against a null object for that reason.
        order_detail_chat.setOnClickListener(this);
        order_detail_operate0.setOnClickListener(this);
        order_detail_operate1.setOnClickListener(this);
        order_detail_operate2.setOnClickListener(this);
        order_detail_order_time1 = (TextView) findViewById(R.id.seller_order_detail_order_time1);
        order_detail_order_time2 = (TextView) findViewById(R.id.seller_order_detail_order_time2);
        order_detail_order_paytime = (LinearLayout) findViewById(R.id.seller_order_detail_order_paytime);
    }

    /**
     * Created while the activity is constructed on the main thread, so the handler uses the main
     * looper and its callbacks may touch views; message 1 means order data is ready, 2 means
     * recommendation data is ready.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    doData();
                    break;
                case 2:
                    doLikeData();
                    break;
            }

        }
    };

    //订单信息显示
    private void doData() {
        order_detail_chat.setOnClickListener(this);
        // goods_status picks the header text and which action buttons show; operate1 and operate2
        // labels set here are matched as text in onClick, so the strings must stay identical in
        // both places.
        String goods_status = object.getString("goods_status");
        // Awaiting payment: only operate0, the invoice button, stays visible.
        if (goods_status.equals("0")) {
            state.setText("等待买家付款");
            order_detail_operate1.setVisibility(View.GONE);
            order_detail_operate2.setVisibility(View.GONE);
        } else if (goods_status.equals("1")) {
            state.setText("等待发货");
            order_detail_operate0.setVisibility(View.INVISIBLE);
            order_detail_operate1.setText("联系买家");
            order_detail_operate2.setText("发货");
            order_detail_operate1.setOnClickListener(this);
            order_detail_operate2.setOnClickListener(this);
        } else if (goods_status.equals("2")) {
            state.setText("等待买家收货");
            order_detail_operate1.setVisibility(View.INVISIBLE);
            order_detail_operate2.setVisibility(View.VISIBLE);
            order_detail_operate2.setText("查看物流");
            order_detail_operate2.setOnClickListener(this);
        } else if (goods_status.equals("3")) {
            state.setText("等待买家评价");
            order_detail_operate1.setVisibility(View.GONE);
            order_detail_operate2.setVisibility(View.GONE);
        } else if (goods_status.equals("4")) {
            state.setText("等待退款");
            order_detail_operate1.setVisibility(View.GONE);
            order_detail_operate2.setVisibility(View.GONE);
        } else if (goods_status.equals("5")) {
            state.setText("等待买家退货");
            order_detail_operate1.setVisibility(View.GONE);
            order_detail_operate2.setVisibility(View.GONE);
        } else if (goods_status.equals("7")) {
            state.setText("订单结束");
            order_detail_operate1.setVisibility(View.GONE);
            order_detail_operate2.setVisibility(View.GONE);
        } else {
            state.setText("订单结束");
            order_detail_operate1.setVisibility(View.GONE);
            order_detail_operate2.setVisibility(View.GONE);
        }
        // create_time arrives as a string of seconds and is scaled to milliseconds for Date; for
        // example "60" becomes 60000 ms, one minute after the epoch, formatted in the device's
        // default time zone.
        order_detail_order_time1.setText(getDateToString(Long.parseLong(object.getString("create_time")) * 1000, "yyyy-MM-dd HH:mm:ss"));
        // The pay-time row is shown only when the reply has a pay_time field; otherwise the whole
        // row is removed from the layout.
        if (object.getString("pay_time") != null) {
            order_detail_order_paytime.setVisibility(View.VISIBLE);
            order_detail_order_time2.setText(getDateToString(Long.parseLong(object.getString("pay_time")) * 1000, "yyyy-MM-dd HH:mm:ss"));
        } else {
            order_detail_order_paytime.setVisibility(View.GONE);
        }
        Log.i("orderlog订单详情tou", "doData: " + object.getString("user_tou"));
        // The avatar comes from the receiver_tou Intent extra, not from the reply; the reply's
        // user_tou is only logged here and passed to chat.
        Picasso.with(this).load(receiver_tou).into(order_detail_usertou);
        name.setText(object.getString("consignee"));
        tel.setText(object.getString("mobile"));
        address.setText(object.getString("address"));
        shopname.setText(receiver_name);
        freight_money.setText("￥" + object.getString("all_freight"));
        order_detail_money.setText("￥" + object.getString("real_price"));
        order_detail_money2.setText("￥" + object.getString("total_price"));
        // The order's line items; the first item supplies the order number and the goods_id that
        // starts the recommendation request.
        final JSONArray array = object.getJSONArray("orderInfo");
        JSONObject object1 = array.getJSONObject(0);
        doLike(object1.getString("goods_id"));
        order_detail_order_number.setText(object1.getString("order_sn"));
        Log.i("orderlog订单详情", "doData: " + array);
        adapter = new OrderDetailAdapter("s", this, array);
        listView.setAdapter(adapter);
        // Tapping a line item opens the product page for that item's goods_id; the array is final
        // so the listener can read it by position.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject object = array.getJSONObject(position);
                Intent intent = new Intent(SellerOrderDetailActivity.this, ProductDetailActivity2.class);
                intent.putExtra("goods_id", object.getString("goods_id"));
                startActivity(intent);
            }
        });
    }


    /**
     * Converts epoch milliseconds to text with a SimpleDateFormat pattern, building a new
     * formatter on each call.
     */
    public static String getDateToString(long milSecond, String pattern) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    //为你推荐数据显示
    private void doLikeData() {
        // A reply with no "data" array leaves the grid untouched, with no adapter set.
        if (jsonLike.getJSONArray("data") != null) {
            final JSONArray array = jsonLike.getJSONArray("data");
            gAdapter = new Product_Grid_Adapter(this, array);
            order_detail_gridview.setAdapter(gAdapter);
            order_detail_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    JSONObject object = array.getJSONObject(position);
                    startActivity(new Intent(SellerOrderDetailActivity.this, ProductDetailActivity2.class).putExtra("goods_id", object.getString("goods_id")));
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.seller_order_detail_back:
                finish();
                break;
            case R.id.seller_order_detail_chat:
                // Before the detail reply arrives there is no consignee or avatar to pass, so the
                // tap does nothing.
                if (object == null) {
                    break;
                }
                Intent intent = new Intent(this, ChatActivity.class);
                // The chat peer is receiver_id from the Intent; the peer's displayed name and
                // picture come from the order's consignee and user_tou, while the local side uses
                // the nickname and avatar from preferences.
                intent.putExtra("userId", receiver_id);
                intent.putExtra(PreferenceManager.kChatUserNick, user_name);
                intent.putExtra(PreferenceManager.kChatUserPic, user_tou);
                intent.putExtra(PreferenceManager.kChatToUserNick, object.getString("consignee"));
                intent.putExtra(PreferenceManager.kChatToUserPic, object.getString("user_tou"));
                startActivity(intent);
                break;
            case R.id.seller_order_detail_operate0:
                if (object == null) {
                    break;
                }
                // The Yes button opens the invoice page with the order's invoice_id. No just
                // closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("开取发票").setMessage("是否开具发票").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(SellerOrderDetailActivity.this, InvoiceInformationActivity.class).putExtra("invoice_id", object.getString("invoice_id")));
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.seller_order_detail_operate1:
                // This label is set only by doData for status "1", which runs after object is
                // filled, so object is non-null whenever this branch runs.
                if (order_detail_operate1.getText().equals("联系买家")) {
                    intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("userId", receiver_id);
                    intent.putExtra(PreferenceManager.kChatUserNick, user_name);
                    intent.putExtra(PreferenceManager.kChatUserPic, user_tou);
                    intent.putExtra(PreferenceManager.kChatToUserNick, object.getString("consignee"));
                    intent.putExtra(PreferenceManager.kChatToUserPic, object.getString("user_tou"));
                    startActivity(intent);
                }
                break;
            case R.id.seller_order_detail_operate2:
                // Shipping goes straight to the tracking-number screen when no invoice is needed;
                // otherwise the seller must answer Yes to having issued one, and No only closes
                // the dialog.
                if (order_detail_operate2.getText().equals("发货")) {
                    if (is_invoice.equals("0")) {
                        startActivity(new Intent(this, SellerOpenLogisticsNumberActivity.class).putExtra("rec_ids", rec_ids));
                    } else {
                        new AlertDialog.Builder(this).setTitle("您是否已给买家开具发票").setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(SellerOrderDetailActivity.this, SellerOpenLogisticsNumberActivity.class).putExtra("rec_ids", rec_ids));
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                } else if (order_detail_operate2.getText().equals("查看物流")) {
                    intent = new Intent(this, LogisticsSearchActivity.class);
                    intent.putExtra("express_sn", express_sn);
                    startActivity(intent);
                }
                break;
        }
    }

    //调用物流接口
    private void sendLogisticsGet(String express_sn, String rec_ids) {
        final String path = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=sell/add-express&user_id=" + user_id + "&token=" + user_token + "&express_sn=" + express_sn + "&rec_ids=[" + rec_ids + "]";
        Log.i("111111000", "onClick: " + path.replace("&token=" + user_token, "&token=***"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url;
                try {
                    url = new URL(path);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    int code = urlConnection.getResponseCode();
                    if (code == 200) {
                        finish();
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

    private static String getStringFromInputStream(InputStream is) throws Exception {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuffer buffer = new StringBuffer();
        String line = null;
        while ((line = br.readLine()) != null) {
            buffer.append(line);
        }
        return buffer.toString();
    }

    //为你推荐
    private void doLike(String goods_id) {
        // Runs the recommendation request on its own thread and hands the parsed reply to the main
        // thread with message 2.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=goods/lovely2";
                String content = "";
                String string = new BaseHttpUtils().sendPost(url, content);
                try {
                    jsonLike = JSON.parseObject(string);
                } catch (RuntimeException e) {
                    jsonLike = null;
                }
                // No reply, an empty one or one that is not JSON leaves the grid empty.
                if (jsonLike == null) return;
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            }
        }).start();
    }

    //订单详情
    private void sendPost(final String url, final String s) {

        // Runs the detail POST off the main thread; its only output is the object field plus
        // message 1, sent on success.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    java.net.URL httpUrl = null;
                    //生成引用网络对象，使用URL类
                    httpUrl = new URL(url);
                    //使用HttpURLConnection打开连接
                    HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
                    //因为这个是post请求,设立需要设置为true
                    conn.setDoOutput(true);
                    conn.setDoInput(true);

                    // Caching is turned off so that each visit fetches the order's current state.
                    conn.setUseCaches(false);
                    // 设置请求方式
                    conn.setRequestMethod("POST");
                    // 设置内容类型

                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Charset", "UTF-8"); // 设置编码

                    // The body can only be written after the connection opens; getResponseCode
                    // below then waits for the server's reply.
                    conn.connect();
                    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                    // writeBytes keeps only the low eight bits of each char, so the body reaches
                    // the server unchanged only when it is plain ASCII.
                    dos.writeBytes(s);
                    dos.flush();
                    dos.close(); // 关闭流

                    int res = conn.getResponseCode();
                    Log.i("orderlog卖家订单详情", "121212122run: " + res);
                    // Any status other than 200 is dropped with no message to the handler, so the
                    // page keeps its layout defaults.
                    if (HttpURLConnection.HTTP_OK == res) {

                        StringBuffer sb = new StringBuffer();
                        String readLine = new String();

                        BufferedReader responseReader = new BufferedReader(
                                new InputStreamReader(conn.getInputStream(), "UTF-8"));

                        // readLine strips line endings, so a newline is added back after each line
                        // before parsing.
                        while ((readLine = responseReader.readLine()) != null) {
                            sb.append(readLine).append("\n");
                        }
                        responseReader.close();

                        try {
                            // A reply that is not valid JSON, or one without a "data" object, is
                            // caught below and leaves the page unfilled.
                            JSONObject object1 = JSON.parseObject(sb.toString());
                            Log.i("orderlog卖家订单详情", "run: " + object1.toString());


                            object = object1.getJSONObject("data");
                            // Message 1 is posted only when "data" is present, so doData never
                            // starts with a null object from this request.
                            if (object != null) {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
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

}
