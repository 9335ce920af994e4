/*
 * Shows the promotion rights page in a BaseWebAc web screen. url() builds the address from the
 * second base host of IptInterface plus the app/quanyi route.
 */
package com.example.yangm.industrychain4.maxb.ac.home;

import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.maxb.ac.web.BaseWebAc;
import com.example.yangm.industrychain4.maxb.presenter.RulePresenter;

/**
 * 推广权益说明页（钱包页“推广”入口）
 */
public class QuanyiActivity extends BaseWebAc<RulePresenter> {
    @Override
    protected String url() {
        // The route is appended straight after the host, so getIptInterfaceTou2() must end with a
        // slash.
        return IptInterface.getInstance().getIptInterfaceTou2() + "index.php?r=app/quanyi";
    }

    @Override
    protected RulePresenter createPresenter() {
        return new RulePresenter(this);
    }
}
