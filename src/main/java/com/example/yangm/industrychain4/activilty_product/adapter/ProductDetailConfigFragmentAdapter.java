/*
 * Lists product specification pairs: each element of the JSON array is an object whose "name" and
 * "value" strings fill the two text views of one row.
 */
package com.example.yangm.industrychain4.activilty_product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;

/**
 * 产品规格适配器
 */
public class ProductDetailConfigFragmentAdapter extends BaseAdapter{
    private LayoutInflater mInflater = null;
    Context context;
    JSONArray array;

    public ProductDetailConfigFragmentAdapter(Context context,JSONArray array){
        this.context = context;
        this.array = array;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the element in string form, while getView reads the same element as a JSON
        // object.
        return array.getString(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so each bind pays
        // for inflation and the two lookups below.
        View view = mInflater.inflate(R.layout.product_detail_config_fragment_adapteritem, null);
        JSONObject json = array.getJSONObject(position);
        TextView text1 = (TextView) view.findViewById(R.id.product_detail_config_adapteritem_text1);
        TextView text2 = (TextView) view.findViewById(R.id.product_detail_config_adapteritem_text2);
        text1.setText(json.getString("name"));
        text2.setText(json.getString("value"));
        return view;
    }
}
