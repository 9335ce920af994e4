/*
 * Renders every item of a BaseAdapter as a child of a vertical LinearLayout, with no scrolling or
 * view recycling, and puts a thin divider under each row except the last. setAdapter stores the
 * adapter and builds the rows at once. bindLinearLayout reads that adapter, so it cannot run
 * before setAdapter, and it must be called again after the data changes because no data observer
 * is registered.
 */
package com.example.yangm.industrychain4.activity_dynamic.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearLayoutForListView extends LinearLayout {

    public LinearLayoutForListView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }
    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }
    /**
     * 绑定适配器
     * @param adapter
     */
    private BaseAdapter adapter;
    public void setAdapter(BaseAdapter adapter){
        //获取适配器
        this.adapter = adapter;
        //绑定布局
        bindLinearLayout();
    }
    /**
     * 获取适配器
     * @return
     */
    public BaseAdapter getAdpater() {
        return adapter;
    }

    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * 向LinearLayout中绑定数据
     */
    public void bindLinearLayout() {
        // The rows of an earlier bind are removed first; each row is then added at index i.
        removeAllViews();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Each row is built fresh, with no convertView or parent passed.
            View v = adapter.getView(i, null, null);
            // With a count of 3, rows 0 and 1 are wrapped with a divider and row 2 is added bare.
            if(i!=(count-1)) {
                v = addLine(v);
            }
            addView(v, i);
        }
        Log.v("countTAG",""+count);
    }
    public View addLine(View v){
        View view=new View(v.getContext());
        // 0.5dp is converted to pixels and rounded, e.g. 1px at density 2.0 and 2px at density
        // 3.0, where 1.5 rounds up.
        int lineHeight=Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0.5f,
                v.getResources().getDisplayMetrics()));
        LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight);
        view.setLayoutParams(params);
        view.setBackgroundColor(v.getSolidColor());

        LinearLayout ll=new LinearLayout(v.getContext());
        ll.setOrientation(VERTICAL);
        ll.addView(v);
        ll.addView(view);
        return ll;
    }
}
