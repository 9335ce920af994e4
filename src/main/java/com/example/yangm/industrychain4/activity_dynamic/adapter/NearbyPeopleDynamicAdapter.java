/*
 * Binds a JSON array of nearby users' posts to list rows. getView inflates a row once, caches its
 * child views in a ViewHolder kept as the view's tag, and on every call refills avatar, name,
 * distance, time, sex badge, age and member text from the JSONObject at that position. getTime
 * turns the post's time into a short label, calling getWeekOfDate for the weekday case.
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
import com.makeramen.roundedimageview.RoundedImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NearbyPeopleDynamicAdapter  extends BaseAdapter{
    private Context context;
    private JSONArray list;
    public NearbyPeopleDynamicAdapter(Context context, JSONArray list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Without a context nothing is inflated or bound, and convertView is returned as it was
        // passed in.
        if (context != null) {
            ViewHolder holder = null;
            // A null convertView means there is no row to recycle, so one is inflated and its
            // children are looked up once. A recycled row gets its holder back through getTag.
            // Rows are reused across positions, so every field below is set on each call to keep
            // data from an earlier item from showing.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.nearby_people_dynamic_item, null);
                holder.usertou = (RoundedImageView)convertView.findViewById(R.id.nearby_people_dynamic_item_usertou);
                holder.username = (TextView)convertView.findViewById(R.id.nearby_people_dynamic_item_username);
                holder.distance = (TextView)convertView.findViewById(R.id.nearby_people_dynamic_item_distance);
                holder.time = (TextView)convertView.findViewById(R.id.nearby_people_dynamic_item_time);
                holder.sex_line = (LinearLayout)convertView.findViewById(R.id.nearby_people_dynamic_item_sexbg);
                holder.sex_logo = (ImageView) convertView.findViewById(R.id.nearby_people_dynamic_item_img);
                holder.sex_text = (TextView)convertView.findViewById(R.id.nearby_people_dynamic_item_size);
                holder.member = (TextView)convertView.findViewById(R.id.nearby_people_dynamic_item_member);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            JSONObject data = list.getJSONObject(position);
            // The suffix is appended to the avatar URL to ask for a resized image. If loading
            // fails, the default header drawable is shown.
            Picasso.with(context).load(data.getString("user_tou")+"?imageView/1/w/200/h/200/q/60").error(context.getResources().getDrawable(R.mipmap.default_header)).into(holder.usertou);
            holder.username.setText(data.getString("user_name"));
            holder.distance.setText(data.getString("distance")+"km");
            // add_time is read as seconds and scaled to milliseconds, e.g. 60 becomes 60000. A
            // non-numeric value makes parseLong throw NumberFormatException.
            long time = Long.parseLong(data.getString("add_time"))*1000;
            holder.time.setText(getTime(time));
            // Only the string "0" picks the girl background and icon; any other value gets the boy
            // styling.
            if(data.getString("sex").equals("0")){
                holder.sex_line.setBackground(context.getResources().getDrawable(R.drawable.sex_girl_linebg));
                holder.sex_logo.setBackground(context.getResources().getDrawable(R.mipmap.sex_girl));
                holder.sex_text.setText(data.getString("age"));
            }else{
                holder.sex_line.setBackground(context.getResources().getDrawable(R.drawable.sex_boy_linebg));
                holder.sex_logo.setBackground(context.getResources().getDrawable(R.mipmap.sex_boy));
                holder.sex_text.setText(data.getString("age"));
            }
            holder.member.setText(data.getString("member"));
        }
        return convertView;
    }

    class ViewHolder{
        RoundedImageView usertou;
        TextView username;
        TextView distance;
        TextView time;
        LinearLayout sex_line;
        ImageView sex_logo;
        TextView sex_text;
        TextView member;
    }

    /**
     * Both times are cut to whole days since the epoch, so days turn at UTC midnight, while HH:mm
     * uses the default time zone. A gap of 0 days gives just the time, and 1 or 2 gives a fixed
     * prefix plus the time. More than 7 gives yyyy/MM/dd. Any other gap, such as 3 to 7 or a
     * negative one, gives the weekday plus the time.
     */
    public String getTime(long uploadTime){
        long currentTimeSeconds = (System.currentTimeMillis()/1000)/60/60/24;//转为天数
        long uploadTimeSeconds = (uploadTime/1000)/60/60/24;
        long intervalTimeSeconds = currentTimeSeconds - uploadTimeSeconds;
        switch ((int)intervalTimeSeconds){
            case 0: SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                return format.format(uploadTime); //今天 16:00
            case 1: return  "昨天"+new SimpleDateFormat("HH:mm").format(uploadTime); //昨天 16:00
            case 2: return  "前天"+new SimpleDateFormat("HH:mm").format(uploadTime);
            default: if(intervalTimeSeconds > 7) return new SimpleDateFormat("yyyy/MM/dd").format(uploadTime);
                else{
                    format = new SimpleDateFormat("HH:mm");
                    return getWeekOfDate(uploadTime)+format.format(uploadTime); //星期一 16:00
                }
        }
    }
    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weekDays,
     * which starts on Sunday. For example, Wednesday gives 4 - 1 = 3.
     */
    public static String getWeekOfDate(long timeStamp) {
        Date date = new Date(timeStamp);
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int weekinfexge = cal.get(Calendar.DAY_OF_WEEK) - 1;
        Log.i("w",date.toString()+weekinfexge);
        return weekDays[weekinfexge];
    }
}
