/*
 * Binds a JSON array of entries to item views that each show an image and a title. getView
 * inflates main_four_item only when no recycled view is offered, keeps its two child views in a
 * ViewHolder tag, and rebinds them from the record at the position.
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

public class MainFourAdapter extends BaseAdapter {
    JSONArray list;
    LayoutInflater mInflater = null;
    Context context;

    public MainFourAdapter(Context context, JSONArray list) {
        this.context = context;
        this.list = list;
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The array must be non-null; an empty one yields no items.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so it follows the array's current order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.main_four_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.main_four_item_img);
            holder.name = (TextView) convertView.findViewById(R.id.main_four_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject object = list.getJSONObject(position);
        // The URL is the IptInterface base, then pic, then "-shrink". Each into call replaces any
        // earlier load for the same recycled view, so a late image from a previous entry does not
        // overwrite this one.
        Picasso.with(context).load(IptInterface.getInstance().getIptInterfaceTou()+object.getString("pic")+"-shrink").into(holder.img);
        // A missing title sets null, which leaves the text view empty.
        holder.name.setText(object.getString("title"));
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView name;
    }
}
