/*
 * Binds an expandable list for picking members of a new group chat: contact groups, each with
 * member rows showing an avatar, a name and a checkbox. Group rows come from the groups list. Each
 * group's children are looked up in the children map by that group's id, so every group id needs a
 * map entry. Tapping a checkbox stores the choice on the member object and reports it through the
 * listener set with setModifyCountInterface.
 */
package com.example.yangm.industrychain4.activity_chat.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.bean.GroupInfo;
import com.example.yangm.industrychain4.activity_chat.bean.GroupChatInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class CreateGroupChatAdapter extends BaseExpandableListAdapter {

	private List<GroupInfo> groups; // 组元素列表
	private Map<String, List<GroupChatInfo>> children; // 子元素列表
	private Context context;
	private GroupChatInterface checkInterface;
	/**
	 * Member ids that are shown as checked no matter what choice is stored; see getChildView.
	 */
	private List<String> arrayList;
	/**
	 * Must be called before any checkbox is tapped, because the click handler calls this listener
	 * without a null check.
	 */
	public void setModifyCountInterface(GroupChatInterface checkInterface) {
		this.checkInterface = checkInterface;
	}
	
	public CreateGroupChatAdapter(List<GroupInfo> groups, Map<String, List<GroupChatInfo>> children, Context context, List<String> arrayList) {
		this.groups = groups;
		this.children = children;
		this.context = context;
		this.arrayList = arrayList;
	}

	/**
	 * Receives the group and child positions, plus the new checked state, after each tap on a
	 * selectable member.
	 */
	public interface GroupChatInterface {
		void doIncrease(int groupPosition, int childPosition, boolean isChecked);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Finds the child through the group's id rather than its position, so the groups list and
		// the children map must stay in sync.
		return children.get(groups.get(groupPosition).getId()).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no state carries over
		// from a recycled row.
		final ChildHolder finalCholder = new ChildHolder();
			 convertView = View.inflate(context, R.layout.create_group_chat_adapter_item, null);
			finalCholder.tv_name = (TextView) convertView.findViewById(R.id.create_group_chat_adapter_item_username);
			finalCholder.tv_product_img = (RoundedImageView) convertView.findViewById(R.id.create_group_chat_adapter_item_usertou);
			finalCholder.checkBox = (CheckBox) convertView.findViewById(R.id.create_group_chat_adapter_item_checkbox);
			convertView.setTag(finalCholder);
		final GroupChatInfo groupChatInfo = (GroupChatInfo) getChild(groupPosition, childPosition);
		 if (null != groupChatInfo) {
            //头像
			String list_tou = groupChatInfo.getList_tou();
			 finalCholder.tv_product_img.setTag(list_tou);
			Picasso.with( context).load(list_tou + "?imageView/1/w/200/h/200/q/60").into(finalCholder.tv_product_img);
			finalCholder.tv_name.setText(groupChatInfo.getName());
			 // When is_check is "1", the member gets a transparent button drawable, a fixed chosen
			 // background and no click handler. It therefore shows as selected and cannot be
			 // toggled.
			 if (groupChatInfo.getIs_check().equals("1")){
				 finalCholder.checkBox.setButtonDrawable(new ColorDrawable(0));
				 finalCholder.checkBox.setBackground( context.getResources().getDrawable(R.mipmap.checkbox_chose));
			 }else {
				 finalCholder.checkBox.setVisibility(View.VISIBLE);
				 finalCholder.checkBox.setChecked(groupChatInfo.isChoosed());
				 finalCholder.checkBox.setOnClickListener(new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {
						 // Writes the new state to the model first so that a later rebind restores
						 // it, then notifies the listener.
						 groupChatInfo.setChoosed(((CheckBox) v).isChecked());
						 finalCholder.checkBox.setChecked(((CheckBox) v).isChecked());
						 checkInterface.doIncrease(groupPosition, childPosition, ((CheckBox) v).isChecked());
					 }
				 });
				 // This only sets the box on screen; the member's stored choice stays unchanged
				 // unless the user taps it.
				 if (arrayList.contains(groupChatInfo.getList_id()))
				 {
					 finalCholder.checkBox.setChecked(true);
				 }
			 }


        }
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		String id = groups.get(groupPosition).getId();
		return children.get(id).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder = new GroupHolder();
			 convertView = View.inflate(context, R.layout.create_group_chat_adapter_item_title, null);
			holder.tv_group_name = (TextView) convertView.findViewById(R.id.create_group_chat_adapter_item_titletext);

		final GroupInfo groupInfo = (GroupInfo) getGroup(groupPosition);
		if (null != groupInfo) {
			holder.tv_group_name.setText(groupInfo.getName());
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	private class GroupHolder {
		TextView tv_group_name;
	}

	private class ChildHolder {
		TextView tv_name;
		CheckBox checkBox;
		RoundedImageView tv_product_img;
	}


	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
