package com.example.yangm.industrychain4.activity_mine.fragment;

/** Orders my shop shipped that the buyer has not received. */
public class WaitAcceptgoods2Fragment extends OrderStatusFragment {
    public WaitAcceptgoods2Fragment() {
        status = "2";
        seller = true;
    }
}
