/*
 * Adapter showing one icon and one title for each NamingBRecyBean. The icon is a local drawable
 * resource id, set with setImageResource.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.client.bean.NamingBRecyBean;

import java.util.List;

/**
 * 会员权益宫格：图标加名称。
 */
public class ChuangkeRecyAdapter extends RecyclerView.Adapter<ChuangkeRecyAdapter.MyViewHolder> {
    private Context mContext;
    private List<NamingBRecyBean> mList;

    public ChuangkeRecyAdapter(Context context, List<NamingBRecyBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chuangke_quanyi, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // getImg must return a valid drawable resource id, because it goes straight to
        // setImageResource.
        holder.ivImg.setImageResource(mList.get(position).getImg());
        holder.tvName.setText(mList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and shows nothing.
        return mList != null ? mList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName;

        MyViewHolder(View v) {
            super(v);
            ivImg = (ImageView) v.findViewById(R.id.iv_img);
            tvName = (TextView) v.findViewById(R.id.tv_name);
        }
    }
}
