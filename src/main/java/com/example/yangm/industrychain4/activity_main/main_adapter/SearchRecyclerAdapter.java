/*
 * Binds a JSON array of search-result goods to RecyclerView cards using the same item layout as
 * the recommendation list. Each bind reads the object at the position and sizes the image view
 * from its stored width and height against the column width. It then loads a downscaled image
 * through Picasso, or shows a placeholder while scrolling or when there is no image. When
 * recommend_rate is non-zero, the commission area shows the rate and an estimated amount. The item
 * listener must be set before views are created. Taps on the similar button and the commission
 * area open other screens, with the share screen requiring a stored UID.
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

import java.text.DecimalFormat;

public class SearchRecyclerAdapter extends RecyclerView.Adapter<SearchRecyclerAdapter.MainRecommendRecyclerViewHolder> {
    private SharedPreferences sp;
    /**
     * Prefix from IptInterface that each image URL and the img extra start with.
     */
    String freImg = IptInterface.getInstance().getIptInterfaceTou();
    private Context mContext;
    private JSONArray data;
    private OnRecyclerViewClickListener listener;
    /**
     * When set through setScrolling, later binds cancel pending loads and show the placeholder.
     */
    protected boolean isScrolling=false;
    /**
     * Column width in pixels, used both for the view height and as the bitmap target width.
     */
    double width2;
    int height2;

    public SearchRecyclerAdapter(JSONArray data, Context context, double widthimg, int height) {
        this.data = data;
        this.mContext = context;
        this.width2=widthimg;
        this.height2=height;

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
        // Only views created after setItemClickListener get the item click handler.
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
    public void onBindViewHolder(MainRecommendRecyclerViewHolder holder, int position) {
        final JSONObject object = (JSONObject) data.get(position);
        // Cancelling stops a load started for an earlier row on this recycled view from
        // overwriting the placeholder. The view height is not reset here, so it keeps whatever was
        // last set on it.
        if (TextUtils.isEmpty(object.getString("source_img")) || isScrolling){
            Picasso.with(mContext).cancelRequest(holder.img1);
            holder.img1.setImageResource(R.mipmap.product_list_bg2);

        }else {
            // When source_img is set, both fields must parse as integers or the bind throws.
            int srcWidth= Integer.parseInt(object.getString("width"));
            int srdHeight=Integer.parseInt(object.getString("height"));
            // Stored-to-column width ratio. For example, 1080 / 360 = 3.0, so a stored height of
            // 1440 gives a view height of 480.
            double yy=(double)srcWidth/width2;
            Transformation transformation=new Transformation() {
                @Override
                public Bitmap transform(Bitmap source) {
                    // A bitmap narrower than the column stays as it is. Wider ones are scaled to
                    // the column width keeping aspect ratio, and the source is recycled when a new
                    // bitmap was created.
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
            layoutParams.height = new Double(srdHeight/yy).intValue();
            holder.img1.setLayoutParams(layoutParams);

            // Bypassing the memory cache in both directions makes every bind a fresh request.
            Picasso.with(mContext)
                    .load(freImg+object.getString("source_img")+"-shrink?imageView/1/w/"+srcWidth+"/h/"+srdHeight+"/q/40")
                    .transform(transformation)
                    .memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE)
                    .into(holder.img1);
        }

        if (object.getInteger("is_postage")==0){
            holder.img2.setVisibility(View.VISIBLE);
        }else {
            holder.img2.setVisibility(View.GONE);
        }
        holder.textView1.setText(object.getString("goods_name"));
        holder.textView2.setText("￥" + object.getString("goods_price"));
        String fan=object.getString("recommend_rate");
        // A rate of "12.345" is divided to 0.12345, formatted to "0.12", parsed back and
        // multiplied by goods_price. The text shows the raw rate followed by that estimate.
        if (fan!=null&&!fan.equals("0")){
            holder.llShard.setVisibility(View.VISIBLE);
            DecimalFormat decimalFormat=new DecimalFormat("0.00");
            holder.tvYongjin.setText("佣金"+fan+"%（预计￥"+DoubleUtil.mul(object.getFloat("goods_price"),Float.valueOf(decimalFormat.format(Float.valueOf(fan)/100)))+")");

        }else {
            holder.llShard.setVisibility(View.GONE);
        }
        holder.llShard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        holder.textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, FindSimilarActivity.class)
                        .putExtra("goods_id", object.getString("goods_id"))
                        .putExtra("cate_id", object.getString("cate_id"))
                );
            }
        });

        // This listener replaces the one set just above, since a view keeps a single click
        // listener.
        holder.llShard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in means a non-empty UID in the shared preferences. Without one, the tap
                // opens LoginActivity instead.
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
     * Gets the tapped item view; callers map it back to a position themselves.
     */
    public interface OnRecyclerViewClickListener {
        void onItemClickListener(View view);
    }
}
