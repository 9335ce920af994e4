package com.example.yangm.industrychain4.activity_mine.fragment;

/** The buyer's received orders to rate. */
public class WaitEvaluateFragment extends OrderStatusFragment {
    public WaitEvaluateFragment() {
        status = "3";
    }
}
