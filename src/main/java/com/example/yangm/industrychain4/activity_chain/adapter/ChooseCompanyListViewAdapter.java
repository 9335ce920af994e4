/*
 * Shows companies from a JSONArray, one row each with a name, a checkbox and an avatar, and opens
 * MerchantStoreActivity when a name is tapped. Checked state lives in a static map from row
 * position to Boolean. The constructor fills that map with false, and the static getIsSelected and
 * setIsSelected expose it, so other classes can read or replace it without an adapter reference.
 * Because the map is static, building a new adapter resets the state for every instance.
 */
package com.example.yangm.industrychain4.activity_chain.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.MerchantStoreActivity;
import com.example.yangm.industrychain4.myview.CircleImageView;
import com.example.yangm.industrychain4.viewholder.ChooseCompanyViewHolder;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class ChooseCompanyListViewAdapter extends BaseAdapter {
    private Context context;
    JSONArray array;
    Map<String,String > map = new HashMap<>();
    /**
     * Static, so one map is shared by all instances and the last constructor call replaces it.
     */
    private static HashMap<Integer, Boolean> isSelected;


    public ChooseCompanyListViewAdapter(Context context, JSONArray array) {
        this.array = array;
        this.context = context;
        isSelected = new HashMap<Integer, Boolean>();
        // initDate fills the map, so the map must be created first.
        initDate();
    }

    // 初始化 设置所有item为未选择
    private void initDate() {
        for (int i = 0; i < this.array.size(); i++) {
            // One false entry for each element present now; elements added to the array later get
            // no entry.
            getIsSelected().put(i, false);
        }
    }

    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public Object getItem(int i) {
        return this.array.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }



    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {
        final JSONObject jsonObject = array.getJSONObject(pos);
        // A fresh holder and row are created on each call, and the holder is stored as the row's
        // tag.
        ChooseCompanyViewHolder holder = new ChooseCompanyViewHolder();
        //导入布局并赋值给convertview
        view = LayoutInflater.from(context).inflate(R.layout.fragment_company_material_listviewitem, null);
        holder.tv = (TextView) view.findViewById(R.id.fragment_company_marteria_item_textview);
        holder.cb = (CheckBox) view.findViewById(R.id.fragment_company_marteria_item_checkbox);
        holder.iv= (CircleImageView) view.findViewById(R.id.fragment_company_marteria_item_imageview);

        view.setTag(holder);
        //为组件设置数值
        holder.tv.setText(jsonObject.getString("company"));
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent intent =new Intent(context,MerchantStoreActivity.class);
                // The store to open is chosen by the tapped row's user_id, read from the array at
                // tap time.
                intent.putExtra("user_id",array.getJSONObject(pos).getString("user_id"));
                context.startActivity(intent);

            }
        });

        // get(pos) is unboxed, so every shown position needs an entry in isSelected; a missing
        // entry throws NullPointerException.
        holder.cb.setChecked(getIsSelected().get(pos));
        // Every element needs an add_time field, since a null value would throw on length(). An
        // empty add_time keeps the normal checkbox; any other value hides its button with a
        // transparent drawable and shows the checkbox_chose image as the background.
        if(jsonObject.getString("add_time").length()==0){
            holder.cb.setVisibility(View.VISIBLE);
        }else{
            holder.cb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            holder.cb.setBackground(context.getResources().getDrawable(R.mipmap.checkbox_chose));
        }
        // A fixed suffix is appended to the user_tou address before Picasso loads it into the
        // avatar view.
        Picasso.with(context).load(jsonObject.getString("user_tou")+"?imageView/1/w/200/h/200/q/60").into(holder.iv);

        return view;
    }


    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        ChooseCompanyListViewAdapter.isSelected = isSelected;
    }
}
