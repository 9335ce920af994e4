/*
 * Lists category names for the left column of the classify screen. The selection is not stored
 * here: getView compares each position with the static ClassifyFragment.mPosition. Whoever changes
 * that value must call notifyDataSetChanged for the colours to update.
 */
package com.example.yangm.industrychain4.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.fragment.ClassifyFragment;

import java.util.List;

/** The top categories on the left of ClassifyFragment; the row at ClassifyFragment.mPosition is marked. */
public class MyAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    /** The third argument is not used. */
    public MyAdapter(Context context, List<String> list, String s) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list shows no rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, which is why every row gets both its text colour and its background
        // set, not just the selected one.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.classify_left_item, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.classify_left_item_text);
        tv.setText(list.get(position));
        boolean selected = position == ClassifyFragment.mPosition;
        // The selected row shows red text on white, and the other rows show black text on the
        // classify_left_bg colour.
        tv.setTextColor(ContextCompat.getColor(context, selected ? R.color.colorRed : R.color.black));
        convertView.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.white : R.color.classify_left_bg));
        return convertView;
    }
}
