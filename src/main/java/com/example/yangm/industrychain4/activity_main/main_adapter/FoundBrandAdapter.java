/*
 * Binds a JSON array of brand entries to rows that hold a picture, a title and a content text.
 * getView inflates found_brand_adapter_item only when no recycled view is offered, keeps the three
 * child views in a ViewHolder tag, and then refills them from the record at the position.
 */
package com.example.yangm.industrychain4.activity_main.main_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;

import it.sephiroth.android.library.picasso.Picasso;

public class FoundBrandAdapter extends BaseAdapter {
    JSONArray list;
    LayoutInflater mInflater = null;
    Context context;

    public FoundBrandAdapter(Context context, JSONArray list) {
        this.context = context;
        this.list = list;
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The array must be non-null; an empty one gives no rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift if the array is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the layout_ attributes on the item's root are not
            // applied, and the list supplies the row's layout params.
            convertView = mInflater.inflate(R.layout.found_brand_adapter_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.found_brand_item_img);
            holder.name = (TextView) convertView.findViewById(R.id.found_brand_item_name);
            holder.detail = (TextView) convertView.findViewById(R.id.found_brand_item_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject object = list.getJSONObject(position);
        // The URL is the IptInterface base, then the record's pic path, then "-shrink"; a missing
        // pic puts the text null into the path.
        Picasso.with(context).load(IptInterface.getInstance().getIptInterfaceTou()+object.getString("pic")+"-shrink").into(holder.img);
        holder.name.setText(object.getString("title"));
        holder.detail.setText(object.getString("content"));
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView name;
        TextView detail;
    }
}
