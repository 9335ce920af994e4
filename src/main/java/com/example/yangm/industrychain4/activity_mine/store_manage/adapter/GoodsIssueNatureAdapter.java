/*
 * Builds one row per attribute object in array, labelling it with mark plus property_name and
 * filling its edit box from the entry in list with the same name. The list is only read here, and
 * whatever fills it lies outside this adapter.
 */
package com.example.yangm.industrychain4.activity_mine.store_manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;

import java.util.List;

/**
 * The required attributes of a category: the property_name and a box for its value, prefilled from
 * the values entered last time ({name, value} in list).
 */
public class GoodsIssueNatureAdapter extends BaseAdapter {
    private Context context;
    private JSONArray array;
    private List<JSONObject> list;
    /**
     * Prefix put before each attribute name; it is package-visible so a subclass can blank it.
     */
    String mark = "*";

    public GoodsIssueNatureAdapter(Context context, JSONArray array, List<JSONObject> list) {
        this.context = context;
        this.array = array;
        this.list = list;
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
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.goods_issue_nature_adapter_item, parent, false);
        String name = array.getJSONObject(i).getString("property_name");
        ((TextView) view.findViewById(R.id.issue_nature_adapter_item_name)).setText(mark + name);
        EditText content = (EditText) view.findViewById(R.id.issue_nature_adapter_item_content);
        // Cleared first because a recycled row still holds the previous attribute's text; without
        // this, an attribute with no saved value would show another attribute's value.
        content.setText("");
        // Scans the whole list, so when two entries share a name the later one wins; a null
        // property_name never matches. With list [{name: colour, value: red}], the colour row
        // shows red.
        for (JSONObject o : list) {
            if (name != null && name.equals(o.getString("name"))) content.setText(o.getString("value"));
        }
        return view;
    }
}
