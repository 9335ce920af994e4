package com.example.yangm.industrychain4.activity_mine.store_manage.fragment;

/** The shop's goods taken down. */
public class StoremanagePutawayFragment extends StoremanageGoodsFragment {
    public StoremanagePutawayFragment() {
        status = "2";
    }
}
