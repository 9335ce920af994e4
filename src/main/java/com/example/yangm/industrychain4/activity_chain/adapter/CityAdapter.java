package com.example.yangm.industrychain4.activity_chain.adapter;

import android.content.Context;

import java.util.List;

/** Region picker column of city names. */
public class CityAdapter extends ProvinceAdapter {
    public CityAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
