/*
 * Builds on HelpSellAdapter: the parent binds the shared row content, then this class changes
 * visibility and adds click actions. With type 2 the sales view is hidden. A row tap opens
 * MerchantStoreActivity for the bean's user_id, and the message area opens ChatActivity with that
 * user's id, nickname and avatar. It keeps its own list reference, so the list must be replaced
 * through setList to keep the parent and this class in step.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.yangm.industrychain4.activilty_product.MerchantStoreActivity;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;
import com.example.yangm.industrychain4.maxb.client.bean.HelpSellBean;

import java.util.List;

/**
 * 帮卖商家（type 1）或园区企业（type 2）列表：点行进店铺，点“联系”发起聊天；园区企业不显示销量。
 */
public class HelpSellAdapter1 extends HelpSellAdapter {
    /**
     * These are the context and list references the click listeners below read.
     */
    private Context mContext;
    private List<HelpSellBean.DataBean> mList;
    /**
     * Only the value 2 hides the sales view; every other value leaves it visible.
     */
    private int type;

    public HelpSellAdapter1(Context context, List<HelpSellBean.DataBean> list, int type) {
        super(context, list);
        mContext = context;
        mList = list;
        this.type = type;
    }

    @Override
    public void setList(List<HelpSellBean.DataBean> list) {
        super.setList(list);
        // Without this line, clicks would keep reading beans from the old list while the parent
        // draws the new one.
        mList = list;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The parent's bind runs first, so whatever this method sets on the same views takes
        // effect after the parent's settings.
        super.onBindViewHolder(holder, position);
        final HelpSellBean.DataBean bean = mList.get(position);
        holder.tvSale.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, MerchantStoreActivity.class).putExtra("user_id", bean.getUser_id()));
            }
        });
        holder.llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nickname and avatar come from getUser(), so a bean without a user object
                // fails here when the message area is tapped.
                mContext.startActivity(new Intent(mContext, ChatActivity.class).putExtra("userId", bean.getUser_id())
                        .putExtra(PreferenceManager.kChatToUserNick, bean.getUser().getUser_name())
                        .putExtra(PreferenceManager.kChatToUserPic, bean.getUser().getUser_tou()));
            }
        });
    }
}
