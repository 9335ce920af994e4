/*
 * Lists a user's linked members, each with avatar, name, phone, a one-character type tag and a
 * checkbox. The checked state comes from each bean's getChecked flag on bind. When the user taps
 * the box, the adapter reports add or del with that member's user id through XiajiCallBack and
 * leaves the list state to the caller. Tapping the hint text opens the commission detail screen
 * for that member, or shows a toast when the member has no mobile site.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.ac.mine.CommissionSetDetailAc;
import com.example.yangm.industrychain4.maxb.client.bean.XiaJiBean;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class CommissionSetAdapter extends RecyclerView.Adapter<CommissionSetAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<XiaJiBean> mList;
    private XiajiCallBack mCallBack;
    public CommissionSetAdapter(Context mContext,List<XiaJiBean> mList, XiajiCallBack mCallBack) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mCallBack=mCallBack;
        this.mList=mList;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(mInflater.inflate(R.layout.item_commission_set, parent, false));
        return myViewHolder;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Captured once as final so that the click listeners below read the same bean the row was
        // bound with.
        final  XiaJiBean xiaJiBean = mList.get(position);
        Glide.with(mContext).load(xiaJiBean.getUser_tou()).into(holder.rivHead);
        holder.tvNickname.setText(xiaJiBean.getUser_name());
        holder.tvPhobe.setText(xiaJiBean.getPhone());
        // auth_type 1 marks an invited member and 2 a subordinate. Each case sets both the label
        // and the background, and other values leave the recycled view unchanged.
        switch (xiaJiBean.getAuth_type()){//是否是下级
            case 1://邀请
                holder.tvType.setText("邀");
                holder.tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_yaoqing));
                break;
            case 2:
                holder.tvType.setText("下");
                holder.tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_xiaji));
                break;
        }
        // The box is set from the bean on every bind because a recycled holder would otherwise
        // show the previous row's check state.
        switch (xiaJiBean.getChecked()){//否是前台选中
            case 0:
                holder.cbCheck.setChecked(false);
                break;
            case 1:
                holder.cbCheck.setChecked(true);
                break;
        }
        // A click listener is used here rather than a change listener, so setChecked during bind
        // does not fire the callback. isChecked already reflects the toggled state when onClick
        // runs.
        holder.cbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.cbCheck.isChecked()){
                    // Only reports the change. The bean's checked flag is not updated here, so a
                    // later rebind shows whatever the caller's data says.
                    mCallBack.itemCheck("add",xiaJiBean.getUser_id());
                }else{
                    mCallBack.itemCheck("del",xiaJiBean.getUser_id());
                }
            }
        });
        holder.tvHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_have 0 shows a toast, and 1 opens the detail screen with the member's user id
                // passed as uid.
                switch (xiaJiBean.getIs_have()){//用户是否拥有自己的移动官网
                    case 0:
                        Toasts.show(mContext,"该用户未创建移动官网");
                        break;
                    case 1:

                        mContext.startActivity(new Intent(mContext,CommissionSetDetailAc.class).putExtra("uid",xiaJiBean.getUser_id()));
                        break;
                }
            }
        });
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
        @BindView(R.id.riv_head)
        RoundedImageView rivHead;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_phobe)
        TextView tvPhobe;
        @BindView(R.id.tv_hint)
        TextView tvHint;
        @BindView(R.id.cb_check)
        CheckBox cbCheck;
        @BindView(R.id.tv_type)
        TextView tvType;
        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    public interface XiajiCallBack{
        void itemCheck(String type,String id);
    }
}
