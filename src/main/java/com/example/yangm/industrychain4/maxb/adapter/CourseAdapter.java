/*
 * Fills one item_course row per CourseBean. Each row gets the bean's title as text and its image
 * reference loaded by Glide. Tapping a row starts PublicWebActivity with the bean's URL under the
 * "web" extra and its title under "title".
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
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.ac.web.PublicWebActivity;
import com.example.yangm.industrychain4.maxb.client.bean.CourseBean;

import java.util.List;

/**
 * 官网制作教程列表：封面和标题，点开教程页面。
 */
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.MyViewHolder> {
    /**
     * Used to inflate rows, to scope Glide requests and to start PublicWebActivity from a row
     * click.
     */
    private Context mContext;
    /**
     * Kept by reference, not copied, so later changes the caller makes to this list show up only
     * after the caller notifies the adapter; a null list gives zero rows.
     */
    private List<CourseBean> mList;

    public CourseAdapter(Context context, List<CourseBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_course, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The bean is final so the listener created below keeps this row's item; when a recycled
        // holder is bound again, the new listener replaces the old one.
        final CourseBean bean = mList.get(position);
        holder.tvTitle.setText(bean.getTitle());
        Glide.with(mContext).load(bean.getImg()).into(holder.ivImg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, PublicWebActivity.class).putExtra("web", bean.getUrl()).putExtra("title", bean.getTitle()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mList != null ? mList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvTitle;

        MyViewHolder(View v) {
            super(v);
            ivImg = (ImageView) v.findViewById(R.id.iv_img);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
        }
    }
}
