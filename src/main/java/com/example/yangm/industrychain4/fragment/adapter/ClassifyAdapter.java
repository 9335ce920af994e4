/*
 * Lists dynamic category names from JSON objects' name field. The row at the static
 * FamousDynamicFragment.mPosition is red and the others gray. The fragment must refresh this
 * adapter after changing that index.
 */
package com.example.yangm.industrychain4.fragment.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_dynamic.FamousDynamicFragment;

/** The dynamic categories (dynamic/classify-list2: id, name) over the famous feed; FamousDynamicFragment.mPosition is marked. */
public class ClassifyAdapter extends BaseAdapter {
    private Context context;
    private JSONArray array;

    public ClassifyAdapter(Context context, JSONArray array) {
        this.context = context;
        this.array = array;
    }

    @Override
    public int getCount() {
        // The array must not be null; an empty one shows no categories.
        return array.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw JSON object, so a click can read its id.
        return array.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused when scrolled back in, so all row state is set on every bind below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.famous_classify_item, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.famous_classify_item_text);
        tv.setText(array.getJSONObject(position).getString("name"));
        // The colour is set on every bind because a recycled view may still carry the red of an
        // earlier position.
        tv.setTextColor(ContextCompat.getColor(context, position == FamousDynamicFragment.mPosition ? R.color.colorRed : R.color.poor_gray));
        return convertView;
    }
}
