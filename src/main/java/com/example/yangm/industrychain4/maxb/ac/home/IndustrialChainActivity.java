/*
 * Shows the industry-chain screen: a list of chain entries fetched from the server, a search
 * entry, client and material finders, and a first-use guide overlay. onCreate wires the clickable
 * views to onClick, then starts a worker thread that requests the chain banner data. On code 200
 * the thread stores the JSON array in list and posts message 1 to handler, which builds
 * Chian2Adapter on the main thread; other parsed codes show the server's msg in a toast. The guide
 * overlay is hidden at once when a user id is stored, and onClick dispatches on the view id to
 * close this screen, hide the guide or open other screens.
 */
package com.example.yangm.industrychain4.maxb.ac.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_chain.ChainSearchActivity;
import com.example.yangm.industrychain4.activity_chain.FindClientOrmaterialActivity;
import com.example.yangm.industrychain4.activity_mine.NewUserVideoActivity;
import com.example.yangm.industrychain4.activity_mine.store_manage.weight.MyListview;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.fragment.adapter.Chian2Adapter;
import com.example.yangm.industrychain4.maxb.base.BaseActivity;
import com.githang.statusbar.StatusBarCompat;

public class IndustrialChainActivity extends BaseActivity implements View.OnClickListener {
    private MyListview chain2_listview;
    private ImageView ivBack;
    private Chian2Adapter adapter;
    /**
     * Written by the worker thread before message 1 is sent and read in handleMessage, so the
     * handler sees the filled array.
     */
    private JSONArray list;
    private ImageView chain2_search_linearlayout,chain2fragment_view7;
    private RelativeLayout chain2fragment_view8;
    private TextView chain2fragment_text;

    private SharedPreferences sp;
    private ImageView chain2_search_client;
    private ImageView chain2_search_material;
    private String type = "";

    /**
     * Created while the activity is being built on the main thread, so it uses that thread's
     * looper and handleMessage may touch the list view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // A null or empty array leaves the list without an adapter.
                if (list != null && list.size() > 0) {
                    Log.i("产业链背景图", "handleMessage: ");
                    adapter = new Chian2Adapter(IndustrialChainActivity.this, list);
                    chain2_listview.setAdapter(adapter);
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_fm_add);
        StatusBarCompat.setStatusBarColor(IndustrialChainActivity.this, this.getResources().getColor(R.color.white));
        // The same preferences file supplies user_id both for the request and for the guide check
        // below.
        sp = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        chain2_listview = (MyListview) findViewById(R.id.chain2_listview);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        chain2_search_linearlayout = (ImageView) findViewById(R.id.chain2_search_linearlayout);
        //新手指引
        chain2fragment_view7 = (ImageView)findViewById(R.id.chain2fragment_view7);
        chain2fragment_view8 = (RelativeLayout)findViewById(R.id.chain2fragment_view8);
        chain2fragment_view8.setOnClickListener(this);
        chain2fragment_text = (TextView)findViewById(R.id.chain2fragment_text);

        chain2_search_linearlayout.setOnClickListener(this);
        chain2fragment_view7.setOnClickListener(this);
        chain2fragment_text.setOnClickListener(this);

        chain2_search_client = (ImageView) findViewById(R.id.chain2_search_client);
        chain2_search_material = (ImageView) findViewById(R.id.chain2_search_material);
        chain2_search_client.setOnClickListener(this);
        chain2_search_material.setOnClickListener(this);
        ivBack.setOnClickListener(this);


        // Network I/O runs on a worker thread; results go back to the main thread through handler
        // or runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "index.php?r=industry/chain-banner";
                // user_id is an empty string when none is stored, and the request is still sent.
                String parems = "&user_id=" + sp.getString("user_id", "");

                String chainbg = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + url, parems);
                Log.i("产业链背景图", "run: " + chainbg);
                // A null reply ends the thread with neither a list update nor a toast.
                if (chainbg != null) {
                    JSONObject obj = JSONObject.parseObject(chainbg);
                    // Only code 200 fills the list; a parsed body with any other code shows its
                    // msg instead.
                    if (obj != null && obj.getInteger("code") == 200) {
                        type = obj.getString("show_type");
                        list = obj.getJSONArray("data");
                        // what = 1 is the only message that handleMessage acts on.
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } else if(obj != null) {
                        // Toasts must be shown from the main thread, so the call is posted there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(IndustrialChainActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        }).start();

        //加载新手指引
        if (this.getSharedPreferences("usermessagefile", Context.MODE_PRIVATE) != null) {
            Log.i("adgagasfasf222", "run: 1111");
            // This local shadows the sp field but reads the same file.
            SharedPreferences sp = this.getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
            // A stored non-empty user_id hides the guide overlay at once; first_load is only
            // logged, not checked.
            if (sp.getString("user_id", "") != null && sp.getString("user_id", "").toString().length() > 0) {
                Log.i("adgagasfasf222", "run: " + sp.getString("first_load", ""));
                chain2fragment_view8.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.chain2fragment_view7:
                // Hides the guide and plays a video whose path is the server prefix plus a fixed,
                // percent-encoded file name.
                chain2fragment_view8.setVisibility(View.INVISIBLE);
                startActivity(new Intent(this, NewUserVideoActivity.class).putExtra("videoPath", IptInterface.getInstance().getIptInterfaceTou() + "%E5%8D%96%E5%AE%B6%E5%8A%9F%E8%83%BD%E5%8F%91%E5%B8%83%E5%95%86%E5%93%81%E6%8F%90%E7%8E%B0.mp4"));

                break;
            case R.id.chain2fragment_text:
                // Tapping the guide text only hides the overlay.
                chain2fragment_view8.setVisibility(View.INVISIBLE);
                break;

            case R.id.chain2_search_client:
                // Client and material search share one activity: the client button sends style "1"
                // and the material button sends style "2".
                startActivity(new Intent(this, FindClientOrmaterialActivity.class).putExtra("style", "1"));

                break;
            case R.id.chain2_search_linearlayout:
                startActivity(new Intent(this, ChainSearchActivity.class));

                break;

            case R.id.chain2_search_material:
                startActivity(new Intent(this, FindClientOrmaterialActivity.class).putExtra("style", "2"));

                break;
        }
    }
}
