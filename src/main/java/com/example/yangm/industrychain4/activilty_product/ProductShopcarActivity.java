/*
 * Reloads the cart from cart/index on every resume, on a background thread. The main-thread
 * handler then rebuilds the expandable list with one group per shop and one child per cart line.
 * While building it, the handler collects every cart_id into a comma list and sums price times
 * quantity. Checkout sends that whole list, so the entire cart is ordered.
 */
package com.example.yangm.industrychain4.activilty_product;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activilty_product.adapter.ProductOrderAdapter;
import com.example.yangm.industrychain4.activilty_product.bean.GroupInfo;
import com.example.yangm.industrychain4.activilty_product.bean.ProductInfo;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** My cart (cart/index) grouped by shop; checkout orders every goods of it (ProductOrderActivity from "2"). */
public class ProductShopcarActivity extends AppCompatActivity implements View.OnClickListener {
    private ExpandableListView listView;
    private TextView total;
    /**
     * cart_id starts empty and stays empty until a reply is handled, so checkout before the first
     * load shows the empty-cart toast.
     */
    private String user_id, user_token, cart_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_product_shopcar);
        SharedPreferences sp = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_id = sp.getString("user_id", "");
        user_token = sp.getString("user_token", "");
        listView = (ExpandableListView) findViewById(R.id.product_shopcar_listview);
        total = (TextView) findViewById(R.id.product_shopcar_total);
        findViewById(R.id.product_shopcar_back).setOnClickListener(this);
        findViewById(R.id.product_shopcar_settle).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on resume rather than in onCreate picks up changes made on other screens, such
        // as after returning from checkout.
        new Thread(new Runnable() {
            public void run() {
                handler.sendMessage(handler.obtainMessage(1, new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=cart/index",
                        "&user_id=" + user_id + "&token=" + user_token)));
            }
        }).start();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only a null reply is reported as a network problem here.
            if (msg.obj == null) {
                Toast.makeText(ProductShopcarActivity.this, "请检测网络", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject o = JSON.parseObject((String) msg.obj);
            int code = o.getIntValue("code");
            // 303 and 304 mean the login is no longer valid: the user goes to LoginActivity and
            // this screen closes.
            if (code == 303 || code == 304) {
                Toast.makeText(ProductShopcarActivity.this, "登录异常", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(ProductShopcarActivity.this, LoginActivity.class));
                finish();
                return;
            }
            List<GroupInfo> groups = new ArrayList<>();
            Map<String, List<ProductInfo>> children = new HashMap<>();
            StringBuilder ids = new StringBuilder();
            double sum = 0;
            JSONArray shops = o.getJSONArray("data");
            for (int i = 0; shops != null && i < shops.size(); i++) {
                JSONObject shop = shops.getJSONObject(i);
                // Each group is keyed by its index as text ("0", "1", …). The children map uses
                // the same key, so shop i's goods are stored under "i".
                groups.add(new GroupInfo("" + i, shop.getString("company")));
                List<ProductInfo> list = new ArrayList<>();
                JSONArray goods = shop.getJSONArray("cartInfo");
                for (int j = 0; j < goods.size(); j++) {
                    JSONObject g = goods.getJSONObject(j);
                    // The server's img value is joined to the server base address to form the
                    // image URL.
                    list.add(new ProductInfo("" + j, g.getString("cart_id"), "" + i, g.getString("spec"), IptInterface.getInstance().getIptInterfaceTou() + g.getString("img"), g.getString("goods_name"),
                            g.getString("goods_id"), g.getString("mating_price"), g.getIntValue("goods_num"), false));
                    // A comma is added only before the second and later ids. For example, ids 5, 8
                    // and 13 give "5,8,13".
                    ids.append(ids.length() > 0 ? "," : "").append(g.getString("cart_id"));
                    // Each line adds mating_price × goods_num; for example, 12.5 × 3 adds 37.5. A
                    // missing value counts as 0.
                    sum += g.getDoubleValue("mating_price") * g.getIntValue("goods_num");
                }
                children.put("" + i, list);
            }
            cart_id = ids.toString();
            // The total is shown with two decimals in the default locale, so 37.5 shows as 37.50.
            total.setText("合计：￥" + String.format("%.2f", sum));
            listView.setAdapter(new ProductOrderAdapter("car", groups, children, ProductShopcarActivity.this));
            // An ExpandableListView starts with every group collapsed, so each shop is expanded
            // here to show its goods at once.
            for (int i = 0; i < groups.size(); i++) listView.expandGroup(i);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_shopcar_back:
                finish();
                break;
            case R.id.product_shopcar_settle:
                // An empty cart_id means no cart lines were loaded or no reply has arrived yet;
                // the order screen is then not opened.
                if (cart_id.length() == 0) {
                    Toast.makeText(this, "购物车是空的", Toast.LENGTH_SHORT).show();
                    break;
                }
                // "from" "2" marks the order as coming from the cart, and cart_id lists every line
                // in it.
                startActivity(new Intent(this, ProductOrderActivity.class).putExtra("from", "2").putExtra("cart_id", cart_id));
                break;
        }
    }
}
