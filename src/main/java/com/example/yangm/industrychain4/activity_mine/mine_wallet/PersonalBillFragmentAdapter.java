/*
 * Supplies the three pages of a bill pager: position 0 gets a PersonalBillAllFragment, 1 a
 * PersonalBillInFragment and 2 a PersonalBillOutFragment. Each page gets the user_id from the
 * constructor as its "user_id" argument. Built pages are cached per position, so asking twice for
 * one position returns the same instance.
 */
package com.example.yangm.industrychain4.activity_mine.mine_wallet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.yangm.industrychain4.activity_mine.mine_wallet.bill_fragment.PersonalBillAllFragment;
import com.example.yangm.industrychain4.activity_mine.mine_wallet.bill_fragment.PersonalBillInFragment;
import com.example.yangm.industrychain4.activity_mine.mine_wallet.bill_fragment.PersonalBillOutFragment;

import java.util.HashMap;
import java.util.Map;

public class PersonalBillFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Cache of pages already built, keyed by pager position; it lives as long as the adapter.
     */
    Map<Integer,Fragment> map=new HashMap<>();
    String user_id;
    public PersonalBillFragmentAdapter(FragmentManager fm,String user_id) {
        super(fm);
        this.user_id=user_id;
    }

    @Override
    public Fragment getItem(int position) {
        // A cached page is returned as is, so the arguments bundle is attached only once, when the
        // page is first built.
        Fragment xFragment = map.get(position);
        if(xFragment!=null){
            return xFragment;
        }
        Bundle bundle=new Bundle();
        bundle.putString("user_id",user_id);
        // Only positions 0 to 2 build a page; getCount reports 3, so the pager asks for no other
        // position.
        switch (position){
            case 0:
                xFragment= new PersonalBillAllFragment();
                xFragment.setArguments(bundle);
                break;
            case 1:
                xFragment= new PersonalBillInFragment();
                xFragment.setArguments(bundle);
                break;
            case 2:
                xFragment= new PersonalBillOutFragment();
                xFragment.setArguments(bundle);
                break;
        }
        map.put(position,xFragment);
        return xFragment;
    }

    @Override
    public int getCount() {
        // Fixed at three to match the three cases handled in getItem.
        return 3;
    }

}
