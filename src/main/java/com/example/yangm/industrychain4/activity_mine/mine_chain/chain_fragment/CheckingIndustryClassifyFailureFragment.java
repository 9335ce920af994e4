package com.example.yangm.industrychain4.activity_mine.mine_chain.chain_fragment;

/** My refused partner industries, with the reason. */
public class CheckingIndustryClassifyFailureFragment extends CheckingIndustryClassifyFragment {
    public CheckingIndustryClassifyFailureFragment() {
        type = "3";
    }
}
