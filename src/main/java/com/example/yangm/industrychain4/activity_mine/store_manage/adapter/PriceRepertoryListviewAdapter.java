/*
 * Shows one row per spec value in list, each row with price and stock boxes bound to one cell
 * object of record, a two-level JSON array indexed first by column and then by row. Edits are
 * written straight into those cell objects, so the caller's record holds the entered values with
 * no separate save step. When record has more than one column, the column follows the shared
 * PriceRepertoryActivity.mPosition.
 */
package com.example.yangm.industrychain4.activity_mine.store_manage.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.store_manage.PriceRepertoryActivity;

/**
 * One row per value of the (second) spec: price and stock boxes that write mating_price and
 * wares_num into record[column][row], column being the tab picked (PriceRepertoryActivity.mPosition,
 * 0 with one spec). "-1" means not entered yet.
 */
public class PriceRepertoryListviewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Column used when record has a single column; otherwise it is replaced on each bind.
     */
    private int position;
    private JSONArray list, record;

    public PriceRepertoryListviewAdapter(Context context, int position, JSONArray list, JSONArray record) {
        this.context = context;
        this.position = position;
        this.list = list;
        this.record = record;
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
    public View getView(int i, View view, ViewGroup parent) {
        // Re-read on each bind, so that after the tab changes and the list is redrawn, the rows
        // show the newly picked column.
        if (record.size() > 1) position = PriceRepertoryActivity.mPosition;
        // A fresh row is inflated every time instead of reusing view; a reused EditText would keep
        // its earlier watcher and write into the cell of the row it showed before.
        view = LayoutInflater.from(context).inflate(R.layout.price_repertory_listview_item, parent, false);
        // Requires record[position] to hold at least as many cells as list has values.
        final JSONObject cell = record.getJSONArray(position).getJSONObject(i);
        ((TextView) view.findViewById(R.id.price_repertory_listview_item_style)).setText(list.getString(i));
        bind((EditText) view.findViewById(R.id.price_repertory_listview_item_price), cell, "mating_price");
        bind((EditText) view.findViewById(R.id.price_repertory_listview_item_num), cell, "wares_num");
        return view;
    }

    private void bind(EditText edit, final JSONObject cell, final String key) {
        String v = cell.getString(key);
        // The "-1" placeholder shows as an empty box; setText runs before the watcher is added, so
        // it does not write back into the cell.
        edit.setText("-1".equals(v) ? "" : v);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box stores "-1" again; typing 12.5 stores the string "12.5", not a
                // number.
                cell.put(key, s.length() == 0 ? "-1" : s.toString());
            }
        });
    }
}
