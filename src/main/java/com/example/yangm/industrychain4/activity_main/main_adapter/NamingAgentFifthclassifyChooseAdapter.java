/*
 * Lists category or product entries in an AdapterView, each row with a title and a status badge.
 * getView inflates a new row for every position. The title comes from the first of cate_name,
 * product_name or material_name that is present. The badge shows 已 with a highlighted background
 * unless status is missing or "no", in which case it shows 未. The three-argument constructor can
 * hide the badge: any sign longer than one character hides it.
 */
package com.example.yangm.industrychain4.activity_main.main_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;

public class NamingAgentFifthclassifyChooseAdapter extends BaseAdapter {

	LayoutInflater mInflater =null;
	Context context;
	JSONArray list;
	/**
	 * Defaults to empty, so rows built through the two-argument constructor show the badge.
	 */
	String sign = "";



	@Override
	public int getCount() {
		return list.size();
	}

	public NamingAgentFifthclassifyChooseAdapter(Context context, JSONArray list) {
		this.context = context;
		this.list = list;
		this.mInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	public NamingAgentFifthclassifyChooseAdapter(Context context, JSONArray list, String sign) {
		this.context = context;
		this.list = list;
		this.sign = sign;
		this.mInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so each row starts from the layout defaults. That is why
		// the 未 branch does not need to reset the background or colour set in the 已 branch.
		convertView = mInflater.inflate(R.layout.listview_item2, null);
		TextView title = (TextView)convertView.findViewById(R.id.listview_item2_text);
		TextView tvStatus = (TextView)convertView.findViewById(R.id.listview_item2_text2);
		if (sign.length()>1) {
			tvStatus.setVisibility(View.GONE);
		} else {
			tvStatus.setVisibility(View.VISIBLE);
		}
		JSONObject goodsObj = (JSONObject) list.get(position);
		if (goodsObj.getString("status")!=null&&!goodsObj.getString("status").equals("no")) {
			tvStatus.setText("已");
			tvStatus.setBackground(context.getResources().getDrawable(R.drawable.five_name_textview_bg2));
			tvStatus.setTextColor(context.getResources().getColor(R.color.white));


		} else {
			tvStatus.setText("未");

		}
		// When none of the three names is present, the title is set to null.
		if (goodsObj.getString("cate_name") != null) {
			title.setText(goodsObj.getString("cate_name"));
		}else if (goodsObj.getString("product_name") != null) {
			title.setText(goodsObj.getString("product_name"));

		}else {
			title.setText(goodsObj.getString("material_name"));

		}

		return convertView;
	}


}
