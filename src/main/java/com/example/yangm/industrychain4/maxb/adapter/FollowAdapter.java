/*
 * Shows followed users in a RecyclerView, one item_follow row per FollowBean.DataBean supplied by
 * the caller. onBindViewHolder fills in the avatar, name and counts, and styles the follow button
 * from the followed flag. Tapping the button hands the user id and the current flag to the
 * CallBack. Tapping anywhere else on the row opens PersonalDynamicDetailActivity for that user.
 * The list reference is stored as given, so changes the caller makes to it appear only after
 * updata.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.ac.PersonalDynamicDetailActivity;
import com.example.yangm.industrychain4.maxb.client.bean.FollowBean;
import com.makeramen.roundedimageview.RoundedImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.MyViewHolder> {
    private List<FollowBean.DataBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private CallBack mCallBack;
    public FollowAdapter(Context context, List<FollowBean.DataBean> list, CallBack mCallBack) {
        this.mCallBack = mCallBack;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
    }
    @Override
    public FollowAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_follow, parent, false));
    }
    @Override
    public void onBindViewHolder(FollowAdapter.MyViewHolder holder, int position) {
        // The listeners below capture this final row object, so a click acts on the data bound at
        // that moment, not on whatever the holder shows after it is reused.
        final FollowBean.DataBean dataBean = mList.get(position);
        Picasso.with(mContext).load(dataBean.getUser().getUser_tou()).into(holder.rivHead);
        holder.tvName.setText(dataBean.getUser().getUser_name());
        // For example, 3 dynamics and 10 fans gives "视频·动态3 | 粉丝10".
        holder.tvNumber.setText("视频·动态"+dataBean.getDynamic_num()+" | 粉丝"+dataBean.getFans_num());
        // Only 0 and 1 are handled. For any other value, the button keeps the text and background
        // left by the previous row bound to this recycled holder.
        switch (dataBean.getFollowed()){
            case 0:
                holder.tvType.setText("关注");
                holder.tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_30_red));
                break;
            case 1:
                holder.tvType.setText("已关注");
                holder.tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_30_txt9));
                break;
        }
        holder.tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter does not flip the flag itself. The callback receives the flag as it
                // was bound, for example 1 for a user who is already followed, and the button
                // changes only after the list is updated and redrawn.
                mCallBack.isFollow(dataBean.getUser().getUser_id(),dataBean.getFollowed());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // type is always 1 from this row, and other_id carries the tapped user's id.
                mContext.startActivity(new Intent(mContext, PersonalDynamicDetailActivity.class).putExtra("other_id",dataBean.getUser().getUser_id()).putExtra("type",1));
            }
        });
    }
    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return mList != null ? mList.size() : 0;
    }
    public void removeItem(int position) {
        notifyDataSetChanged();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.riv_head)
        RoundedImageView rivHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tv_type)
        TextView tvType;
        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
    public void updata(){
        notifyDataSetChanged();
    }

    public  interface CallBack{
        void isFollow(String userId,int followed);
    }
}
