/*
 * Shows map point-of-interest search results as a two-line list for choosing a location. Each row
 * shows the PoiItem's toString as its first line and its snippet as its second. getItem returns
 * the PoiItem itself, so a click handler can take the selected place straight from the adapter.
 */
package com.example.yangm.industrychain4.activity_dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.example.yangm.industrychain4.R;

import java.util.List;

public class DynamicLocationChooseAdapter extends BaseAdapter {
    Context context;
    /**
     * The caller's list is kept by reference, so changes to it show up after notifyDataSetChanged
     * without making a new adapter.
     */
    private List<PoiItem> poiItems;
    private LayoutInflater mInflater = null;

    public DynamicLocationChooseAdapter(Context c, List<PoiItem> d) {
        this.context = c;
        poiItems=d;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return poiItems.size();
    }

    public Object getItem(int position) {
        return poiItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated on every call and convertView is ignored, so both text views are
     * always filled from the PoiItem at this position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.dynamic_location_choose_item, null);
        TextView text=(TextView) view.findViewById(R.id.dynamic_location_choose_item_text);
        TextView text2=(TextView) view.findViewById(R.id.dynamic_location_choose_item_text2);
        PoiItem poiItem=poiItems.get(position);
        text.setText(poiItem.toString());
        text2.setText(poiItem.getSnippet());
        return view;
    }

}
