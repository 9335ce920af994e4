/*
 * Feeds a RecyclerView with VideoBean rows drawn as video cards. onCreateViewHolder inflates
 * item_dynamic_video and MyViewHolder binds its views through ButterKnife. onBindViewHolder then
 * fills in the author, title, red-paper badge and like state, plus a cover whose height follows
 * the video's aspect ratio. Every bind shares the list, the caller's width and a SharedPreferences
 * store holding the current user id. A row tap goes to VideoDynamicCallBack.check with its
 * position, and setList only swaps the list, so callers follow it with updata to redraw.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.client.bean.VideoBean;
import com.example.yangm.industrychain4.maxb.utils.DoubleUtil;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Utils;
import com.makeramen.roundedimageview.RoundedImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class VideoDynamicAdapter extends RecyclerView.Adapter<VideoDynamicAdapter.MyViewHolder> {

    //得到上下文
    private Context mContext;
    // 创建LayoutInflater
    private LayoutInflater mInflater;
    // 需要展示的数据
    private List<VideoBean> mList;
    //事件处理的回调
    private VideoDynamicCallBack mCallBack;

    /**
     * Width figure from the caller; onBindViewHolder treats width/2-70 as one column's width when
     * sizing each cover.
     */
    private int width;

    /**
     * Supplies the current user's id under SpUtils.UID, which is compared with each video owner's
     * id to decide the red-paper badge.
     */
    private SharedPreferences sp;

    public VideoDynamicAdapter(Context context, List<VideoBean> datas, int width, VideoDynamicCallBack callBack) {

        this.mContext = context;
        this.mCallBack = callBack;
        //创建LayoutInflater
        mInflater = LayoutInflater.from(mContext);
        this.mList = datas;
        this.width = width;

        sp=context.getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
    }

    //创建ViewHolder，返回每一项的布局
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(
                R.layout.item_dynamic_video, parent, false));
        return holder;
    }

    //设置值 & 事件监听
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        VideoBean bean=mList.get(position);

        if(bean.getUser()!=null)
        {
            holder.tvUserName.setText(Utils.isNull(bean.getUser().getUser_name()));
            // A fixed image-processing query is appended to the avatar address before loading.
            Glide.with(mContext).load(Utils.isNull(bean.getUser().getUser_tou() + "?imageView/1/w/300/h/300/q/60")).into(holder.rivUserImg);
        }else
        {
            holder.tvUserName.setText("");
            // Loading null clears the recycled avatar view, so a row without a user does not keep
            // the picture of the row this holder showed before.
            Glide.with(mContext).load((String) null).into(holder.rivUserImg);
        }

        holder.tvTitle.setText(bean.getTitle());

        // The badge shows only when red_id is not "0" and either the viewer owns the video (stored
        // UID, default empty) or get_red is 1; every other case hides it. Each branch sets
        // visibility explicitly because holders are reused.
        if(!bean.getRed_id().equals("0"))
        {
            if(bean.getUser()!=null && bean.getUser().getUser_id().equals(sp.getString(SpUtils.UID, "")))
            {
                holder.ivRedPaper.setVisibility(View.VISIBLE);
            }else
            {
                if(bean.getGet_red()==1)
                {
                    holder.ivRedPaper.setVisibility(View.VISIBLE);
                }else
                {
                    holder.ivRedPaper.setVisibility(View.GONE);
                }
            }
        }else{
            holder.ivRedPaper.setVisibility(View.GONE);
        }

        holder.tvNumber.setText(bean.getLike_num());

        // An is_like of 0 gives the grey count and empty heart; any other value gives the
        // highlight colour and filled heart.
        if(bean.getIs_like()==0)
        {
            holder.tvNumber.setTextColor(mContext.getResources().getColor(R.color.txt9));
            Glide.with(mContext).load(R.drawable.ic_heart_off).into(holder.ivHint);
        }else{
            holder.tvNumber.setTextColor(mContext.getResources().getColor(R.color.txt_ea25));
            Glide.with(mContext).load(R.drawable.ic_heart_on).into(holder.ivHint);
        }

        ViewGroup.LayoutParams params=holder.rivImg.getLayoutParams();
        params.width=ViewGroup.LayoutParams.MATCH_PARENT;

        //按视频宽高比计算封面高度，列宽为 width/2-70
        double ratio=DoubleUtil.divide(Double.valueOf(bean.getVideo_width()),Double.valueOf(width/2-70),2);

        params.height= (int) DoubleUtil.divide(Double.valueOf(bean.getVideo_height()),ratio,0).doubleValue();
        holder.rivImg.setLayoutParams(params);

        // The cover is a frame taken from the video: a frame-extraction query is appended to the
        // full video address built from the base prefix.
        Picasso.with(mContext).load(IptInterface.getInstance().getIptInterfaceTou()+bean.getVideo_url()+"?vframe/jpg/offset/1").into(holder.rivImg);

        //条目点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time; it matches the row because list
                // changes go through notifyDataSetChanged, which rebinds every row.
                mCallBack.check(position);
            }
        });
    }

    //返回条目的数量
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return mList != null ? mList.size() : 0;
    }

    /**
     * Replaces the list without notifying; call updata afterwards for the view to show it.
     */
    public void setList(List<VideoBean> mList) {
        this.mList = mList;
    }

    /**
     * Only redraws all rows and leaves the list untouched, so the caller removes the item from its
     * list first.
     */
    public void removeItem(int position) {
        notifyDataSetChanged();
    }

    public void updata() {
        notifyDataSetChanged();
    }

    public interface VideoDynamicCallBack {
        public void check(int position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.riv_img)
        RoundedImageView rivImg;
        @BindView(R.id.rl_img)
        RelativeLayout rlImg;

        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.riv_user_img)
        RoundedImageView rivUserImg;

        @BindView(R.id.tv_user_name)
        TextView tvUserName;

        @BindView(R.id.tv_number)
        TextView tvNumber;

        @BindView(R.id.iv_red_paper)
        ImageView ivRedPaper;
        @BindView(R.id.iv_hint)
        ImageView ivHint;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
