/*
 * Turns a JSON array of company records into list rows, each showing the company name, main
 * products, sales count, address and a picture from the record's user_tou URL. The list calls
 * getCount and getView; getView inflates a row view once, keeps its child views in a ViewHolder
 * stored as the view's tag, and refills them from the record at the given position on every call,
 * recycled rows included.
 */
package com.example.yangm.industrychain4.activity_main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.makeramen.roundedimageview.RoundedImageView;

import it.sephiroth.android.library.picasso.Picasso;

public class SearchCompanyAdapter extends BaseAdapter {
    JSONArray list;
    LayoutInflater mInflater = null;
    Context context;

    public SearchCompanyAdapter(Context context, JSONArray list) {
        this.context = context;
        this.list = list;
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The array must be non-null; an empty array gives a list with no rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id names the same company only while the array
        // keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Without an inflater nothing is inflated or filled, and convertView is handed back as it
        // came in.
        if (mInflater != null) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.search_company_adapter_item, null);
                holder = new ViewHolder();
                holder.roundedImageView = (RoundedImageView) convertView.findViewById(R.id.search_company_adapter_item_img);
                holder.company = (TextView) convertView.findViewById(R.id.search_company_adapter_item_company);
                holder.goods = (TextView) convertView.findViewById(R.id.search_company_adapter_item_goods);
                holder.sale = (TextView) convertView.findViewById(R.id.search_company_adapter_item_sale);
                holder.address = (TextView) convertView.findViewById(R.id.search_company_adapter_item_address);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final JSONObject object = list.getJSONObject(position);
            holder.company.setText(object.getString("company"));
            holder.goods.setText("主营产品：" + object.getString("main_shop"));
            // Each label is fixed text joined to a field; a missing field shows as the text null,
            // since Java string concatenation turns a null into "null".
            holder.sale.setText("销量" + object.getString("zong"));
            holder.address.setText(object.getString("address"));
            // The fixed query suffix is appended to user_tou as given, with no base prefix; if
            // user_tou is missing, the URL begins with "null".
            Picasso.with(context).load(object.getString("user_tou")+"?imageView/1/w/300/h/300").into(holder.roundedImageView);
        }
        return convertView;
    }

    class ViewHolder {
        RoundedImageView roundedImageView;
        TextView company;
        TextView goods;
        TextView sale;
        TextView address;
    }
}
