/*
 * Shows each element of a fastjson array as one row of the listview_item2 layout. Only the first
 * text view is used; the second is hidden. getView inflates a fresh row on every call and ignores
 * any recycled view, so no state carries over between rows.
 */
package com.example.yangm.industrychain4.activity_mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.example.yangm.industrychain4.R;

public class SellerOpenlogisticsNumberCompanyAdapter extends BaseAdapter {
    private Context context;
    private JSONArray array;
    private LayoutInflater mInflater=null;
    public SellerOpenlogisticsNumberCompanyAdapter(Context context, JSONArray array) {
        this.context=context;
        this.array=array;
        mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        view=mInflater.inflate(R.layout.listview_item2,null);
        TextView t1=(TextView)view.findViewById(R.id.listview_item2_text);
        TextView t2=(TextView)view.findViewById(R.id.listview_item2_text2);
        // GONE rather than INVISIBLE, so the unused second text takes up no space in the row.
        t2.setVisibility(View.GONE);
        // getString reads element i of the array as text, so the array itself is the row's label
        // source and needs no field names.
        t1.setText(array.getString(i));
        return view;
    }
    
}
