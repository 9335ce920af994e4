/*
 * Binds NamingBRecyBean items to item_naming_agent rows with an icon, a title and a description.
 * The icon comes from getImg used as a drawable resource id, not as a URL, so images come from the
 * app's resources. Rows have no click handling, and the list cannot be replaced after
 * construction.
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
 * 分类冠名的权益：图标、标题和说明。
 */
public class NamingAgentRecyAdapter extends RecyclerView.Adapter<NamingAgentRecyAdapter.MyViewHolder> {
    private Context mContext;
    private List<NamingBRecyBean> mList;

    public NamingAgentRecyAdapter(Context context, List<NamingBRecyBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_naming_agent, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NamingBRecyBean bean = mList.get(position);
        // setImageResource takes an int drawable id, so getImg must return a resource id from this
        // app.
        holder.ivImg.setImageResource(bean.getImg());
        holder.tvName.setText(bean.getTitle());
        holder.tvDes.setText(bean.getDes());
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mList != null ? mList.size() : 0;
    }

    /**
     * Holds the three views found by id once per inflated row, so binding does not search the
     * layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName, tvDes;

        MyViewHolder(View v) {
            super(v);
            ivImg = (ImageView) v.findViewById(R.id.iv_img);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvDes = (TextView) v.findViewById(R.id.tv_des);
        }
    }
}
