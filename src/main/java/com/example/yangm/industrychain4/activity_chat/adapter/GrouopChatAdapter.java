/*
 * Binds a list of group chat conversations held in a JSON array. Each row shows an unread dot, an
 * avatar, a name, the last message and a formatted time. getView reuses recycled rows through a
 * ViewHolder, and getTime turns the row's time, given in seconds, into text relative to today. The
 * helpers datetimeToLong, getdate and getWeekOfDate convert between date strings, millisecond
 * timestamps and weekday names.
 */
package com.example.yangm.industrychain4.activity_chat.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.makeramen.roundedimageview.RoundedImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class GrouopChatAdapter extends BaseAdapter {

	Context context;

	JSONArray array;

	private LayoutInflater inflater = null;

	String user_id;

	public GrouopChatAdapter(Context context, JSONArray array, String user_id) {

		this.context = context;
		this.array = array;
		this.user_id = user_id;
		this.inflater = LayoutInflater.from(context);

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
	public View getView(final int position, View convertView, ViewGroup arg2) {

		ViewHolder holder = null;

		// Only a new row is inflated and looked up; a recycled row already carries its holder in
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.group_chat_listitem, null);

			holder.group_chat_listitem_sum = (ImageView)  convertView.findViewById(R.id.group_chat_listitem_sum);

			holder.username = (TextView) convertView.findViewById(R.id.group_chat_listitem_username);

			holder.headview = (RoundedImageView) convertView
					.findViewById(R.id.group_chat_listitem_headview);

			holder.usermessage = (TextView) convertView
					.findViewById(R.id.group_chat_listitem_usermessage);

			holder.time = (TextView) convertView.findViewById(R.id.group_chat_listitem_time);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();

		}

        // Every field is optional; a missing field clears its view.
        JSONObject jsonObject=array.getJSONObject(position);
        // The dot shows only when is_red_dot equals "1". Any other value, or no value, hides it as
        // INVISIBLE, which keeps its layout space.
        if (jsonObject.getString("is_red_dot")!=null){
            if (jsonObject.getString("is_red_dot").equals("1")){
                holder.group_chat_listitem_sum.setVisibility(View.VISIBLE);
            }else{
                holder.group_chat_listitem_sum.setVisibility(View.INVISIBLE);
            }
        }else{
            holder.group_chat_listitem_sum.setVisibility(View.INVISIBLE);
        }
		if (jsonObject.getString("head")!=null){

			Picasso.with(   context).load(jsonObject.getString("head") + "?imageView/1/w/200/h/200/q/60").into(holder.headview);
		}else{
			// Cancels any load still pending for the recycled view, so an earlier row's avatar
			// cannot arrive after the clear.
			Picasso.with(context).cancelRequest(holder.headview);
			holder.headview.setImageDrawable(null);
		}

		if (jsonObject.getString("name")!=null) {
			holder.username.setText(jsonObject.getString("name"));
		}else{
			holder.username.setText("");
		}


		if (jsonObject.getString("last_msg")!=null) {
			// Every "%A" in the last message is removed before display.
			holder.usermessage.setText(jsonObject.getString("last_msg").replace("%A",""));
		}else{
			holder.usermessage.setText("");
		}

		if (jsonObject.getString("time")!=null){

			String time=jsonObject.getString("time");
			// The time field is in seconds and is scaled to milliseconds; text that is not a
			// number makes parseLong throw.
			holder.time.setText(getTime(Long.parseLong(time)*1000));
		}else{
			holder.time.setText("");
		}

		return convertView;
	}

	public void updataView(ListView listview) {
		ViewHolder view = (ViewHolder) listview.getChildAt(0).getTag();
		this.notifyDataSetChanged();
	}

	public void updataView2(int a, ListView listview) {
		ViewHolder view = (ViewHolder) listview.getChildAt(a).getTag();
	}

	public static class ViewHolder {

        ImageView group_chat_listitem_sum;

        TextView username;

		RoundedImageView headview;

		TextView usermessage;

		TextView time;
	}

	/** 将时间戳转为显示用的时间字符串 */
	public String getTime(long timestamp) {

		// Picks the format from how many local days ago the timestamp falls. A difference of 0
		// gives HH:mm, and 1 or 2 put the words for yesterday or the day before yesterday in front
		// of HH:mm. A difference of 3 or more, or a negative one for a future day, gives
		// yyyy/MM/dd. For example, a timestamp two local days back at 09:05 returns the
		// day-before-yesterday prefix followed by 09:05.
		SimpleDateFormat simpleDateFormat;
		// Whole days since the epoch, counted in local days by adding the device's time zone
		// offset: 172800000 ms divided by 86400000 is day 2.
		long nowMillis = System.currentTimeMillis();
		int now = (int) ((nowMillis + TimeZone.getDefault().getOffset(nowMillis)) / 1000 / 60 / 60 / 24);
		int hisDate = (int) ((timestamp + TimeZone.getDefault().getOffset(timestamp)) / 1000 / 60 / 60 / 24);
		int todayTime = now - hisDate;
		if (todayTime > 3) {
			simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
			return simpleDateFormat.format(timestamp);
		}
		switch (todayTime) {
		case 0:
			simpleDateFormat = new SimpleDateFormat("HH:mm");
			return simpleDateFormat.format(timestamp);
		case 1:
			simpleDateFormat = new SimpleDateFormat("HH:mm");
			return "昨天" + simpleDateFormat.format(timestamp);
		case 2:
			simpleDateFormat = new SimpleDateFormat("HH:mm");
			return "前天" + simpleDateFormat.format(timestamp);
		// Three days ago falls through into default and gets the full date format.
		case 3:

		default:
			simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
			return simpleDateFormat.format(timestamp);
		}

	}

	/** 将字符串转为时间戳 */
	public long datetimeToLong(String DateTimeStr) throws ParseException {
		// Parses in the device's default time zone and throws ParseException for text that does
		// not match the pattern; the result is in epoch milliseconds.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = df.parse(DateTimeStr);
		System.out.println(date);
		long longTime = date.getTime();
		System.out.println(longTime);
		return longTime;
	}

	/** 将时间字符串转为显示用的时间字符串 */
	public String getdate(String DateTimeStr) throws ParseException {
		// Parses the string, then formats it with the same today-relative rules as getTime.
		long longTime = datetimeToLong(DateTimeStr);
		return getTime(longTime);
	}

	/** 计算时间戳所在星期 */
	public static String getWeekOfDate(long timeMillis) {
		Date date = new Date(timeMillis);
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index
		// into weekDays from 0; for example, a Wednesday gives 4 - 1 = 3.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		Log.i("w", date.toString() + w);
		return weekDays[w];
	}

}
