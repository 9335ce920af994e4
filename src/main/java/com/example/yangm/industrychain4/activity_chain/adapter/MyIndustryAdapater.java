/*
 * Shows industry-chain rows with product, material and customer-product text, each parsed from a
 * JSON row into the shared map field. Each row has two areas that start
 * ChooseCompanyListviewActivity with the row's fields and its industry_id. The material area sends
 * left as "left" and the client area sends an empty left, which is the only difference between the
 * two taps. Rows are recycled through the view holder in the tag.
 */
package com.example.yangm.industrychain4.activity_chain.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_chain.ChooseCompanyListviewActivity;

import java.util.HashMap;
import java.util.Map;

public class MyIndustryAdapater extends BaseAdapter {
    private LayoutInflater mInflater = null;
    /**
     * Holds the row parsed most recently, by getView or by a click, so its contents change as rows
     * are bound.
     */
    Map<String,String> map = new HashMap<>();
    Context context;
    JSONArray array;
    public MyIndustryAdapater(Context context, JSONArray array){
        this.context = context;
        this.array = array;
        mInflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    class ViewHolder{
        TextView textView_sum,textView_material,textView_product,textView_client;
        LinearLayout myIndustrychain_item_text_client_company,myIndustrychain_item_text_material_company;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The row at position is parsed into map, replacing whatever row was there before.
        map = JSON.parseObject(array.get(position).toString(),Map.class);
        ViewHolder holder = null;
        if (view == null){
            view = mInflater.inflate(R.layout.my_industrychain_item,null);
            holder = new ViewHolder();
            holder.textView_sum = (TextView) view.findViewById(R.id.myIndustrychain_item_text_sum);
            holder.textView_material = (TextView) view.findViewById(R.id.myIndustrychain_item_text_material);
            holder.textView_product = (TextView) view.findViewById(R.id.myIndustrychain_item_text_product);
            holder.textView_client = (TextView) view.findViewById(R.id.myIndustrychain_item_text_client);
            holder.myIndustrychain_item_text_client_company = (LinearLayout) view.findViewById(R.id.myIndustrychain_item_text_client_company);
            holder.myIndustrychain_item_text_material_company = (LinearLayout) view.findViewById(R.id.myIndustrychain_item_text_material_company);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // The sum view and the product view are both filled from the "product" key.
        holder.textView_sum.setText(map.get("product"));
        holder.textView_material.setText(map.get("material"));
        holder.textView_product.setText(map.get("product"));
        holder.textView_client.setText(map.get("customer_product"));
        // Listeners are set again on every bind, so a recycled view always acts for its current
        // position.
        holder.myIndustrychain_item_text_material_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is parsed again at tap time because by then map holds whichever row was
                // bound last, not necessarily this one.
                map = JSON.parseObject(array.get(position).toString(),Map.class);
                sum = map.get("product");
                material = map.get("material");
                client = map.get("customer_product");
                Intent intent = new Intent();
                intent.putExtra("left","left");
                intent.putExtra("sum",sum);
                intent.putExtra("material",material);
                intent.putExtra("client",client);
                intent.putExtra("industry_id",map.get("industry_id"));
                intent.setClass(context, ChooseCompanyListviewActivity.class);
                context.startActivity(intent);
            }
        });
        holder.myIndustrychain_item_text_client_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                map = JSON.parseObject(array.get(position).toString(),Map.class);
                sum = map.get("product");
                material = map.get("material");
                client = map.get("customer_product");
                Intent intent = new Intent();
                // An empty left is what marks the client side, as against "left" for the material
                // side.
                intent.putExtra("left","");
                intent.putExtra("sum",sum);
                intent.putExtra("material",material);
                intent.putExtra("client",client);
                intent.putExtra("industry_id",map.get("industry_id"));
                intent.setClass(context, ChooseCompanyListviewActivity.class);
                context.startActivity(intent);
            }
        });
        return view;
    }
    /**
     * These hold the values from the most recent tap and are set just before they are put into the
     * intent.
     */
    String sum,material,client;
}
