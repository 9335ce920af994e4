/*
 * Lists the buyer's refunds, and reloads the list every time the screen comes back into view. The
 * request uses the user id and token passed as intent extras. It runs on a worker thread, then on
 * the UI thread either shows the list through RefundServiceAdapter or shows the empty placeholder.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.adapter.RefundServiceAdapter;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;

/**
 * The buyer's refunds (after-sale): POST refund%2Frefund-list {user_id, token} on resume, listed
 * with RefundServiceAdapter, whose rows open RefundDetailActivity.
 */
public class RefundServiceActivity extends AppCompatActivity {
    private ListView listView;
    /**
     * Placeholder shown in place of the list when there is nothing to display.
     */
    private View empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_service);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        listView = (ListView) findViewById(R.id.refund_service_listview);
        empty = findViewById(R.id.refund_service_null_liner);
        findViewById(R.id.refund_service_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs in onResume rather than onCreate, so a refund changed in a detail screen shows its
        // new state on return.
        final String body = "user_id=" + getIntent().getStringExtra("user_id") + "&token=" + getIntent().getStringExtra("user_token");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String data = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=refund%2Frefund-list", body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json = null;
                        try {
                            json = data == null ? null : JSON.parseObject(data);
                        } catch (RuntimeException e) {
                            // a reply that is not JSON reads as no reply
                        }
                        // The data array is used only when the reply is JSON with code 200.
                        JSONArray array = json != null && json.getIntValue("code") == 200 ? json.getJSONArray("data") : null;
                        // A failed request, an error code and an empty list all lead to the same
                        // empty view.
                        boolean none = array == null || array.size() == 0;
                        empty.setVisibility(none ? View.VISIBLE : View.GONE);
                        listView.setVisibility(none ? View.GONE : View.VISIBLE);
                        // A new adapter is set on each load, so the rows always match the latest
                        // reply.
                        if (!none) listView.setAdapter(new RefundServiceAdapter(RefundServiceActivity.this, array));
                    }
                });
            }
        }).start();
    }
}
