package com.example.yangm.industrychain4.activity_mine.fragment;

/** Orders to my shop paid and waiting to be shipped. */
public class WaitSendgoods2Fragment extends OrderStatusFragment {
    public WaitSendgoods2Fragment() {
        status = "1";
        seller = true;
    }
}
