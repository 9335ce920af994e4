/*
 * Shows the top level of a two-level menu. Each PersonBean becomes a row with an image, a title
 * and a nested vertical three-column grid, and that grid shows the bean's sub-list through a new
 * PersonMenuAdapter2. The callback passed to the constructor goes unchanged to every nested
 * adapter, so taps on grid items without a page target all reach the same listener. The list field
 * refers to the caller's list, so callers change that list and then call updata() to redraw.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.example.yangm.industrychain4.maxb.utils.MyItemDecoration;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * 层级 一
 */
public class PersonMenuAdapter1 extends RecyclerView.Adapter<PersonMenuAdapter1.MyViewHolder> {

    private Context mContext;
    private List<PersonBean> mList;
    private LayoutInflater mInflater;
    private PersonMenuAdapter2.MenuCallBack mCallBack;
    /**
     * Holds only the nested adapter from the most recent bind; each row's grid keeps its own
     * adapter, so this field does not belong to any one row.
     */
    private PersonMenuAdapter2 personMenuAdapter;

    public PersonMenuAdapter1(Context context, List<PersonBean> list, PersonMenuAdapter2.MenuCallBack callBack) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = list;
        this.mCallBack=callBack;
    }


    public PersonMenuAdapter1.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(mInflater.inflate(R.layout.item_person_menu1,
                parent, false));
    }


    public void onBindViewHolder(PersonMenuAdapter1.MyViewHolder holder, int position) {
        final PersonBean personBean = mList.get(position);
        Picasso.with(mContext).load(personBean.getImgUrl()).into(holder.ivImg);
        holder.tvTitle.setText(personBean.getTitle());
        // A new inner adapter is built on every bind, so a recycled row never keeps the previous
        // bean's sub-items.
        personMenuAdapter = new PersonMenuAdapter2(mContext,personBean.getList(),mCallBack);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        MyItemDecoration myItemDecoration = new MyItemDecoration(mContext,
                gridLayoutManager.getOrientation(), 3);
        holder.rcyMenu.setLayoutManager(gridLayoutManager);
        // Item decorations accumulate on a RecyclerView. Removing the one this holder added last
        // time keeps the grid spacing from doubling each time the row is rebound.
        if (holder.itemDecoration != null) {
            holder.rcyMenu.removeItemDecoration(holder.itemDecoration);
        }
        holder.itemDecoration = myItemDecoration;
        holder.rcyMenu.addItemDecoration(myItemDecoration);
        holder.rcyMenu.setAdapter(personMenuAdapter);
    }


    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return mList != null ? mList.size()
                : 0;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.rcy_menu)
        RecyclerView rcyMenu;
        /**
         * Decoration that onBindViewHolder last added to rcyMenu; null until the holder's first
         * bind.
         */
        MyItemDecoration itemDecoration;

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


}
