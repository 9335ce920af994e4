package com.example.yangm.industrychain4.activity_mine.store_manage.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.example.yangm.industrychain4.activity_mine.store_manage.PriceRepertoryActivity;

/** The values of the first spec as tabs, shown like the spec values; the one at PriceRepertoryActivity.mPosition is red. */
public class PriceRepertoryHorizontalAdapter extends GoodsStandardAdapter1 {
    public PriceRepertoryHorizontalAdapter(Context context, JSONArray array) {
        super(context, array);
    }

    @Override
    protected int red() {
        return PriceRepertoryActivity.mPosition;
    }
}
