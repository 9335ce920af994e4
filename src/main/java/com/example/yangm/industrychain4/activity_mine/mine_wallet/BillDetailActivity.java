/*
 * Shows one bill entry. It reads the money, type, time and order strings from the starting intent
 * and puts each into its own TextView, and the back image closes the screen.
 */
package com.example.yangm.industrychain4.activity_mine.mine_wallet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;

public class BillDetailActivity extends AppCompatActivity {
    private ImageView bill_detail_back;
    private TextView bill_detail_money,bill_detail_style,bill_detail_time,bill_detail_order;
    String money;
    String type;
    String time;
    String order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);
        StatusBarUtils.setWindowStatusBarColor(this,R.color.colorRed);
        StatusBarUtils.setAndroidNativeLightStatusBar(this,true);
        // The starting intent must carry extras, because getExtras returns null otherwise and the
        // next line would fail. A missing key yields null, which shows as empty text.
        Bundle bundle = getIntent().getExtras();
        money = bundle.getString("money");
        type = bundle.getString("type");
        time = bundle.getString("time");
        order = bundle.getString("order");
        Log.i("yangming账单详情", "onCreate: "+type+",,,,"+time);
        bill_detail_back = findViewById(R.id.bill_detail_back);
        bill_detail_money = findViewById(R.id.bill_detail_money);
        bill_detail_style = findViewById(R.id.bill_detail_style);
        bill_detail_time = findViewById(R.id.bill_detail_time);
        bill_detail_order = findViewById(R.id.bill_detail_order);
        bill_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BillDetailActivity.this.finish();
            }
        });
        // Each value is shown exactly as received, with no formatting.
        bill_detail_money.setText(money);
        bill_detail_style.setText(type);
        bill_detail_order.setText(order);
        bill_detail_time.setText(time);
    }
}
