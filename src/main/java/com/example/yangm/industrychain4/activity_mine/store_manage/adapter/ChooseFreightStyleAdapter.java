package com.example.yangm.industrychain4.activity_mine.store_manage.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;

/** The shipping methods of a freight template, one row per ship_method. */
public class ChooseFreightStyleAdapter extends ChooseFreightmodleAdapter {
    public ChooseFreightStyleAdapter(Context context, JSONArray array) {
        super(context, array);
        key = "ship_method";
    }
}
