/*
 * Adapter for a list of condition rows, each a title and a check icon. Rows are bound straight
 * from the list given to the constructor, so a caller that changes that list must notify the
 * adapter.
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
import com.example.yangm.industrychain4.maxb.client.bean.ApplyDeliveryBean;

import java.util.List;

/**
 * 短视频带货申请条件的一组明细：条件文字，已满足的打勾。
 */
public class ApplyDeliveryDataAdapter extends RecyclerView.Adapter<ApplyDeliveryDataAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * The caller's list, kept by reference. A null list shows zero rows.
     */
    private List<ApplyDeliveryBean.DataBean.ListBean> mList;

    public ApplyDeliveryDataAdapter(Context context, List<ApplyDeliveryBean.DataBean.ListBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_apply_delivery_data, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ApplyDeliveryBean.DataBean.ListBean bean = mList.get(position);
        holder.tvTitle.setText(bean.getTitle());
        // Only status 1 shows the check. Any other value uses INVISIBLE, which keeps the icon's
        // space so the titles stay aligned.
        holder.ivCheck.setVisibility(bean.getStatus() == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivCheck;

        MyViewHolder(View v) {
            super(v);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
            ivCheck = (ImageView) v.findViewById(R.id.iv_check);
        }
    }
}
