/*
 * Binds a fastjson array of product objects to a simpler grid cell showing only name, image and
 * price. Cells are inflated once, and their text and image views are kept in a ViewHolder stored
 * in the view's tag. updateView swaps the array and makes the grid rebind.
 */
package com.example.yangm.industrychain4.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;

import it.sephiroth.android.library.picasso.Picasso;

public class Product_Grid_Adapter2 extends BaseAdapter {

    private Context context;
    int width;
    int height;
    /**
     * The image URL prefix is read once, at construction, and is put in front of each row's
     * source_img.
     */
    String freImg = IptInterface.getInstance().getIptInterfaceTou();
    private JSONArray mArrayList;

    public Product_Grid_Adapter2(Context context, JSONArray data) {
        this.context = context;
        this.mArrayList = data;
        DisplayMetrics dm = new DisplayMetrics();
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows.
        if (mArrayList == null)
            return 0;
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mArrayList == null)
            return null;
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The caller's array is kept by reference, and notifyDataSetChanged triggers a rebind of the
     * visible cells.
     */
    public void updateView(JSONArray data) {
        mArrayList = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject obj = (JSONObject) mArrayList.get(position);
        ViewHolder holder = null;

        // On first use the inflater comes from the system service. A recycled cell reuses the
        // holder saved in its tag.
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_product_grid_items2, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.product_grid_items_productname2);
            holder.imageView = (ImageView) convertView.findViewById(R.id.product_grid_items_img2);
            holder.textView2 = (TextView) convertView.findViewById(R.id.product_grid_items_price3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(obj.getString("goods_name"));

        String imageUrl = freImg + obj.getString("source_img");
        // Each request is tagged with the base image URL, without the "-shrink" suffix, and
        // Picasso can use that tag to pause, resume or cancel the request as a group.
        Picasso.with(context).load(imageUrl + "-shrink").tag(imageUrl).into(holder.imageView);

        // A missing price clears the text, so a recycled cell never keeps an old row's price.
        if (obj.getString("goods_price") == null) {
            holder.textView2.setText("");
        } else {
            holder.textView2.setText(obj.getString("goods_price"));
        }

        return convertView;
    }

    class ViewHolder {
        TextView name;
        ImageView imageView;
        TextView textView2;
    }
}
