package com.example.yangm.industrychain4.activity_mine.fragment;

/** Orders my shop received and has not shipped yet. */
public class PersonalReceiveOrderUncompleteFragment extends OrderStatusFragment {
    public PersonalReceiveOrderUncompleteFragment() {
        status = "1";
        seller = true;
    }
}
