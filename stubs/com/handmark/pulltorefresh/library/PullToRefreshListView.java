// Stand-in for Android-PullToRefresh's PullToRefreshListView (not served here): a real ListView whose first row (position 0) is the start loading row.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        // A plain ListView here, where the library builds its own ListView subclass; the header
        // takes position 0, so adapter items reach click listeners from position 1.
        ListView list = new ListView(context);
        FrameLayout row = new FrameLayout(context);
        row.addView(startLabel);
        list.addHeaderView(row, null, false);
        return list;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
