/*
 * Opens the page whose address comes in the "url" extra, in the shared web screen from BaseWebAc,
 * with a HomeWebPre presenter.
 */
package com.example.yangm.industrychain4.maxb.ac.park;

import com.example.yangm.industrychain4.maxb.ac.web.BaseWebAc;
import com.example.yangm.industrychain4.maxb.presenter.HomeWebPre;

/**
 * 园区网页（已入驻园区的入驻页、报名页）：打开 extra "url"。
 */
public class ParkWebAc extends BaseWebAc<HomeWebPre> {
    @Override
    protected String url() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected HomeWebPre createPresenter() {
        return new HomeWebPre(this);
    }
}
