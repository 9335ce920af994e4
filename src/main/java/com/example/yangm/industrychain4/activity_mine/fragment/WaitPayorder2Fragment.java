package com.example.yangm.industrychain4.activity_mine.fragment;

/** Orders to my shop not yet paid. */
public class WaitPayorder2Fragment extends OrderStatusFragment {
    public WaitPayorder2Fragment() {
        status = "0";
        seller = true;
    }
}
