package com.example.yangm.industrychain4.activity_mine.fragment;

/** Orders my shop received that are completed. */
public class PersonalReceiveOrderCompleteFragment extends OrderStatusFragment {
    public PersonalReceiveOrderCompleteFragment() {
        status = "3";
        seller = true;
    }
}
