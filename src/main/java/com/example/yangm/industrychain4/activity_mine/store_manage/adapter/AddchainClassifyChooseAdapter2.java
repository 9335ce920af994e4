package com.example.yangm.industrychain4.activity_mine.store_manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.example.yangm.industrychain4.R;

/**
 * The category search hits: one row per cate_name path ("A>B>C"). The form with a flag is the
 * naming-agent search, where only the category the agent would name (the last level) is shown.
 */
public class AddchainClassifyChooseAdapter2 extends BaseAdapter {
    private Context context;
    private JSONArray array;
    private boolean agent;

    public AddchainClassifyChooseAdapter2(Context context, JSONArray array) {
        this.context = context;
        this.array = array;
    }

    public AddchainClassifyChooseAdapter2(Context context, JSONArray array, String s) {
        this(context, array);
        agent = true;
    }

    @Override
    public int getCount() {
        return array == null ? 0 : array.size();
    }

    @Override
    public Object getItem(int i) {
        return array.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.activity_send_task_pop_item2, null);
        String name = array.getJSONObject(i).getString("cate_name");
        if (agent && name != null) name = name.substring(name.lastIndexOf('>') + 1);
        ((TextView) view.findViewById(R.id.send_task_pop_item2_text)).setText(name);
        return view;
    }
}
