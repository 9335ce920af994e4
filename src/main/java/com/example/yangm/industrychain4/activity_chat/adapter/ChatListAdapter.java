/*
 * Shows a JSONArray of conversations in recycled rows. The first inflation of a row stores its
 * five views in a ViewHolder tag, and each bind reads one object's fields into them. Row contents
 * come only from the array, so the caller changes the array and then notifies.
 */
package com.example.yangm.industrychain4.activity_chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.makeramen.roundedimageview.RoundedImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.text.SimpleDateFormat;

/**
 * One-to-one conversations {user_id, name, head, last_msg, time (secs), is_red_dot}, in the rows of
 * the group list (group_chat_listitem).
 */
public class ChatListAdapter extends BaseAdapter {
    private Context context;
    private JSONArray array;
    private LayoutInflater inflater;

    public ChatListAdapter(Context context, JSONArray array) {
        this.context = context;
        this.array = array;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public Object getItem(int position) {
        return array.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.group_chat_listitem, null);
            holder.group_chat_listitem_sum = (ImageView) convertView.findViewById(R.id.group_chat_listitem_sum);
            holder.username = (TextView) convertView.findViewById(R.id.group_chat_listitem_username);
            holder.headview = (RoundedImageView) convertView.findViewById(R.id.group_chat_listitem_headview);
            holder.usermessage = (TextView) convertView.findViewById(R.id.group_chat_listitem_usermessage);
            holder.time = (TextView) convertView.findViewById(R.id.group_chat_listitem_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject o = array.getJSONObject(position);
        // INVISIBLE rather than GONE keeps the dot's space, so rows stay aligned whether or not
        // the dot shows; only the string "1" shows it.
        holder.group_chat_listitem_sum.setVisibility("1".equals(o.getString("is_red_dot")) ? View.VISIBLE : View.INVISIBLE);
        if (o.getString("head") != null) {
            Picasso.with(context).load(o.getString("head") + "?imageView/1/w/200/h/200/q/60").into(holder.headview);
        }
        holder.username.setText(o.getString("name"));
        // ChatActivity sends line breaks as "%A". Removing them shows a multi-line last message on
        // one line, so "hi%Athere" becomes "hithere".
        holder.usermessage.setText(o.getString("last_msg") == null ? "" : o.getString("last_msg").replace("%A", ""));
        if (o.getString("time") != null) {
            // time is in seconds while SimpleDateFormat takes milliseconds, hence the factor 1000:
            // "90" becomes 90000. A non-numeric value makes Long.parseLong throw
            // NumberFormatException.
            holder.time.setText(new SimpleDateFormat("MM/dd HH:mm").format(Long.parseLong(o.getString("time")) * 1000));
        }
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; its package-private fields are filled once
     * per inflated row.
     */
    public static class ViewHolder {
        ImageView group_chat_listitem_sum;
        TextView username;
        RoundedImageView headview;
        TextView usermessage;
        TextView time;
    }
}
