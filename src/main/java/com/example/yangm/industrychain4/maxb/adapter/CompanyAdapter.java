/*
 * Lists companies, each row showing the company name and a circular image loaded through Picasso.
 * Rows are bound straight from the list passed to the constructor, and the item count is zero
 * while that list is null. The callback is stored at construction, and updata redraws all rows
 * after the caller changes the list.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.client.bean.ConpanyBeam;
import com.example.yangm.industrychain4.myview.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ConpanyBeam.CompanyInfoBean> mList;
    /**
     * Static, so this one map is shared by every instance of the adapter.
     */
    private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    private CompanyWorkCallBack netWorkCallBack;
    Map<String,String> map=new HashMap<>();
    public CompanyAdapter(CompanyWorkCallBack netWorkCallBack, Context mContext, List<ConpanyBeam.CompanyInfoBean> mList, int focus_url) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mList = mList;
        this.netWorkCallBack = netWorkCallBack;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(mInflater.inflate(R.layout.fragment_company_material_listviewitem, parent, false));
        return myViewHolder;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.fragmentCompanyMarteriaItemTextview.setText(mList.get(position).getCompany());
        // Appends a fixed image query to the avatar URL that asks for a 200 by 200 copy at quality
        // 60 instead of the full-size picture.
        Picasso.with(mContext).load(mList.get(position).getUser_tou()+"?imageView/1/w/200/h/200/q/60").into(holder.fragmentCompanyMarteriaItemImageview);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so the adapter may be created before data arrives.
        return mList != null ? mList.size() : 0;
    }
    /**
     * Redraws all rows without using the position argument.
     */
    public void removeItem(int position) {
        notifyDataSetChanged();
    }
    /**
     * Rebinds every row; RecyclerView is not told which items changed.
     */
    public void updata() {
        notifyDataSetChanged();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fragment_company_marteria_item_imageview)
        CircleImageView fragmentCompanyMarteriaItemImageview;
        @BindView(R.id.fragment_company_marteria_item_textview)
        TextView fragmentCompanyMarteriaItemTextview;
        @BindView(R.id.fragment_company_marteria_item_checkbox)
        CheckBox fragmentCompanyMarteriaItemCheckbox;
        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    public interface CompanyWorkCallBack {
        void check(String str);
    }
}
