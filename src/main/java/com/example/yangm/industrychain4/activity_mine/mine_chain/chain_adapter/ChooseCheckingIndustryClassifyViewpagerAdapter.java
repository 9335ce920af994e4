/*
 * Supplies the three pages of a ViewPager for classification review results. It creates each
 * fragment once and caches it by position in map, and each new fragment receives user_id in its
 * arguments bundle.
 */
package com.example.yangm.industrychain4.activity_mine.mine_chain.chain_adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.yangm.industrychain4.activity_mine.mine_chain.chain_fragment.CheckingIndustryClassifyCheckingFragment;
import com.example.yangm.industrychain4.activity_mine.mine_chain.chain_fragment.CheckingIndustryClassifyFailureFragment;
import com.example.yangm.industrychain4.activity_mine.mine_chain.chain_fragment.CheckingIndustryClassifySuccessFragment;

import java.util.HashMap;
import java.util.Map;

public class ChooseCheckingIndustryClassifyViewpagerAdapter extends FragmentPagerAdapter {

    /**
     * Holds the fragments built so far. getItem returns a cached one before building anything.
     */
    Map<Integer,Fragment> map = new HashMap<>();
    /**
     * Stays null when the one-argument constructor is used, and that null is then put into every
     * bundle.
     */
    String user_id;
    public ChooseCheckingIndustryClassifyViewpagerAdapter(FragmentManager fm) {
        super(fm);
    }
    public ChooseCheckingIndustryClassifyViewpagerAdapter(FragmentManager fm,String user_id) {
        super(fm);
        this.user_id = user_id;
    }


    @Override
    public Fragment getItem(int position) {
        Fragment fragment = map.get(position);
        // The bundle is built even when a cached fragment is returned, but it is only attached to
        // newly created fragments.
        Bundle bundle = new Bundle();
        bundle.putString("user_id",user_id);
        if( fragment != null){
            return fragment;
        }
        // Position 0 is the success page, 1 the checking page and 2 the failure page. Any other
        // position leaves fragment null and caches that null, but getCount limits the pager to
        // positions 0 to 2.
        switch (position){
            case 0:
                fragment = new CheckingIndustryClassifySuccessFragment();
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = new CheckingIndustryClassifyCheckingFragment();
                fragment.setArguments(bundle);
                break;
            case 2:
                fragment = new CheckingIndustryClassifyFailureFragment();
                fragment.setArguments(bundle);
                break;
            default:
                break;
        }
        map.put(position,fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
