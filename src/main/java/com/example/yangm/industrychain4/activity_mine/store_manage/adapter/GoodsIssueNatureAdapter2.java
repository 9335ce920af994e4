package com.example.yangm.industrychain4.activity_mine.store_manage.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** The optional attributes of a category, shown like the required ones without the "*" mark. */
public class GoodsIssueNatureAdapter2 extends GoodsIssueNatureAdapter {
    public GoodsIssueNatureAdapter2(Context context, JSONArray array, String s, List<JSONObject> list) {
        super(context, array, list);
        mark = "";
    }
}
