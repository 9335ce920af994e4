/*
 * Shows one order's details and its status-dependent actions. onCreate reads the signed-in user's
 * id, token, nickname and avatar from SharedPreferences and the order keys from the launching
 * Intent, then posts them to the order particulars endpoint on a worker thread. A reply whose code
 * is 200 has its data object stored in `object`, and a what=1 message makes the handler run doData
 * on the main thread. doData fills the views, sets the three action buttons' labels from
 * goods_status and starts the recommendation fetch, whose reply reaches doLikeData through a
 * what=2 message. onClick then dispatches on each action button's current label text, so the
 * labels chosen in doData decide which screen opens or which request is sent.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.app.AlertDialog;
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activilty_product.PayorderStyleActivity;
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
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * 订单详情页面
 */

public class OrderDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView back;
    private TextView state;
    private CircleImageView order_detail_usertou;
    private TextView name;
    private TextView tel;
    private TextView address;
    private TextView shopname;
    private TextView order_detail_money;
    /**
     * Grid of the order's own goods items, filled in doData; order_detail_gridview below holds the
     * recommended goods instead.
     */
    private MyGridView listView;
    private Product_Grid_Adapter gAdapter;
    private TextView order_detail_order_number;
    private MyGridView order_detail_gridview;
    private TextView order_detail_chat;
    private TextView order_detail_operate1;
    private TextView order_detail_operate2;
    private TextView order_detail_operate3;
    private TextView order_detail_money2;
    private TextView order_detail_order_time1;
    private TextView order_detail_order_time2;
    /**
     * Row holding the pay time; doData hides it when the order has no usable pay_time.
     */
    private LinearLayout order_detail_order_paytime;
    /**
     * object is the data part of the particulars reply, written on the worker thread in sendPost
     * and read by doData and onClick; jsonLike is the whole recommendation reply. Both stay null
     * until their request succeeds.
     */
    JSONObject object, jsonLike;
    OrderDetailAdapter adapter;
    /**
     * Comes from the launching Intent; it is sent as it is for details, cancel and refund, and is
     * split on commas for confirm-receipt.
     */
    String rec_ids;
    String user_id;
    String user_token;
    String user_name;
    String user_tou;
    String receiver_id;
    String order_sn;
    /**
     * Set only when the Intent carries it; otherwise it stays null and is passed on as null to the
     * logistics screen.
     */
    String express_sn;
    private TextView order_detail_money_freight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        // Missing keys fall back to empty strings, so without a stored login the request still
        // goes out with an empty user_id and token.
        SharedPreferences mSharedPreferences = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_id = mSharedPreferences.getString("user_id", "");
        user_token = mSharedPreferences.getString("user_token", "");
        user_name = mSharedPreferences.getString(SpUtils.NICKNAME, "");
        user_tou = mSharedPreferences.getString("user_img", "");
        if(getIntent().getStringExtra("express_sn")!=null){
            express_sn=getIntent().getStringExtra("express_sn");}
        order_sn = getIntent().getStringExtra("order_sn");
        rec_ids = getIntent().getStringExtra("rec_ids");
        receiver_id = getIntent().getStringExtra("receiver_id");
        Log.i("appdev订单详情", "onCreate: " + rec_ids);
        // %2F is the encoded slash, so the route is order/particulars on the base address from
        // IptInterface.
        String sendpost = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=order%2Fparticulars";
        // Form body joined in this order, e.g. rec_ids=12,13&user_id=7&token=... with each value
        // inserted exactly as read.
        String order_prames = "rec_ids=" + rec_ids + "&user_id=" + user_id + "&token=" + user_token;
        // The request starts before initView, which is fine: the handler runs on the main looper,
        // so doData cannot run until onCreate has returned and the views are bound.
        sendPost(sendpost, order_prames);
        initView();
    }

    /**
     * Only binds views and wires the back button; the chat and action buttons get their listeners
     * in doData, so they do nothing until the order data has arrived.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.order_detail_back);
        back.setOnClickListener(this);
        state = (TextView) findViewById(R.id.order_detail_state);
        order_detail_usertou = (CircleImageView) findViewById(R.id.order_detail_usertou);
        name = (TextView) findViewById(R.id.order_detail_name);
        tel = (TextView) findViewById(R.id.order_detail_tel);
        address = (TextView) findViewById(R.id.order_detail_address);
        shopname = (TextView) findViewById(R.id.order_detail_shopname);
        order_detail_money = (TextView) findViewById(R.id.order_detail_money);
        order_detail_money2 = (TextView) findViewById(R.id.order_detail_money2);
        order_detail_order_number = (TextView) findViewById(R.id.order_detail_order_number);
        listView = (MyGridView) findViewById(R.id.order_detail_listview);
        order_detail_gridview = (MyGridView) findViewById(R.id.order_detail_gridview);
        order_detail_chat = (TextView) findViewById(R.id.order_detail_chat);
        order_detail_operate1 = (TextView) findViewById(R.id.order_detail_operate1);
        order_detail_operate2 = (TextView) findViewById(R.id.order_detail_operate2);
        order_detail_operate3 = (TextView) findViewById(R.id.order_detail_operate3);
        order_detail_order_time1 = (TextView) findViewById(R.id.order_detail_order_time1);
        order_detail_order_time2 = (TextView) findViewById(R.id.order_detail_order_time2);
        order_detail_order_paytime = (LinearLayout) findViewById(R.id.order_detail_order_paytime);
        order_detail_money_freight = (TextView) findViewById(R.id.order_detail_money_freight);
    }

    @Override
    public void onClick(View v) {
        // Two switches run one after the other on the same id: the first covers back and the chat
        // link, the second the three action buttons.
        switch (v.getId()) {
            case R.id.order_detail_back:
                finish();
                break;
            case R.id.order_detail_chat://联系卖家
                // Opens chat with the seller: receiver_id from the Intent, the user's own nickname
                // and avatar from preferences, and the seller's company name and avatar from the
                // order data.
                Intent intent = new Intent(this, ChatActivity.class);
                Log.i("jaodfgjsdgh", "onClick: " + object.toJSONString());
                intent.putExtra("userId", receiver_id);//签约用户ID
                intent.putExtra(PreferenceManager.kChatUserNick, user_name);//用户昵称
                intent.putExtra(PreferenceManager.kChatUserPic, user_tou);//用户头像
                intent.putExtra(PreferenceManager.kChatToUserNick, object.getString("company"));//签约用户昵称
                intent.putExtra(PreferenceManager.kChatToUserPic, object.getString("user_tou"));//签约用户头像
                startActivity(intent);
                break;

        }
        switch (v.getId()) {
            case R.id.order_detail_operate1:
                //等待买家付款;卖家已发货;待评价；待卖家退款
                object.getJSONArray("arr").getJSONObject(0);
                // Each action button's meaning comes from the label doData gave it, so a label
                // change there must be matched by the string compared here.
                if (order_detail_operate1.getText().equals("取消订单")) {
                    // Confirming cancel posts rec_ids, token and user_id to order/update on a new
                    // thread; the dialog is dismissed at once, without waiting for the reply.
                    new AlertDialog.Builder(this).setTitle("取消订单").setMessage("是否确定取消订单！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String send = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=order%2Fupdate";
                                    String param = "rec_ids=" + rec_ids + "&token=" + user_token + "&user_id=" + user_id;
                                    String senpost = new BaseHttpUtils().sendPost(send, param);
                                    // Success is judged by the reply text containing "200"
                                    // anywhere; the reply is not parsed as JSON here.
                                    if (senpost.contains("200")) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(OrderDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        // After the success toast is queued, the page closes,
                                        // returning to the screen that opened it.
                                        finish();
                                    }

                                }
                            }).start();
                            dialogInterface.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();

                } else if (order_detail_operate1.getText().equals("联系卖家")) {
                    // The button is given the red border and text colour before the chat screen
                    // opens.
                    order_detail_operate1.setBackgroundResource(R.drawable.red_border);
                    order_detail_operate1.setTextColor(getColor(R.color.colorRed));
                    Intent intent1 = new Intent(this, ChatActivity.class);
                    intent1.putExtra("userId", receiver_id);//签约用户ID
                    intent1.putExtra(PreferenceManager.kChatUserNick, user_name);//用户昵称
                    intent1.putExtra(PreferenceManager.kChatUserPic, user_tou);//用户头像
                    intent1.putExtra(PreferenceManager.kChatToUserNick, object.getString("company"));//签约用户昵称
                    intent1.putExtra(PreferenceManager.kChatToUserPic, object.getString("user_tou"));//签约用户头像
                    startActivity(intent1);

                } else if (order_detail_operate1.getText().equals("查看物流")) {
                        // The logistics screen receives express_sn, which is null when the
                        // launching Intent did not carry one.
                        Intent intent2 = new Intent(this, LogisticsSearchActivity.class);
                        intent2.putExtra("express_sn",express_sn);
                        startActivity(intent2);
                }
                break;
            case R.id.order_detail_operate2:
                if (order_detail_operate2.getText().equals("付款")) {
                    // The first goods item supplies goods_id, so for an order of several items
                    // only the first one's id reaches the payment page.
                    JSONObject jsonObject1 = object.getJSONArray("arr").getJSONObject(0);
                    // This local takes order_sn from the reply and hides the field read from the
                    // Intent.
                    String order_sn = object.getString("order_sn");
//                    立即购买
                    Intent intent2 = new Intent(this, PayorderStyleActivity.class);
                    // The extra key is spelled "sytle" and must match whatever the payment page
                    // reads.
                    intent2.putExtra("sytle", "2");
                    intent2.putExtra("order_sn", order_sn);
                    intent2.putExtra("goods_id", jsonObject1.getString("goods_id"));
                    // The raw total_all, as the order list passes it.
                    intent2.putExtra("money", object.getString("total_all"));
                    startActivity(intent2);
                } else if (order_detail_operate2.getText().equals("联系卖家")) {
                    Intent intent3 = new Intent(this, ChatActivity.class);
                    intent3.putExtra("userId", receiver_id);//签约用户ID
                    intent3.putExtra(PreferenceManager.kChatUserNick, user_name);//用户昵称
                    intent3.putExtra(PreferenceManager.kChatUserPic, user_tou);//用户头像
                    intent3.putExtra(PreferenceManager.kChatToUserNick, object.getString("company"));//签约用户昵称
                    intent3.putExtra(PreferenceManager.kChatToUserPic, object.getString("user_tou"));//签约用户头像
                    startActivity(intent3);
                } else if (order_detail_operate2.getText().equals("退款")) {
                    // Restyles the button with the black border and text colour before leaving for
                    // the refund screen.
                    order_detail_operate2.setBackgroundResource(R.drawable.black_border);
                    order_detail_operate2.setTextColor(getColor(R.color.black));
                    Log.i("appdev退款申请", "onClick: 退款");
                    JSONArray jsonArray = object.getJSONArray("arr");
//                    申请退款页面，待卖家发货，需要退款
                    Intent intent = new Intent(this, RefundServiceStyleActivity.class);
                    intent.putExtra("rec_ids", rec_ids);
                    intent.putExtra("goods", jsonArray.toJSONString());
                    // money is the displayed text with its ￥ prefix, e.g. "￥128.00", not the raw
                    // total_all passed on the pay path.
                    intent.putExtra("money", order_detail_money.getText().toString());
                    intent.putExtra("receiver_id", receiver_id);
                    intent.putExtra("receiver_name", object.getString("company"));
                    intent.putExtra("receiver_img", object.getString("user_tou"));
                    startActivity(intent);
                    // The page finishes after starting the refund screen, so going back skips this
                    // order view.
                    finish();
                } else if (order_detail_operate2.getText().equals("评价")) {
                    Intent intent1 = new Intent(this, SendEvaluateActivity.class);
                    intent1.putExtra("rec_ids", rec_ids);
                    startActivity(intent1);
                } else if (order_detail_operate2.getText().equals("确认收货")) {
                    new AlertDialog.Builder(this).setTitle("您是否确认收货?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // rec_ids is resent as a JSON array of strings: "12,13"
                                    // becomes ["12","13"], and a single id "12" becomes ["12"].
                                    String[] split = rec_ids.split(",");
                                    JSONArray jsonArray1 = new JSONArray();
                                    for (int j = 0; j < split.length; j++) {
                                        jsonArray1.add(split[j]);
                                    }
                                    String senPost = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=order%2Ftake";
                                    String prames1 = "rec_ids=" + jsonArray1.toJSONString() + "&user_id=" + user_id + "&token=" + user_token;
                                    String aPost = new BaseHttpUtils().sendPost(senPost, prames1);
                                    // On a reply containing "200" the page just closes; no toast
                                    // is shown, and on any other reply nothing happens.
                                    if (aPost.contains("200")) {
                                        finish();
                                    }
                                }
                            }).start();
                            dialogInterface.dismiss();
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
                } else if (order_detail_operate2.getText().equals("订单结束")) {
                    finish();
                }
                break;
            case R.id.order_detail_operate3:
                // The refund offered on the third button (shipped or later orders) passes the same
                // extras as the refund on the second button and also closes this page.
                JSONArray jsonArray = object.getJSONArray("arr");
                if (order_detail_operate3.getText().equals("退款")) {
//                    申请退款页面
                    Intent intent = new Intent(this, RefundServiceStyleActivity.class);
                    intent.putExtra("rec_ids", rec_ids);
                    intent.putExtra("goods", jsonArray.toJSONString());
                    intent.putExtra("money", order_detail_money.getText().toString());
                    intent.putExtra("receiver_id", receiver_id);
                    intent.putExtra("receiver_name", object.getString("company"));
                    intent.putExtra("receiver_img", object.getString("user_tou"));
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    //    订单数据
    private void doData() {
//        隐藏或显示底部操作按钮
        order_detail_chat.setOnClickListener(this);
        // Status codes map to buttons: "0" unpaid gives cancel and pay, "1" awaiting shipment
        // gives contact seller and refund, "2" shipped gives logistics, confirm receipt and
        // refund, "7" hides all three, and any other value is shown as awaiting evaluation with
        // logistics, evaluate and refund.
        String goods_status = object.getString("goods_status");
        if (goods_status.equals("0")) {
            state.setText("等待买家付款");
            // INVISIBLE keeps the button's layout space, so the visible buttons keep their
            // positions; in status "7" the second button is GONE and gives up its space.
            order_detail_operate3.setVisibility(View.INVISIBLE);
            order_detail_operate1.setText("取消订单");
            order_detail_operate2.setText("付款");
            order_detail_operate1.setOnClickListener(this);
            order_detail_operate2.setOnClickListener(this);
        } else if (goods_status.equals("1")) {
            state.setText("等待卖家发货");
            order_detail_operate3.setVisibility(View.INVISIBLE);
            order_detail_operate1.setText("联系卖家");
            order_detail_operate2.setText("退款");
            order_detail_operate1.setOnClickListener(this);
            order_detail_operate2.setOnClickListener(this);
        } else if (goods_status.equals("2")) {
            state.setText("卖家已发货");
            order_detail_operate1.setText("查看物流");
            order_detail_operate2.setText("确认收货");
            order_detail_operate3.setText("退款");
            order_detail_operate1.setOnClickListener(this);
            order_detail_operate2.setOnClickListener(this);
            order_detail_operate3.setOnClickListener(this);
        } else if(goods_status.equals("7")){
            state.setText("订单结束");
            // No listeners are set in this branch, so a finished order offers no actions beyond
            // back and chat.
            order_detail_operate1.setVisibility(View.INVISIBLE);
            order_detail_operate2.setVisibility(View.GONE);
            order_detail_operate3.setVisibility(View.INVISIBLE);
        }
        else {
            order_detail_operate1.setText("查看物流");
            order_detail_operate2.setText("评价");
            order_detail_operate3.setText("退款");
            order_detail_operate1.setOnClickListener(this);
            order_detail_operate2.setOnClickListener(this);
            order_detail_operate3.setOnClickListener(this);
            state.setText("等待买家评价");
        }
        order_detail_order_time1.setText(object.getString("create_time"));
        // Values shorter than two characters, such as "" or "0", hide the pay time row; a full
        // timestamp is shown in it.
        if (object.getString("pay_time").length() < 2) {
            order_detail_order_paytime.setVisibility(View.GONE);
        } else {
            order_detail_order_time2.setText(object.getString("pay_time"));
        }
        // This local holds the seller's avatar from the reply and hides the field with the user's
        // own avatar, which the chat extras still use.
        String user_tou = object.getString("user_tou");
        Picasso.with(this).load(user_tou).into(order_detail_usertou);
        name.setText(object.getString("consignee"));
        tel.setText(object.getString("mobile"));
        address.setText(object.getString("address"));
        shopname.setText(object.getString("company"));
        // Three amounts, each shown with a ￥ prefix: total_all as the order total, total as the
        // goods amount, and logistics_ship as freight.
        order_detail_money.setText("￥" + object.getString("total_all"));
        order_detail_money2.setText("￥" + object.getString("total"));
        order_detail_money_freight.setText("￥" + object.getString("logistics_ship"));
        // The first goods item gives the goods id for the recommendation request and the shown
        // order number, while the whole array feeds the list adapter.
        final JSONArray jsonArray = object.getJSONArray("arr");
        final JSONObject jsonObject = jsonArray.getJSONObject(0);
        doLike(jsonObject.getString("goods_id"));
        order_detail_order_number.setText(jsonObject.getString("order_sn"));
        Log.i("appdev订单详情", "doData: " + jsonArray);
        adapter = new OrderDetailAdapter(this, jsonArray);
        listView.setAdapter(adapter);
        // Tapping a goods row opens product details for that row's goods_id, read from the same
        // array the adapter shows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(position);
                Intent intent = new Intent(OrderDetailActivity.this, ProductDetailActivity2.class);
                intent.putExtra("goods_id", jsonObject1.getString("goods_id"));
                startActivity(intent);
            }
        });
    }

    //    推荐数据
    private void doLikeData() {
        // Without a "data" array the recommendation grid is left without an adapter and stays
        // empty.
        if (jsonLike.getJSONArray("data") != null) {
            // Kept final so the click listener below reads the same array the adapter shows.
            final JSONArray array = jsonLike.getJSONArray("data");
            Log.i("appdev商品详情推荐2", "setRecommendGoods: " + array);
            gAdapter = new Product_Grid_Adapter(this, array);
            order_detail_gridview.setAdapter(gAdapter);
            order_detail_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    JSONObject jsonObject = array.getJSONObject(position);
                    startActivity(new Intent(OrderDetailActivity.this, ProductDetailActivity2.class).putExtra("goods_id", jsonObject.getString("goods_id")));
                }
            });
        }
    }

    //     推荐数据
    private void doLike(final String id) {
        // Runs on its own thread: posts an empty body to goods/lovely2, parses the reply with
        // fastjson and hands over to the main thread through a what=2 message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                /**
                 * 精选数据
                 */

                String getlike_url = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=goods/lovely2";
                // Any parse failure of the reply text surfaces as a RuntimeException and is turned
                // into a null jsonLike.
                String senpost = new BaseHttpUtils().sendPost(getlike_url, "");
                try {
                    jsonLike = JSON.parseObject(senpost);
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

    //    订单数据
    private void sendPost(final String url2, final String param2) {
        // Sends the particulars request with a plain HttpURLConnection rather than BaseHttpUtils,
        // on a new thread, so the reply status and code can be checked here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(url2);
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
                    // writeBytes writes only the low eight bits of each char, so the body goes out
                    // byte for byte as param2's characters.
                    dos.writeBytes(param2);
                    dos.flush();
                    dos.close();
                    // Only HTTP 200 is read; any other status sends no message, and the page keeps
                    // its empty views.
                    int code = conn.getResponseCode();
                    Log.i("appdev订单详情", "121212122run: " + code);
                    if (200 == code) {
                        StringBuffer sb = new StringBuffer();
                        String m = new String();
                        BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                        // Lines are rejoined with newline separators; the trailing newline does
                        // not affect JSON parsing.
                        while ((m = br.readLine()) != null) {
                            sb.append(m).append("\n");
                        }
                        br.close();
                        try {
                            JSONObject jsonObject = JSON.parseObject(sb.toString());
                            Log.i("appdev订单详情", "run: " + jsonObject.toString());
                            // A reply without a code field fails on unboxing and lands in the
                            // catch below, the same as malformed JSON, so doData never runs.
                            if (jsonObject.getInteger("code") == 200) {
                                // object is assigned before the message is sent, so doData on the
                                // main thread sees the new data.
                                object = jsonObject.getJSONObject("data");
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
                } finally {
                    // The connection is released in every outcome, including the exception paths
                    // above.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Built with no Looper argument while the activity is created on the main thread, so it runs
     * doData and doLikeData on the main thread where views may be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 means order data has arrived and 2 means recommendations have arrived; other
            // values are ignored.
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
}
