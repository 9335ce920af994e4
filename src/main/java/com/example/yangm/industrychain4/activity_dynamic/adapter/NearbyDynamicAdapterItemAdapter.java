package com.example.yangm.industrychain4.activity_dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.example.yangm.industrychain4.R;

import it.sephiroth.android.library.picasso.Picasso;

/**
 * Grid cell adapter; each list entry's toString() is used as an image URL, one image per cell.
 */
public class NearbyDynamicAdapterItemAdapter extends BaseAdapter{

    private LayoutInflater mInflater = null;

    private JSONArray list;
    private Context context;

    public NearbyDynamicAdapterItemAdapter(Context context, JSONArray list) {
        this.context = context;
        this.list = list;
        //根据context上下文加载布局
        this.mInflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        //How many items are in the data set represented by this Adapter.
        //在此适配器中所代表的数据集中的条目数
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        //Get the data item associated with the specified position in the data set.
        //获取数据集中与指定索引对应的数据项
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        //Get the row id associated with the specified position in the list.
        //获取在列表中与指定索引对应的行id
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new cell and leaves convertView unused, so each image load targets
        // a fresh ImageView.
        View item_view = mInflater.inflate(R.layout.nearby_dynamic_adapter_item_item, null);
        ImageView img = (ImageView)item_view.findViewById(R.id.nearby_dynamic_adapter_item_item_img);

        // The query suffix asks the image host for a 300x300 version at quality 50 instead of the
        // full image.
        Picasso.with(context)
                .load(list.get(position).toString()+"?imageView/1/w/300/h/300/q/50")
                .into(img);

        return item_view;
    }

}
