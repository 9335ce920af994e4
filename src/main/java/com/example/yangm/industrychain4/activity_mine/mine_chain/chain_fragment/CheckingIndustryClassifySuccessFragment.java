/*
 * Sets type "1" before the view exists, so the shared loader requests status 1.
 */
package com.example.yangm.industrychain4.activity_mine.mine_chain.chain_fragment;

/** My approved partner industries. */
public class CheckingIndustryClassifySuccessFragment extends CheckingIndustryClassifyFragment {
    public CheckingIndustryClassifySuccessFragment() {
        type = "1";
    }
}
