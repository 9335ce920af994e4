/*
 * Shows a list of records, each with a user's avatar, name, phone, time and a type label. Tapping
 * a row's message area opens ChatActivity with that user. The constructor takes the current user's
 * avatar, and a SharedPreferences store supplies the current nickname; both are passed to the chat
 * screen together with the other user's details. setList swaps the data without redrawing, so
 * updata must follow it.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;
import com.example.yangm.industrychain4.maxb.client.bean.RedPaperRecordBean;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class VideoPaperReceiveAdapter extends RecyclerView.Adapter<VideoPaperReceiveAdapter.MyViewHolder> {

    private String user_id;
    /**
     * The current user's avatar, sent to the chat screen as kChatUserPic.
     */
    private String user_img;

    //得到上下文
    private Context mContext;
    // 创建LayoutInflater
    private LayoutInflater mInflater;
    // 需要展示的数据
    private List<RedPaperRecordBean.DataBean> mList;

    /**
     * Read only when a chat is opened, to fetch the current user's nickname under
     * SpUtils.NICKNAME.
     */
    SharedPreferences sp;

    public VideoPaperReceiveAdapter(String uid, String user_img, Context context, List<RedPaperRecordBean.DataBean> datas) {

        this.user_id = uid;
        this.user_img = user_img;

        this.mContext = context;
        //创建LayoutInflater
        mInflater = LayoutInflater.from(mContext);
        sp = context.getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);

        this.mList = datas;
    }

    //创建ViewHolder，返回每一项的布局
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(
                R.layout.item_video_paper_receive, parent, false));
        return holder;
    }

    //设置值 & 事件监听
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Each record must carry a user object, since the lines below read from it directly; it is
        // final so the click listener can capture it.
        final RedPaperRecordBean.DataBean.UserBean userBean=mList.get(position).getUser();
        Picasso.with(mContext).load(userBean.getUser_tou()).into(holder.rivHead);
        holder.tvName.setText(userBean.getUser_name());
        holder.tvTime.setText(mList.get(position).getAdd_time());
        holder.tvPhone.setText(userBean.getPhone());

        String types=mList.get(position).getType();
        // A String switch throws NullPointerException on a null type. Only "1" picks the first
        // label; every other value, including an empty string, falls to the default label.
        switch (types)
        {
            case "1":
                holder.tvTypes.setText("(爱配套观看)");
                break;

            default:
                holder.tvTypes.setText("(h5观看)");
                break;

        }

        // The listener is set again on every bind, so a reused holder opens the chat for the row
        // it now shows.
        holder.llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other party is described by this record's user id, name and avatar. The
                // current user is described by the stored nickname (empty if none) and the avatar
                // given to the constructor.
                Intent intent = new Intent();
                intent.putExtra("userId", userBean.getUser_id());
                intent.putExtra(PreferenceManager.kChatUserNick, sp.getString(SpUtils.NICKNAME, ""));
                intent.putExtra(PreferenceManager.kChatUserPic, user_img);
                intent.putExtra(PreferenceManager.kChatToUserNick, userBean.getUser_name());
                intent.putExtra(PreferenceManager.kChatToUserPic, userBean.getUser_tou());
                intent.setClass(mContext, ChatActivity.class);
                // The activity is started from mContext with no extra flags, so the adapter
                // expects an Activity as its context.
                mContext.startActivity(intent);
            }
        });

    }

    //返回条目的数量
    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mList != null ? mList.size() : 0;
    }

    /**
     * Only swaps the list; call updata for the view to reflect it.
     */
    public void setList(List<RedPaperRecordBean.DataBean> mList) {
        this.mList = mList;
    }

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

        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.tv_time)
        TextView tvTime;

        @BindView(R.id.tv_message)
        TextView tvMessage;

        @BindView(R.id.ll_message)
        LinearLayout llMessage;

        @BindView(R.id.tv_phone)
        TextView tvPhone;

        @BindView(R.id.tv_types)
        TextView tvTypes;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
