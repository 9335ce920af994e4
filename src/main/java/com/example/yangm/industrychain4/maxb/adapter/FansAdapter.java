/*
 * Shows a list of FansBean.DataBean followers in a RecyclerView using the item_follow row. Each
 * row shows the follower's avatar, loaded with Picasso, their name, their post and fan counts, and
 * a follow button styled by the followed flag. The button reports the user id and current state to
 * CallBack, and the caller does the change and refresh. A row click opens that user's profile with
 * type 1.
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
import com.example.yangm.industrychain4.maxb.client.bean.FansBean;
import com.makeramen.roundedimageview.RoundedImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class FansAdapter extends RecyclerView.Adapter<FansAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's list, shared by reference. getItemCount treats null as empty.
     */
    private List<FansBean.DataBean> mList;
    private CallBack mCallBack;

    public FansAdapter(Context context, List<FansBean.DataBean> list, CallBack callBack) {
        this.mCallBack=callBack;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @Override
    public FansAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FansAdapter.MyViewHolder(mInflater.inflate(R.layout.item_follow, parent, false));
    }

    @Override
    public void onBindViewHolder(final FansAdapter.MyViewHolder holder, final int position) {
        // The bean is captured once so both listeners use this bound item instead of looking it up
        // again by position.
        final FansBean.DataBean dataBean=mList.get(position);
        Picasso.with(mContext).load(dataBean.getFanuser().getUser_tou()).into(holder.rivHead);
        holder.tvName.setText(dataBean.getFanuser().getUser_name());
        // For dynamic_num 3 and fans_num 10 the text is "视频·动态3 | 粉丝10".
        holder.tvNumber.setText("视频·动态" + dataBean.getDynamic_num() + " | 粉丝"+dataBean.getFans_num());
        // followed 0 gets the red follow style and 1 gets the grey followed style. Other values
        // change neither the label nor the background.
        switch (dataBean.getFollowed()){
            case 0:holder.tvType.setText("关注");
                holder.tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_30_red));
                break;
            case 1:holder.tvType.setText("已关注");
                holder.tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_30_txt9));
                break;
        }
        holder.tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the state before the click. The adapter does not flip it itself.
                mCallBack.isFollow(dataBean.getFanuser().getUser_id(),dataBean.getFollowed());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, PersonalDynamicDetailActivity.class)
                .putExtra("other_id", dataBean.getFanuser().getUser_id())
                        .putExtra("type", 1));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList != null ? mList.size() : 0;
    }


    /**
     * Ignores position and refreshes every row, so the caller must already have removed the item
     * from the list.
     */
    public void removeItem(int position) {
        notifyDataSetChanged();
    }

    public void updata() {
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.riv_head)
        RoundedImageView rivHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tv_type)
        TextView tvType;
    }

    //回调接口
    public interface CallBack {
        /**
         * uid is the follower's user_id and isFollow is the current followed value (0 or 1). The
         * implementer decides the action and must refresh the adapter.
         */
        void isFollow(String uid,int isFollow);
    }

}
