/*
 * Lists contact search results from a fastjson JSONArray, one item_contact row each, showing the
 * contact's name and avatar. Each element is read as a JSONObject with the keys name, list_tou and
 * list_id. Tapping a row starts ChatActivity with the contact's id, name and avatar, together with
 * the signed-in user's nickname from shared preferences and the avatar passed to the constructor.
 * The array reference is kept as given, so changes made by the caller appear after updata.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class FriendSearchAdapter extends RecyclerView.Adapter<FriendSearchAdapter.MyViewHolder> {
    private JSONArray mList;
    private Context mContext;
    private LayoutInflater mInflater;

    private SharedPreferences sp;
    private String userId;
    private  String userImg;
    public FriendSearchAdapter(Context context, JSONArray list,String userId,String userImg) {
        this.userId = userId;
        this.userImg = userImg;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
        // The preferences handle is opened once here, but the nickname is read at each click. A
        // later change to it is therefore picked up, and it defaults to an empty string when
        // unset.
        sp = context.getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
    }
    @Override
    public FriendSearchAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_contact, parent, false));
    }
    @Override
    public void onBindViewHolder(FriendSearchAdapter.MyViewHolder holder, int position) {
        // The cast assumes every element is a JSONObject. Any other element type throws
        // ClassCastException when that row binds.
        final JSONObject object = (JSONObject) mList.get(position);
        holder.contactName.setText(object.getString("name"));
        // A fixed query suffix is appended to the list_tou URL before Glide loads it. The chat
        // intent below receives the URL without this suffix.
        Glide.with(mContext).load(object.getString("list_tou")+"?imageView/1/w/200/h/200/q/60").into(holder.rivImgs);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("userId",object.getString("list_id"));
                intent.putExtra(PreferenceManager.kChatUserNick,sp.getString(SpUtils.NICKNAME,""));
                intent.putExtra(PreferenceManager.kChatUserPic,userImg);
                intent.putExtra(PreferenceManager.kChatToUserNick, object.getString("name"));
                intent.putExtra(PreferenceManager.kChatToUserPic,object.getString("list_tou"));
                intent.setClass(mContext, ChatActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }
    public void removeItem(int position) {
        notifyDataSetChanged();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.contact_name)
        TextView contactName;
        @BindView(R.id.riv_imgs)
        RoundedImageView rivImgs;
        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
    public void updata(){
        notifyDataSetChanged();
    }
}
