/*
 * Shows a checkable list of XiaJiBean users with avatar, name and phone. Ticking or unticking a
 * box reports "add" or "del" with that user's id through XiajiCallBack.itemCheck. Tapping a row
 * opens the user's mobile link in WebAllPriviewActivity when is_have is 1, or shows a toast when
 * it is 0. The adapter keeps no selection state of its own; each box is set from the bean's
 * checked field on bind, so the callback owner must track selections and update the beans before
 * calling updata.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.ac.web.WebAllPriviewActivity;
import com.example.yangm.industrychain4.maxb.client.bean.XiaJiBean;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class XiajiAdapter extends RecyclerView.Adapter<XiajiAdapter.MyViewHolder> {

    //得到上下文
    private Context mContext;
    // 创建LayoutInflater
    private LayoutInflater mInflater;
    // 需要展示的数据
    private List<XiaJiBean> mList;

    /**
     * Receives every check-box change; it is called on each click, so it must not be null.
     */
    private XiajiCallBack xiajiCallBack;


    public XiajiAdapter(Context context, List<XiaJiBean> datas, XiajiCallBack xiajiCallBack) {

        this.mContext = context;
        //创建LayoutInflater
        mInflater = LayoutInflater.from(mContext);
        this.mList = datas;
        this.xiajiCallBack = xiajiCallBack;
    }

    //创建ViewHolder，返回每一项的布局
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(
                R.layout.item_xiaji, parent, false));
        return holder;
    }

    //设置值 & 事件监听
    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        final XiaJiBean xiaJiBean = mList.get(position);
        Glide.with(mContext).load(xiaJiBean.getUser_tou()).into(viewHolder.rivHead);
        viewHolder.tvUserName.setText(xiaJiBean.getUser_name());
        viewHolder.tvPhone.setText(xiaJiBean.getPhone());

        // A checked value of 0 clears the box and 1 sets it. Any other value leaves the state the
        // recycled view already had, so beans should carry 0 or 1.
        switch (xiaJiBean.getChecked()) {
            case 0:
                viewHolder.cbItemCheck.setChecked(false);
                break;
            case 1:
                viewHolder.cbItemCheck.setChecked(true);
                break;
            default:
                break;
        }

        // A click listener is used rather than a checked-change listener, so the setChecked calls
        // above do not fire itemCheck during bind. By the time onClick runs the box has already
        // toggled, so isChecked reads the new state.
        viewHolder.cbItemCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选中或者取消选中
                if (viewHolder.cbItemCheck.isChecked()) {
                    xiajiCallBack.itemCheck("add", xiaJiBean.getUser_id());
                } else {
                    xiajiCallBack.itemCheck("del", xiaJiBean.getUser_id());
                }
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An is_have of 0 shows a toast saying the user has no mobile site, 1 opens
                // mobile_link under the "web" extra, and any other value does nothing.
                switch (xiaJiBean.getIs_have()) {
                    case 0:
                        Toasts.show(mContext,"该用户未创建移动官网");
                        break;
                    case 1:
                        mContext.startActivity(new Intent(mContext, WebAllPriviewActivity.class).putExtra("web", xiaJiBean.getMobile_link()));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //返回条目的数量
    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return mList != null ? mList.size() : 0;
    }

    /**
     * Only redraws every row; the caller removes the item from its list beforehand.
     */
    public void removeItem(int position) {
        notifyDataSetChanged();
    }

    public void updata() {
        notifyDataSetChanged();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.riv_head)
        RoundedImageView rivHead;

        @BindView(R.id.tv_user_name)
        TextView tvUserName;

        @BindView(R.id.tv_phone)
        TextView tvPhone;

        @BindView(R.id.cb_item_check)
        CheckBox cbItemCheck;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * flag is either "add" or "del", matching whether the box is now ticked.
     */
    public interface XiajiCallBack {
        //Add/Del
        public void itemCheck(String flag, String userID);
    }
}
