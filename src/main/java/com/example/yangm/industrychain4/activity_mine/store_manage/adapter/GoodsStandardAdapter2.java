package com.example.yangm.industrychain4.activity_mine.store_manage.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;

/** The values of the second spec group, shown like the first. */
public class GoodsStandardAdapter2 extends GoodsStandardAdapter1 {
    public GoodsStandardAdapter2(Context context, JSONArray array) {
        super(context, array);
    }
}
