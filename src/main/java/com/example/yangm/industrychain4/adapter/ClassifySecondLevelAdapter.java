package com.example.yangm.industrychain4.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.example.yangm.industrychain4.activilty_product.adapter.PutawayHotAdapter;

/**
 * The subcategories on the right of ClassifyFragment (cate/four-five): each a name over a grid of
 * its children, as PutawayHotAdapter shows them; a child opens ProductListActivity.
 */
public class ClassifySecondLevelAdapter extends PutawayHotAdapter {

    public ClassifySecondLevelAdapter(Context context, JSONArray array) {
        super(context, array);
    }
}
