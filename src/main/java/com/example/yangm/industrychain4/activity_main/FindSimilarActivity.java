/*
 * Shows one product and a list of similar products. onCreate reads goods_id and cate_id from the
 * intent and starts a worker thread that POSTs them to the similar-goods route. On a code 200
 * reply the worker stores "singleGoods" in objectGoods and the "data" array in jsonArray, then
 * posts message 1 carrying goodsCount. The handler fills the header, the commission line and the
 * list on the main thread. Clicks on the header, on a list row or on the share line all read
 * objectGoods or jsonArray, so they rely on that reply having arrived.
 */
package com.example.yangm.industrychain4.activity_main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activilty_product.ProductDetailActivity2;
import com.example.yangm.industrychain4.activity_main.main_adapter.FindSimilarAdapter;
import com.example.yangm.industrychain4.activity_mine.store_manage.weight.MyListview;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.home.ProductShardActivity;
import com.example.yangm.industrychain4.maxb.utils.DoubleUtil;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;

import it.sephiroth.android.library.picasso.Picasso;


public class FindSimilarActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton find_similar_back;
    private TextView find_similar_goodsname;
    private TextView find_similar_goodsprice;
    private TextView find_similar_similiar;
    private MyListview find_similar_listview;
    String goods_id, cate_id;
    private ImageView find_similar_goodsimg;
    private FindSimilarAdapter adapter;
    private JSONArray jsonArray;
    private LinearLayout find_similar_goods_line;
    private JSONObject objectGoods;
    @BindView(R.id.tv_zhuan_yongjin)
    TextView tvZhuanYongjin;
    @BindView(R.id.ll_bitui_shard)
    LinearLayout llBituiShard;
    private SharedPreferences sp;

    /**
     * Only message code 1 is handled. It arrives once, after the worker thread has set objectGoods
     * and jsonArray.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The header's click listener is attached only here, after objectGoods is set. A
                // tap on the header before the data arrives does nothing.
                find_similar_goods_line.setOnClickListener(FindSimilarActivity.this);
                // msg.obj is the goodsCount value, boxed as an Integer by the worker.
                find_similar_similiar.setText(msg.obj.toString() + "个");
                // Image address is the base address plus source_img plus the "-shrink" suffix.
                Picasso.with(FindSimilarActivity.this)
                        .load(IptInterface.getInstance().getIptInterfaceTou() + objectGoods.getString("source_img") + "-shrink")
                        .into(find_similar_goodsimg);
                find_similar_goodsname.setText(objectGoods.getString("goods_name"));
                find_similar_goodsprice.setText("￥" + objectGoods.getString("goods_price"));
                String rate = objectGoods.getString("recommend_rate");
                // The commission line is hidden when recommend_rate is missing or exactly the
                // string "0". A value such as "0.0" does not match and still shows the line.
                if (rate == null || rate.equals("0")) {
                    llBituiShard.setVisibility(View.GONE);
                } else {
                    llBituiShard.setVisibility(View.VISIBLE);
                    float p = 100;
                    // The rate is divided by 100 before being passed with the price to
                    // DoubleUtil.mul. For example, rate "10" becomes 0.1.
                    tvZhuanYongjin.setText(DoubleUtil.mul(objectGoods.getFloat("goods_price"), Float.valueOf(rate) / p));
                }
                adapter = new FindSimilarAdapter(FindSimilarActivity.this, jsonArray);
                find_similar_listview.setAdapter(adapter);
                // position is used directly as an index into jsonArray, the same array handed to
                // the adapter.
                find_similar_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        JSONObject jsonObject = jsonArray.getJSONObject(position);
                        startActivity(new Intent(FindSimilarActivity.this, ProductDetailActivity2.class)
                                .putExtra("goods_id", jsonObject.getString("goods_id")));
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_similar);
        ButterKnife.bind(this);
        // Preferences are read later in onViewClicked to decide whether a user is logged in.
        sp = getSharedPreferences(SpUtils.SP_NAME, MODE_PRIVATE);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.light_blue2);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        goods_id = getIntent().getStringExtra("goods_id");
        cate_id = getIntent().getStringExtra("cate_id");
        find_similar_back = findViewById(R.id.find_similar_back);
        find_similar_back.setOnClickListener(this);
        find_similar_goods_line = findViewById(R.id.find_similar_goods_line);
        find_similar_goodsimg = findViewById(R.id.find_similar_goodsimg);
        find_similar_goodsname = findViewById(R.id.find_similar_goodsname);
        find_similar_goodsprice = findViewById(R.id.find_similar_goodsprice);
        find_similar_similiar = findViewById(R.id.find_similar_similiar);
        find_similar_listview = findViewById(R.id.find_similar_listview);

        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseHttpUtils httpUtils = new BaseHttpUtils();
                // The parameters are joined without URL encoding. A null extra is sent as the text
                // "null" through string concatenation.
                String r = httpUtils.sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=goods/similar2",
                        "goods_id=" + goods_id + "&cate_id=" + cate_id);
                Log.i("jfaddas", "run: " + r);
                if (r != null) {
                    JSONObject jsonObject;
                    // A parse failure is treated like a non-200 code. No message is sent, and the
                    // screen keeps its empty views.
                    try {
                        jsonObject = JSONObject.parseObject(r);
                    } catch (com.alibaba.fastjson.JSONException e) {
                        jsonObject = null;
                    }
                    if (jsonObject != null && jsonObject.getIntValue("code") == 200) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        objectGoods = jsonObject1.getJSONObject("singleGoods");
                        jsonArray = jsonObject1.getJSONArray("data");
                        Message message = new Message();
                        message.what = 1;
                        // getInteger gives null when goodsCount is absent.
                        message.obj = jsonObject1.getInteger("goodsCount");
                        handler.sendMessage(message);
                    }
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_similar_back:
                finish();
                break;
            case R.id.find_similar_goods_line:
                startActivity(new Intent(FindSimilarActivity.this, ProductDetailActivity2.class)
                        .putExtra("goods_id", objectGoods.getString("goods_id")));
                break;
        }
    }

    @OnClick(R.id.ll_bitui_shard)
    public void onViewClicked() {
        // An empty or missing UID opens the login screen. Otherwise the share screen receives the
        // product fields and the commission text as currently displayed.
        if (!sp.getString(SpUtils.UID, "").equals("")) {
            startActivity(new Intent(FindSimilarActivity.this, ProductShardActivity.class)
                    .putExtra("goods_id", objectGoods.getString("goods_id"))
                    .putExtra("recommend_rate", objectGoods.getString("recommend_rate"))
                    .putExtra("zhuan", tvZhuanYongjin.getText().toString())
                    .putExtra("img", IptInterface.getInstance().getIptInterfaceTou() + objectGoods.getString("source_img"))
                    .putExtra("price", objectGoods.getString("goods_price"))
                    .putExtra("name", objectGoods.getString("goods_name")));
        } else {
            startActivity(new Intent(FindSimilarActivity.this, LoginActivity.class));
        }
    }
}
