/*
 * Turns a JSON array of category objects into list rows that each show the object's name. The
 * array is held by reference, so changes to it appear after notifyDataSetChanged.
 */
package com.example.yangm.industrychain4.activity_dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.example.yangm.industrychain4.R;

/** Rows of the dynamic categories (dynamic/classify-list2: id, name). */
public class SendDynamicClassifyAdapter extends BaseAdapter {
    private Context context;
    private JSONArray array;

    public SendDynamicClassifyAdapter(Context context, JSONArray array) {
        this.context = context;
        this.array = array;
    }

    @Override
    public int getCount() {
        // A null array yields an empty list instead of failing.
        return array == null ? 0 : array.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the raw array element rather than a copy.
        return array.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused when one is given; only its text changes for each position.
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.send_dynamic_classify_item, null);
        ((TextView) view.findViewById(R.id.send_dynamic_classify_item_text)).setText(array.getJSONObject(i).getString("name"));
        return view;
    }
}
