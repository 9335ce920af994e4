/*
 * Renders product search results straight from a fastjson JSONArray, reading keys such as
 * goods_name, goods_price, source_img, sales_show and recommend_rate at bind time. Image URLs are
 * the IptInterface host string followed by source_img. When sales_show is anything but "1", the
 * sales line appears and price1 is struck through. An optional commission block appears when a
 * rate and price exist. Tapping the cell opens the product detail screen; tapping the commission
 * block opens the share screen if a user id is stored in shared preferences, or the login screen
 * otherwise.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.ProductDetailActivity2;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.home.ProductShardActivity;
import com.example.yangm.industrychain4.maxb.utils.DoubleUtil;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;

import it.sephiroth.android.library.picasso.Picasso;


/**
 * 搜索商品页列表
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {

    /**
     * Host prefix read once per adapter instance and put before each source_img for the cell
     * image.
     */
    String freImg=IptInterface.getInstance().getIptInterfaceTou();
    private Context mContext;
    private JSONArray mList;
    private LayoutInflater mInflater;
    /**
     * Opened in the constructor under SpUtils.SP_NAME; read later only to check for a stored user
     * id.
     */
    private SharedPreferences sp;

    public SearchAdapter(Context context, JSONArray list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = list;
        sp = mContext.getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(mInflater.inflate(R.layout.activity_product_grid_items,
                parent, false));
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Every array entry must be a JSONObject, or this cast throws ClassCastException.
        final JSONObject object = (JSONObject) mList.get(position);
        holder.productGridItemsProductname.setText(object.getString("goods_name"));
        String img=freImg+object.getString("source_img");
        // The cell loads the URL with "-shrink" appended, while the share screen later receives
        // the same URL without that suffix.
        Picasso.with(mContext).load(img+"-shrink").into(holder.productGridItemsImg);
        holder.productGridItemsPrice1.setText(object.getString("goods_price"));
        // Both price views show goods_price; a missing price blanks price2 too.
        if (object.getString("goods_price") == null) {
            holder.productGridItemsPrice2.setText("");
        } else {
            holder.productGridItemsPrice2.setText(object.getString("goods_price"));
        }
        // Both branches set the strike flag explicitly because views are recycled. A cell struck
        // through for one product must lose the strike when rebound to one with sales_show "1",
        // and the reverse.
        if (object.getString("sales_show") != null && object.getString("sales_show").equals("1")) {
            holder.productGridItemsDealsumLine.setVisibility(View.GONE);
            holder.productGridItemsPrice1.setPaintFlags(holder.productGridItemsPrice1.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.productGridItemsDealsumLine.setVisibility(View.VISIBLE);
            // OR sets only the strike-through bit and leaves the other paint flags unchanged; the
            // AND with its inverse above clears only that bit.
            holder.productGridItemsPrice1.setPaintFlags(holder.productGridItemsPrice1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            //优先显示 sold_num，否则显示 amount
            if (object.getString("sold_num") != null) {
                holder.productGridItemsDealsum.setText(object.getString("sold_num"));
            } else if (object.getString("amount") != null) {
                holder.productGridItemsDealsum.setText(object.getString("amount"));
            } else {
                holder.productGridItemsDealsum.setText("");
            }
        }

        // recommend_rate is a percentage as text; null or "0", or a missing price, hides the
        // commission block.
        String shard = object.getString("recommend_rate");

        // The commission block appears only when both the rate and the price are present and the
        // rate is not "0"; for example, a rate of "0" with price 80 hides it.
        if (shard != null && !shard.equals("0") && object.getString("goods_price") != null) {
            holder.llBituiShard.setVisibility(View.VISIBLE);
            // Commission is price × rate / 100.
            // Example: price 80, rate "15" gives 0.15, so 80 × 0.15 = 12. A rate that is not a
            // number throws NumberFormatException.
            holder.tvZhuanYongjin.setText(DoubleUtil.mul(object.getFloat("goods_price"), Float.valueOf(shard) / 100));
        } else {
            holder.llBituiShard.setVisibility(View.GONE);
        }

        // The listener captures this position's JSONObject, so after recycling the cell opens the
        // product it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ProductDetailActivity2.class).putExtra("goods_id", object.getString("goods_id")));
            }
        });

        // Replaced on every bind, like the cell listener, so the share data always matches the
        // bound product.
        holder.llBituiShard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing UID falls back to "", so both an absent and an empty id go to
                // LoginActivity.
                if (!sp.getString(SpUtils.UID,"").equals("")) {
                    // The commission passed as zhuan is the text currently shown in
                    // tvZhuanYongjin, read at click time rather than recomputed; the image URL is
                    // passed without the "-shrink" suffix.
                    mContext.startActivity(new Intent(mContext, ProductShardActivity.class)
                            .putExtra("goods_id", object.getString("goods_id"))
                            .putExtra("recommend_rate",object.getString("recommend_rate"))
                            .putExtra("zhuan",holder.tvZhuanYongjin.getText().toString())
                            .putExtra("img",IptInterface.getInstance().getIptInterfaceTou()+object.getString("source_img"))
                            .putExtra("price",object.getString("goods_price"))
                            .putExtra("name",object.getString("goods_name"))
                    );
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });

    }



    /**
     * A null array yields zero cells.
     */
    public int getItemCount() {
        return mList != null ? mList.size()
                : 0;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.product_grid_items_img)
        ImageView productGridItemsImg;
        @BindView(R.id.product_grid_items_productname)
        TextView productGridItemsProductname;
        @BindView(R.id.product_grid_items_price1)
        TextView productGridItemsPrice1;
        @BindView(R.id.product_grid_items_price2)
        TextView productGridItemsPrice2;
        @BindView(R.id.product_grid_items_dealsum)
        TextView productGridItemsDealsum;
        @BindView(R.id.product_grid_items_dealsum_line)
        LinearLayout productGridItemsDealsumLine;
        @BindView(R.id.tv_zhuan_yongjin)
        TextView tvZhuanYongjin;
        @BindView(R.id.ll_bitui_shard)
        LinearLayout llBituiShard;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    /**
     * 仅刷新列表，不移除数据
     */
    public void removeItem(int position) {
        notifyDataSetChanged();
    }

    /**
     * 刷新
     */
    public void updata() {

        notifyDataSetChanged();
    }

}
