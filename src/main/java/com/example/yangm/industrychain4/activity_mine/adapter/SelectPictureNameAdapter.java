/*
 * Shows a list of strings, one per row of the select_picture_name_item layout. getCount and
 * getItem read the list directly, and getView inflates a fresh row on every call, ignoring any
 * recycled view, then sets the row's single text.
 */
package com.example.yangm.industrychain4.activity_mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;

import java.util.ArrayList;

public class SelectPictureNameAdapter extends BaseAdapter {
    LayoutInflater mInflater=null;
    private Context context;
    ArrayList<String> list;
    public SelectPictureNameAdapter(Context context,ArrayList<String> list) {
        this.context=context;
        this.list=list;
        mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        view=mInflater.inflate(R.layout.select_picture_name_item,null);
        TextView t=(TextView)view.findViewById(R.id.select_picture_name_itemtext);
        // Calling toString on a String element returns the string itself, so every element must be
        // non-null.
        t.setText(list.get(i).toString());
        return view;
    }
}
