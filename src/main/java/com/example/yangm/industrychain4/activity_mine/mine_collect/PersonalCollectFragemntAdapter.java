/*
 * Supplies the two pages of the collect screen and builds each fragment at most once per adapter.
 * Each fragment gets the user id in its arguments under the key "user_id", which the product
 * fragment reads in onCreateView.
 */
package com.example.yangm.industrychain4.activity_mine.mine_collect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.HashMap;
import java.util.Map;

public class PersonalCollectFragemntAdapter extends FragmentPagerAdapter {
    /**
     * Caches fragments by position, so a second request for the same page returns the same
     * instance with its arguments already set.
     */
    Map<Integer,Fragment> map = new HashMap<>();
    private String user_id;
    public PersonalCollectFragemntAdapter(FragmentManager fm, String user_id) {
        super(fm);
        this.user_id = user_id;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = map.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("user_id",user_id);
        if (fragment != null){
            return fragment;
        }else {
            // getCount returns 2, so only positions 0 and 1 are requested, and this switch covers
            // exactly those two.
            switch (position) {
                case 0:
                    fragment = new PersonalCollectProductFragment();
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    fragment = new PersonalCollectShopFragment();
                    fragment.setArguments(bundle);
                    break;
            }
        }
        map.put(position,fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
