package com.example.yangm.industrychain4.activity_mine.store_manage.fragment;

/** The shop's goods in review or refused. */
public class StoremanageCheckingFragment extends StoremanageGoodsFragment {
    public StoremanageCheckingFragment() {
        status = "3";
    }
}
