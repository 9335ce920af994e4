/*
 * Shows a list of ToDayButuiBean goods in a RecyclerView, one row per item, with the name, a
 * yuan-prefixed price, a Picasso-loaded image and a commission label. Each holder saves the
 * label's layout-defined background, text colors and text when it is created. Rows whose rate is
 * "0" restore those saved values, because a recycled holder may still carry the blue styling of an
 * earlier row. Tapping the label calls the ShangpinCallBack passed to the constructor. The adapter
 * keeps the caller's list reference, so edits to that list appear after updata or removeItem.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.client.bean.ToDayButuiBean;
import com.makeramen.roundedimageview.RoundedImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class SetShangpAdapter1 extends RecyclerView.Adapter<SetShangpAdapter1.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ToDayButuiBean> mList;
    private boolean isOnclic = false;
    private ShangpinCallBack mCallBack;
    public SetShangpAdapter1(Context context, List<ToDayButuiBean> list,ShangpinCallBack mCallBack) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mList = list;
        this.mCallBack=mCallBack;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params are resolved.
        MyViewHolder myViewHolder = new MyViewHolder(mInflater.inflate(R.layout.item_set_shangp1, parent, false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
         ToDayButuiBean toDayButuiBean = mList.get(position);
        viewHolder.tvName.setText(toDayButuiBean.getGoods_name());
        viewHolder.tvPrice.setText("¥  " + toDayButuiBean.getGoods_price());
    // The URL is the IptInterface prefix joined directly to the bean's relative path, with no
    // separator added between them.
    Picasso.with(mContext).load(IptInterface.getInstance().getIptInterfaceTou() + toDayButuiBean.getSource_img())
    .into(viewHolder.rivImg);
        // The rate is compared as a string, so only exactly "0" counts as no commission. A value
        // such as "0.0" takes the styled branch, and a null rate throws NullPointerException here.
        if(!toDayButuiBean.getRecommend_rate().equals("0")){
            viewHolder.tvFanyongs.setBackgroundColor(mContext.getResources().getColor(R.color.color_blue3));
            viewHolder.tvFanyongs.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.tvFanyongs.setText("返佣比例"+toDayButuiBean.getRecommend_rate()+"%");
        } else {
            // newDrawable gives each row its own Drawable from the saved constant state, so rows
            // do not share one mutable background instance.
            viewHolder.tvFanyongs.setBackgroundDrawable(viewHolder.defaultFanyongsBg != null ? viewHolder.defaultFanyongsBg.newDrawable() : null);
            viewHolder.tvFanyongs.setTextColor(viewHolder.defaultFanyongsColors);
            viewHolder.tvFanyongs.setText(viewHolder.defaultFanyongsText);
        }



// A new listener is set on every bind, which replaces the one a recycled holder had from an
// earlier row.
viewHolder.tvFanyongs.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
    mCallBack.checks();
    }
});
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a crash.
        return mList != null ? mList.size() : 0;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.riv_img)
        RoundedImageView rivImg;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_fanyongs)
        TextView tvFanyongs;
        Drawable.ConstantState defaultFanyongsBg;
        ColorStateList defaultFanyongsColors;
        CharSequence defaultFanyongsText;


        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // These defaults are read right after binding, before any onBindViewHolder call
            // restyles the label, so they hold the layout's own values.
            Drawable bg = tvFanyongs.getBackground();
            defaultFanyongsBg = bg != null ? bg.getConstantState() : null;
            defaultFanyongsColors = tvFanyongs.getTextColors();
            defaultFanyongsText = tvFanyongs.getText();
        }
    }

    /**
     * The index is not used; every row is redrawn from whatever the shared list holds now.
     */
    public void removeItem(int i) {
        notifyDataSetChanged();
    }

    public void updata() {
        notifyDataSetChanged();
    }


    public interface ShangpinCallBack {//回到接口
        public void checks();
    }
}
