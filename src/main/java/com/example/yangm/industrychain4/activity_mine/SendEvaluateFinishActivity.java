/*
 * Shows a completion screen with a grid of recommended goods fetched from goods/lovely2. onCreate
 * posts an empty form on a background thread, parses the reply and sends message 3 to the
 * main-thread handler, which fills the grid through doGet2. Tapping a cell opens the product
 * detail page with that cell's goods_id.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activilty_product.ProductDetailActivity2;
import com.example.yangm.industrychain4.adapter.Product_Grid_Adapter;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.myview.MyGridView;

public class SendEvaluateFinishActivity extends AppCompatActivity{
    private JSONArray arrayLike;

    private ImageButton send_evaluate_finish_back;
    private MyGridView send_evalute_finish_like;
    private Product_Grid_Adapter gAdapter;
    /**
     * Parsed reply, written on the worker thread before message 3 is sent and read by doGet2 on
     * the main thread.
     */
    private JSONObject jsonGet;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_evaluate_finish);
        StatusBarUtils.setWindowStatusBarColor(this,R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this,true);
        send_evaluate_finish_back=findViewById(R.id.send_evaluate_finish_back);
        send_evaluate_finish_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        send_evalute_finish_like=findViewById(R.id.send_evalute_finish_like);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=goods/lovely2";
                String content = "";
                BaseHttpUtils bhu = new BaseHttpUtils();
                String getJson = bhu.sendPost(path, content);
                Log.i("devname猜你喜欢", "run: " + getJson);
                try {
                    jsonGet = JSONObject.parseObject(getJson);
                    // A reply that parses to null stops here, and parse errors are swallowed;
                    // either way the grid stays empty.
                    if (jsonGet == null) return;
                    Message msg = new Message();
                    msg.what = 3;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {

                }
            }
        }).start();
    }

    private void doGet2() {
        // Only a reply with a data array fills the grid; a missing one leaves it empty.
        if (jsonGet.getJSONArray("data")!=null){
            arrayLike=jsonGet.getJSONArray("data");
            gAdapter=new Product_Grid_Adapter(SendEvaluateFinishActivity.this,arrayLike);
            send_evalute_finish_like.setAdapter(gAdapter);
            send_evalute_finish_like.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent=new Intent(SendEvaluateFinishActivity.this,ProductDetailActivity2.class);
                    // Reads goods_id from the item at the tapped position in arrayLike.
                    intent.putExtra("goods_id",arrayLike.getJSONObject(position).getString("goods_id"));
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Created on the main thread, so doGet2 runs there and may set the grid's adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    doGet2();
                    break;
            }
        }
    };
}
