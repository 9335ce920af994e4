/*
 * Reuses the nearby list's paging and location flow to show people instead of posts. A sex filter
 * is sent as an extra form field, and tapping a row opens that person's page.
 */
package com.example.yangm.industrychain4.activity_dynamic;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.activity_dynamic.adapter.NearbyPeopleDynamicAdapter;
import com.example.yangm.industrychain4.fragment.DynamicFragment;
import com.example.yangm.industrychain4.maxb.ac.PersonalDynamicDetailActivity;

/** Nearby people (dynamic/nearby-people), filtered by the host's sex popup (2 all, 1 male, 0 female). */
public class NearbyPeopleDynamicFragment extends NearbyDynamicFragment implements DynamicFragment.SetSex {
    /**
     * Starts at 2, so the first load asks for everyone.
     */
    private String sex = "2";

    @Override
    protected BaseAdapter makeAdapter() {
        // Registers this fragment with DynamicFragment to receive sex changes; makeAdapter runs in
        // onCreateView, before the first load.
        DynamicFragment.setSexc(this);
        return new NearbyPeopleDynamicAdapter(getActivity(), array);
    }

    @Override
    protected String route() {
        return "dynamic/nearby-people";
    }

    @Override
    protected String extra() {
        return "&sex=" + sex;
    }

    @Override
    protected void onRowTap(JSONObject o) {
        startActivity(new Intent(getActivity(), PersonalDynamicDetailActivity.class).putExtra("other_id", o.getString("user_id"))
                .putExtra("name", o.getString("user_name")).putExtra("level", o.getInteger("level")));
    }

    @Override
    public void setSexChange(String s) {
        sex = s;
        // Reloads from page 1, so the filtered results replace the old rows instead of being
        // appended.
        load(1);
    }
}
