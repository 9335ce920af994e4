/*
 * Renders each reply in a comment's "replyInfo" array as a single line of text, in the form
 * sender, "回复", receiver, a full-width colon, then the reply content. DynamicCommentAdapter
 * creates one of these per comment that has replies and sets it on the MyListview nested in that
 * comment's row.
 */
package com.example.yangm.industrychain4.activity_dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;

public class DynamicCommentAdapterItemAdapter extends BaseAdapter {
    private Context context;
    private JSONArray list;
    private LayoutInflater mInflater = null;

    public DynamicCommentAdapterItemAdapter(Context c, JSONArray l) {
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

    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row rather than reusing convertView, so the text is always
        // set from scratch.
        View view = mInflater.inflate(R.layout.dynamic_comment_adapter_item_adapter_item, null);
        TextView textView=(TextView)view.findViewById(R.id.dynamic_comment_adapter_item_adapter_text);
        JSONObject object=list.getJSONObject(position);
        // Null values are not filtered here, so missing keys show up in the joined string as
        // whatever getString returns for them.
        textView.setText(object.getString("sender_man")+"回复"+object.getString("receiver_man")+"："+object.getString("reply_content"));
        return view;
    }
}
