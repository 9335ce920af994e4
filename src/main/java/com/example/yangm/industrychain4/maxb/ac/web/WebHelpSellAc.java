/*
 * Shows the page in the "helpsellUrl" extra and turns the menu icon into a link to VipBuyAc.
 */
package com.example.yangm.industrychain4.maxb.ac.web;

import android.content.Intent;
import android.view.View;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.ac.mine.VipBuyAc;
import com.example.yangm.industrychain4.maxb.presenter.HomeWebPre;

/**
 * 我要帮卖（普通用户）：打开帮卖介绍页 helpsellUrl，右上角进入开通创客（VipBuyAc type 3）。
 */
public class WebHelpSellAc extends BaseWebAc<HomeWebPre> {
    @Override
    protected String url() {
        return getIntent().getStringExtra("helpsellUrl");
    }

    @Override
    public void initData() {
        // The base initData runs first, so the title is set and the page loaded before the menu
        // icon is shown.
        super.initData();
        ivMenu.setVisibility(View.VISIBLE);
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes type 3 and sends the same address on as "helpsellUrl".
                startActivity(new Intent(WebHelpSellAc.this, VipBuyAc.class).putExtra("type", 3).putExtra("helpsellUrl", url()));
            }
        });
    }

    @Override
    protected HomeWebPre createPresenter() {
        return new HomeWebPre(this);
    }
}
