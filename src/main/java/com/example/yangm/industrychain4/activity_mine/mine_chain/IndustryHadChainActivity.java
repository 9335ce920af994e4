/*
 * Loads the chain's category path on a worker thread and applies it on the UI thread. The industry
 * field holds that path. It stays null until a response parses, and the add button does nothing
 * while it is null. Both the add and back buttons finish this screen.
 */
package com.example.yangm.industrychain4.activity_mine.mine_chain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;

/**
 * An industry chain that already exists (extra cate_id): GET index%2Fsupplement&cate_id gives its
 * path (cate.er_name, si_name, wu_name); "add" opens SupplementChainActivity with cate_id and
 * industry "er>si>wu".
 */
public class IndustryHadChainActivity extends AppCompatActivity {
    /**
     * Also serves as the loaded flag that the add button checks.
     */
    private String industry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry_had_chain);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        final String cate_id = getIntent().getStringExtra("cate_id");
        final TextView path = (TextView) findViewById(R.id.industry_had_chain_classify);
        findViewById(R.id.industry_had_chain_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.industry_had_chain_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until the path has loaded, so SupplementChainActivity never gets a
                // null industry.
                if (industry == null) return;
                startActivity(new Intent(IndustryHadChainActivity.this, SupplementChainActivity.class).putExtra("cate_id", cate_id).putExtra("industry", industry));
                finish();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sent as the second argument, starting with "&" to follow the "?r=" query already
                // in the URL.
                final String data = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index%2Fsupplement", "&cate_id=" + cate_id);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null response, malformed text or a missing cate object throws
                            // here; the error is only logged, industry stays null and the path
                            // text is left unchanged.
                            JSONObject cate = JSON.parseObject(data).getJSONObject("cate");
                            // Example: er_name "A", si_name "B", wu_name "C" gives "A>B>C"; a
                            // missing name appears as the text "null".
                            industry = cate.getString("er_name") + ">" + cate.getString("si_name") + ">" + cate.getString("wu_name");
                            path.setText(industry);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }
}
