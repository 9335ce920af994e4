/*
 * Shows a ranked user list. Each row shows a rank number derived from its position, a Glide-loaded
 * avatar, a nickname and a fan count. A tap opens PersonalDynamicDetailActivity for that user.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.ac.PersonalDynamicDetailActivity;
import com.example.yangm.industrychain4.maxb.client.bean.NiurenBean;

import java.util.List;

/**
 * 社交牛人榜：名次、头像、昵称和粉丝数，点行进入其个人主页。
 */
public class NiuRenAdapter extends RecyclerView.Adapter<NiuRenAdapter.MyViewHolder> {
    private Context mContext;
    private List<NiurenBean.ListBean> mList;

    public NiuRenAdapter(Context context, List<NiurenBean.ListBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_niuren, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final NiurenBean.ListBean bean = mList.get(position);
        // The rank comes only from list order: position 0 shows "1", position 9 shows "10". The
        // list must already be in rank order.
        holder.tvRank.setText(String.valueOf(position + 1));
        Glide.with(mContext).load(bean.getUser_tou()).into(holder.ivHead);
        holder.tvName.setText(bean.getUser_name());
        // The fan count is appended to a fixed label, so any value, including a null count, is
        // turned into text.
        holder.tvNum.setText("粉丝 " + bean.getFans_num());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id goes under "other_id" and the nickname under "name".
                mContext.startActivity(new Intent(mContext, PersonalDynamicDetailActivity.class).putExtra("other_id", bean.getUser_id()).putExtra("name", bean.getUser_name()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mList != null ? mList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvRank, tvName, tvNum;

        MyViewHolder(View v) {
            super(v);
            ivHead = (ImageView) v.findViewById(R.id.iv_head);
            tvRank = (TextView) v.findViewById(R.id.tv_rank);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvNum = (TextView) v.findViewById(R.id.tv_num);
        }
    }
}
