/*
 * Shows one refund request from the seller's side. onCreate collects order and chat-partner
 * details from the launching Intent and the logged-in user from the "usermessagefile" preferences,
 * then a worker thread posts to the sell/refund-detail endpoint. When the reply carries a "data"
 * object, the thread stores it in the shared object field and sends message 1, so doData fills the
 * views on the main thread. doData chooses which panels and texts to show from goods_status.
 * onClick opens chat with the other party or a logistics lookup, using the extras read earlier.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activilty_product.adapter.ProductDetailImgviewAdapter;
import com.example.yangm.industrychain4.activity_mine.adapter.OrderDetailAdapter;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.myview.MyGridView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SellerRefundDetailActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView order,refund_detail_time,refund_detail_money,refund_detail_reason,refund_detail_time2,refund_detail_money2,
            refund_detail_fail,refund_detail_progress,refund_detail_aggree;
    private ImageButton refund_detail_back;
    private ListView refund_detail_listview;
    /**
     * json holds the whole reply and object its "data" member. Both are written by the worker
     * thread in onCreate and read by doData only after message 1 arrives, so doData never runs
     * with object unset.
     */
    JSONObject json;
    JSONObject object;
    /**
     * array holds the orderInfo list from the reply and is handed to OrderDetailAdapter to build
     * the goods list.
     */
    JSONArray array;
    OrderDetailAdapter adapter;
    private LinearLayout refund_detail_linearlayout_goods;
    /**
     * progress holds goods_status as a string; doData compares it with "4" to "10" to choose the
     * visible state.
     */
    private String progress,goodsSum;
    private LinearLayout seller_service;
    private String rec_ids,imgUrl;
    /**
     * refund_id stays null unless the Intent carries it, and a null value is concatenated into the
     * request as the text "null".
     */
    String refund_id;
    /**
     * The logged-in user's id, token, avatar and nickname, read from preferences in onCreate. The
     * id and token authenticate the request; the avatar and nickname are passed to chat.
     */
    String user_id,user_token,user_tou,user_name;
    /**
     * The other party of the refund, taken from Intent extras and used as the chat target.
     */
    String receiver_id,receiver_name,receiver_img;
    String total_price;
    private ProductDetailImgviewAdapter adapter2;
    MyGridView myGridView;
    LinearLayout seller_refund_detail_reasonline;
    /**
     * express_sn stays null unless the Intent carries it, and it is forwarded to the logistics
     * screen as it is.
     */
    String express_sn;
    private TextView seller_refund_detail_seller_logistics,seller_refund_detail_state;//查看卖家的物流

    /**
     * Runs on the main thread, because views may only be touched there. Message 1 hands the parsed
     * reply to doData; message 2 passes its obj string to doAddress.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    doData();
                    break;
                case 2:
                    doAddress(msg.obj.toString());
                    break;
            }
    }
};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_refund_detail);
        //设置状态栏背景色为白色
        StatusBarUtils.setWindowStatusBarColor(SellerRefundDetailActivity.this,R.color.white);
        //状态栏字体颜色为深色
        StatusBarUtils.setAndroidNativeLightStatusBar(SellerRefundDetailActivity.this,true);
        // Extras are read before the request is built. rec_ids is sent wrapped in square brackets,
        // so a value "12,13" goes out as rec_ids=[12,13].
        rec_ids = getIntent().getStringExtra("rec_ids");
        imgUrl = getIntent().getStringExtra("imgUrl");
        goodsSum = getIntent().getStringExtra("goodsSum");
        receiver_id =  getIntent().getStringExtra("receiver_id");
        receiver_name = getIntent().getStringExtra("receiver_name");
        receiver_img = getIntent().getStringExtra("receiver_tou");
        total_price = getIntent().getStringExtra("total_price");
        Log.i("applog退款详情rec_ids","run: "+rec_ids+receiver_name+receiver_id+receiver_img);
        if(getIntent().getStringExtra("refund_id")!=null){
            refund_id = getIntent().getStringExtra("refund_id");
        }
        if(getIntent().getStringExtra("express_sn")!=null){
            express_sn = getIntent().getStringExtra("express_sn");
        }
        // Views are bound before the worker thread starts, so doData, which runs later through the
        // handler, finds them set.
        initView();

        // Missing preference keys read as empty strings, so absent login data sends an empty
        // user_id and token rather than null.
        SharedPreferences sp2 = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = sp2.getString("user_id","");
        user_token = sp2.getString("user_token","");
        user_tou = sp2.getString("user_img","");
        user_name = sp2.getString(SpUtils.NICKNAME,"");

        // Network work runs off the main thread. A parse failure or a reply without "data" ends
        // the thread silently and leaves the screen unfilled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String str = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=sell/refund-detail",
                        "rec_ids="+"["+rec_ids+"]"+"&refund_id="+refund_id+
                                "&user_id="+user_id+"&token="+user_token);

                Log.i("applog退款详情", "run: "+str);
                try{
                    json = JSONObject.parseObject(str);
                    object = json.getJSONObject("data");

                    // Only a non-null data object triggers doData, which dereferences object
                    // without a check.
                    if(object!=null){
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }catch (Exception e){

                }
            }
        }).start();
    }

    /**
     * Binds the views. The back button and the logistics link get click handlers here. The service
     * button gets its handler only in doData, so it reacts only after the detail has loaded.
     */
    private void initView() {
        refund_detail_back = (ImageButton) findViewById(R.id.seller_refund_detail_back);
        refund_detail_back.setOnClickListener(this);
        order = (TextView) findViewById(R.id.seller_refund_detail_order);
        refund_detail_aggree = (TextView) findViewById(R.id.seller_refund_detail_aggree);//是否同意退款
        refund_detail_fail = (TextView) findViewById(R.id.seller_refund_detail_fail);//买家提交退款申请还是失败原因
        refund_detail_progress = (TextView) findViewById(R.id.seller_refund_detail_progress);//进度显示
        refund_detail_time = (TextView) findViewById(R.id.seller_refund_detail_time);
        refund_detail_money = (TextView) findViewById(R.id.seller_refund_detail_money);
        refund_detail_linearlayout_goods = (LinearLayout) findViewById(R.id.seller_refund_detail_linearlayout_goods);
        refund_detail_listview = (ListView) findViewById(R.id.seller_refund_detail_listview);
        seller_service = (LinearLayout)findViewById(R.id.seller_refund_detail_seller_service);
        refund_detail_time2 = (TextView) findViewById(R.id.seller_refund_detail_time2);
        refund_detail_money2 = (TextView) findViewById(R.id.seller_refund_detail_money2);
        refund_detail_reason = (TextView) findViewById(R.id.seller_refund_detail_reason);
        myGridView = (MyGridView)findViewById(R.id.seller_refund_detail_reasonline_gridvew);
        seller_refund_detail_reasonline = (LinearLayout) findViewById(R.id.seller_refund_detail_reasonline);
        seller_refund_detail_state = (TextView)findViewById(R.id.seller_refund_detail_state);
        seller_refund_detail_seller_logistics = (TextView)findViewById(R.id.seller_refund_detail_seller_logistics);
        seller_refund_detail_seller_logistics.setOnClickListener(this);
    }

    /**
     * Fills the screen from object on the main thread, and goods_status must be present because
     * equals is called on it. Money is prefixed with the yuan sign. The timer is taken as seconds
     * and multiplied by 1000 for Date, so "60" becomes 60000 ms. Refund photos show in the grid
     * only when img is a non-empty array; otherwise their row is hidden.
     */
    private void doData() {
        seller_service.setOnClickListener(this);
        Log.i("applog退款详情", "doData: "+object);
        array = object.getJSONArray("orderInfo");
        order.setText(object.getString("order_sn"));
        progress = object.getString("goods_status");

        array.getJSONObject(0);

        refund_detail_money.setText("￥"+object.getString("refund_mount"));
        refund_detail_money2.setText("￥"+object.getString("refund_mount"));
        // The pattern pads the formatted time with a space on each side.
        SimpleDateFormat format = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss ");
        if(object.getString("timer")!=null){
            refund_detail_time.setText(format.format(new Date(Long.parseLong(object.getString("timer")) * 1000)));
            refund_detail_time2.setText(format.format(new Date(Long.parseLong(object.getString("timer")) * 1000)));
        }
        if(object.getString("refund_reason")!=null){
            refund_detail_reason.setText(object.getString("refund_reason"));
        }
        adapter = new OrderDetailAdapter(this,array);
        refund_detail_listview.setAdapter(adapter);
        if(object.getJSONArray("img")!=null&&object.getJSONArray("img").size()>0){
            seller_refund_detail_reasonline.setVisibility(View.VISIBLE);
            JSONArray img = object.getJSONArray("img");
            adapter2 = new ProductDetailImgviewAdapter(this,img);
            myGridView.setAdapter(adapter2);
        }else{
            seller_refund_detail_reasonline.setVisibility(View.GONE);
        }
        // Each status branch only makes views visible or sets text and never hides anything, so
        // views the layout already shows stay visible. Status 7 and any unknown value change
        // nothing.
        if(progress.equals("4")){//等待卖家处理中
            refund_detail_linearlayout_goods.setVisibility(View.VISIBLE);
            refund_detail_time.setVisibility(View.VISIBLE);
            refund_detail_progress.setText("等待卖家处理中");
            seller_service.setVisibility(View.VISIBLE);
            //退款进行中1
        }else if(progress.equals("5")){//待买家退货
            refund_detail_progress.setText("待买家退货");
            seller_service.setVisibility(View.VISIBLE);
            //退款进行中2
        }
        else if(progress.equals("6")){//等待卖家确认收货
            seller_refund_detail_seller_logistics.setVisibility(View.VISIBLE);
            seller_refund_detail_state.setVisibility(View.VISIBLE);
            seller_refund_detail_state.setText("等待卖家确认收货");
            refund_detail_linearlayout_goods.setVisibility(View.VISIBLE);
            // In state 6 the progress line shows the server's countdown string instead of a fixed
            // label.
            refund_detail_progress.setText(object.getString("countdown"));
            seller_service.setVisibility(View.VISIBLE);
            //退款进行中3
        }
        else if(progress.equals("7")){//卖家确认收货，退款中

            //退款进行中4
        }
        else if(progress.equals("8")){//退款成功
            refund_detail_linearlayout_goods.setVisibility(View.VISIBLE);
            refund_detail_progress.setText("退款成功(您的退款将在24小时内退回原支付账户)");
            refund_detail_time.setVisibility(View.VISIBLE);
            seller_service.setVisibility(View.VISIBLE);
            //退款进行中5
        }
        else if(progress.equals("9")||progress.equals("10")){//退款失败
            refund_detail_linearlayout_goods.setVisibility(View.VISIBLE);
            refund_detail_progress.setText("退款失败");
            refund_detail_fail.setVisibility(View.VISIBLE);
            // States 9 and 10 reuse refund_reason as the failure reason, the same field already
            // shown in the reason view.
            refund_detail_fail.setText("失败原因："+object.getString("refund_reason"));
            refund_detail_time.setVisibility(View.VISIBLE);
            //退款失败
        }

    }

    private void doAddress(String s) {
        if(s!=null&&!s.equals("")){
            JSONObject jsb = JSONObject.parseObject(s);
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.seller_refund_detail_back://返回按钮
                finish();
                break;
            case R.id.seller_refund_detail_seller_service://卖家客服
                // Opens chat with the refund's other party. userId is receiver_id, the user's own
                // nickname and avatar come from preferences, and the partner's come from the
                // Intent.
                Intent intent = new Intent(SellerRefundDetailActivity.this,ChatActivity.class);
                intent.putExtra("userId",receiver_id);
                intent.putExtra(PreferenceManager.kChatUserNick,user_name);
                intent.putExtra(PreferenceManager.kChatUserPic,user_tou);
                intent.putExtra(PreferenceManager.kChatToUserNick,receiver_name);
                intent.putExtra(PreferenceManager.kChatToUserPic,receiver_img);
                startActivity(intent);
                break;
            case R.id.seller_refund_detail_seller_logistics://卖家物流
                Intent intent1 = new Intent(SellerRefundDetailActivity.this,LogisticsSearchActivity.class);
                intent1.putExtra("express_sn",express_sn);
                startActivity(intent1);
                break;
        }
    }
}
