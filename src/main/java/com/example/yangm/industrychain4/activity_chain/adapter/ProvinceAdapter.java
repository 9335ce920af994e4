/*
 * Binds a plain List<String> to single-text rows with recycling; the list is held by reference, so
 * a caller that changes it must call notifyDataSetChanged.
 */
package com.example.yangm.industrychain4.activity_chain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;

import java.util.List;

/** Region picker column: one name a row (provinces here; CityAdapter and DistrictAdapter the same). */
public class ProvinceAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public ProvinceAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
            // Inflating against the parent without attaching keeps the item layout's own size
            // parameters; a recycled row only gets new text.
            view = LayoutInflater.from(context).inflate(R.layout.region_adapter_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.region_adapter_item_name)).setText(list.get(i));
        return view;
    }
}
