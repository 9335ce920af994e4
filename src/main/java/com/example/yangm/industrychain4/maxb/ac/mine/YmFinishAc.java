/*
 * Shows a fixed success screen after a site-address request: it sets the layout, binds the views,
 * colors the status bar white and sets the title, and both the back icon and the commit button
 * just close it.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.base.BaseActivity;
import com.githang.statusbar.StatusBarCompat;

/**
 * 申请域名 success
 */
public class YmFinishAc extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_ym_finish);
        ButterKnife.bind(this);


        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        tvTitle.setText("申请官网网址");
    }

    /**
     * Both buttons end the screen in the same way, and no result is set for the caller.
     */
    @OnClick({R.id.iv_back, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                finish();
                break;
        }
    }
}
