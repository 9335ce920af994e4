/*
 * Shows products from a fastjson JSONArray in a RecyclerView grid or list. Each row shows a
 * thumbnail, a yen price and, only when recommend_rate is nonzero, a commission amount with a
 * share area. Clicking the share area opens the share screen with the product data and the
 * displayed amount if SharedPreferences holds a UID, and otherwise opens login. Clicking the rest
 * of the row opens product detail by goods_id.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.ProductDetailActivity2;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.home.ProductShardActivity;
import com.example.yangm.industrychain4.maxb.utils.DoubleUtil;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;


public class FanliRecAdapter extends RecyclerView.Adapter<FanliRecAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private JSONArray mList;
    /**
     * Base URL prefix read once per adapter and put in front of each photo path.
     */
    String freImg = IptInterface.getInstance().getIptInterfaceTou();
    private PopupWindow popupWindow;
    private SharedPreferences sp;
    private DepositCallBack mCallBack;

    public interface DepositCallBack{
        void checkDeposit(String dnum,String username,int type);
    }

    public FanliRecAdapter(Context context, JSONArray list,DepositCallBack callBack) {
        this.mContext = context;
        this.mCallBack=callBack;
        mInflater = LayoutInflater.from(context);
        this.mList = list;
        // The preferences are read at click time, so a login made after binding is seen by the
        // share click.
        sp = mContext.getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public FanliRecAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FanliRecAdapter.MyViewHolder(mInflater.inflate(R.layout.item_fanlic_rec, parent, false));
    }

    @Override
    public void onBindViewHolder(final FanliRecAdapter.MyViewHolder holder, final int position) {
        // Each array element must be a JSONObject. Any other element fails this cast.
        final JSONObject object = (JSONObject) mList.get(position);
        String img = "";
        // img stays empty when there is no photo object. For image "p/1.jpg" it becomes freImg +
        // "p/1.jpg-shrink".
        if (object.getJSONObject("photo") != null) {
            img = freImg + object.getJSONObject("photo").getString("image") + "-shrink";
        }
        Glide.with(mContext).load(img).into(holder.ivImg);
        holder.tvPrice.setText("￥" + object.getString("goods_price"));
        String rate = object.getString("recommend_rate");

        // recommend_rate is a percent. It is divided by 100 before multiplying: rate "15" and
        // price 99.9 give mul(99.9, 0.15), and "12.345" gives 0.12345. A non-numeric rate or
        // price throws NumberFormatException.
        if (rate != null && !rate.equals("0")) {
            holder.llBituiShard.setVisibility(View.VISIBLE);
            float r = Float.valueOf(rate);
            float price = Float.valueOf(object.getString("goods_price"));
            String result = DoubleUtil.mul(price, r / 100);
            // The share click later reads this text back, so the share screen receives exactly the
            // amount shown.
            holder.tvZhuanYongjin.setText(result);
        } else
            holder.llBituiShard.setVisibility(View.GONE);

        // Final copy of img so the anonymous listener can capture it.
        final String s = img;
        holder.llBituiShard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored UID that is missing or empty counts as logged out.
                if (!sp.getString(SpUtils.UID, "").equals("")) {
                    mContext.startActivity(new Intent(mContext, ProductShardActivity.class)
                            .putExtra("goods_id", object.getString("goods_id"))
                            .putExtra("recommend_rate", object.getString("recommend_rate"))
                            .putExtra("zhuan", holder.tvZhuanYongjin.getText().toString())
                            .putExtra("img", s)
                            .putExtra("price", object.getString("goods_price"))
                            .putExtra("name", object.getString("goods_name")));
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only goods_id is passed, so the detail screen loads the rest itself.
                mContext.startActivity(new Intent(mContext, ProductDetailActivity2.class)
                        .putExtra("goods_id", object.getString("goods_id")));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows.
        return mList != null ? mList.size() : 0;
    }

    /**
     * Ignores position and redraws every row. The caller must already have changed mList.
     */
    public void removeItem(int position) {
        notifyDataSetChanged();
    }

    public void updata() {
        notifyDataSetChanged();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_zhuan_yongjin)
        TextView tvZhuanYongjin;
        @BindView(R.id.ll_bitui_shard)
        LinearLayout llBituiShard;
    }
}
