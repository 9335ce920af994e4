/*
 * Lists comment messages on the user's videos. Each row shows the commenter's avatar and name, a
 * frame of the commented video, the comment text and time, an unread dot and a follow badge.
 * Tapping the avatar opens that user's dynamic page. Tapping the row marks an unread message as
 * read on the server on a background thread, sets the local flag, redraws, and opens the video
 * player for the commented item.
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

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<FabulousBean.DataBean> mList;
    private ApplyDeliveryDataAdapter applyDeliveryDataAdapter;
    /**
     * Appended directly after the message id in the query string of the mark-read request.
     */
    private String token;
    public CommentAdapter(Context mContext, List<FabulousBean.DataBean> mList, String token) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mList = mList;
        this.token = token;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(mInflater.inflate(R.layout.item_meesage_comment, parent, false));
        return myViewHolder;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Glide.with(mContext).load(mList.get(position).getUser_tou()).into(holder.rivHead);
        holder.tvName.setText(mList.get(position).getUser_name());
        // Builds the thumbnail URL from the interface base address, the relative video path and a
        // fixed query suffix that asks for a still JPEG frame.
        Glide.with(mContext).load(IptInterface.getInstance().getIptInterfaceTou() + mList.get(position).getVideo_url() + "?vframe/jpg/offset/1").into(holder.rivImg);
        holder.tvTime.setText(mList.get(position).getComment_time());
        holder.tvHint.setText(mList.get(position).getComment_content());
        // is_read 0 shows the unread dot and 1 hides it. Other values change nothing, so a
        // recycled holder keeps its previous visibility.
        switch (mList.get(position).getIs_read()){
            case 0:
                holder.tvCommentRed.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.tvCommentRed.setVisibility(View.GONE);
                break;
        }

        // is_focus 1 shows the follow badge and 0 hides it, following the same pattern as the
        // unread dot.
        switch (mList.get(position).getIs_focus()){
            case 0:
                holder.ivIsFollow.setVisibility(View.GONE);
                break;
            case 1:
                holder.ivIsFollow.setVisibility(View.VISIBLE);
                break;
        }
        holder.rivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the commenter's uid as other_id, along with the name, to the profile
                // activity.
                mContext.startActivity(new Intent(mContext,PersonalDynamicDetailActivity.class).putExtra("other_id",mList.get(position).getTh_uid()).putExtra("name",mList.get(position).getUser_name()));
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only unread rows send the server update; tapping a row that is already read just
                // opens the video.
                if (mList.get(position).getIs_read()==0){
                    // The GET runs on its own thread because Android forbids network calls on the
                    // main thread. Its result is never read.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=v2/chat/up-msg", "&msg_id="+mList.get(position).getMsg_id()+token);

                        }
                    }).start();
                    // The local flag is set right away, without waiting for the request, so the
                    // redraw hides the red dot at once.
                    mList.get(position).setIs_read(1);
                    updata();
                }
                // Passes the dynamic id and a type of 2 to the video player.
                mContext.startActivity(new Intent(mContext, PlayVideoAc.class).putExtra("id", mList.get(position).getDynamic_id()).putExtra("type", 2));
            }
        });
    }
    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }
    /**
     * Replaces only the backing list reference and notifies no change, so callers follow it with
     * updata.
     */
    public void setmList(List<FabulousBean.DataBean> mList) {
        this.mList = mList;
    }

    public void removeItem(int position){
        notifyDataSetChanged();
    }
    public void updata(){
        notifyDataSetChanged();
    }
    /**
     * 创建ViewHolder
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_comment_red)
        TextView tvCommentRed;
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
        @BindView(R.id.tv_time)
        TextView tvTime;
        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
