/*
 * Loads the "web" extra in the shared web screen. WebAllActivity starts it with all of its own
 * extras.
 */
package com.example.yangm.industrychain4.maxb.ac.web;

import com.example.yangm.industrychain4.maxb.presenter.HomeWebPre;

/**
 * 移动官网预览：打开 extra "web" 给出的官网地址。
 */
public class WebAllPriviewActivity extends BaseWebAc<HomeWebPre> {
    @Override
    protected String url() {
        return getIntent().getStringExtra("web");
    }

    @Override
    protected HomeWebPre createPresenter() {
        return new HomeWebPre(this);
    }
}
