/*
 * Lists group members and, in delete mode, keeps each row's tick in a SparseBooleanArray keyed by
 * position, so the state outlives the freshly inflated row views. Every user click stores the new
 * state and reports the position and state to the listener registered through
 * setModifyCountInterface.
 */
package com.example.yangm.industrychain4.activity_chat.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.makeramen.roundedimageview.RoundedImageView;

import it.sephiroth.android.library.picasso.Picasso;

/**
 * Members of a group {id, user_id, member_head, remark}; with type "delete" each row has a check box
 * whose changes go to the CheckGroupAllmemberInterface.
 */
public class CheckGroupAllmemberAdapter extends BaseAdapter {
    private Context context;
    private JSONArray array;
    private String type;
    private CheckGroupAllmemberInterface checkInterface;
    /**
     * Positions that were never clicked read as false, the SparseBooleanArray default.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    public CheckGroupAllmemberAdapter(Context context, JSONArray array, String type) {
        this.context = context;
        this.array = array;
        this.type = type;
    }

    public void setModifyCountInterface(CheckGroupAllmemberInterface checkInterface) {
        this.checkInterface = checkInterface;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are re-created on each call, so the checked state has to come from checkedStates
        // rather than from a recycled view.
        convertView = View.inflate(context, R.layout.check_group_allmember_item, null);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_group_allmember_item_checkbox);
        RoundedImageView head = (RoundedImageView) convertView.findViewById(R.id.check_group_allmember_item_head);
        TextView name = (TextView) convertView.findViewById(R.id.check_group_allmember_item_name);
        JSONObject object = array.getJSONObject(position);
        if (object.getString("member_head") != null) {
            Picasso.with(context).load(object.getString("member_head") + "?imageView/1/w/200/h/200/q/60").into(head);
        }
        name.setText(object.getString("remark"));
        if ("delete".equals(type)) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(checkedStates.get(position));
            // This is a click listener, not a change listener, so the setChecked call above
            // reports nothing while binding; only user taps reach the interface.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkedStates.put(position, ((CheckBox) v).isChecked());
                    if (checkInterface != null) {
                        // The listener is optional; with none set, the state is still recorded
                        // here.
                        checkInterface.doDncrease(position, ((CheckBox) v).isChecked());
                    }
                }
            });
        } else {
            // Any type other than "delete", including null, hides the box and keeps no checked
            // state.
            checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }

    public interface CheckGroupAllmemberInterface {
        void doDncrease(int position, boolean isChecked);
    }
}
