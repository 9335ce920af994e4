/*
 * Places every item of a ListAdapter side by side in one LinearLayout inside a horizontal
 * scroller, without recycling any views. Setting an adapter moves the data observer to it and
 * fills the row, and each data change rebuilds every child.
 */
package com.example.yangm.industrychain4.activity_dynamic.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/** A row of the adapter's views that scrolls sideways; redrawn on notifyDataSetChanged. */
public class HorizontalListView extends HorizontalScrollView {
    private LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener listener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering the old adapter stops its later changes from refilling this row.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    private void fill() {
        // The row is rebuilt from scratch: getView is passed null, so each change creates every
        // item view anew.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View child = adapter.getView(i, null, row);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The AdapterView argument is null, so listeners can rely only on the view,
                    // the position and the id.
                    if (listener != null) listener.onItemClick(null, child, position, adapter.getItemId(position));
                }
            });
            row.addView(child);
        }
    }
}
