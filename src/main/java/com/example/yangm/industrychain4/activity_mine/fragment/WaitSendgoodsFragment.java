package com.example.yangm.industrychain4.activity_mine.fragment;

/** The buyer's paid orders not yet shipped. */
public class WaitSendgoodsFragment extends OrderStatusFragment {
    public WaitSendgoodsFragment() {
        status = "1";
    }
}
