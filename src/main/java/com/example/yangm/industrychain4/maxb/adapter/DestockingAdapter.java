/*
 * Binds a list of CommodityBean products into RecyclerView rows that show name, image, price and
 * sold count. When the product has a usable recommend_rate and price, the row also shows a share
 * area with the computed commission. The holders get their views through ButterKnife, whose
 * binding classes fill the annotated fields. Tapping a grid row opens the product detail screen
 * with goods_id. Tapping the share area opens the share screen if a UID is stored in
 * SharedPreferences, and the login screen otherwise. After replacing the data with setList,
 * callers must call updata so that the rows are rebound.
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

import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.ProductDetailActivity2;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.home.ProductShardActivity;
import com.example.yangm.industrychain4.maxb.client.bean.CommodityBean;
import com.example.yangm.industrychain4.maxb.utils.DoubleUtil;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * Shows CommodityBean items as a grid (layoutManager 1) or a list (layoutManager 2). The holder
 * type comes from this field, which getItemViewType reports as the view type.
 */
public class DestockingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The reference is stored as given and may be null, which getItemCount treats as empty.
     */
    private List<CommodityBean> mList;
    private SharedPreferences sp;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The URL prefix is read once, when the adapter is built. Image URLs are this prefix plus
     * source_img, with "-shrink" appended when loading.
     */
    String freImg = IptInterface.getInstance().getIptInterfaceTou();
   /**
    * 1 selects the grid layout and MyViewHolder, 2 selects the list layout and LinearHolder; the
    * value doubles as the view type for every position.
    */
   private int layoutManager = 1;
    public DestockingAdapter(Context context, List<CommodityBean> list,int layoutManager) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
        this.layoutManager = layoutManager;
        // The preferences are opened once here, and the share click handlers read the UID from
        // them at click time.
        sp = mContext.getSharedPreferences(SpUtils.SP_NAME,Context.MODE_PRIVATE);
    }


    /**
     * The holder class follows layoutManager when the holder is created, getItemViewType reports
     * the same value, and onBindViewHolder casts by the view type of the holder it is given.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        if (layoutManager == 1){
            view = mInflater.inflate(R.layout.activity_product_grid_items, parent, false);
            return new MyViewHolder(view);
        }else if (layoutManager ==2){
            view = mInflater.inflate(R.layout.activity_product_list_items, parent, false);
            return new LinearHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,  int position) {
        // Values other than 1 and 2 match no case, so such a holder is left unbound.
        switch (holder.getItemViewType()){
            case 1:
                final MyViewHolder mViewHolder = (MyViewHolder) holder;
                // position indexes mList directly, so the list must not have shrunk since the last
                // notify call.
                final CommodityBean commodityBean = mList.get(position);
                mViewHolder.productGridItemsProductname.setText(commodityBean.getGoods_name());//名称
                final String imgUrl = commodityBean.getSource_img();//图片
                // Grid images load through Glide; for example, prefix P and source_img "a.jpg"
                // load "Pa.jpg-shrink".
                Glide.with(mContext).load(freImg+imgUrl+"-shrink").into(mViewHolder.productGridItemsImg);
                mViewHolder.productGridItemsPrice1.setText(commodityBean.getGoods_price());//价格
                // price2 repeats the same price without the strike-through, and a null price
                // blanks it.
                if (commodityBean.getGoods_price()==null){
                    mViewHolder.productGridItemsPrice2.setText("");

                }else {
                    mViewHolder.productGridItemsPrice2.setText(commodityBean.getGoods_price());
                }
                // Visibility and text are set on every bind because holders are reused for other
                // rows and would otherwise keep a previous product's state.
                mViewHolder. productGridItemsDealsumLine.setVisibility(View.VISIBLE);
                // OR-ing the flag keeps any existing paint flags and has no further effect when a
                // recycled holder already carries it.
                mViewHolder.productGridItemsPrice1.setPaintFlags(mViewHolder.productGridItemsPrice1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//原价删除线

                // When sold_num is null the count text is cleared.
                if (commodityBean.getSold_num() != null) {
                    mViewHolder.productGridItemsDealsum.setText(commodityBean.getSold_num());//销量
                } else {
                    mViewHolder.productGridItemsDealsum.setText("");
                }
                //转赚比例
                final String recommend_rate = commodityBean.getRecommend_rate();
                //没有分享赚时不显示分享按钮
                if (recommend_rate != null && !recommend_rate.equals("0") && commodityBean.getGoods_price() != null) {//能转赚
                    mViewHolder.llBituiShard.setVisibility(View.VISIBLE);
                    // recommend_rate is a percent string. "15" gives 15 / 100 = 0.15, which is
                    // passed with the price to DoubleUtil.mul, e.g. price "99" gives
                    // mul(99.0, 0.15), and "12.5" gives 0.125. Price and rate must both parse as
                    // floats here.
                    mViewHolder.tvZhuanYongjin.setText(DoubleUtil.mul(Float.valueOf(commodityBean.getGoods_price()), (float) Float.valueOf((recommend_rate)) / 100));
                } else {
                    //不转赚时 不显示分享按钮
                    mViewHolder.llBituiShard.setVisibility(View.GONE);
                }

                // Listeners are replaced on each bind so they capture this position's bean rather
                // than one from an earlier bind.
                mViewHolder.itemView.setOnClickListener(new View.OnClickListener() {//item
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ProductDetailActivity2.class).putExtra("goods_id", commodityBean.getGoods_id());
                        mContext.startActivity(intent);
                    }
                });

                mViewHolder.llBituiShard.setOnClickListener(new View.OnClickListener() {//分享转赚
                    @Override
                    public void onClick(View v) {
                        // A UID missing from preferences falls back to the default and counts as
                        // logged out, which sends the user to LoginActivity instead.
                        if (!sp.getString(SpUtils.UID, "").equals("")) {
                            // The commission is passed as the text shown in tvZhuanYongjin at
                            // click time, so it matches what the row displays. img is the full
                            // image URL without the "-shrink" suffix.
                            mContext.startActivity(new Intent(mContext, ProductShardActivity.class)
                                    .putExtra("goods_id", commodityBean.getGoods_id())
                                    .putExtra("recommend_rate", commodityBean.getRecommend_rate())
                                    .putExtra("zhuan", mViewHolder.tvZhuanYongjin.getText().toString())
                                    .putExtra("img", freImg+imgUrl )
                                    .putExtra("price", commodityBean.getGoods_price())
                                    .putExtra("name", commodityBean.getGoods_name()));
                        } else {
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    }
                });

                break;
            case 2:
                final LinearHolder linearHolder = (LinearHolder) holder;
                final CommodityBean commodityBean1 = mList.get(position);
                // List rows load through Picasso instead of Glide, using the same prefix and
                // "-shrink" suffix.
                String imgUrl2 = freImg + commodityBean1.getSource_img();

                Picasso.with(mContext).load(imgUrl2+"-shrink").into(linearHolder.productListItemsImg);//图片

                linearHolder.productListItemsProductname.setText(commodityBean1.getGoods_name()); // 名称
                // List mode fills only the current price, prefixed with "￥", so "99" shows as
                // "￥99"; price1 is not written here.
                if (commodityBean1.getGoods_price()==null){
                    linearHolder.productListItemsPrice2.setText("");
                }else {
                    linearHolder.productListItemsPrice2.setText("￥"+commodityBean1.getGoods_price());//新价格
                }

                linearHolder.productListItemsSumline.setVisibility(View.VISIBLE);

                if (commodityBean1.getSold_num() != null) {
                    linearHolder.productListItemsDealsum.setText(commodityBean1.getSold_num()); //销量
                } else {
                    linearHolder.productListItemsDealsum.setText("");
                }

                final String recommend_rate1 = commodityBean1.getRecommend_rate();
                //没有分享赚时不显示分享按钮
                if (recommend_rate1 != null && !recommend_rate1.equals("0") && commodityBean1.getGoods_price() != null) {//能转赚
                    linearHolder.llBituiShard.setVisibility(View.VISIBLE);
                    linearHolder.tvZhuanYongjin.setText(DoubleUtil.mul(Float.valueOf(commodityBean1.getGoods_price()), (float) Float.valueOf((recommend_rate1)) / 100) );
                } else {
                    //不转赚时 不显示分享按钮
                    linearHolder.llBituiShard.setVisibility(View.GONE);
                }

                // This branch sets only the share click, and no listener is set on itemView.
                linearHolder.llBituiShard.setOnClickListener(new View.OnClickListener() {//分享转赚
                    @Override
                    public void onClick(View v) {
                        if (!sp.getString(SpUtils.UID, "").equals("")) {
                            // The image extra re-reads the prefix from IptInterface at click time
                            // rather than using freImg.
                            mContext.startActivity(new Intent(mContext, ProductShardActivity.class)
                                    .putExtra("goods_id", commodityBean1.getGoods_id())
                                    .putExtra("recommend_rate", commodityBean1.getRecommend_rate())
                                    .putExtra("zhuan", linearHolder.tvZhuanYongjin.getText().toString())
                                    .putExtra("img", IptInterface.getInstance().getIptInterfaceTou()+commodityBean1.getSource_img() )
                                    .putExtra("price", commodityBean1.getGoods_price())
                                    .putExtra("name", commodityBean1.getGoods_name()));
                        } else {
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    }
                });
                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the current mode, so all rows share one view type, and
        // onBindViewHolder picks its branch from that type.
        return layoutManager;
    }


    /**
     * Grid holder for layoutManager 1. ButterKnife fills these package-visible fields by id in the
     * constructor, and the unbinder clears them.
     */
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
            // bind must run before any field is read. A layout lacking one of the ids makes it
            // throw here rather than later in onBindViewHolder.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * List holder for layoutManager 2, bound in the same way.
     */
    public class LinearHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.product_list_items_img)
        ImageView productListItemsImg;
        @BindView(R.id.product_list_items_productname)
        TextView productListItemsProductname;
        @BindView(R.id.product_list_items_price1)
        TextView productListItemsPrice1;
        @BindView(R.id.product_list_items_price2)
        TextView productListItemsPrice2;
        @BindView(R.id.ll_top)
        LinearLayout llTop;
        @BindView(R.id.product_list_items_dealsum)
        TextView productListItemsDealsum;
        @BindView(R.id.product_list_items_sumline)
        LinearLayout productListItemsSumline;
        @BindView(R.id.tv_zhuan_yongjin)
        TextView tvZhuanYongjin;
        @BindView(R.id.ll_bitui_shard)
        LinearLayout llBituiShard;

        public LinearHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }



    /**
     * 仅刷新列表，不删除数据
     *
     * @param position
     */
    public void removeItem(int position) {
        notifyDataSetChanged();
    }

    public void updata() {
        // Rebinds every visible row; this is the call to make after setList.
        notifyDataSetChanged();
    }
    public void setList(List<CommodityBean> list) {
        // This only swaps the reference, and nothing redraws until updata or another notify call.
        this.mList = list;
    }
    /**
     * Does not refresh; holders created for the old mode keep their own view type.
     */
    public void setLayoutManager(int layoutManager){
        this.layoutManager = layoutManager;
    }
}
