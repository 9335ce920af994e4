/*
 * Asks the shared order loader for the buyer's status-0 orders.
 */
package com.example.yangm.industrychain4.activity_mine.fragment;

/** The buyer's unpaid orders. */
public class WaitPayorderFragment extends OrderStatusFragment {
    public WaitPayorderFragment() {
        status = "0";
    }
}
