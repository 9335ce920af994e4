package com.example.yangm.industrychain4.activity_mine.fragment;

/** The buyer's shipped orders not yet received. */
public class WaitAcceptgoodsFragment extends OrderStatusFragment {
    public WaitAcceptgoodsFragment() {
        status = "2";
    }
}
