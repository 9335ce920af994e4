/*
 * Loads each string of the list with Glide into its own image cell, inflated from
 * item_dynamic_img. The cells have no click handling and no text.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.R;

import java.util.List;

/**
 * 图文动态里的图片九宫格。
 */
public class DynamicImgAdapter extends RecyclerView.Adapter<DynamicImgAdapter.MyViewHolder> {
    private Context mContext;
    private List<String> mList;

    public DynamicImgAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast means the root view of item_dynamic_img must itself be an ImageView; any other
        // root throws ClassCastException when a cell is created.
        return new MyViewHolder((ImageView) LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_img, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Glide.with(mContext).load(mList.get(position)).into(holder.ivImg);
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty grid.
        return mList != null ? mList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;

        MyViewHolder(ImageView v) {
            super(v);
            // The inflated root is the image itself, so no findViewById lookup is needed.
            ivImg = v;
        }
    }
}
