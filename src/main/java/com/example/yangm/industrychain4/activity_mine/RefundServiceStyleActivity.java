/*
 * First step of a refund: lists the order's goods from the "goods" JSON extra and offers two
 * choices. Either choice forwards every incoming extra plus "style" to RefundApplyActivity and
 * closes this screen; back just closes it.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.adapter.OrderDetailAdapter;
import com.example.yangm.industrychain4.activity_mine.weight.NoScrollListView;

/**
 * First step of a refund: shows the order's goods and lets the buyer choose refund only (style
 * "1") or return and refund (style "2"); RefundApplyActivity gets every extra plus style.
 */
public class RefundServiceStyleActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_service_style);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        String goods = getIntent().getStringExtra("goods");
        // "goods" is a JSON array string; when it is missing the goods list stays empty.
        if (goods != null) ((NoScrollListView) findViewById(R.id.refund_service_style_listview)).setAdapter(new OrderDetailAdapter(this, JSONArray.parseArray(goods)));
        findViewById(R.id.refund_service_style_back).setOnClickListener(this);
        findViewById(R.id.refund_service_style_money).setOnClickListener(this);
        findViewById(R.id.refund_service_style_goods).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.refund_service_style_back) {
            finish();
            return;
        }
        // Copying the intent carries rec_ids, money and goods on to the form.
        Intent intent = new Intent(getIntent()).setClass(this, RefundApplyActivity.class);
        // Any clicked view other than the money option maps to "2"; the goods option is the only
        // other view registered.
        intent.putExtra("style", v.getId() == R.id.refund_service_style_money ? "1" : "2");
        startActivity(intent);
        // Closing here means back from the form skips this step.
        finish();
    }
}
