/*
 * Binds search results to rows of three text views showing the material name, the category name
 * and the product name. Each row is the JSONObject at its position. A recycled row reuses the
 * holder stored in its tag, so the views are looked up only when a row is first inflated.
 */
package com.example.yangm.industrychain4.activity_chain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;

public class MyIndustraSearchAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;

    Context context;
    JSONArray list;
    public MyIndustraSearchAdapter(Context context,JSONArray list){
        this.context = context;
        this.list = list;
        mInflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    class Holder{
        TextView textView1,textView2,textView3;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder = null;
        // A null view means there is no row to recycle, so one is inflated and its holder is built
        // and tagged. Otherwise the holder is taken from the tag.
        if (view == null){
            holder = new Holder();
            view = mInflater.inflate(R.layout.myindustry_search_adapter_item,null);
            holder.textView1 = (TextView) view.findViewById(R.id.myindustry_search_adapteritem_text1);
            holder.textView2 = (TextView) view.findViewById(R.id.myindustry_search_adapteritem_text2);
            holder.textView3 = (TextView) view.findViewById(R.id.myindustry_search_adapteritem_text3);
            view.setTag(holder);
        }else {
            holder = (Holder) view.getTag();
        }
        // The three keys are read fresh on every bind, so a recycled row always shows its current
        // position's data.
        JSONObject jsonObject = list.getJSONObject(position);
        holder.textView1.setText(jsonObject.getString("material_name"));
        holder.textView2.setText(jsonObject.getString("cate_name"));
        holder.textView3.setText(jsonObject.getString("product_name"));
        return view;
    }
}
