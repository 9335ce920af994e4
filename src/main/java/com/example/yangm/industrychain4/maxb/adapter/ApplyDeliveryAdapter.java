/*
 * Shows a list of titled groups where each row holds its own vertical RecyclerView, filled by an
 * ApplyDeliveryDataAdapter built from that group's inner list. Rows are inflated from
 * item_apply_delivery and wired by ButterKnife in the holder. Binding sets the title, the nested
 * list and the visibility of tvView. The list is kept by reference, so callers change it and then
 * call updata or removeItem to redraw.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.client.bean.ApplyDeliveryBean;

import java.util.List;

public class ApplyDeliveryAdapter extends RecyclerView.Adapter<ApplyDeliveryAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ApplyDeliveryBean.DataBean> mList;
    /**
     * Points only at the child adapter of the row bound most recently, because each bind replaces
     * it.
     */
    private ApplyDeliveryDataAdapter applyDeliveryDataAdapter;

    public ApplyDeliveryAdapter(Context mContext, List<ApplyDeliveryBean.DataBean> mList) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = mList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(mInflater.inflate(R.layout.item_apply_delivery, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Only the last row makes tvView INVISIBLE, which keeps its space. With 3 groups, rows 0
        // and 1 show it and row 2 hides it. The else branch is needed because recycled holders may
        // carry the hidden state.
        if (position == mList.size() - 1) {
            holder.tvView.setVisibility(View.INVISIBLE);
        } else {
            holder.tvView.setVisibility(View.VISIBLE);
        }
        holder.tvTitle.setText(mList.get(position).getTitle());
        // A fresh child adapter and layout manager are made on every bind, so a recycled row never
        // shows its previous group's inner list.
        applyDeliveryDataAdapter = new ApplyDeliveryDataAdapter(mContext, mList.get(position).getList());
        holder.rcyData.setLayoutManager(new LinearLayoutManager(mContext));
        holder.rcyData.setAdapter(applyDeliveryDataAdapter);

    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public void removeItem(int position) {
        notifyDataSetChanged();

    }

    public void updata() {
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.rcy_data)
        RecyclerView rcyData;
        @BindView(R.id.tv_view)
        TextView tvView;

        public MyViewHolder(View view) {
            super(view);
            // ButterKnife finds the matching binding class through this holder's class name and
            // fills the three annotated fields with it.
            ButterKnife.bind(this, view);
        }
    }

}
