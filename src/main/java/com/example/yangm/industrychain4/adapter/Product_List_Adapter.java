/*
 * Binds a fastjson array of product objects to list rows: image, name, a price with a currency
 * sign, an optional sales count, and an optional share row that shows a commission worked out from
 * recommend_rate. Tapping the share row checks for a stored user id in SharedPreferences. If one
 * is present it opens ProductShardActivity with the product's fields, otherwise it opens
 * LoginActivity. A nested AsyncTask downloads an image over HttpURLConnection and decodes it at
 * full size.
 */
package com.example.yangm.industrychain4.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Product_List_Adapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater = null;
    String freImg = IptInterface.getInstance().getIptInterfaceTou();
    private JSONArray mArrayList;
    private SharedPreferences sp;

    public Product_List_Adapter(Context context, JSONArray data) {
        this.context = context;
        this.mArrayList = data;
        // Preferences are opened once here, but the UID is read inside each click, so a login made
        // after the list was built is still seen.
        sp = context.getSharedPreferences(SpUtils.SP_NAME, context.MODE_PRIVATE);
        mInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        if (mArrayList == null)
            return 0;
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mArrayList == null)
            return null;
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            // The view lookups run only for a newly inflated row. Recycled rows reuse the holder
            // from the tag, so each visibility and text below is set on both branches.
            convertView = mInflater.from(context).inflate(R.layout.activity_product_list_items, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.product_list_items_img);
            holder.name = (TextView) convertView.findViewById(R.id.product_list_items_productname);
            holder.textView2 = (TextView) convertView.findViewById(R.id.product_list_items_price2);
            holder.dealSum = (TextView) convertView.findViewById(R.id.product_list_items_dealsum);
            holder.product_list_items_sumline = (LinearLayout) convertView.findViewById(R.id.product_list_items_sumline);
            holder.llShard = (LinearLayout) convertView.findViewById(R.id.ll_bitui_shard);
            holder.tvZhaun = (TextView) convertView.findViewById(R.id.tv_zhuan_yongjin);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The object is final so the click listener below can capture it. Because a new listener
        // is set on every bind, a recycled row always opens the product it currently shows.
        final JSONObject obj = (JSONObject) mArrayList.get(position);

        String imageUrl = freImg + obj.getString("source_img");
        Picasso.with(context).load(imageUrl + "-shrink")
                .into(holder.imageView);
        holder.name.setText(obj.getString("goods_name"));

        if (obj.getString("goods_price") == null) {
            holder.textView2.setText("");
        } else {
            // A "￥" sign goes in front of the price here. The raw price string is what gets passed
            // on to the share screen.
            holder.textView2.setText("￥"+obj.getString("goods_price"));
        }
        // Only the exact string "1" hides the sales row. When it is shown, sold_num is used before
        // amount.
        if (obj.getString("sales_show") != null && obj.getString("sales_show").equals("1")) {
            holder.product_list_items_sumline.setVisibility(View.GONE);
        } else {
            holder.product_list_items_sumline.setVisibility(View.VISIBLE);
            if (obj.getString("sold_num") != null) {
                holder.dealSum.setText(obj.getString("sold_num"));
            } else if (obj.getString("amount") != null) {
                holder.dealSum.setText(obj.getString("amount"));
            } else {
                holder.dealSum.setText("");
            }
        }

        // recommend_rate is a percentage string and must be present. Exactly "0", or a missing
        // price, hides the share row.
        String zheng = obj.getString("recommend_rate");
        if (!zheng.equals("0") && obj.getString("goods_price") != null) {
            holder.llShard.setVisibility(View.VISIBLE);
            // Rate as a fraction: "12.34" → 0.1234. It is passed with goods_price to
            // DoubleUtil.mul, e.g. 200 × 0.1234.
            holder.tvZhaun.setText(DoubleUtil.mul(obj.getFloat("goods_price"), Float.valueOf(zheng) / 100));
        } else {
            holder.llShard.setVisibility(View.GONE);
        }

        // The anonymous listener needs a final reference. It reads tvZhaun's text at click time,
        // so it passes the commission exactly as shown rather than computing it again.
        final ViewHolder finalHolder = holder;
        holder.llShard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or empty UID both count as logged out and send the user to
                // LoginActivity.
                if (!sp.getString(SpUtils.UID, "").equals("")) {
                    context.startActivity(new Intent(context, ProductShardActivity.class)
                            .putExtra("goods_id", obj.getString("goods_id"))
                            .putExtra("recommend_rate", obj.getString("recommend_rate"))
                            .putExtra("zhuan", finalHolder.tvZhaun.getText().toString())
                            .putExtra("img", freImg + obj.getString("source_img"))
                            .putExtra("price", obj.getString("goods_price"))
                            .putExtra("name", obj.getString("goods_name"))
                    );
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView name;
        ImageView imageView;
        TextView textView2;
        TextView dealSum;
        //        销量一行，sales_show 为 1 时隐藏
        LinearLayout product_list_items_sumline;
        LinearLayout llShard;
        TextView tvZhaun;
    }

    /**
     * 异步加载图片
     */
    static class LoadImageAsyncTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;
        String url;

        public LoadImageAsyncTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // 从网络获取
            url = params[0];

            InputStream is = null;
            ByteArrayOutputStream out = null;
            Bitmap bmp = null;
            // The connection is kept outside the try so the finally block can disconnect it
            // whether the download works or fails.
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                is = connection.getInputStream();
                out = new ByteArrayOutputStream();
                int len = -1;
                byte[] buffer = new byte[1024];
                // The whole response is buffered in memory before decoding. Unlike the grid
                // adapter's task, no sample size is applied, so the bitmap is decoded at full
                // resolution.
                while ((len = is.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                is.close();
                byte[] imgbyte = out.toByteArray();
                out.close();
                bmp = BitmapFactory.decodeByteArray(imgbyte, 0, imgbyte.length);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Returns null if the URL is malformed, the read fails, or the bytes cannot be
            // decoded.
            return bmp;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The bitmap is set only if the view's tag still equals this task's URL, so a view
            // that was reused for another row is not overwritten. A null tag throws here.
            if (imageView.getTag().toString().equals(url)) {
                imageView.setImageBitmap(result);
            }
        }
    }

}
