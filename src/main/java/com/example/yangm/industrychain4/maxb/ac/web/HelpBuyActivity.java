/*
 * Opens a fixed guide page, built from the second base address of IptInterface plus the app/guide
 * route, with HelpBuyPresenter as its presenter.
 */
package com.example.yangm.industrychain4.maxb.ac.web;

import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.maxb.presenter.HelpBuyPresenter;

/**
 * 新手引导页
 */
public class HelpBuyActivity extends BaseWebAc<HelpBuyPresenter> {
    @Override
    protected String url() {
        return IptInterface.getInstance().getIptInterfaceTou2() + "index.php?r=app/guide";
    }

    @Override
    protected HelpBuyPresenter createPresenter() {
        return new HelpBuyPresenter(this);
    }
}
