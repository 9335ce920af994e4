/*
 * Shows each string of a JSON array as a cell, colouring one position red and the rest grey. red()
 * picks that position, and subclasses override it to move the highlight.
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

/** The values of the first spec group; the last cell is the "+自定义" add button. */
public class GoodsStandardAdapter1 extends BaseAdapter {
    private Context context;
    private JSONArray array;

    public GoodsStandardAdapter1(Context context, JSONArray array) {
        this.context = context;
        this.array = array;
    }

    @Override
    public int getCount() {
        return array.size();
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
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.goods_standard_adapter_item, null);
        TextView text = (TextView) view.findViewById(R.id.goods_standard_adapter_item_text);
        text.setText(array.getString(i));
        // The colour is set on every bind, so a recycled cell does not keep the red from an
        // earlier position.
        text.setTextColor(context.getResources().getColor(i == red() ? R.color.colorRed : R.color.poor_black2));
        return view;
    }

    /** The cell shown in red: the add button. */
    protected int red() {
        // With ["S", "M", "+自定义"] this returns 2, so only the last cell is red; an empty array
        // gives -1, and then no cell is red.
        return array.size() - 1;
    }
}
