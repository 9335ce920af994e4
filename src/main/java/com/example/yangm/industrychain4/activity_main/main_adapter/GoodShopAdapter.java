/*
 * Builds shop rows from a JSON array: the company name, an avatar from user_tou, up to three
 * product pictures from source_imgs, and a store link that opens MerchantStoreActivity with the
 * row's user_id. getView reuses recycled views through a ViewHolder in the tag. For each position
 * it resets the store listener, cancels pending picture loads and blanks the three slots before
 * loading the current shop's images. Product picture URLs are the IptInterface base plus each path
 * plus a fixed query suffix; the avatar URL is used as given.
 */
package com.example.yangm.industrychain4.activity_main.main_adapter;

import android.content.Context;
import android.content.Intent;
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
import com.example.yangm.industrychain4.activilty_product.MerchantStoreActivity;
import com.example.yangm.industrychain4.myview.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

public class GoodShopAdapter extends BaseAdapter {
    JSONArray list;
    /**
     * Holds only the source_imgs array of the row bound last; each getView overwrites it before
     * reading it, so nothing carries over between calls.
     */
    JSONArray array;
    LayoutInflater mInflater = null;
    Context context;

    public GoodShopAdapter(Context context, JSONArray list) {
        this.context = context;
        this.list = list;
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, valid only while the array keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.goods_shop_adapteritem, null);
            holder = new ViewHolder();
            holder.shopimg = (CircleImageView) convertView.findViewById(R.id.goods_shop_adapteritem_shopimg);
            holder.shop_name = (TextView) convertView.findViewById(R.id.goods_shop_adapteritem_name);
            holder.store = (TextView) convertView.findViewById(R.id.goods_shop_adapteritem_store);
            holder.img1 = (ImageView) convertView.findViewById(R.id.goods_shop_adapteritem_img1);
            holder.img2 = (ImageView) convertView.findViewById(R.id.goods_shop_adapteritem_img2);
            holder.img3 = (ImageView) convertView.findViewById(R.id.goods_shop_adapteritem_img3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final JSONObject object=list.getJSONObject(position);
        holder.shop_name.setText(object.getString("company"));
        // When user_tou is null, no load starts and the avatar view is left as it is.
        if(object.getString("user_tou")!=null){
            Picasso.with(context).load(object.getString("user_tou")).into(holder.shopimg);
        }
        // The listener is replaced on every bind so a recycled row opens the shop it now shows,
        // not the one it was first bound to.
        holder.store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MerchantStoreActivity.class);
                intent.putExtra("user_id", object.getString("user_id"));
                context.startActivity(intent);
            }
        });
        array = object.getJSONArray("source_imgs");
        // Clearing first matters with recycling: a load still pending for an earlier shop would
        // otherwise land in this row, and a shop with fewer pictures would keep the old ones in
        // its unused slots.
        for (ImageView img : new ImageView[]{holder.img1, holder.img2, holder.img3}) {
            Picasso.with(context).cancelRequest(img);
            img.setImageDrawable(null);
        }
        // Slots fill in order: one path fills img1, two fill img1 and img2, and three or more fill
        // all three. For example, an array of five paths loads entries 0, 1 and 2 and ignores the
        // rest. A null or empty array leaves all three blank.
        if(array!=null){
            if(array.size()==1) {
                String imgu = IptInterface.getInstance().getIptInterfaceTou() + array.getString(0);
                Picasso.with(context).load(imgu+"?imageView/1/w/300/h/300").into(holder.img1);
            }else if(array.size()==2){
                String img1 = IptInterface.getInstance().getIptInterfaceTou() + array.getString(0);
                Picasso.with(context).load(img1+"?imageView/1/w/300/h/300").into(holder.img1);
                String img2 = IptInterface.getInstance().getIptInterfaceTou() + array.getString(1);
                Picasso.with(context).load(img2+"?imageView/1/w/300/h/300").into(holder.img2);
            }else if(array.size()>=3){
                String img1 = IptInterface.getInstance().getIptInterfaceTou() + array.getString(0);
                Picasso.with(context).load(img1+"?imageView/1/w/300/h/300").into(holder.img1);
                String img2 = IptInterface.getInstance().getIptInterfaceTou() + array.getString(1);
                Picasso.with(context).load(img2+"?imageView/1/w/300/h/300").into(holder.img2);
                String img3 = IptInterface.getInstance().getIptInterfaceTou() + array.getString(2);
                Picasso.with(context).load(img3+"?imageView/1/w/300/h/300").into(holder.img3);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView shop_name;
        TextView store;
        CircleImageView shopimg;
        ImageView img1;
        ImageView img2;
        ImageView img3;
    }
}
