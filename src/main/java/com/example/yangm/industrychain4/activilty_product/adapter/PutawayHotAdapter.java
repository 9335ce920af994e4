/*
 * Lists top-level categories, each row showing a "cate_name" title above a grid of its "child"
 * categories built by PutawayHotSecondAdapter. Tapping a grid cell takes that child's "cate_id"
 * and starts ProductListActivity with it in a Bundle extra.
 */
package com.example.yangm.industrychain4.activilty_product.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.ProductListActivity;
import com.example.yangm.industrychain4.myview.MyGridView;

public class PutawayHotAdapter extends BaseAdapter {
    Context context;
    JSONArray array;
    /**
     * Replaced on each bind that has children, so it only holds the last grid adapter created.
     */
    PutawayHotSecondAdapter adapter;
    TextView textView;
    GridView gridView;
    String string;

    int mScreenHeight;
    int mScreenWidth;

    public PutawayHotAdapter(Context context,JSONArray array){
        this.context = context;
        this.array = array;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.classify_secondlistview_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.classify_secondlistview_text);
            holder.myGridView = (MyGridView) convertView.findViewById(R.id.classify_secondlistview_gridview);
            // 把holder对象存储在convertView上面
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject jsonObject = (JSONObject) array.get(position);
        // Declared final so the item-click listener below can capture this row's child list; the
        // listener's position parameter indexes this list, not the outer row.
        final JSONArray array3 = jsonObject.getJSONArray("child");

        holder.textView.setText(jsonObject.getString("cate_name"));
        // When "child" is missing, both adapter and listener are cleared, so a recycled row shows
        // no leftover grid and taps do nothing.
        if(array3!=null){
            adapter = new PutawayHotSecondAdapter(context,array3);
            holder. myGridView.setAdapter(adapter);
            holder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    JSONObject js = (JSONObject) array3.get(position);
                    // The cast requires cate_id to be a JSON string; a numeric value would throw
                    // ClassCastException.
                    skipActivity((String)js.get("cate_id"));
                }
            });
        }else{
            holder.myGridView.setAdapter(null);
            holder.myGridView.setOnItemClickListener(null);
        }
        return convertView;

    }

    /**
     * Builds an explicit intent carrying cate_id in a Bundle and starts the product list screen
     * from the adapter's context.
     */
    private void skipActivity(String cate_id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("cate_id",cate_id);
        intent.putExtras(bundle);
        intent.setClass(context, ProductListActivity.class);
        context.startActivity(intent);
    }


    public static class ViewHolder {
        MyGridView myGridView;
        TextView textView;
    }
}
