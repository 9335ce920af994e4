/*
 * Shows head pictures as selectable tiles and keeps track of one chosen head id. Each bind
 * compares the row's head id with the stored headId. A match gets the highlighted background and a
 * visible check mark, and every other row gets the plain background with the mark hidden. Tapping
 * a row stores its head id, reports it through CheckHeadCallBack, and then redraws every row so
 * the highlight moves to the tapped tile.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.client.bean.GroupHeadBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class CheckHeadAdapter extends RecyclerView.Adapter<CheckHeadAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<GroupHeadBean> mList;
    private CheckHeadCallBack mCallBack;
    /**
     * Holds the currently selected head id. It starts at the constructor value and is replaced on
     * each row tap. Only rows whose getHead_id equals it are drawn as selected.
     */
    private int headId;
    public CheckHeadAdapter(int headId,Context mContext, List<GroupHeadBean> mList,CheckHeadCallBack mCallBack) {
        this.headId = headId;
        this.mCallBack=mCallBack;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mList = mList;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(mInflater.inflate(R.layout.item_check_group_head, parent, false));
        return myViewHolder;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // For example, with headId 3 and rows with ids 1, 3 and 5, only the middle row shows the
        // check mark. Both branches set the background and the visibility because a recycled
        // holder keeps the previous row's state.
        if (headId!=mList.get(position).getHead_id()){
            holder.rlBg.setBackground(mContext.getResources().getDrawable(R.drawable.shape_f5_12));
            holder.rivCheck.setVisibility(View.GONE);
        }else{
            holder.rlBg.setBackground(mContext.getResources().getDrawable(R.drawable.shape_fba4_12));
            holder.rivCheck.setVisibility(View.VISIBLE);
        }
        Glide.with(mContext).load(mList.get(position).getPic()).into(holder.rivHead);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // headId is updated before the callback and the full redraw, so the redraw already
                // draws the new selection.
                headId=mList.get(position).getHead_id();
                mCallBack.check(headId);
                updata();
            }
        });
    }
    @Override
    public int getItemCount() {
        // Returns 0 while the list is null, so the adapter can be created before data arrives.
        return mList != null ? mList.size() : 0;
    }
    public void removeItem(int position) {
        notifyDataSetChanged();
    }
    public void updata() {
        notifyDataSetChanged();
    }
    /**
     * 创建ViewHolder
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.riv_head)
        RoundedImageView rivHead;
        @BindView(R.id.rl_bg)
        RelativeLayout rlBg;
        @BindView(R.id.riv_check)
        RoundedImageView rivCheck;
        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    public interface CheckHeadCallBack{
        void check(int head);
    }
}
