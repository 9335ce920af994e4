/*
 * Binds a JSON array of goods objects to RecyclerView cards, one card per object. onBindViewHolder
 * reads the object at the position, sizes the image view from the stored width and height so it
 * fits the column width, and loads the image through Picasso with a downscaling transformation. It
 * also fills the name and price, and shows a commission area when recommend_rate is non-zero. The
 * host supplies the column width at construction and toggles setScrolling, which makes later binds
 * show a placeholder instead of loading. Taps open FindSimilarActivity, or for the commission area
 * ProductShardActivity when a UID is stored and LoginActivity otherwise.
 */
package com.example.yangm.industrychain4.activity_main.main_adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_main.FindSimilarActivity;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.home.ProductShardActivity;
import com.example.yangm.industrychain4.maxb.utils.DoubleUtil;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import it.sephiroth.android.library.picasso.MemoryPolicy;
import it.sephiroth.android.library.picasso.Picasso;
import it.sephiroth.android.library.picasso.Transformation;


public class MainRecommendRecyclerAdapter extends RecyclerView.Adapter<MainRecommendRecyclerAdapter.MainRecommendRecyclerViewHolder> {

    /**
     * Prefix taken once per adapter from IptInterface; each image URL and the img extra are built
     * by putting source_img after it.
     */
    String freImg = IptInterface.getInstance().getIptInterfaceTou();
    private Context mContext;
    private JSONArray data;
    private SharedPreferences sp;
    private OnRecyclerViewClickListener listener;
    /**
     * While true, binds skip network loads and show the placeholder; rows bound during that time
     * keep the placeholder until they are bound again.
     */
    protected boolean isScrolling=false;
    /**
     * Column width in pixels. Loaded bitmaps are scaled down to it, and the card height is derived
     * from it.
     */
    double width2;
    int height2;

    public MainRecommendRecyclerAdapter(JSONArray data, Context context,double widthimg,int height) {
        this.data = data;
        this.mContext = context;
        this.width2=widthimg;
        this.height2=height;
        // The preferences are read on each share tap, so a login that happens after construction
        // is still seen.
        sp=mContext.getSharedPreferences(SpUtils.SP_NAME,Context.MODE_PRIVATE);
    }

    public void setItemClickListener(OnRecyclerViewClickListener listener) {
        this.listener = listener;
    }

    public void setScrolling(boolean scrolling){
        this.isScrolling=scrolling;
    }

    @Override
    public MainRecommendRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_recycler_adapter_item, parent, false);
        // The listener is captured only when a view is created, so setItemClickListener must be
        // called before the first layout pass. Views made while it is null never get a click
        // handler.
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClickListener(view);
                }
            });
        }

        return new MainRecommendRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MainRecommendRecyclerViewHolder holder, int position) {
        final JSONObject object = (JSONObject) data.get(position);
        // A card with no image, or any card bound while scrolling, gets the placeholder.
        // Cancelling first stops an earlier load on this recycled view from replacing it.
        // WRAP_CONTENT undoes a fixed height left over from a previous bind.
        if (TextUtils.isEmpty(object.getString("source_img")) || isScrolling){
            Picasso.with(mContext).cancelRequest(holder.img1);
            holder.img1.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.img1.setImageResource(R.mipmap.product_list_bg2);

        }else {
            // When source_img is set, width and height must be integer strings; anything else
            // makes parseInt throw.
            int srcWidth= Integer.parseInt(object.getString("width"));
            int srdHeight=Integer.parseInt(object.getString("height"));
            // Ratio of stored width to column width. For example, 720 / 360 gives 2.0.
            double yy=(double)srcWidth/width2;
             Transformation transformation=new Transformation() {
                @Override
                public Bitmap transform(Bitmap source) {
                     // The downscale runs on the decoded bitmap. A bitmap narrower than the column
                     // is returned unchanged. A 720x1080 bitmap with a 360 column has aspect 1.5
                     // and becomes 360x540.
                     int targetWidth = new Double(width2).intValue();

                     if (source.getWidth() == 0) {
                         return source;
                     }

                     //如果bitmap宽度小于我们规定的宽度 那么就直接显示他本身的大小就可以
                     if (source.getWidth() < targetWidth ) {
                         return source;
                     } else {
                         //如果我们需要的宽度小于原始图片的宽度执行缩放(等比缩放)
                         double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                         int targetHeight = (int) (targetWidth * aspectRatio);
                         if (targetHeight != 0 && targetWidth != 0) {
                             Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                             // createScaledBitmap can return its input, so the source is recycled
                             // only when a new bitmap was made.
                             if (result != source) {
                                 // Same bitmap is returned if sizes are the same
                                 source.recycle();
                             }
                             return result;
                         } else {
                             return source;
                         }
                     }
                 }

                 @Override
                 public String key() {
                     return "transformation desiredWidth";
                 }
            };

            ViewGroup.LayoutParams layoutParams=holder.img1.getLayoutParams();
            // With the numbers above, stored height 1080 / 2.0 gives a view height of 540. The
            // view is sized before the load so the card has its final height while the image is
            // fetched.
            layoutParams.height = new Double(srdHeight/yy).intValue();
            holder.img1.setLayoutParams(layoutParams);

            // The stored width and height go into the request path. NO_CACHE and NO_STORE make
            // each bind fetch again instead of reading from or writing to Picasso's memory cache.
            Picasso.with(mContext)
                    .load(freImg+object.getString("source_img")+"-shrink?imageView/1/w/"+srcWidth+"/h/"+srdHeight+"/q/40")
                    .transform(transformation)
                    .memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE)
                    .into(holder.img1);
        }

        // An is_postage of 0 shows the second image, and any other value hides it.
        if (object.getInteger("is_postage")==0){
            holder.img2.setVisibility(View.VISIBLE);
        }else {
            holder.img2.setVisibility(View.GONE);
        }
        // A rate of "0" or a missing rate hides the share area. Otherwise the rate is a percent:
        // "12.345" gives 0.12345, which is multiplied by goods_price.
        String fan=object.getString("recommend_rate");
        if (fan!=null&&!fan.equals("0")){
            holder.llShard.setVisibility(View.VISIBLE);
            holder.tvYongjin.setText(DoubleUtil.mul(object.getFloat("goods_price"),Float.valueOf(fan)/100));

        }else {
            holder.llShard.setVisibility(View.GONE);
        }
        holder.textView1.setText(object.getString("goods_name"));
        holder.textView2.setText("￥" + object.getString("goods_price"));
        // The same visibility rule runs again, computing with getFloat on both fields. This text
        // replaces the one set above, so it is what is shown and what is passed as zhuan.
        if (object.getString("recommend_rate") != null) {
            if (object.getString("recommend_rate").equals("0")) {
                holder.llShard.setVisibility(View.GONE);
            } else {
                holder.llShard.setVisibility(View.VISIBLE);
                holder.tvYongjin.setText(DoubleUtil.mul(object.getFloat("goods_price"),object.getFloat("recommend_rate")/100));
            }
        } else {
            holder.llShard.setVisibility(View.GONE);
        }
        holder.textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, FindSimilarActivity.class)
                        .putExtra("goods_id", object.getString("goods_id"))
                        .putExtra("cate_id", object.getString("cate_id"))
                );
            }
        });

        holder.llShard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or absent UID counts as logged out.
                if (!sp.getString(SpUtils.UID,"").equals("")){
                    mContext.startActivity(new Intent(mContext, ProductShardActivity.class)
                            .putExtra("goods_id",object.getString("goods_id"))
                            .putExtra("recommend_rate",object.getString("recommend_rate"))
                            .putExtra("zhuan",holder.tvYongjin.getText().toString())
                            .putExtra("img",IptInterface.getInstance().getIptInterfaceTou()+object.getString("source_img"))
                            .putExtra("price",object.getString("goods_price"))
                            .putExtra("name",object.getString("goods_name")));
                }else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MainRecommendRecyclerViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView img1;
        private ImageView img2;
        private TextView textView1;
        private TextView textView2,tvYongjin;
        private TextView textView3;
        private LinearLayout llShard;

        public MainRecommendRecyclerViewHolder(View itemView) {
            super(itemView);
            img1 = itemView.findViewById(R.id.main_cecycler_item_img);
            img2 = itemView.findViewById(R.id.main_cecycler_item_img2);
            textView1 = itemView.findViewById(R.id.main_cecycler_item_name);
            textView2 = itemView.findViewById(R.id.main_cecycler_item_price);
            textView3 = itemView.findViewById(R.id.main_cecycler_item_similiar);
            llShard=itemView.findViewById(R.id.ll_bitui_shard);
            tvYongjin=itemView.findViewById(R.id.tv_zhuan_yongjin);
        }
    }

    /**
     * Receives the tapped item view itself, not a position; callers must work out which item it
     * shows.
     */
    public interface OnRecyclerViewClickListener {
        void onItemClickListener(View view);
    }
}
