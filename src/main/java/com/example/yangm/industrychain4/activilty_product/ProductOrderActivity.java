/*
 * Builds an order-confirmation screen for either a direct purchase (from "1", using wares_id and
 * sum) or a cart checkout (from "2", using cart_id). onCreate reads the login values from shared
 * preferences and posts a request on a worker thread. A code-200 reply stores its "data" object in
 * jsonObj and sends message 1 or 2 to handler, which on the main thread fills the address panel
 * (virtualData0 or virtualData) and then the goods list (setData0 or setData). The address and
 * invoice screens return through onActivityResult with request codes 222 and 100. The red-balance
 * choice sets payMoney and redMoneyDk, and the confirm button bundles these with the ids for
 * PayorderStyleActivity.
 */
package com.example.yangm.industrychain4.activilty_product;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activilty_product.adapter.ProductOrderAdapter2;
import com.example.yangm.industrychain4.activilty_product.bean.GroupInfo;
import com.example.yangm.industrychain4.activilty_product.bean.ProductInfo;
import com.example.yangm.industrychain4.activity_mine.ApplyInvoiceActivity;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;
import com.example.yangm.industrychain4.maxb.popwindow.BossHintPopwindow;
import com.example.yangm.industrychain4.maxb.utils.NestedListView;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单确认界面
 */

public class ProductOrderActivity extends AppCompatActivity implements View.OnClickListener, ProductOrderAdapter2.OrderCallBack {

    private ImageButton product_order_back;
    private NestedListView product_order_exListView;
    /**
     * groups and children are filled only by virtualData0, with one group keyed "0" that maps to a
     * single product row.
     */
    private List<GroupInfo> groups = new ArrayList<>();
    private Map<String, List<ProductInfo>> children = new HashMap<>();
    private RelativeLayout product_order_show_address_relativelayout;
    private ImageView product_order_show_address_chooseicon;
    private TextView reminder_address;
    private TextView name;
    private TextView tel;
    private TextView address;
    private TextView totalprice;
    private TextView sure;
    private Bundle bundle;
    ProductOrderAdapter2 adapter;

    String user_id;
    String user_token;
    String wares_id;
    String address_id;
    /**
     * Quantity string from the intent. virtualData0 parses it with Integer.parseInt, so in buy-now
     * mode it must be a decimal integer.
     */
    String sum;
    /**
     * Set only by the cbRed listener and isCheckRed, from total_all_1 or total_all_2 of jsonObj,
     * and sent as "money" on confirm.
     */
    String payMoney;
    String redMoneyDk;
    String cart_id;
    String goods_id;
    String user_img;
    String user_name;
    /**
     * "1" or "2". onCreate calls equals on it, so the intent must carry it.
     */
    String from;
    /**
     * The reply's "data" object. It is written on the worker thread before the handler message is
     * sent, and every fill method and the price logic read from it afterwards.
     */
    JSONObject jsonObj;
    /**
     * JSON text of a picked address, taken from the intent or from the 222 result. A length of 1
     * or less counts as none, and then the reply's defaultAddress is shown instead.
     */
    String addrsssSign;
    JSONArray cartInfo;
    /**
     * Last invoice id returned by ApplyInvoiceActivity. It is sent on confirm as "invoice_id" and,
     * in buy-now mode, handed back to the invoice form.
     */
    String invoice_id="";
    /**
     * Cart-mode invoice ids indexed by shop position in the list. They are sent on confirm as the
     * JSON array "invoice_ids".
     */
    List<String> listInvoiceId;
    CheckBox cbRed;
    TextView tvRedMoney;
    /**
     * red_tips text from the reply, shown by the llProblem popup. It stays "" until the order has
     * loaded.
     */
    private String tips="";
    LinearLayout llProblem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_order);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        //从sharedPreferences中取出userid用于请求地址列表

        SharedPreferences sharedPreferences = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        // Each missing value falls back to "", so a logged-out user still sends a request with
        // empty user_id and token.
        user_id = sharedPreferences.getString("user_id", "");
        user_img = sharedPreferences.getString("user_img", "");
        user_token = sharedPreferences.getString("user_token", "");
        user_name = sharedPreferences.getString(SpUtils.NICKNAME, "");
        from = getIntent().getStringExtra("from");
        if (getIntent().getStringExtra("address")!=null){
            addrsssSign = getIntent().getStringExtra("address");
        }
        // The views must exist before a request is started, because the handler fills them as soon
        // as the reply arrives.
        initView();
        //判断是否是从购买按钮或者加入购物车按钮进入该页面
        listInvoiceId = new ArrayList<>();
        // A from value other than "1" or "2" sends no request and leaves the page empty.
        if (from.equals("1")) {
             //购买按钮请求获取数据
            wares_id = getIntent().getStringExtra("wares_id");
            sum = getIntent().getStringExtra("sum");
            Log.i("wares_id", "onCreate: "+wares_id );
            // The form body is joined as is, without URL encoding. A value holding '&' or '='
            // would therefore split into extra fields.
            sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=order/promptly",
                    "user_id=" + user_id + "&wares_id=" + wares_id + "&token=" + user_token+"&goods_num="+sum);
        } else if (from.equals("2")) {
            //加入购物车请求获取数据
            cart_id = getIntent().getExtras().getString("cart_id");
            Log.i("sopdhjsklfg", "onCreate: "+user_id+":::"+cart_id);
            sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=order/index",
                    "user_id=" + user_id + "&cart_ids=" + cart_id + "&token=" + user_token);

        }
    }

    /**
     * Looks up every view and wires the back button, the red-balance checkbox and the hint row.
     * The address and confirm listeners are attached later by virtualData0 or virtualData, once
     * data has loaded.
     */
    private void initView() {

        product_order_back = (ImageButton) findViewById(R.id.product_order_back);
        product_order_back.setOnClickListener(this);
        product_order_exListView= (NestedListView) findViewById(R.id.product_order_exListView);
        product_order_show_address_relativelayout = (RelativeLayout) findViewById(R.id.product_order_show_address_relativelayout);
        product_order_show_address_chooseicon = (ImageView) findViewById(R.id.product_order_show_address_chooseicon);
        reminder_address = (TextView) findViewById(R.id.product_order_reminder_address);
        cbRed = (CheckBox) findViewById(R.id.cb_red);
        llProblem = (LinearLayout) findViewById(R.id.ll_problem);
        tvRedMoney = (TextView) findViewById(R.id.tv_red_money);
        name = (TextView) findViewById(R.id.product_order_name);
        tel = (TextView) findViewById(R.id.product_order_tel);
        address = (TextView) findViewById(R.id.product_order_detail_address);
        totalprice = (TextView) findViewById(R.id.product_order_totalprice);
        sure = (TextView) findViewById(R.id.product_order_sure);

        cbRed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
               // Checked pays total_all_1 and deducts dk_balance; unchecked pays total_all_2 and
               // deducts "0". This reads jsonObj, so a tap before the order has loaded (no adapter
               // yet) is ignored. Keep it in step with isCheckRed; the rows keep the same choice.
               if (adapter == null) return;
               adapter.checkRed = b;
               if (b){
                   payMoney = jsonObj.getString("total_all_1");
                   redMoneyDk = jsonObj.getString("dk_balance");
               }else{
                   payMoney = jsonObj.getString("total_all_2");
                   redMoneyDk="0";
               }
                totalprice.setText("￥" + payMoney+"(含运费)");
            }
        });
        // Opens BossHintPopwindow with type 3 and the current tips, anchored at the red-balance
        // text.
        llProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new BossHintPopwindow(ProductOrderActivity.this,3,tips).show(tvRedMoney);
            }
        });

    }
    JSONObject goodsInfo;
    /**
     * Buy-now list. It wraps the single goodsInfo object in a one-element array so the shared
     * adapter can show it, and passes the extra invoice, total and quantity values that the cart
     * constructor does not take.
     */
    private void setData0(){

        JSONArray array  = new JSONArray();
        array.add(jsonObj.getJSONObject("goodsInfo"));
        final JSONObject o = jsonObj.getJSONObject("goodsInfo");
        adapter = new ProductOrderAdapter2(jsonObj.getString("invoice"),jsonObj.getString("total"),""+sum,this,array,jsonObj.getString("dk_balance"),this,jsonObj.getString("red_tips"));
        product_order_exListView.setAdapter(adapter);
        tips = jsonObj.getString("red_tips");
        tvRedMoney.setText(jsonObj.getString("dk_balance"));
        // A row click only attaches a listener to that row's invoice_line. The invoice form or
        // chat opens on a later tap of that line.
        product_order_exListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                ((ProductOrderAdapter2.ViewHolder)product_order_exListView.getChildAt(position).getTag()).invoice_line.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // is_invoice "1" opens the invoice form with request 100. Any other value
                        // opens a chat with the seller whose id is ship_id.
                        if (o.getString("is_invoice").equals("1")){
                            Log.i("asdklfajskfds", "onClick: 22222222222222");
                            Intent intent = new Intent(ProductOrderActivity.this,ApplyInvoiceActivity.class);
                            intent.putExtra("position",""+position);
                            intent.putExtra("shop_id",o.getString("ship_id"));
                            // A previous invoice id is passed only once ApplyInvoiceActivity has
                            // returned one.
                            if (invoice_id.length()>0){
                                intent.putExtra("invoice_id",invoice_id);
                                Log.i("invoice_id", "onClick: "+invoice_id);
                            }
                            startActivityForResult(intent,100);
                        }else{
                            Intent intent = new Intent();
                            // This listener is only reached in buy-now mode (handler case 1), so
                            // case "1" runs. It reads ship_id from the goodsInfo field that
                            // virtualData0 set just before.
                            switch (from) {
                                case "1":
                                    intent.putExtra("userId", goodsInfo.getString("ship_id"));
                                    intent.putExtra(PreferenceManager.kChatUserNick, user_name);
                                    intent.putExtra(PreferenceManager.kChatUserPic, user_img);
                                    intent.putExtra(PreferenceManager.kChatToUserNick,o.getString("company") );
                                    intent.putExtra(PreferenceManager.kChatToUserPic, o.getString("user_tou"));
                                    intent.setClass(ProductOrderActivity.this, ChatActivity.class);
                                    startActivity(intent);
                                    break;
                                case "2":
                                    intent.putExtra("userId", o.getString("ship_id"));
                                    intent.putExtra(PreferenceManager.kChatUserNick, user_name);
                                    intent.putExtra(PreferenceManager.kChatUserPic, user_img);
                                    intent.putExtra(PreferenceManager.kChatToUserNick,o.getString("company") );
                                    intent.putExtra(PreferenceManager.kChatToUserPic, o.getString("user_tou"));
                                    intent.setClass(ProductOrderActivity.this, ChatActivity.class);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    }
                });
            }
        });
    }
    /**
     * Cart list. The adapter gets the "cart" array, with one entry per shop, plus the red-balance
     * amount and tips.
     */
    private void setData() {
        final JSONArray array = jsonObj.getJSONArray("cart");
        adapter = new ProductOrderAdapter2(this,array,jsonObj.getString("dk_balance"),this,jsonObj.getString("red_tips"));
        product_order_exListView.setAdapter(adapter);
        tips = jsonObj.getString("red_tips");
        tvRedMoney.setText(jsonObj.getString("dk_balance"));
        // The first shop group's first cartInfo item supplies goods_id. The cart response must
        // hold at least one group with at least one item.
        final JSONObject jj = array.getJSONObject(0);
        cartInfo = jj.getJSONArray("cartInfo");
        goods_id = cartInfo.getJSONObject(0).getString("goods_id");
        product_order_exListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Only the clicked shop's is_invoice "1" opens the invoice form; any other value
                // just shows a toast.
                if (array.getJSONObject(position).getString("is_invoice").equals("1")){
                    ((ProductOrderAdapter2.ViewHolder) product_order_exListView.getChildAt(position).getTag()).invoice_line.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ProductOrderActivity.this, ApplyInvoiceActivity.class);
                            intent.putExtra("position", "" + position);
                            intent.putExtra("shop_id", array.getJSONObject(position).getString("shop_id"));
                            // An id is passed only when listInvoiceId has a non-empty entry at
                            // this position. For example, with ["", "88"], position 0 passes
                            // nothing and position 1 passes "88".
                            if (listInvoiceId.size()>0){
                                if (listInvoiceId.size()>position){
                                    if (listInvoiceId.get(position)!=null){
                                        if (listInvoiceId.get(position).length()>0){
                                            // the invoice id at this shop's position in listInvoiceId
                                            intent.putExtra("invoice_id", listInvoiceId.get(position));
                                            Log.i("invoice_id", "onClick: " + invoice_id);
                                        }
                                    }

                                }
                            }
                            startActivityForResult(intent, 100);
                        }
                    });
                }else{
                    Toast.makeText(ProductOrderActivity.this,"不支持开取发票",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the invoice form and 222 is the address chooser. Both return data that is ignored
        // when null.
        switch (requestCode){
            case 100:
                if (data!=null){
                    // The position string is the one this activity sent to ApplyInvoiceActivity,
                    // so it names the same shop row.
                    String position = data.getStringExtra("position");
                    invoice_id = data.getStringExtra("invoice_id");
                    // kept at the shop's position; shops without an invoice hold ""
                    while (listInvoiceId.size()<=Integer.parseInt(position)){
                        listInvoiceId.add("");
                    }
                    // Padding keeps indexes aligned. For example, an empty list and position "2"
                    // gain "", "", "" to reach size 3, and then index 2 is set to the new id.
                    listInvoiceId.set(Integer.parseInt(position), invoice_id);
                    ((ProductOrderAdapter2.ViewHolder) product_order_exListView.getChildAt(Integer.parseInt(position)).getTag()).invoice.setText("已填写发票信息");
                }
                break;
            case 222:
                // The new address is stored, and handler case 3 reparses it and refills the
                // address panel.
                if (data!=null&&data.getStringExtra("address")!=null){
                    addrsssSign = data.getStringExtra("address");
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                    Log.i("invoice_id", "onActivityResult: "+addrsssSign);
                }
                break;
        }
    }

    /**
     * Buy-now mode. It wires the address and confirm controls, shows either the picked address or
     * the reply's default address, and builds the single product group from goodsInfo.
     */
    private void virtualData0() {

        product_order_show_address_relativelayout.setOnClickListener(this);
        reminder_address.setOnClickListener(this);
        sure.setOnClickListener(this);

        // Whether the reply has a defaultAddress decides the panel. When it is null the reminder
        // shows, even if addrsssSign holds an address.
        if (jsonObj.getJSONObject("defaultAddress") != null) {
            JSONObject defaultAddress;
            if (addrsssSign==null||addrsssSign.length()<=1){
                defaultAddress = jsonObj.getJSONObject("defaultAddress");
            }else{
                defaultAddress = JSONObject.parseObject(addrsssSign);
            }
            // Which of these two views is visible matters, because onClick uses
            // reminder_address.isShown() to choose between adding and choosing an address.
            reminder_address.setVisibility(View.GONE);
            product_order_show_address_relativelayout.setVisibility(View.VISIBLE);
            name.setText(defaultAddress.getString("consignee"));
            tel.setText(defaultAddress.getString("mobile"));
            address.setText(defaultAddress.getString("province") + defaultAddress.getString("city") + defaultAddress.getString("area") + defaultAddress.getString("detail_address"));
            address_id = defaultAddress.getString("address_id");
        } else {
            reminder_address.setVisibility(View.VISIBLE);
            product_order_show_address_relativelayout.setVisibility(View.GONE);
        }


        product_order_show_address_chooseicon.setOnClickListener(this);

        // goodsInfo is kept in a field because setData0's chat branch reads ship_id from it.
        goodsInfo = jsonObj.getJSONObject("goodsInfo");
        goods_id = goodsInfo.getString("goods_id");
        groups.add(new GroupInfo("0", goodsInfo.getString("company")));
        int groupPosition = 0;
        List<ProductInfo> list = new ArrayList<>();
        JSONArray attr = goodsInfo.getJSONArray("attr");
        StringBuilder sb = new StringBuilder();
        // Pairs are joined with no separator. For example,
        // [{name:Color,value:Red},{name:Size,value:L}] gives "Color:RedSize:L".
        for (int i = 0;i<attr.size();i++){
            JSONObject attrObj = attr.getJSONObject(i);
            sb.append(attrObj.getString("name")+":"+attrObj.getString("value"));
        }
        String specName = sb.toString();
        // cart_id is null in buy-now mode. A sum that is not a whole number makes parseInt throw
        // here on the main thread.
        list.add(new ProductInfo("1", cart_id, "" + groupPosition, specName, IptInterface.getInstance().getIptInterfaceTou() + goodsInfo.getString("source_img"), goodsInfo.getString("goods_name"), goodsInfo.getString("goods_id"), goodsInfo.getString("mating_price"), Integer.parseInt(sum), false));
        children.put(groups.get(0).getId(), list);
    }

    /**
     * Cart mode. Only the address panel and control listeners are set here, using the same address
     * choice as virtualData0 with the branches swapped.
     */
    private void virtualData() {

        product_order_show_address_relativelayout.setOnClickListener(this);
        reminder_address.setOnClickListener(this);
        sure.setOnClickListener(this);

        if (jsonObj.getJSONObject("defaultAddress") == null) {
            product_order_show_address_relativelayout.setVisibility(View.GONE);
            reminder_address.setVisibility(View.VISIBLE);
        } else {
            JSONObject defaultAddress;
            if (addrsssSign==null||addrsssSign.length()<=1){
                defaultAddress = jsonObj.getJSONObject("defaultAddress");
            }else{
                defaultAddress = JSONObject.parseObject(addrsssSign);
            }
            reminder_address.setVisibility(View.GONE);
            product_order_show_address_relativelayout.setVisibility(View.VISIBLE);

            name.setText(defaultAddress.getString("consignee"));
            tel.setText(defaultAddress.getString("mobile"));
            address.setText(defaultAddress.getString("province") + defaultAddress.getString("city") + defaultAddress.getString("area") + defaultAddress.getString("detail_address"));
            address_id = defaultAddress.getString("address_id");
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //返回键
            case R.id.product_order_back:
                finish();
                break;
            //选择地址按钮
            case R.id.product_order_show_address_chooseicon:
                // A visible reminder means no address is shown, so the add screen opens without a
                // result. Otherwise the chooser opens for result 222.
                if (reminder_address.isShown()) {
                    //没有地址时候点击跳转到添加地址页面

                    intent = new Intent(this, AddAddressActivity.class);
                    intent.putExtra("from",from);
                    intent.putExtra("wares_id",wares_id);
                    intent.putExtra("cart_id",cart_id);
                    intent.putExtra("sum",sum);
                    startActivity(intent);
                } else {
                    //有地址时候点击跳转到选择地址页面

                    intent = new Intent(this, ChooseGoodsAddressActivity.class);
                    intent.putExtra("from",from);
                    intent.putExtra("wares_id",wares_id);
                    intent.putExtra("cart_id",cart_id);
                    intent.putExtra("sum",sum);
                    intent.putExtra("user_id",user_id);
                    startActivityForResult(intent,222);
                }
                break;
            case R.id.product_order_show_address_relativelayout:
                //添加了地址

                intent = new Intent(this, ChooseGoodsAddressActivity.class);
                intent.putExtra("from",from);
                intent.putExtra("wares_id",wares_id);
                intent.putExtra("cart_id",cart_id);
                intent.putExtra("sum",sum);
                intent.putExtra("user_id",user_id);
                startActivityForResult(intent,222);
                break;
            //没地址时候提醒点击
            case R.id.product_order_reminder_address:
                //跳转到添加收货地址

                intent = new Intent(this, AddAddressActivity.class);
                intent.putExtra("from",from);
                intent.putExtra("wares_id",wares_id);
                intent.putExtra("cart_id",cart_id);
                intent.putExtra("sum",sum);
                startActivity(intent);
                break;
            //确认支付按钮
            case R.id.product_order_sure:
                // tel is filled only when an address is displayed, so this check blocks confirming
                // without an address.
                if (tel.getText() != null && tel.getText().toString().length() > 0) {
                    intent = new Intent(this, PayorderStyleActivity.class);
                    // The key "sytle" is spelled as the payment screen reads it, here with the
                    // value "1".
                    intent.putExtra("sytle","1");
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", user_id);
                    bundle.putString("address_id", address_id);
                    bundle.putString("wares_id", wares_id);

                    // These carry the last choice made through the checkbox or isCheckRed.
                    bundle.putString("money", payMoney);
                    bundle.putString("redMoneyDk", redMoneyDk);
                    bundle.putString("cart_id", cart_id);
                    bundle.putString("goods_num", sum);
                    bundle.putString("goods_id", goods_id);
                    bundle.putString("invoice_id", invoice_id);
                    // listInvoiceId is copied into a JSON array. For example, ["", "88"] becomes
                    // ["","88"].
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < listInvoiceId.size(); i++) {
                        array.add(listInvoiceId.get(i));
                    }
                    bundle.putString("invoice_ids", array.toJSONString());

                    intent.putExtras(bundle);
                    startActivity(intent);
                    // This page is closed, so going back from the payment screen does not return
                    // here.
                    finish();

                } else {
                    Toast.makeText(ProductOrderActivity.this, "请选择添加收货地址", Toast.LENGTH_SHORT).show();
                }


                break;
            default:
                break;

        }
    }
    //引用了fastjson。需要程序获取接口返回的数据解析成JSONObject对象。然后从里面取值

    /**
     * 向指定URL发送POST方法的请求
     *
     * @param url   发送请求的URL
     * @param parma 请求参数，请求参数应该是 name1=value1&name2=value2 的形式。
     */
    public void sendPost(final String url, final String parma) {
        // Network I/O is not allowed on the main thread, so the request runs on its own thread.
        // Results reach the UI only through handler, runOnUiThread or the dialogs below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                try {
                    //定义url的httpConnection对象
                    URL httpUrl = new URL(url);
                    // A fresh connection is opened for each call. The finally block disconnects
                    // it.
                    httpURLConnection = (HttpURLConnection) httpUrl.openConnection();
                    //设置允许输出(向接口写数据 转发参数)
                    httpURLConnection.setDoOutput(true);
                    //允许输入(取出返回值)
                    httpURLConnection.setDoInput(true);

                    httpURLConnection.setUseCaches(false);

                    httpURLConnection.setRequestMethod("POST");
                    //设置请求头里面的各种属性
                    httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    //建立打开到此URL 引用的资源之间的通信链接。
                    httpURLConnection.connect();

                    //打开并获取 httpURLConnection的输出流，准备发送数据
                    DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
                    // writeBytes keeps only the low byte of each char, so the parameters must be
                    // ASCII.
                    dos.writeBytes(parma);
                    dos.flush();
                    dos.close();

                    //获取响应状态码
                    int resopnseCode = httpURLConnection.getResponseCode();
                    Log.i("asdklfajskfds", "run: "+resopnseCode);
                    //如果响应码是200.则读取返回的数据
                    if (200 == resopnseCode) {
                        StringBuffer stringBuffer = new StringBuffer();
                        String inputLine = new String();
                        InputStream is = httpURLConnection.getInputStream();
                        BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                        while ((inputLine = in.readLine()) != null) {
                            // Lines are rejoined with "\n" before parsing as one JSON object.
                            stringBuffer.append(inputLine).append("\n");
                        }
                        in.close();

                        try {
                            JSONObject jsonObject = JSON.parseObject(stringBuffer.toString());
                            Log.i("asdklfajskfds", "run: "+jsonObject);
                            if (jsonObject!=null){
                                // A reply without "code" throws while unboxing. The catch below
                                // only prints it, so the screen stays unfilled.
                                if (jsonObject.getInteger("code")==200) {
                                    // jsonObj is set before the message is sent, so the handler
                                    // always sees the new data.
                                    jsonObj = jsonObject.getJSONObject("data");
                                    if (jsonObj==null){
                                        // Looper.prepare gives this worker thread a message queue
                                        // so the dialog can be built off the main thread. loop()
                                        // then runs that queue to deliver the dialog's events until
                                        // the button quits it.
                                        Looper.prepare();
                                        new AlertDialog.Builder(ProductOrderActivity.this).setTitle("").setMessage(jsonObject.getString("msg"))
                                                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                       finish();
                                                        dialogInterface.dismiss();
                                                        Looper.myLooper().quit();
                                                    }
                                                }).setCancelable(false).show();
                                        Looper.loop();
                                    }else {
                                        Message message = new Message();
                                        // The message number decides which fill pair the handler
                                        // runs: 1 for buy-now, 2 for cart.
                                        if (from.equals("1")) {
                                            message.what = 1;
                                            handler.sendMessage(message);
                                        } else {
                                            message.what = 2;
                                            handler.sendMessage(message);
                                        }
                                    }
                                }else if (jsonObject.getInteger("code")==303||jsonObject.getInteger("code")==304){
                                    Looper.prepare();
                                    new AlertDialog.Builder(ProductOrderActivity.this).setTitle("登录异常").setMessage(jsonObject.getString("msg"))
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    startActivity(new Intent(ProductOrderActivity.this, LoginActivity.class));
                                                    finish();
                                                    dialogInterface.dismiss();
                                                    Looper.myLooper().quit();
                                                }
                                            }).setCancelable(false).show();
                                    Looper.loop();
                                }else{
                                    // Any other code only shows the server's msg as a toast, and
                                    // the page stays unfilled.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ProductOrderActivity.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }else{
                                // A body that parses to null is treated like a failed request.
                                Message message = new Message();
                                message.what = 5;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Message message = new Message();
                        message.what = 5;
                        handler.sendMessage(message);
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        }).start();
    }
    /**
     * Created during field setup on the main thread, so handleMessage runs there and may touch
     * views. Message 1 is buy-now data, 2 is cart data, 3 is a picked address and 5 is a failed
     * request. In cases 1 and 2 the address fill runs first, because setData0 reads the goodsInfo
     * that virtualData0 stores.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    virtualData0();
                    setData0();
                    break;
                case 2:
                    virtualData();
                    setData();
                    break;
                case 5:
                    // The only button closes the page, and the dialog cannot be cancelled, so a
                    // failed load always ends here.
                    new AlertDialog.Builder(ProductOrderActivity.this).setTitle("请求数据出现异常")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    finish();
                                }
                            }).setCancelable(false).show();
                    break;
                case 3:
                    // The same length rule as the fill methods applies. A value of one character
                    // or less leaves the panel unchanged.
                    if (addrsssSign!=null&&addrsssSign.length()>1){
                        JSONObject defaultAddress = JSONObject.parseObject(addrsssSign);
                        reminder_address.setVisibility(View.GONE);
                        product_order_show_address_relativelayout.setVisibility(View.VISIBLE);
                        name.setText(defaultAddress.getString("consignee"));
                        tel.setText(defaultAddress.getString("mobile"));
                        address.setText(defaultAddress.getString("province") + defaultAddress.getString("city") + defaultAddress.getString("area") + defaultAddress.getString("detail_address"));
                        address_id = defaultAddress.getString("address_id");
                    }
                    break;
            }
        }
    };

    /**
     * OrderCallBack method. The activity passes itself to both ProductOrderAdapter2 constructors.
     * It applies the same pricing as the cbRed listener: checked pays total_all_1 and deducts
     * dk_balance, unchecked pays total_all_2 and deducts "0". Unlike that listener, it does not
     * check that the order has loaded.
     */
    @Override
    public void isCheckRed(boolean isChecked) {
        if (isChecked){
            payMoney = jsonObj.getString("total_all_1");
            redMoneyDk = jsonObj.getString("dk_balance");
        }else{
            payMoney = jsonObj.getString("total_all_2");
            redMoneyDk="0";
        }
        totalprice.setText("￥" + payMoney+"(含运费)");
    }
}
