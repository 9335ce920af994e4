/*
 * Loads the address held in the "web" extra in the shared web screen. If that extra is missing,
 * url() returns null.
 */
package com.example.yangm.industrychain4.maxb.ac.web;

import com.example.yangm.industrychain4.maxb.presenter.HomeWebPre;

/**
 * 通用网页：打开 extra "web" 给出的网址（如系统消息所附链接）。
 */
public class PublicWebActivity extends BaseWebAc<HomeWebPre> {
    @Override
    protected String url() {
        return getIntent().getStringExtra("web");
    }

    @Override
    protected HomeWebPre createPresenter() {
        return new HomeWebPre(this);
    }
}
