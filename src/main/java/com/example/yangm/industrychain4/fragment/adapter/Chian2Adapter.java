/*
 * Shows one picture per JSON object. Each object's img URL is loaded with Glide into a recycled
 * row view.
 */
package com.example.yangm.industrychain4.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.R;

/** The industry-chain banners (industry/chain-banner data: img), one picture a row. */
public class Chian2Adapter extends BaseAdapter {
    private Context context;
    private JSONArray list;

    public Chian2Adapter(Context context, JSONArray list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The array must not be null; an empty array shows no rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw JSON object, so click handlers can read its fields.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.chian2_adapter_item, parent, false);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.chian2_adapter_item_img);
        // Loading into the same view again on recycle replaces any earlier Glide request still
        // running for that row.
        Glide.with(context).load(list.getJSONObject(position).getString("img")).into(img);
        return convertView;
    }
}
