/*
 * Supplies list or grid cells from a fastjson JSONArray of category objects, showing each object's
 * cate_name in a one-text-view row; the position doubles as the item id, and getItem returns the
 * raw array element.
 */
package com.example.yangm.industrychain4.activilty_product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.example.yangm.industrychain4.R;

/** Grid cells of a hot category: the child categories' names. */
public class PutawayHotSecondAdapter extends BaseAdapter {
    Context context;
    JSONArray array;

    public PutawayHotSecondAdapter(Context context, JSONArray array) {
        this.context = context;
        this.array = array;
    }

    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public Object getItem(int position) {
        return array.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is and only its text is replaced; a new one is inflated
        // without a parent, so the layout root's own size parameters are not applied.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.classify_thiredlistview_item, null);
        ((TextView) convertView.findViewById(R.id.classify_thiredlistview_item_text)).setText(array.getJSONObject(position).getString("cate_name"));
        return convertView;
    }
}
