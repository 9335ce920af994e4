package com.example.yangm.industrychain4.activity_mine.store_manage.fragment;

/** The shop's goods on sale. */
public class StoremanageSellingFragment extends StoremanageGoodsFragment {
    public StoremanageSellingFragment() {
        status = "1";
    }
}
