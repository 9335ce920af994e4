/*
 * Shows the server's list of courier companies and returns the tapped name to the activity that
 * started this one. A worker thread requests the list using the user_id and token from the
 * launching intent and parses the reply with fastjson. On code 200 it stores the data array and
 * posts message 200. The handler then builds the adapter and click listener on the main thread. A
 * tap puts the name in "company", sets result code 222 and finishes.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.adapter.SellerOpenlogisticsNumberCompanyAdapter;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;

/**
 * 选择快递公司
 */

public class SellerOpenlogisticsNumberCompanyActivity extends AppCompatActivity {

    private ImageButton seller_openlogistics_number_company_back;
    private ListView seller_openlogistics_number_company_listview;

    String user_id;
    String user_token;
    /**
     * SellerOpenLogisticsNumberActivity passes "1". Any other value takes the else branch in the
     * click listener.
     */
    String from;
    private SellerOpenlogisticsNumberCompanyAdapter adapter;

    /**
     * Written by the worker thread before it posts message 200, then read by the handler and by
     * each item click.
     */
    JSONArray array;
    /**
     * Created while the activity is constructed, so it runs messages on the main thread, where
     * view updates are allowed. Only what == 200 is acted on.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                // The adapter and listener are created only after data arrives, so the list is
                // empty until then.
                adapter = new SellerOpenlogisticsNumberCompanyAdapter(SellerOpenlogisticsNumberCompanyActivity.this,array);
                seller_openlogistics_number_company_listview.setAdapter(adapter);
                seller_openlogistics_number_company_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (from.equals("1")) {
                          Intent intent = new Intent(SellerOpenlogisticsNumberCompanyActivity.this, com.example.yangm.industrychain4.activity_mine.SellerOpenLogisticsNumberActivity.class);
                             // The clicked position is used directly as an index into array.
                             intent.putExtra("company", array.getString(position).toString());
                             // Both branches set result code 222, which
                             // SellerOpenLogisticsNumberActivity does not check. setResult returns
                             // the intent to whichever activity started this one, so only its
                             // extras matter, not its target class.
                             setResult(222, intent);
                             finish();
                        }else {
                            Intent intent = new Intent(SellerOpenlogisticsNumberCompanyActivity.this, com.example.yangm.industrychain4.activity_mine.RefundGoodsDetailActivity.class);
                            intent.putExtra("company", array.getString(position).toString());
                            setResult(222, intent);
                            finish();
                        }
                    }
                });
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_openlogistics_number_company);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);

        user_id = this.getIntent().getStringExtra("user_id");
        user_token = this.getIntent().getStringExtra("user_token");
        from = this.getIntent().getStringExtra("from");
        seller_openlogistics_number_company_back = (ImageButton) findViewById(R.id.seller_openlogistics_number_company_back);
        seller_openlogistics_number_company_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        seller_openlogistics_number_company_listview = (ListView) findViewById(R.id.seller_openlogistics_number_company_listview);
        //商家获取快递公司
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=express/express-com";
                // The query parameters are passed as a separate string beginning with "&",
                // appended to a URL that already carries "?r=".
                String result = new BaseHttpUtils().sendGet(url, "&user_id=" + user_id + "&token=" + user_token);
                JSONObject object;
                try {
                    // If the reply is not valid JSON, object becomes null, no message is posted,
                    // and the list stays empty.
                    object = JSONObject.parseObject(result);
                } catch (JSONException e) {
                    object = null;
                }
                if (object != null) {
                    int code = object.getInteger("code");
                    // Any other code leaves array unset and posts nothing.
                    if (code == 200) {
                        array = object.getJSONArray("data");
                        Message message = new Message();
                        message.what = 200;
                        handler.sendMessage(message);
                    }
                }
            }
        }).start();
    }
}
