/*
 * Lets the buyer enter the return tracking number and pick a courier in another screen, then sends
 * both to the server. Credentials come from the "usermessagefile" preferences, and the goods
 * image, goods count, rec_ids and refund_id come from the starting intent. The picked courier name
 * comes back through onActivityResult into express_com, and submit() requires it. The POST runs on
 * a worker thread and its reply is shown on the UI thread.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import it.sephiroth.android.library.picasso.Picasso;

/**
 * The buyer enters the return shipment: tracking number and courier (picked in
 * SellerOpenlogisticsNumberCompanyActivity, result 222 with "company"), then POST refund%2Fexpress
 * {user_id, token, rec_ids, refund_id, express_sn, express_com}.
 */
public class RefundGoodsDetailActivity extends AppCompatActivity {
    private TextView company;
    private EditText number;
    /**
     * express_com stays null until a courier is picked, and submit() uses that null to block
     * sending.
     */
    private String user_id, user_token, express_com;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_goods_detail);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        SharedPreferences sp = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = sp.getString("user_id", "");
        user_token = sp.getString("user_token", "");
        // Loads the goods image from the imgUrl extra into the header.
        Picasso.with(this).load(getIntent().getStringExtra("imgUrl")).into((ImageView) findViewById(R.id.refund_goods_detail_img));
        ((TextView) findViewById(R.id.refund_goods_detail_sum)).setText("共" + getIntent().getStringExtra("goodsSum") + "件商品");
        company = (TextView) findViewById(R.id.refund_goods_detail_company);
        number = (EditText) findViewById(R.id.refund_goods_detail_number);
        findViewById(R.id.refund_goods_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker gets the user's credentials and "from" = "2"; 222 is the request
                // code.
                startActivityForResult(new Intent(RefundGoodsDetailActivity.this, SellerOpenlogisticsNumberCompanyActivity.class)
                        .putExtra("user_id", user_id).putExtra("user_token", user_token).putExtra("from", "2"), 222);
            }
        });
        findViewById(R.id.refund_goods_detail_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check is on the result code 222, not the request code. A null intent, as on a
        // cancelled pick, leaves the earlier choice in place.
        if (resultCode == 222 && data != null) {
            express_com = data.getStringExtra("company");
            company.setText(express_com);
        }
    }

    private void submit() {
        // Both the tracking number and a picked courier are required.
        if (number.getText().length() == 0 || express_com == null) {
            Toast.makeText(this, "请填写物流单号并选择物流公司", Toast.LENGTH_SHORT).show();
            return;
        }
        final String body;
        try {
            // rec_ids and refund_id are forwarded from the intent as they are, while the typed
            // number and the courier name are URL-encoded.
            body = "user_id=" + user_id + "&token=" + user_token + "&rec_ids=" + getIntent().getStringExtra("rec_ids") + "&refund_id="
                    + getIntent().getStringExtra("refund_id") + "&express_sn=" + URLEncoder.encode(number.getText().toString(), "UTF-8") + "&express_com=" + URLEncoder.encode(express_com, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available in Java, so this return is not reached in practice.
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, because Android forbids network I/O on the main
                // thread.
                final String data = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=refund%2Fexpress", body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json = null;
                        try {
                            // A null reply, as from a failed request, is handled the same as an
                            // unparsable one.
                            json = data == null ? null : JSON.parseObject(data);
                        } catch (RuntimeException e) {
                            // a reply that is not JSON reads as no reply
                        }
                        // Only code 200 closes the screen; any other reply keeps the entered data
                        // for another try.
                        if (json != null && json.getIntValue("code") == 200) {
                            Toast.makeText(RefundGoodsDetailActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // Shows the server's msg if there is JSON, otherwise a generic failure
                            // text.
                            Toast.makeText(RefundGoodsDetailActivity.this, json == null ? "提交失败" : json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}
