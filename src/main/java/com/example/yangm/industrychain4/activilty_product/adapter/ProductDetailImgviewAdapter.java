/*
 * Shows a grid of images from a JSON array of image paths or URLs, loading each with Picasso into
 * an ImageView cached in a ViewHolder on the row's tag so recycled cells skip the lookup.
 */
package com.example.yangm.industrychain4.activilty_product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;

import it.sephiroth.android.library.picasso.Picasso;

public class ProductDetailImgviewAdapter extends BaseAdapter{
    Context context;
    JSONArray array;

    public ProductDetailImgviewAdapter(Context context,JSONArray array){
        this.context = context;
        this.array = array;
    }

    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public Object getItem(int position) {
        return array.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The inflater is fetched from the context only when a new cell view has to be
            // created.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.product_detail_imgviewadapter_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.product_detail_imageviewadapter_itemimg);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String image1 = array.get(position).toString();
        // Any string containing "https" is loaded as a full URL; everything else is treated as a
        // relative path and prefixed with getIptInterfaceTou() from the IptInterface singleton,
        // e.g. "a/b.jpg" becomes that prefix followed by "a/b.jpg". Both branches add the same
        // fixed query suffix.
        if(image1.contains("https")){
            Picasso.with(context).load(array.get(position).toString()+"?imageView/1/w/300/h/300/q/60").into(holder.imageView);
        }else{
            Picasso.with(context).load(IptInterface.getInstance().getIptInterfaceTou()+array.get(position)+"?imageView/1/w/300/h/300/q/60").into(holder.imageView);
        }
        return convertView;
    }

    class ViewHolder{
        ImageView imageView;
    }
}
