/*
 * Feeds an ExpandableListView with a two-level category picker. parentList gives the header text
 * in display order, and dataset maps each header string to its list of child strings. Both group
 * and child lookups go through parentList.get(groupPosition) into the map, so the two collections
 * must stay in step. Every bound row gets position tags keyed by layout ids, so the position a
 * recycled view currently shows can be read back from the view itself.
 */
package com.example.yangm.industrychain4.activity_mine.mine_chain.chain_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;

import java.util.List;
import java.util.Map;

public class AddchainClassifyChooseAdapter  extends BaseExpandableListAdapter {
    private Map<String,List<String>> dataset;
    Context context;
    List<String> parentList;
    public AddchainClassifyChooseAdapter(Context context, List<String> parentList, Map<String,List<String>> dataset) {
        this.context = context;
        this.parentList = parentList;
        this.dataset = dataset;
    }
    @Override
    public int getGroupCount() {
        // The group count comes from the map size, not from parentList. Each index below
        // dataset.size() must therefore exist in parentList and name a key present in dataset, or
        // the lookups below fail.
        return dataset.size();
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        return dataset.get(parentList.get(groupPosition)).size();
    }
    @Override
    public Object getGroup(int groupPosition) {
        // Returns the child list of that group rather than its header string.
        return dataset.get(parentList.get(groupPosition));
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataset.get(parentList.get(groupPosition)).get(childPosition);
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
        return false;
    }
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item1,null);
        }
        // Tags are rewritten on every bind because convertView may be a recycled row. The -1 under
        // the item2 key marks this view as a header with no child index.
        convertView.setTag(R.layout.item1, groupPosition);
        convertView.setTag(R.layout.item2, -1);
        TextView textView = (TextView) convertView.findViewById(R.id.group_textview);
        TextView number = (TextView) convertView.findViewById(R.id.group_number);
        ImageView icon = (ImageView)convertView.findViewById(R.id.group_icon);
        // The count field in the group layout is hidden for every header.
        number.setVisibility(View.INVISIBLE);
        textView.setText(parentList.get(groupPosition));
        // Expanded groups show the downward arrow and collapsed ones the rightward arrow. Setting
        // it on every bind stops a recycled header from keeping an earlier arrow.
        if(isExpanded){
            icon.setBackgroundResource(R.mipmap.classify_choose_down_icon);
        }else{
            icon.setBackgroundResource(R.mipmap.classify_choose_right_icon);
        }
        return convertView;
    }
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_send_task_pop_item2,null);
        }
        convertView.setTag(R.layout.item1, groupPosition);
        convertView.setTag(R.layout.activity_send_task_pop_item2, childPosition);
        TextView textView = (TextView)convertView.findViewById(R.id.send_task_pop_item2_text);
        textView.setText(dataset.get(parentList.get(groupPosition)).get(childPosition));
        return convertView;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
