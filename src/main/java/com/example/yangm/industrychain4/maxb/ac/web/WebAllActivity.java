/*
 * Editor screen for the site at the "web" extra. The menu icon opens WebAllPriviewActivity with
 * the same extras. Loading is moved from initData to onResume.
 */
package com.example.yangm.industrychain4.maxb.ac.web;

import android.content.Intent;
import android.view.View;

import com.example.yangm.industrychain4.maxb.presenter.WebAllPresenter;

/**
 * 移动官网制作：在网页中编辑官网（extra "web"），右上角打开预览。每次回到本页重新载入，显示最新内容。
 */
public class WebAllActivity extends BaseWebAc<WebAllPresenter> {
    @Override
    protected String url() {
        return getIntent().getStringExtra("web");
    }

    /**
     * Replaces the base initData without calling it, so the page is not loaded here; onResume
     * loads it instead.
     */
    @Override
    public void initData() {
        if (getIntent().getStringExtra("title") != null) tvTitle.setText(getIntent().getStringExtra("title"));
        ivMenu.setVisibility(View.VISIBLE);
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // putExtras(getIntent()) copies every extra, so the preview receives the same
                // "web" and "title".
                startActivity(new Intent(WebAllActivity.this, WebAllPriviewActivity.class).putExtras(getIntent()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, the first one included, so returning from the preview shows the
        // current content.
        webview.loadUrl(url());
    }

    @Override
    protected WebAllPresenter createPresenter() {
        return new WebAllPresenter(this);
    }
}
