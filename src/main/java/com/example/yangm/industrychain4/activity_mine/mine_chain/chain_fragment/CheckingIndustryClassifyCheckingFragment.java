/*
 * Sets type "2" before the view exists, so the shared loader requests status 2.
 */
package com.example.yangm.industrychain4.activity_mine.mine_chain.chain_fragment;

/** My partner industries in review. */
public class CheckingIndustryClassifyCheckingFragment extends CheckingIndustryClassifyFragment {
    public CheckingIndustryClassifyCheckingFragment() {
        type = "2";
    }
}
