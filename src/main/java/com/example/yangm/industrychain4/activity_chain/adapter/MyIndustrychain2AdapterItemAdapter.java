/*
 * Shows each string of a JSON array as one list row and marks the rows by where they sit relative
 * to the index mainPosition. Rows before it get one icon, rows after it get another, and the row
 * at mainPosition gets a gray background, its own icon and a hidden second image. Every getView
 * call inflates a fresh row, so rows share no state beyond the array and mainPosition.
 */
package com.example.yangm.industrychain4.activity_chain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.example.yangm.industrychain4.R;

public class MyIndustrychain2AdapterItemAdapter extends BaseAdapter {

    Context context;
    JSONArray array;
    /**
     * Index of the highlighted row. For example, with mainPosition 2 and four strings, rows 0 and
     * 1 get logo1, row 2 is highlighted and row 3 gets logo2. A value of 0 or less gives no row
     * logo1, and a value at or past the end highlights no row.
     */
    int mainPosition;
    public MyIndustrychain2AdapterItemAdapter(Context context, JSONArray array1,int mainPosition){
        this.context=context;
        this.array=array1;
        this.mainPosition=mainPosition;
        // The field's null initializer below runs before this constructor body, so the inflater
        // set here is the one getView uses.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // The array must be non-null; an empty array gives an empty list.
        return this.array.size();
    }

    @Override
    public Object getItem(int i) {
        // The string form of the element, the same text getView shows.
        return this.array.getString(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private LayoutInflater mInflater = null;
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // convertView is ignored and a new row is inflated each time, so the gray background and
        // hidden image of the highlighted row never carry over to a recycled row at another
        // position.
        View inflate = mInflater.inflate(R.layout.my_industrychain2_adapter_item_adapteritem, null);
        ImageView my_industrychain2_adapter_item_adapter_item_img= (ImageView) inflate.findViewById(R.id.my_industrychain2_adapter_item_adapter_item_img);
        TextView my_industrychain2_adapter_item_adapter_item_text= (TextView) inflate.findViewById(R.id.my_industrychain2_adapter_item_adapter_item_text);
        ImageView my_industrychain2_adapter_item_adapter_item_img2= (ImageView) inflate.findViewById(R.id.my_industrychain2_adapter_item_adapter_item_img2);
        my_industrychain2_adapter_item_adapter_item_text.setText(this.array.getString(position));
        if (mainPosition>position){
            my_industrychain2_adapter_item_adapter_item_img.setBackground(context.getResources().getDrawable(R.mipmap.my_industrychain2_adapter_item_adapter_item_logo1));
        }else if(mainPosition==position){
            my_industrychain2_adapter_item_adapter_item_img2.setVisibility(View.INVISIBLE);
            inflate.setBackgroundColor(context.getResources().getColor(R.color.poor_gray));
            my_industrychain2_adapter_item_adapter_item_img.setBackground(context.getResources().getDrawable(R.mipmap.my_industrychain_adapter_itembg2));
        }else{
            my_industrychain2_adapter_item_adapter_item_img.setBackground(context.getResources().getDrawable(R.mipmap.my_industrychain2_adapter_item_adapter_item_logo2));
        }
        return inflate;
    }
}
