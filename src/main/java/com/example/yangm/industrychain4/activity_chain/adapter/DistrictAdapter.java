package com.example.yangm.industrychain4.activity_chain.adapter;

import android.content.Context;

import java.util.List;

/** Region picker column of district names. */
public class DistrictAdapter extends ProvinceAdapter {
    public DistrictAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
