/*
 * Lists recommended goods in a RecyclerView. Each row shows a Glide image, price and name, and
 * goods with a nonzero rate also get a commission label, an earnings figure and a visible share
 * area. Tapping a row opens the product detail screen with its goods id. Tapping the share area
 * opens the share screen only when a user id is stored in SharedPreferences, and opens the login
 * screen otherwise. The share screen receives the earnings and price as the text shown in the
 * row's views.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.ProductDetailActivity2;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.home.ProductShardActivity;
import com.example.yangm.industrychain4.maxb.client.bean.ToDayButuiBean;
import com.example.yangm.industrychain4.maxb.utils.DoubleUtil;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;

import java.util.List;

public class TodayBituiAdapter extends RecyclerView.Adapter<TodayBituiAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ToDayButuiBean> mList;
    SharedPreferences sp;
    public TodayBituiAdapter(Context context, List<ToDayButuiBean> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        sp=mContext.getSharedPreferences(SpUtils.SP_NAME,Context.MODE_PRIVATE);
        this.mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(mInflater.inflate(R.layout.item_today_bitui, parent, false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        final ToDayButuiBean toDayButuiBean = mList.get(position);
        // The earnings text is cleared first, so a recycled holder bound to a zero-rate item does
        // not keep the previous item's figure.
        viewHolder.tvZhuanYongjin.setText("");
        viewHolder.tvBituiPrice.setText("￥" + toDayButuiBean.getGoods_price());
        viewHolder.tvBituiName.setText(toDayButuiBean.getGoods_name());
        // photo may be null. In that case the image view is cleared, and the share link below is
        // built from an empty image name.
        if (toDayButuiBean.getPhoto() != null) {
            // The "-shrink" suffix is appended after the image path, for example prefix + "a.jpg"
            // + "-shrink".
            Glide.with(mContext).load(IptInterface.getInstance().getIptInterfaceTou() + toDayButuiBean.getPhoto().getImage() + "-shrink")
                    .into(viewHolder.ivBituiShangpin);
        } else {
            // Loading null clears the view, so a recycled row does not keep showing the previous
            // item's image.
            Glide.with(mContext).load((String) null).into(viewHolder.ivBituiShangpin);
        }
        // The string comparison treats only exactly "0" as no commission, and a null rate throws
        // NullPointerException.
        if (toDayButuiBean.getRecommend_rate().equals("0")) {
            viewHolder.tvBituiYongjin.setText("");
            // The share area is hidden for zero-rate goods, so its click listener below cannot be
            // reached for them.
            viewHolder.llBituiShard.setVisibility(View.GONE);
        } else {
            viewHolder.tvBituiYongjin.setText("佣金" + toDayButuiBean.getRecommend_rate() + "%");
            viewHolder.llBituiShard.setVisibility(View.VISIBLE);


            // The rate is turned into a fraction and multiplied by the price. For example, price
            // "100" and rate "15" give 0.15, so 100 × 0.15. Rate "12.5" gives 0.125.
            // Float.valueOf throws NumberFormatException if the price or rate is not numeric.
            viewHolder.tvZhuanYongjin.setText((DoubleUtil.mul(Float.valueOf(toDayButuiBean.getGoods_price()), Float.valueOf(toDayButuiBean.getRecommend_rate()) / 100)));

        }
        // The listener captures the bean of this bind, and it is replaced each time the holder is
        // rebound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ProductDetailActivity2.class).putExtra("goods_id",toDayButuiBean.getGoods_id()));
            }
        });
        // The new PhotoBean is overwritten at once by getPhoto(), so img stays "" whenever the
        // bean has no photo.
        ToDayButuiBean.PhotoBean photoBean = new ToDayButuiBean.PhotoBean();
        photoBean = toDayButuiBean.getPhoto();
        String img="";
        if (photoBean!=null){
            img=photoBean.getImage();
        }
        // The value is copied to a final local so the anonymous listener below can capture it.
        final String finalImg = img;
        viewHolder.llBituiShard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or absent UID counts as logged out. "zhuan" and "price" are read back
                // from the views, so they carry the display text. For example, price "100" is sent
                // as "￥100".
                if (!sp.getString(SpUtils.UID,"").equals("")){
                    mContext.startActivity(new Intent(mContext, ProductShardActivity.class)
                            .putExtra("goods_id",toDayButuiBean.getGoods_id())
                            .putExtra("recommend_rate",toDayButuiBean.getRecommend_rate())
                            .putExtra("zhuan",viewHolder.tvZhuanYongjin.getText().toString())
                            .putExtra("img",IptInterface.getInstance().getIptInterfaceTou()+ finalImg)
                            .putExtra("price",viewHolder.tvBituiPrice.getText().toString())
                            .putExtra("name",toDayButuiBean.getGoods_name()));
                }else {
                    // The share screen is not opened in this case; the user is sent to log in
                    // instead.
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }

            }
        });
    }
    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a crash.
        return mList != null ? mList.size() : 0;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_bitui_shangpin)
        ImageView ivBituiShangpin;
        @BindView(R.id.tv_bitui_name)
        TextView tvBituiName;
        @BindView(R.id.tv_bitui_yongjin)
        TextView tvBituiYongjin;
        @BindView(R.id.tv_bitui_price)
        TextView tvBituiPrice;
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
     * i is not used; every row is rebound from the current contents of the shared list.
     */
    public void removeItem(int i) {
        notifyDataSetChanged();
    }

    public void updata() {
        notifyDataSetChanged();
    }
}
