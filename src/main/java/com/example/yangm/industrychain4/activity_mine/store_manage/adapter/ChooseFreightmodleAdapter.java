/*
 * Feeds a ListView from a JSONArray of objects, one text row per element, showing the string
 * stored under key; a subclass changes key to show another field of the same objects.
 */
package com.example.yangm.industrychain4.activity_mine.store_manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.example.yangm.industrychain4.R;

/** The shop's freight templates, one row per template_name. */
public class ChooseFreightmodleAdapter extends BaseAdapter {
    Context context;
    JSONArray array;
    /**
     * Field read for each row; it is package-visible so a subclass constructor can replace it
     * before any row is drawn.
     */
    String key = "template_name";

    public ChooseFreightmodleAdapter(Context context, JSONArray array) {
        this.context = context;
        this.array = array;
    }

    @Override
    public int getCount() {
        // A null array shows as an empty list instead of failing.
        return array == null ? 0 : array.size();
    }

    @Override
    public Object getItem(int i) {
        return array.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // Recycled views are reused and only their text is reset; new rows are inflated without a
        // parent.
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.choose_freight_adapter_item, null);
        ((TextView) view.findViewById(R.id.choose_freight_adapter_item_text)).setText(array.getJSONObject(i).getString(key));
        return view;
    }
}
