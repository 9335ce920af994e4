/*
 * Fetches one merchant's store with a single shop/index request on a background thread, keyed by
 * the user_id extra. The main-thread handler fills the header and the goods grid from the reply.
 * Tapping a grid cell opens ProductDetailActivity2 with that goods' goods_id.
 */
package com.example.yangm.industrychain4.activilty_product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.adapter.Product_Grid_Adapter2;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.squareup.picasso.Picasso;

/** A merchant's store (extra user_id = the owner): its card (shop/index) and its goods grid. */
public class MerchantStoreActivity extends AppCompatActivity {
    private JSONArray goods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_merchant_store);
        findViewById(R.id.merchant_store_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // The value is final so the thread can capture it. A missing extra is sent as the text
        // null, because string concatenation turns null into "null".
        final String user_id = getIntent().getStringExtra("user_id");
        new Thread(new Runnable() {
            public void run() {
                handler.sendMessage(handler.obtainMessage(1, new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=shop/index", "&user_id=" + user_id)));
            }
        }).start();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject o;
            try {
                // A null reply and a reply fastjson cannot parse both leave o null.
                o = msg.obj == null ? null : JSON.parseObject((String) msg.obj);
            } catch (com.alibaba.fastjson.JSONException e) {
                o = null;
            }
            // On failure the toast shows the server's msg when a reply was parsed, and a network
            // message otherwise. The screen then stays unfilled.
            if (o == null || o.getIntValue("code") != 200) {
                Toast.makeText(MerchantStoreActivity.this, o == null ? "请检测网络" : o.getString("msg"), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject data = o.getJSONObject("data");
            ((TextView) findViewById(R.id.merchant_store_company)).setText(data.getString("company"));
            // The avatar is loaded only when user_tou is a non-empty string; otherwise the
            // ImageView is left as it is.
            if (data.getString("user_tou") != null && data.getString("user_tou").length() > 0)
                Picasso.with(MerchantStoreActivity.this).load(data.getString("user_tou")).into((ImageView) findViewById(R.id.merchant_store_usertou));
            // goods is kept in a field because the click listener reads it later. A missing array
            // becomes an empty one, so both the grid and the lookup by position still work.
            goods = data.getJSONArray("goods") == null ? new JSONArray() : data.getJSONArray("goods");
            GridView grid = (GridView) findViewById(R.id.merchant_store_gridview);
            grid.setAdapter(new Product_Grid_Adapter2(MerchantStoreActivity.this, goods));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the same array given to the adapter, so each cell opens its
                    // own goods.
                    startActivity(new Intent(MerchantStoreActivity.this, ProductDetailActivity2.class).putExtra("goods_id", goods.getJSONObject(position).getString("goods_id")));
                }
            });
        }
    };
}
