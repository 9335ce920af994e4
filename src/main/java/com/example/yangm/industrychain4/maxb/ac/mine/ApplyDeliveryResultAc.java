/*
 * Confirms that a short-video selling application was sent and is awaiting review. The screen
 * offers back and go-home, and both close it.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.yangm.industrychain4.maxb.ac.MainActivity;
import com.example.yangm.industrychain4.R;

/**
 * 短视频带货申请已提交：等待审核，可回首页。
 */
public class ApplyDeliveryResultAc extends AppCompatActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_apply_delivery_result);
        ((TextView) findViewById(R.id.tv_title)).setText("短视频带货");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_go_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Go-home starts MainActivity before finishing, so back from the home screen does not
        // return here. The back button only finishes.
        if (v.getId() == R.id.tv_go_home) startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
