/*
 * Supplies a two-page pager: page 0 is CompanyMaterialFragment2 and page 1 is
 * CompanyClientFragment. Each fragment receives the user_id, user_img and user_token given to the
 * constructor as its arguments.
 */
package com.example.yangm.industrychain4.activity_chain.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.yangm.industrychain4.activity_chain.fragment.CompanyClientFragment;
import com.example.yangm.industrychain4.activity_chain.fragment.CompanyMaterialFragment2;

import java.util.HashMap;
import java.util.Map;

public class ChooseCompanyFragmentAdapter extends FragmentPagerAdapter{
    String user_id;
    String user_img;
    String user_token;

    public ChooseCompanyFragmentAdapter(FragmentManager fm, String user_id, String user_img, String user_token) {
        super(fm);
        this.user_id = user_id;
        this.user_img = user_img;
        this.user_token = user_token;
    }

    /**
     * Caches fragments by position, so repeated getItem calls for a page return the same instance
     * with its arguments already set.
     */
    Map<Integer,Fragment> map = new HashMap<>();
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = map.get(position);
        // A fresh bundle is built on every call but attached only when a fragment is created;
        // cached fragments keep their first bundle.
        Bundle bundle=new Bundle();
        bundle.putString("user_id",user_id);
        bundle.putString("user_img",user_img);
        bundle.putString("user_token",user_token);
        if(fragment == null){
            switch (position){
                case 0:
                    fragment= new CompanyMaterialFragment2();
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    fragment = new CompanyClientFragment();
                    fragment.setArguments(bundle);
                    break;
            }
            map.put(position,fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem; a position above 1 would be stored and returned as
        // null.
        return 2;
    }
}
