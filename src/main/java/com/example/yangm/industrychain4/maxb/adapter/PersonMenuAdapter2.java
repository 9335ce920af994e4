/*
 * Shows the leaf items of the menu as grid cells, each with an image, a title and, for one entry,
 * a badge. A tap opens the activity whose class name is stored in the item's pageUrl. When pageUrl
 * is empty, the tap instead passes the item title to the MenuCallBack supplied by the parent
 * adapter. No selection state is kept; each bind rebuilds the cell from its PersonBeanXiaji alone.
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

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.client.bean.PersonBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * 层级最后一级
 */
public class PersonMenuAdapter2 extends RecyclerView.Adapter<PersonMenuAdapter2.MyViewHolder> {

    private Context mContext;
    private List<PersonBean.PersonBeanXiaji> mList;
    private LayoutInflater mInflater;
    /**
     * Receives titles of tapped items that have an empty pageUrl. It is invoked without a null
     * check, so it must be non-null whenever such an item can be tapped.
     */
    private MenuCallBack mCallBack;

    public PersonMenuAdapter2(Context context, List<PersonBean.PersonBeanXiaji> list,MenuCallBack callBack) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = list;
        this.mCallBack=callBack;
    }


    public PersonMenuAdapter2.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new PersonMenuAdapter2.MyViewHolder(mInflater.inflate(R.layout.item_person_menu2,
                parent, false));
    }


    public void onBindViewHolder(PersonMenuAdapter2.MyViewHolder holder, int position) {
        final PersonBean.PersonBeanXiaji personBean = mList.get(position);
        Picasso.with(mContext).load(personBean.getId()).into(holder.ivImg);
        holder.tvTitle.setText(personBean.getTitle());
        // getTitle() must not be null here, since a switch on a null String throws. Only the entry
        // titled "企业入驻" gets a badge; other titles leave tvType hidden and empty.
        Picasso.with(mContext).cancelRequest(holder.tvType);
        holder.tvType.setImageDrawable(null);
        holder.tvType.setVisibility(View.GONE);
        switch (personBean.getTitle()){
            case "企业入驻":
                // getType() must also be non-null for that entry; "5" and "3" pick one of two
                // logos, and any other type shows no badge.
                switch (personBean.getType()){
                    case "5":
                        holder.tvType.setVisibility(View.VISIBLE);
                        Picasso.with(mContext).load(R.mipmap.personal_agent_approve_logo).into(holder.tvType);
                        break;
                    case "3":
                        holder.tvType.setVisibility(View.VISIBLE);
                        Picasso.with(mContext).load(R.mipmap.personal_agent_approve_logo2).into(holder.tvType);
                        break;
                }
                break;
        }

        // The listener is replaced on every bind and captures this position's bean, so a recycled
        // cell always acts for the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPageUrl() must be non-null here; an empty string selects the callback branch
                // instead of navigation.
                if (!personBean.getPageUrl().equals("") ) {
                    try {

                        // pageUrl must be a fully qualified class name; if no such class is found,
                        // the exception is printed and the tap has no further effect.
                        Class<?> aClass = Class.forName(personBean.getPageUrl());
                        if (aClass!=null){
                            Intent intent=new Intent(mContext,aClass);
                            mContext.startActivity(intent);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                }else {
                    mCallBack.menu(personBean.getTitle());
                }

            }
        });


    }


    /**
     * A null list yields zero cells.
     */
    public int getItemCount() {
        return mList != null ? mList.size()
                : 0;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_type)
        ImageView tvType;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    /**
     * 仅刷新列表，不移除数据
     */
    public void removeItem(int position) {
        notifyDataSetChanged();
    }

    /**
     * 刷新
     */
    public void updata() {

        notifyDataSetChanged();
    }


    /**
     * Receives the title of a tapped leaf item whose pageUrl is empty.
     */
    public interface MenuCallBack{
        void menu(String title);
    }

}
