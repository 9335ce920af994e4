/*
 * Lists people from BmListBean entries, one item_bm_list row each, showing avatar, name, phone,
 * company and industry. Tapping the avatar opens MerchantStoreActivity for that user. Tapping
 * anywhere else on the row opens ChatActivity with the user's id, nickname and avatar. The list is
 * kept by reference, so callers change it and then call updata or removeItem to rebind every row.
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

import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.MerchantStoreActivity;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;
import com.example.yangm.industrychain4.maxb.client.bean.BmListBean;
import com.example.yangm.industrychain4.maxb.utils.Utils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class BmListAdapter extends RecyclerView.Adapter<BmListAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<BmListBean> mList;

    public BmListAdapter(Context mContext, List<BmListBean> mList) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = mList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(mInflater.inflate(R.layout.item_bm_list, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Final so the click listeners below can capture the entry at this position.
        final BmListBean bmListBean = mList.get(position);

        // With no user object, the avatar is cleared so a recycled row shows no earlier picture.
        if (bmListBean.getUser() != null) {
            // A fixed query suffix is appended to the avatar URL before Glide loads it into the
            // rounded image.
            Glide.with(mContext).load(bmListBean.getUser().getUser_tou() + "?imageView/1/w/300/h/300/q/60").into(holder.rivHead);
        } else {
            Glide.with(mContext).load((String) null).into(holder.rivHead);
        }

        // Every text field goes through Utils.isNull before display, and the industry line puts a
        // fixed label in front of its value.
        holder.tvName.setText(Utils.isNull(bmListBean.getName()));
        holder.tvPhone.setText(Utils.isNull(bmListBean.getPhone()));
        holder.tvCompany.setText(Utils.isNull(bmListBean.getCompany()));
        holder.tvHangye.setText("所属行业：" + Utils.isNull(bmListBean.getIndustry()));

        // Listeners are set again on every bind and replace those of the entry this holder showed
        // before, so a tap always acts on the current entry.
        holder.rivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store screen gets the id under the key user_id, while the chat screen below
                // gets it under userId.
                mContext.startActivity(new Intent(mContext, MerchantStoreActivity.class).putExtra("user_id", bmListBean.getUser_id()));
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("userId", bmListBean.getUser_id());
                // With no user object, the nickname and picture extras are put as null, and
                // ChatActivity still opens with only the user id.
                intent.putExtra(PreferenceManager.kChatToUserNick, bmListBean.getUser() != null ? bmListBean.getUser().getUser_name() : null);
                intent.putExtra(PreferenceManager.kChatToUserPic, bmListBean.getUser() != null ? bmListBean.getUser().getUser_tou() : null);
                intent.setClass(mContext, ChatActivity.class);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached and mList.get is never
        // called on null.
        return mList != null ? mList.size() : 0;
    }

    public void removeItem(int position) {
        // Rebinds every row from the list's current contents, so the entry must already have been
        // removed from the list by the caller.
        notifyDataSetChanged();

    }

    public void updata() {
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.riv_head)
        RoundedImageView rivHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_phone)
        TextView tvPhone;
        @BindView(R.id.tv_company)
        TextView tvCompany;
        @BindView(R.id.tv_hangye)
        TextView tvHangye;
        @BindView(R.id.tv_right_hint)
        TextView tvRightHint;
        @BindView(R.id.ll_message)
        LinearLayout llMessage;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
