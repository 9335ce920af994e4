package com.example.yangm.industrychain4.activity_mine.fragment;

/** The buyer's orders of every status. */
public class AllOrderFragment extends OrderStatusFragment {
    public AllOrderFragment() {
    }
}
