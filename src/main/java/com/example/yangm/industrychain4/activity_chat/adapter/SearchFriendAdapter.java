/*
 * Binds search results from a JSON array to rows that show an avatar, a user name and member text,
 * each with an add-friend button. Tapping that button opens ChatPersonalDetailActivity for the
 * row's user_id. The signed-in user's id is read from shared preferences under SpUtils.UID.
 */
package com.example.yangm.industrychain4.activity_chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_chat.chat.ChatPersonalDetailActivity;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.myview.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

public class SearchFriendAdapter extends BaseAdapter {

	Context context;

	JSONArray array;

	private LayoutInflater inflater = null;
	private SharedPreferences sp;

	public SearchFriendAdapter(Context context, JSONArray array) {

		this.context = context;
		this.array = array;
		// The preferences are opened once here but read when the button is clicked, so the id sent
		// is the one stored at the moment of the tap.
		this.sp = context.getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
		this.inflater = LayoutInflater.from(context);

	}


	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public Object getItem(int position) {
		return array.getJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		ViewHolder holder = null;
		final JSONObject object=array.getJSONObject(position);
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.search_friend_item, null);

			holder.tou_img=(CircleImageView)convertView.findViewById(R.id.search_friend_item_img);

			holder.username = (TextView) convertView
					.findViewById(R.id.search_friend_item_username);

			holder.member = (TextView) convertView.findViewById(R.id.search_friend_item_member);

            holder.tvAddFriend = (TextView)convertView.findViewById(R.id.tv_add_friend);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();

		}

        // The listener is set on every bind and replaces the one from the row's earlier position,
        // so a recycled row opens the user it now shows.
        holder.tvAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context, ChatPersonalDetailActivity.class);
                intent.putExtra("receiver_id",object.getString("user_id"));
                // If no id is stored, an empty string is sent.
                intent.putExtra("user_id",sp.getString(SpUtils.UID, ""));
                context.startActivity(intent);
            }
        });
		String toucher = object.getString("user_tou");

		// A missing avatar cancels any pending load into this recycled view and clears it, so the
		// previous row's picture does not stay.
		if (toucher != null) {
			Picasso.with(  context).load(toucher + "?imageView/1/w/200/h/200/q/50").into(holder.tou_img);
		} else {
			Picasso.with(context).cancelRequest(holder.tou_img);
			holder.tou_img.setImageDrawable(null);
		}
		// Name and member text are set on every bind, overwriting whatever a recycled row showed.
		holder.username.setText(object.getString("user_name"));

		holder.member.setText(object.getString("member"));
		return convertView;
	}

	public static class ViewHolder {

		TextView username;

		CircleImageView tou_img;

		TextView member;

        TextView tvAddFriend;
	}

}
