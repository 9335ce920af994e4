/*
 * Shows similar goods as rows with a picture, name and price, plus a share strip when the record
 * has a recommend_rate other than "0". The strip shows an amount computed from the rate and
 * goods_price. Tapping the strip opens ProductShardActivity with the goods data when the
 * preferences file SpUtils.SP_NAME holds a non-empty SpUtils.UID, and opens LoginActivity
 * otherwise. Row views are recycled through a ViewHolder kept in the view's tag, so getView resets
 * every field, the strip's visibility and its click listener each time it binds a position.
 */
package com.example.yangm.industrychain4.activity_main.main_adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.home.ProductShardActivity;
import com.example.yangm.industrychain4.maxb.utils.DoubleUtil;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;

import it.sephiroth.android.library.picasso.Picasso;


public class FindSimilarAdapter extends BaseAdapter {
    JSONArray list;
    LayoutInflater mInflater = null;
    Context context;
    private SharedPreferences sp;

    public FindSimilarAdapter(Context context, JSONArray list) {
        this.context = context;
        this.list = list;
        // The preferences object is obtained once here, but UID is read at each click, so a login
        // made after the adapter was built is seen.
        sp = context.getSharedPreferences(
                SpUtils.SP_NAME, Context.MODE_PRIVATE);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the item id, so ids follow the array's current order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.find_similar_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.find_similar_item_img);
            holder.name = (TextView) convertView.findViewById(R.id.find_similar_item_name);
            holder.detail = (TextView) convertView.findViewById(R.id.find_similar_item_price);
            holder.llShard = (LinearLayout) convertView.findViewById(R.id.ll_bitui_shard);
            holder.tvZhuan = (TextView) convertView.findViewById(R.id.tv_zhuan_yongjin);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final JSONObject object = list.getJSONObject(position);

        // The row image uses the source_img path with "-shrink" appended, while the share screen
        // below receives the bare path.
        Picasso.with(context).load(IptInterface.getInstance().getIptInterfaceTou() + object.getString("source_img") + "-shrink").into(holder.img);
        holder.name.setText(object.getString("goods_name"));
        holder.detail.setText("￥" + object.getString("goods_price"));
        final String recommendRate = object.getString("recommend_rate");
        // Only the exact text "0" hides the strip: "0.0" still shows it, with an amount computed
        // from a zero rate. A rate that is not a number makes Float.valueOf throw
        // NumberFormatException.
        if (recommendRate != null && !recommendRate.equals("0")) {
            holder.llShard.setVisibility(View.VISIBLE);
            // Worked numbers: recommend_rate "12.345" gives bi 0.12345, which is multiplied by
            // goods_price. A rate of "15" gives 0.15.
            float modify = Float.valueOf(recommendRate);
            float bi = modify / 100;
            final String zhuan = DoubleUtil.mul(object.getFloat("goods_price"), bi);
            holder.tvZhuan.setText(zhuan);
        } else {
            // Hiding matters for recycled rows: without it, a record without a rate would keep the
            // previous record's strip and amount.
            holder.llShard.setVisibility(View.GONE);
        }

        final ViewHolder finalViewHolder = holder;
        // A new listener is set on every bind, and object is captured as final, so a recycled
        // strip opens the goods now shown.
        holder.llShard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sp.getString(SpUtils.UID, "").equals("")) {
                    // The zhuan extra is read from the text view at click time. It matches this
                    // row because the strip is visible, and so clickable, only after this same
                    // call has set that text; a GONE view gets no clicks.
                    context.startActivity(new Intent(context, ProductShardActivity.class)
                            .putExtra("goods_id", object.getString("goods_id"))
                            .putExtra("recommend_rate", object.getString("recommend_rate"))
                            .putExtra("zhuan", finalViewHolder.tvZhuan.getText().toString())
                            .putExtra("img", IptInterface.getInstance().getIptInterfaceTou() + object.getString("source_img"))
                            .putExtra("price", object.getString("goods_price"))
                            .putExtra("name", object.getString("goods_name")));
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        LinearLayout llShard;
        TextView name;
        TextView tvZhuan;
        TextView detail;
        ImageView img;
    }
}
