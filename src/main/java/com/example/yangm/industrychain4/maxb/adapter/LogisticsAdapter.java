/*
 * Shows logistics messages with goods image, title and content. Read state comes from two sources:
 * the server's is_read flag on each bean, and a local set of msg_ids tapped while this adapter
 * exists. The red dot shows only when both sources say unread. Tapping an unread row records its
 * id, sends a background GET to the up-msg endpoint and hides the dot at once. Every tap, read or
 * not, then opens LogisticsSearchActivity with the express number.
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
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.LogisticsSearchActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.maxb.client.bean.LogisticsBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 物流消息：商品图、标题、内容，未读带红点。点开标为已读（v2/chat/up-msg）并查看物流（express_sn）。
 */
public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.MyViewHolder> {
    private Context mContext;
    private List<LogisticsBean.DataBean> mList;
    /**
     * Appended directly after the msg_id value in the query string; no separator is added here.
     */
    private String token;
    /**
     * The set outlives setmList. An id tapped earlier stays treated as read even when a refreshed
     * list still reports is_read 0 for it.
     */
    private Set<String> read = new HashSet<>();

    public LogisticsAdapter(Context context, List<LogisticsBean.DataBean> list, String token) {
        mContext = context;
        mList = list;
        this.token = token;
    }

    /**
     * No notify call is made here; the caller must notify the adapter for rows to redraw.
     */
    public void setmList(List<LogisticsBean.DataBean> list) {
        mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_logistics, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final LogisticsBean.DataBean bean = mList.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvContent.setText(bean.getContent());
        Glide.with(mContext).load(bean.getGoods_img()).into(holder.ivImg);
        // Example: is_read 0 with msg_id not yet in the set shows the dot; is_read 0 with the id
        // already tapped hides it; is_read 1 always hides it.
        holder.ivRed.setVisibility(bean.getIs_read() == 0 && !read.contains(bean.getMsg_id()) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HashSet.add returns false for an id already in the set, so tapping the same
                // unread message again sends no second request.
                if (bean.getIs_read() == 0 && read.add(bean.getMsg_id())) {
                    // The request runs off the main thread and its reply is ignored, so a failed
                    // call still leaves the id marked read locally.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=v2/chat/up-msg", "&msg_id=" + bean.getMsg_id() + token);
                        }
                    }).start();
                    // The dot is hidden right away, without waiting for the server.
                    holder.ivRed.setVisibility(View.GONE);
                }
                // This runs for read and unread rows alike, after any marking above.
                mContext.startActivity(new Intent(mContext, LogisticsSearchActivity.class).putExtra("express_sn", bean.getExpress_sn()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg, ivRed;
        TextView tvTitle, tvContent;

        MyViewHolder(View v) {
            super(v);
            ivImg = (ImageView) v.findViewById(R.id.iv_img);
            ivRed = (ImageView) v.findViewById(R.id.iv_red);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
            tvContent = (TextView) v.findViewById(R.id.tv_content);
        }
    }
}
