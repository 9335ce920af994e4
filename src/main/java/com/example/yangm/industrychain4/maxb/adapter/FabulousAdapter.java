/*
 * Adapts a list of FabulousBean.DataBean notices for a RecyclerView in one of two modes, fixed by
 * type: 1 shows likes on a video, and 2 shows new followers with a follow button. Each row
 * inflates item_fabulous, and MyViewHolder binds its views through ButterKnife. onBindViewHolder
 * fills the row for the mode and wires three clicks. The avatar opens a profile. The row first
 * marks an unread notice as read, with a background GET, a local flag change and a redraw, then
 * opens a video or a profile. The follow button hands the decision to FabulousCallBack. The list
 * is shared by reference with the caller, so edits made there appear after updata.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.maxb.ac.PersonalDynamicDetailActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.PlayVideoAc;
import com.example.yangm.industrychain4.maxb.client.bean.FabulousBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class FabulousAdapter extends RecyclerView.Adapter<FabulousAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's own list, not a copy. getItemCount treats null as empty.
     */
    private List<FabulousBean.DataBean> mList;
    /**
     * Mode selector read on every bind and every click. Only 1 and 2 have branches.
     */
    private int type;
    private ApplyDeliveryDataAdapter applyDeliveryDataAdapter;
    /**
     * Set only by the five-argument constructor. It is called from the follow button click.
     */
    private FabulousCallBack mCallBack;
    /**
     * Appended directly after the message id in the mark-read query.
     */
    private String token;

    public interface FabulousCallBack {
        /**
         * Gets the item's current is_focus, its adapter position and its fa_uid. The adapter never
         * changes the follow state itself, so the implementer must update the bean and refresh.
         */
        void isFollow(int isFollow, int position, String uid);
    }

    /**
     * Builds the adapter without a follow callback.
     */
    public FabulousAdapter(Context context, List<FabulousBean.DataBean> list, int type, String token) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
        this.type = type;
        this.token = token;
    }

    public FabulousAdapter(Context context, List<FabulousBean.DataBean> list, int type, FabulousCallBack callBack, String token) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
        this.mCallBack = callBack;
        this.type = type;
        this.token = token;
    }

    @Override
    public FabulousAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the row to the parent itself.
        return new FabulousAdapter.MyViewHolder(mInflater.inflate(R.layout.item_fabulous, parent, false));
    }

    @Override
    public void onBindViewHolder(final FabulousAdapter.MyViewHolder holder, final int position) {
        // For any type other than 1 or 2, only the avatar and the name below are filled.
        switch (type) {
            case 1:
                holder.tvHint.setText("赞了你的作品");
                holder.rivImg.setVisibility(View.VISIBLE);
                // The preview image is the base prefix, the video path and a fixed query suffix.
                // For a path "a.mp4" the URL is the prefix + "a.mp4" + "?vframe/jpg/offset/1".
                Glide.with(mContext).load(IptInterface.getInstance().getIptInterfaceTou() + mList.get(position).getVideo_url() + "?vframe/jpg/offset/1").into(holder.rivImg);
                holder.tvTime.setText(mList.get(position).getAtime());
                // is_focus 1 shows the follow marker and 0 hides it. Other values leave the view
                // as it was.
                switch (mList.get(position).getIs_focus()) {
                    case 0:
                        holder.ivIsFollow.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.ivIsFollow.setVisibility(View.VISIBLE);
                        break;
                }
                // An unread notice (is_read 0) shows the red dot in the like slot. Type 2 uses a
                // separate dot view.
                switch (mList.get(position).getIs_read()) {
                    case 0:
                        holder.tvFabulousRed.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        holder.tvFabulousRed.setVisibility(View.GONE);
                        break;
                }

                break;
            case 2:
                holder.tvHint.setText("关注了你");
                holder.tvIsCheck.setVisibility(View.VISIBLE);
                switch (mList.get(position).getIs_focus()) {
                    case 0:
                        // Not yet followed (0) gets the follow style and label. Followed (1) gets
                        // the cancel style and label.
                        holder.tvIsCheck.setBackground(mContext.getResources().getDrawable(R.drawable.follow_true));
                        holder.tvIsCheck.setTextColor(mContext.getResources().getColor(R.color.color_ff012c));
                        holder.tvIsCheck.setText("关注");
                        break;
                    case 1:
                        holder.tvIsCheck.setBackground(mContext.getResources().getDrawable(R.drawable.follow_false));
                        holder.tvIsCheck.setTextColor(mContext.getResources().getColor(R.color.txtc));
                        holder.tvIsCheck.setText("取消关注");
                        break;
                }
                switch (mList.get(position).getIs_read()) {
                    case 0:
                        holder.tvFollowRed.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        holder.tvFollowRed.setVisibility(View.GONE);
                        break;
                }
                // Type 2 takes its time from add_time, while type 1 uses atime.
                holder.tvTime.setText(mList.get(position).getAdd_time());
                break;
        }
        // Runs for every type, after the type-specific part.
        Glide.with(mContext).load(mList.get(position).getUser_tou()).into(holder.rivHead);
        holder.tvName.setText(mList.get(position).getUser_name());
        holder.rivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar opens the profile of th_uid for likes and of fa_uid for followers.
                switch (type) {
                    case 1:
                        mContext.startActivity(new Intent(mContext, PersonalDynamicDetailActivity.class)
                                .putExtra("other_id", mList.get(position).getTh_uid())
                                .putExtra("name", mList.get(position).getUser_name()));
                        break;
                    case 2:
                        mContext.startActivity(new Intent(mContext, PersonalDynamicDetailActivity.class)
                                .putExtra("other_id", mList.get(position).getFa_uid())
                                .putExtra("name", mList.get(position).getUser_name()));
                        break;
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the notice read only the first time, while is_read is still 0.
                if (mList.get(position).getIs_read() == 0) {
                    // The request runs on a separate thread so the click does not wait for it. Its
                    // response is not read.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // For msg_id 42 the parameter string is "&msg_id=42" followed directly
                            // by token.
                            new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=v2/chat/up-msg", "&msg_id=" + mList.get(position).getMsg_id() + token);
                        }
                    }).start();
                    // Sets the flag locally at once, without waiting for the server, so updata
                    // hides the red dot right away.
                    mList.get(position).setIs_read(1);
                    updata();
                }
                // Type 1 opens the video player with dynamic_id and type 1. Type 2 opens the
                // follower's profile.
                switch (type) {
                    case 1:
                        mContext.startActivity(new Intent(mContext, PlayVideoAc.class)
                                .putExtra("id", mList.get(position).getDynamic_id())
                                .putExtra("type", 1));
                        break;
                    case 2:
                        mContext.startActivity(new Intent(mContext, PersonalDynamicDetailActivity.class)
                                .putExtra("other_id", mList.get(position).getFa_uid())
                                .putExtra("name", mList.get(position).getUser_name()));
                        break;
                }
            }
        });
        holder.tvIsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time to read the item's follow state and uid.
                mCallBack.isFollow(mList.get(position).getIs_focus(), position, mList.get(position).getFa_uid());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return mList != null ? mList.size() : 0;
    }


    /**
     * Ignores position and redraws every row, so the caller must already have removed the item
     * from the shared list.
     */
    public void removeItem(int position) {
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new list reference without notifying. Call updata afterwards to redraw.
     */
    public void setmList(List<FabulousBean.DataBean> list) {
        mList = list;
    }

    /**
     * Full refresh. RecyclerView rebinds every visible row from mList.
     */
    public void updata() {
        notifyDataSetChanged();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.tv_follow_red)
        TextView tvFollowRed;
        @BindView(R.id.tv_fabulous_red)
        TextView tvFabulousRed;
        @BindView(R.id.riv_head)
        RoundedImageView rivHead;
        @BindView(R.id.iv_is_follow)
        ImageView ivIsFollow;
        @BindView(R.id.riv_img)
        RoundedImageView rivImg;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_hint)
        TextView tvHint;
        @BindView(R.id.tv_is_check)
        TextView tvIsCheck;
        @BindView(R.id.tv_time)
        TextView tvTime;
    }

}
