/*
 * Binds an expandable friend list. groupList holds the category names, and childList, at the same
 * index, holds that category's friends as JSON objects. Group rows show the name, the friend count
 * and an arrow icon that follows the expanded state. Child rows show the name, the avatar and a
 * status line derived from is_login.
 */
package com.example.yangm.industrychain4.activity_chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.makeramen.roundedimageview.RoundedImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class FriendClassifyAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<String> groupList;
	/**
	 * Parallel to groupList: entry i is the friend array for group i.
	 */
	private List<JSONArray> childList;

	public FriendClassifyAdapter(Context context, List<String> groupList, List<JSONArray> childList) {
		this.context = context;
		this.groupList = groupList;
		this.childList = childList;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Positions past the end of groupList report no children instead of indexing into
		// childList.
		if (groupPosition >= groupList.size())
			return 0;
		return childList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Every call inflates a fresh row, so convertView is never reused.
		convertView = View.inflate(context, R.layout.item1, null);
		ImageView group_icon = (ImageView) convertView.findViewById(R.id.group_icon);
		TextView group_textview = (TextView) convertView.findViewById(R.id.group_textview);
		TextView group_number = (TextView) convertView.findViewById(R.id.group_number);
		group_textview.setText(groupList.get(groupPosition));
		// The count comes from the size of the child array; for example, a category with 3 friends
		// shows 3.
		group_number.setText("" + childList.get(groupPosition).size());
		if (isExpanded) {
			group_icon.setBackgroundResource(R.mipmap.classify_choose_down_icon);
		} else {
			group_icon.setBackgroundResource(R.mipmap.classify_choose_right_icon);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		convertView = View.inflate(context, R.layout.item2, null);
		TextView child_name = (TextView) convertView.findViewById(R.id.child_name);
		TextView child_model = (TextView) convertView.findViewById(R.id.child_model);
		RoundedImageView child_img = (RoundedImageView) convertView.findViewById(R.id.child_img);
		JSONObject json=(JSONObject) childList.get(groupPosition).get(childPosition);
		child_name.setText(json.get("name").toString());
		// A fixed query suffix is appended to the avatar URL before loading.
		Picasso.with(context).load(json.get("list_tou").toString() + "?imageView/1/w/200/h/200/q/60").into(child_img);
		// is_login "1" shows an online tag in red, "0" shows an offline tag, and "2" shows a fixed
		// descriptive line. Any other value leaves the status text as inflated.
		if (json.getString("is_login").equals("1")){
			child_model.setText("[在线]");
			child_model.setTextColor(context.getResources().getColor(R.color.colorRed));
		}else if (json.getString("is_login").equals("0")){
			child_model.setText("[离线]");
		}
		else
			if (json.getString("is_login").equals("2")){
			child_model.setText("无需数据线，手机轻松传资料到电脑");
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
