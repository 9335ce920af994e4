/*
 * Lists sellers in a RecyclerView, one item_help_sell row per HelpSellBean.DataBean, showing the
 * city, company name, sales count, business scope and avatar. Tapping the avatar opens
 * MerchantStoreActivity for that seller's user_id. Tapping anywhere else on the row starts
 * ChatActivity with the seller's id, name and avatar. setList swaps the list but only replaces the
 * reference, so the rows redraw only after updata or another notify call.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.MerchantStoreActivity;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;
import com.example.yangm.industrychain4.maxb.client.bean.HelpSellBean;
import com.makeramen.roundedimageview.RoundedImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class HelpSellAdapter extends RecyclerView.Adapter<HelpSellAdapter.MyViewHolder> {
    private List<HelpSellBean.DataBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    public HelpSellAdapter(Context context, List<HelpSellBean.DataBean> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
    }
    @Override
    public HelpSellAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_help_sell, parent, false));
    }
    @Override
    public void onBindViewHolder(HelpSellAdapter.MyViewHolder holder, int position) {
        // Both click listeners capture this final bean, so they act on the data bound now even if
        // the holder is later reused for another position.
        final HelpSellBean.DataBean dataBean = mList.get(position);
        holder.tvCity.setText(dataBean.getAddress());
        holder.tvCompany.setText(dataBean.getCompany_name());
        // For example, a sell_num of 12 is shown as "销量12".
        holder.tvSale.setText("销量"+dataBean.getSell_num());
        // The cast requires scope to be a String. When scope is null, tvType is cleared.
        if (dataBean.getScope()!=null){
            holder.tvType.setText((String) dataBean.getScope());
        } else {
            holder.tvType.setText("");
        }
        // getUser() must not be null, since only the avatar URL is checked. With a null URL the
        // recycled view's image is cleared.
        if (dataBean.getUser().getUser_tou()!=null){
            Picasso.with(mContext).load(dataBean.getUser().getUser_tou()).into(holder.rivHead);
        } else {
            // Cancelling first stops a load still pending for the row this holder showed before
            // from landing in the view after it is cleared.
            Picasso.with(mContext).cancelRequest(holder.rivHead);
            holder.rivHead.setImageDrawable(null);
        }
        // The avatar's own listener consumes the tap, so tapping the avatar opens the store rather
        // than the chat set on itemView below.
        holder.rivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, MerchantStoreActivity.class).putExtra("user_id",dataBean.getUser_id()));
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Unlike FriendSearchAdapter, this intent carries no nickname or avatar of the
                // signed-in user, only the other party's id, name and avatar.
                intent.putExtra("userId",dataBean.getUser_id());
                intent.putExtra(PreferenceManager.kChatToUserNick, dataBean.getUser().getUser_name());
                intent.putExtra(PreferenceManager.kChatToUserPic,dataBean.getUser().getUser_tou());
                intent.setClass(mContext, ChatActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so an adapter created before the data arrives shows an
        // empty list.
        return mList != null ? mList.size() : 0;
    }
    public void removeItem(int position) {
        notifyDataSetChanged();
    }

    public void setList(List<HelpSellBean.DataBean> list){
        mList = list;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.riv_head)
        RoundedImageView rivHead;
        @BindView(R.id.tv_sale)
        TextView tvSale;
        @BindView(R.id.tv_company)
        TextView tvCompany;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_city)
        TextView tvCity;
        @BindView(R.id.ll_message)
        LinearLayout llMessage;
        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
    public void updata(){
        notifyDataSetChanged();
    }
}
