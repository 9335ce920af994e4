/*
 * Renders each comment of a JSON array as a list row showing avatar, name, text, relative time, a
 * sex badge with age, and a nested list of replies. getView reads one comment object and fills a
 * freshly inflated layout. It hands any "replyInfo" array to DynamicCommentAdapterItemAdapter
 * inside a MyListview, and hides the reply area when there are none. The comment's seconds
 * timestamp goes through getTime, which uses getWeekOfDate for comments from three to seven days
 * back.
 */
package com.example.yangm.industrychain4.activity_dynamic.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.store_manage.weight.MyListview;
import com.example.yangm.industrychain4.myview.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DynamicCommentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the caller's array, so size and positions follow it directly; each element must be a
     * JSON object with the keys read in getView.
     */
    private JSONArray list;
    private LayoutInflater mInflater = null;
    /**
     * Replaced on every row that has replies, so it only ever refers to the reply adapter of the
     * last such row built.
     */
    private DynamicCommentAdapterItemAdapter itemAdapter;

    public DynamicCommentAdapter(Context c, JSONArray l) {
        this.context = c;
        list = l;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A new layout and holder are made on every call and convertView is not reused, so no values
     * from an earlier row carry over and need resetting.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        JSONObject object = list.getJSONObject(position);
        ViewHoldr holdr = new ViewHoldr();
        View view = mInflater.inflate(R.layout.dynamic_comment_adapter_item, null);
        holdr.user_tou = (CircleImageView) view.findViewById(R.id.dynamic_comment_adapter_usertou);
        holdr.name = (TextView) view.findViewById(R.id.dynamic_comment_adapter_name);
        holdr.text = (TextView) view.findViewById(R.id.dynamic_comment_adapter_text);
        holdr.time = (TextView) view.findViewById(R.id.dynamic_comment_adapter_time);
        holdr.listview = (MyListview) view.findViewById(R.id.dynamic_comment_adapter_listview);
        holdr.dynamic_comment_adapter_sexbg = (LinearLayout) view.findViewById(R.id.dynamic_comment_adapter_sexbg);
        holdr.dynamic_comment_adapter_sex_img = (ImageView) view.findViewById(R.id.dynamic_comment_adapter_sex_img);
        holdr.dynamic_comment_adapter_sex_size = (TextView) view.findViewById(R.id.dynamic_comment_adapter_sex_size);
        // The "sex" field must be present: the value "0" selects the sex_girl background and icon,
        // and any other value selects the sex_boy ones. Both branches show the same age text.
        if (object.getString("sex").equals("0")) {
            holdr.dynamic_comment_adapter_sexbg.setBackground(context.getResources().getDrawable(R.drawable.sex_girl_linebg));
            holdr.dynamic_comment_adapter_sex_img.setBackground(context.getResources().getDrawable(R.mipmap.sex_girl));
            holdr.dynamic_comment_adapter_sex_size.setText(object.getString("age"));

        } else {
            holdr.dynamic_comment_adapter_sexbg.setBackground(context.getResources().getDrawable(R.drawable.sex_boy_linebg));
            holdr.dynamic_comment_adapter_sex_img.setBackground(context.getResources().getDrawable(R.mipmap.sex_boy));
            holdr.dynamic_comment_adapter_sex_size.setText(object.getString("age"));
        }
        Picasso.with(context).load(object.getString("user_tou")).into(holdr.user_tou);
        holdr.name.setText(object.getString("user_name"));
        holdr.text.setText(object.getString("comment_content"));
        // The server time is whole seconds as a string, so it is scaled to milliseconds before
        // formatting; "1600000000" becomes 1600000000000.
        holdr.time.setText(getTime(Long.parseLong(object.getString("comment_time")) * 1000l));
        holdr.comment_line = (LinearLayout) view.findViewById(R.id.dynamic_comment_adapter_linearlayout);
        // Only a non-empty reply array gets a nested adapter. A missing or empty one collapses the
        // reply container with GONE, so it takes no space in the row.
        if (object.getJSONArray("replyInfo") != null && object.getJSONArray("replyInfo").size() > 0) {
            JSONArray array1 = object.getJSONArray("replyInfo");
            itemAdapter = new DynamicCommentAdapterItemAdapter(context, array1);
            holdr.listview.setAdapter(itemAdapter);
        }else {
            holdr.comment_line.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Groups the row's views while they are being filled; it is never attached to the view with
     * setTag, so it lives only for one getView call.
     */
    class ViewHoldr {
        CircleImageView user_tou;
        TextView name;
        TextView text;
        TextView time;
        MyListview listview;
        LinearLayout dynamic_comment_adapter_sexbg;
        ImageView dynamic_comment_adapter_sex_img;
        TextView dynamic_comment_adapter_sex_size;
        LinearLayout comment_line;
    }

    /**
     * Labels a millisecond timestamp by its whole-day distance from now. Days are counted from the
     * epoch in the device zone, so day boundaries fall at local midnight, matching the formatted
     * clock time. Example: today is day 19000 and the comment is on day 18998, so day_a is 2 and
     * the label is "前天HH:mm".
     */
    public String getTime(long time) {
        long now = System.currentTimeMillis();
        // Adding the zone offset before dividing by milliseconds per day turns UTC time into a
        // count of local days. Without it, day changes would fall at UTC midnight instead of local
        // midnight.
        long now_day = (now + TimeZone.getDefault().getOffset(now)) / 1000 / 60 / 60 / 24;
        int day_a = (int) ((now_day - ((time + TimeZone.getDefault().getOffset(time)) / 1000 / 60 / 60 / 24)));
        // More than seven days back shows only the calendar date, for example "2020/09/13", with
        // no clock time.
        if (day_a > 7) {//是否大于一周
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            String d7 = simpleDateFormat.format(time);
            return d7;
        }
        switch (day_a) {
            case 0:
                SimpleDateFormat simpleDateFormat0 = new SimpleDateFormat("HH:mm");
                String d0 = simpleDateFormat0.format(time);
                return d0;
            case 1:
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm");
                String d1 = simpleDateFormat1.format(time);
                return "昨天" + d1;
            case 2:
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm");
                String d2 = simpleDateFormat2.format(time);
                return "前天" + d2;
            // Reached for day differences of three to seven, which show the weekday name followed
            // by the clock time, for example "星期三14:05".
            default:
                SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("HH:mm");
                String d3 = simpleDateFormat3.format(time);
                String week = getWeekOfDate(time);
                return week + d3;
        }
    }

    /**
     * 获取星期
     */
    public static String getWeekOfDate(long longtime) {
        Date date = new Date(longtime);
        String[] weekDaysName = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar numbers Sunday as 1 through Saturday as 7, so subtracting one gives 0 to 6,
        // matching the array that starts with Sunday.
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        Log.i("w", date.toString() + intWeek);
        return weekDaysName[intWeek];
    }
}
