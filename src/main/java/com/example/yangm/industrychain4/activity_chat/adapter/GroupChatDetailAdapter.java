/*
 * Binds a grid of group members, each with an avatar and a remark, capped at 15 cells; the last
 * cells are action icons instead of members. When text is non-empty, both an add and a delete icon
 * are shown, otherwise only an add icon. The icon cells take the array's own last indexes, so the
 * caller's array must include entries for them. Each bind first cancels pending image loads and
 * clears the image and text, so a recycled cell starts empty.
 */
package com.example.yangm.industrychain4.activity_chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.makeramen.roundedimageview.RoundedImageView;

import it.sephiroth.android.library.picasso.Picasso;

public class GroupChatDetailAdapter extends BaseAdapter {


    /**
     * Non-empty text switches the adapter to the layout with both an add cell and a delete cell.
     */
    String text;

    Context context;

    JSONArray array;

    public GroupChatDetailAdapter(Context context, JSONArray array) {

        this.context = context;

        this.array = array;
    }

    public GroupChatDetailAdapter(Context context, JSONArray array, String text) {

        this.context = context;

        this.array = array;

        this.text = text;
    }

    @Override
    public int getCount() {

        // At most 15 cells are shown; an array of 20 entries still reports 15.
        if (array.size() > 15) {
            return 15;
        } else {
            return array.size();
        }
    }

    @Override
    public Object getItem(int position) {

        if (array.size() > 15) {
            return array.get(position);
        } else {
            return array.get(position);
        }

    }

    @Override
    public long getItemId(int position) {


        if (position > 15) {
            return 15;
        }
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // 获取到对应item布局
            convertView = LayoutInflater.from(context).inflate(R.layout.classify_thiredlistview_item, null);


            viewHolder.imageView = (RoundedImageView) convertView.findViewById(R.id.classify_thiredlistview_item_img);

            viewHolder.textView = (TextView) convertView.findViewById(R.id.classify_thiredlistview_item_text);

            // 设置tag
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Cancels before clearing, so a load started for an earlier position cannot fill this cell
        // afterwards.
        Picasso.with(context).cancelRequest(viewHolder.imageView);
        viewHolder.imageView.setImageDrawable(null);
        viewHolder.textView.setText("");
        if (text != null && text.length() > 0) {
            // With 15 or more entries the icons sit at fixed positions: 13 is add and 14 is
            // delete. They replace whatever members the array holds there, and members past index
            // 14 are never shown.
            if (array.size() >= 15) {
                if (position == 14) {
                    viewHolder.imageView.setBackground(context.getResources().getDrawable(R.mipmap.group_chat_detail_adapter_item_delete));
                } else if (position == 13) {
                    viewHolder.imageView.setBackground(context.getResources().getDrawable(R.mipmap.group_chat_detail_adapter_item_add));
                } else {
                    // Member cells load member_head with a fixed query suffix and show the remark.
                    JSONObject jsonObject = (JSONObject) array.get(position);
                    Picasso.with(context).load(jsonObject.getString("member_head") + "?imageView/1/w/200/h/200/q/60")
                            .into(viewHolder.imageView);
                    viewHolder.textView.setText(jsonObject.getString("remark"));
                }
            } else {
                // With fewer than 15 entries the icons follow the end of the array. For 5 entries,
                // positions 0 to 2 are members, 3 is add and 4 is delete.
                if (position == array.size() - 1) {
                    viewHolder.imageView.setBackground(context.getResources().getDrawable(R.mipmap.group_chat_detail_adapter_item_delete));
                    if (position == 15) {
                        viewHolder.imageView.setVisibility(View.GONE);
                    }
                } else if (position == array.size() - 2) {
                    viewHolder.imageView.setBackground(context.getResources().getDrawable(R.mipmap.group_chat_detail_adapter_item_add));
                    if (position == 15) {
                        viewHolder.imageView.setVisibility(View.GONE);
                    }
                } else {
                    JSONObject jsonObject = (JSONObject) array.get(position);
                    Picasso.with(context).load(jsonObject.getString("member_head") + "?imageView/1/w/200/h/200/q/60")
                            .into(viewHolder.imageView);
                    viewHolder.textView.setText(jsonObject.getString("remark"));
                }
            }
        } else {
            // Without text only one icon is used. It sits at position 14 when the array has 15 or
            // more entries, and otherwise at the last index, for example position 4 of 5.
            if (array.size() >= 15) {
                if (position == 14) {
                    viewHolder.imageView.setBackground(context.getResources().getDrawable(R.mipmap.group_chat_detail_adapter_item_add));
                    if (position == 15) {
                        viewHolder.imageView.setVisibility(View.GONE);
                    }
                } else {
                    JSONObject jsonObject = (JSONObject) array.get(position);
                    Picasso.with(context).load(jsonObject.getString("member_head") + "?imageView/1/w/200/h/200/q/60")
                            .into(viewHolder.imageView);
                    viewHolder.textView.setText(jsonObject.getString("remark"));
                }
            } else {
                if (position == array.size() - 1) {
                    viewHolder.imageView.setBackground(context.getResources().getDrawable(R.mipmap.group_chat_detail_adapter_item_add));
                    if (position == 15) {
                        viewHolder.imageView.setVisibility(View.GONE);
                    }
                } else {
                    JSONObject jsonObject = (JSONObject) array.get(position);
                    Picasso.with(context).load(jsonObject.getString("member_head") + "?imageView/1/w/200/h/200/q/60")
                            .into(viewHolder.imageView);
                    viewHolder.textView.setText(jsonObject.getString("remark"));
                }
            }
        }


        return convertView;
    }

    public static class ViewHolder {
        RoundedImageView imageView;

        TextView textView;
    }
}
