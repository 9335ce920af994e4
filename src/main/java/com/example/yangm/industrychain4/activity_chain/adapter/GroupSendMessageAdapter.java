/*
 * Shows group-message send records. Each row holds the send time, the sender's avatar, the
 * companies the message went to, how many there were, and the message text. Rows are recycled
 * through a view holder kept in the view's tag, so findViewById runs only when a row is first
 * inflated.
 */
package com.example.yangm.industrychain4.activity_chain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.myview.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GroupSendMessageAdapter extends BaseAdapter {
    Context context;
    JSONArray list;
    private LayoutInflater mInflater = null;
    public GroupSendMessageAdapter(Context context,JSONArray list){
        this.context = context;
        this.list = list;
        mInflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MyViewHolder holder = null;
        // A null view means no recycled row is available, so one is inflated and its holder is
        // stored in the tag. Otherwise the holder is read back from the tag.
        if (view == null){
            view = mInflater.inflate(R.layout.group_sendmessage_record_item,null);
            holder = new MyViewHolder();
            holder.tv_year = (TextView) view.findViewById(R.id.group_sendmessage_recorditem_year);
            holder.tv_num = (TextView) view.findViewById(R.id.group_sendmessage_recorditem_num);
            holder.tv_people = (TextView) view.findViewById(R.id.group_sendmessage_recorditem_people);
            holder.tv_message = (TextView) view.findViewById(R.id.group_sendmessage_recorditem_message);
            holder.imageview = (CircleImageView) view.findViewById(R.id.group_sendmessage_recorditem_iamgeview);
            view.setTag(holder);
        }else {
            holder = (MyViewHolder) view.getTag();
        }
        JSONObject jsonObject = list.getJSONObject(position);
        // The pattern uses HH, the 24-hour clock.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        // add_time holds seconds as a string, and multiplying by 1000 gives the milliseconds Date
        // needs; for example "1500" becomes 1500000. A value that is not numeric makes
        // Long.valueOf throw NumberFormatException.
        long addtime = Long.valueOf(jsonObject.getString("add_time"))*1000;
        holder.tv_year.setText(sdr.format(new Date(addtime)));
        Picasso.with(context).load(jsonObject.getString("user_tou")).into(holder.imageview);
        // The count is the number of comma-separated parts, so "A,B,C" gives 3. An empty string
        // still splits into one part and shows 1.
        String[] s = jsonObject.getString("group_company").split(",");
        holder.tv_num.setText(s.length+"");
        holder.tv_people.setText(jsonObject.getString("group_company"));
        // "%A" in the stored message marks a line break and is turned into "\n" for display.
        holder.tv_message.setText(jsonObject.getString("group_msg").replace("%A","\n"));
        return view;
    }
    /**
     * Caches one row's views so that a recycled row can be rebound without looking them up again.
     */
    class MyViewHolder{
        TextView tv_year,tv_minute,tv_num,tv_people,tv_message;
        CircleImageView imageview;
    }
}
