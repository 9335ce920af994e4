/*
 * Shows logistics tracking entries as a timeline, one row per JSON object, using its "context"
 * text and its "time" value. getView inflates a fresh timeline_item row on every call and ignores
 * any recycled view. Because rows are never reused, the highlight given to the first entry's spot
 * never carries over to other rows and needs no reset.
 */
package com.example.yangm.industrychain4.activity_mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;

public class LogisticsSearchAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private JSONArray list;

    public LogisticsSearchAdapter(Context context, JSONArray list) {
        this.context=context;
        this.list=list;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The passed-in view is ignored, so each call costs an inflate; in exchange no previous
        // row state can leak into this one.
        View v=inflater.inflate(R.layout.timeline_item,null);
        TimeLineHolder timeLineHolder=new TimeLineHolder();
        timeLineHolder.spot=(ImageView)v.findViewById(R.id.timeline_item_spot);
        timeLineHolder.title=(TextView)v.findViewById(R.id.timeline_item_title);
        timeLineHolder.time=(TextView)v.findViewById(R.id.timeline_item_date);

        JSONObject timeLineBean = list.getJSONObject(i);

        // Only position 0 gets the round_bl_text background; the other spots keep whatever the
        // timeline_item layout defines.
        if (i == 0) {
            timeLineHolder.spot.setBackgroundResource(R.drawable.round_bl_text);
        }

        timeLineHolder.title.setText(timeLineBean.getString("context"));
        timeLineHolder.time.setText(timeLineBean.getString("time"));

        return v;
    }
    /**
     * Groups the views of one freshly built row; it is not stored as a tag because rows are not
     * recycled.
     */
    class TimeLineHolder {
        private ImageView spot;
        private TextView title,time;
    }
}
