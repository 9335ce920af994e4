/*
 * Read-only counterpart of the search list adapter: each row shows the name field of one JSONArray
 * element, with no buttons or callbacks.
 */
package com.example.yangm.industrychain4.activity_chain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.example.yangm.industrychain4.R;

public class ChainSearchAdapter2 extends BaseAdapter {
    private LayoutInflater mInflater = null;
    Context context;
    JSONArray array;
    public ChainSearchAdapter2(Context context,JSONArray array) {
        this.context=context;
        this.array=array;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The adapter keeps the caller's array rather than a copy, so changes to it show up once
        // the list is redrawn.
        return this.array.size();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Each call inflates a fresh row and ignores the recycled view; every element must be a
        // JSON object.
        View buyerForListViewItem = mInflater.inflate(R.layout.chain_search_adapter2_item, null);
        TextView chain_search_adapter_item_text= (TextView) buyerForListViewItem.findViewById(R.id.chain_search_adapter2_item_text);
        chain_search_adapter_item_text.setText(array.getJSONObject(position).getString("name"));

        return buyerForListViewItem;
    }
}
