/*
 * Lays out VideoBean items as cells with a cover and a like count. The cover URL is built as the
 * IptInterface base address, plus the bean's video path, plus the suffix "?vframe/jpg/offset/1",
 * and Picasso loads it. A tap hands the cell's position and the adapter's list to VideoCallBack.
 * setList only swaps the reference, so callers follow it with updata to redraw.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.client.bean.VideoBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * 个人主页的视频宫格：封面和点赞数，点开后交给 checkVideo(位置, 列表) 进入上下滑播放。
 */
public class DynamicVideoAdapter extends RecyclerView.Adapter<DynamicVideoAdapter.MyViewHolder> {
    private Context mContext;
    private List<VideoBean> mList;
    private VideoCallBack mCallBack;

    public DynamicVideoAdapter(Context context, List<VideoBean> list, VideoCallBack callBack) {
        mContext = context;
        mList = list;
        mCallBack = callBack;
    }

    /**
     * Only the reference changes; rows already on screen keep their old content until updata or
     * another notify call runs.
     */
    public void setList(List<VideoBean> list) {
        mList = list;
    }

    /**
     * Redraws every row at once, with no per-item change animations.
     */
    public void updata() {
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_personal_video, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        VideoBean bean = mList.get(position);
        Picasso.with(mContext).load(IptInterface.getInstance().getIptInterfaceTou() + bean.getVideo_url() + "?vframe/jpg/offset/1").into(holder.ivImg);
        holder.tvNumber.setText(bean.getLike_num());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mList is read at click time, so after a setList without a rebind the callback
                // gets the new list together with the position from the last bind.
                mCallBack.checkVideo(position, mList);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvNumber;

        MyViewHolder(View v) {
            super(v);
            ivImg = (ImageView) v.findViewById(R.id.iv_img);
            tvNumber = (TextView) v.findViewById(R.id.tv_number);
        }
    }

    /**
     * seat is the adapter position of the tapped cell, and videoBeans is the list that position
     * indexes into.
     */
    public interface VideoCallBack {
        void checkVideo(int seat, List<VideoBean> videoBeans);
    }
}
