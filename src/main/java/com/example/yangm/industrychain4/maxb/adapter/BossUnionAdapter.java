/*
 * Shows a list of BossUnionBean events, one item_boss_union row each, with cover, date, title,
 * location, up to three keyword chips and action buttons. The type given at construction sets the
 * screen mode, which decides the visible buttons and what sign-up and long presses do. Where the
 * next screen needs the bean, taps post it as a sticky EventBus event before opening it. Shares
 * and long presses go back to the host through BossUniCallBack. The list is kept by reference and
 * redrawn by updata or removeItem.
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

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.home.BmListAc;
import com.example.yangm.industrychain4.maxb.ac.home.BossHotDetailWebAc;
import com.example.yangm.industrychain4.maxb.ac.home.BossSignUpAc;
import com.example.yangm.industrychain4.maxb.ac.park.ParkIssueAc;
import com.example.yangm.industrychain4.maxb.client.bean.BossUnionBean;
import com.example.yangm.industrychain4.maxb.popwindow.BossHintPopwindow;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Utils;
import com.makeramen.roundedimageview.RoundedImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BossUnionAdapter extends RecyclerView.Adapter<BossUnionAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<BossUnionBean> mList;
    private BossHintPopwindow bossHintPopwindow;
    /**
     * Screen mode, fixed for the adapter's life. Mode 1 lets the user sign up, mode 2 shows the
     * bottom bar and forwards long presses, and mode 3 hides the sign-up button.
     */
    private int type;
    /**
     * Read at tap time, so a login made after the adapter is built is seen on the next sign-up
     * tap.
     */
    private SharedPreferences sp;
    private BossUniCallBack mCallBack;
    private PopupWindow popupWindow;

    public BossUnionAdapter(Context mContext, List<BossUnionBean> mList, int type, BossUniCallBack callBack) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mCallBack = callBack;
        this.mList = mList;
        this.type = type;
        sp = this.mContext.getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(mInflater.inflate(R.layout.item_boss_union, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final BossUnionBean bossUnionBean = mList.get(position);


        Picasso.with(mContext).load(Utils.isNull(bossUnionBean.getCover2())).into(holder.ivImg);
        // The date line is day and week joined by one space, and the address joins province and
        // city with a middle dot.
        holder.tvDate.setText(bossUnionBean.getDay() + " " + bossUnionBean.getWeek());
        holder.tvTitle.setText(Utils.isNull(bossUnionBean.getTitle()));
        holder.tvAddress.setText(bossUnionBean.getProvince() + "·" + bossUnionBean.getCity());

        // Old chips are removed first, or a rebound row would keep the previous entry's keywords
        // and add more.
        holder.llAddView.removeAllViews();
        if (!Utils.isNull(bossUnionBean.getKeywords()).equals("")) {
            // String.split drops trailing empty pieces, so "a,b," gives two chips while "a,,b"
            // gives an empty middle chip.
            String[] keywords = bossUnionBean.getKeywords().split(",");
            for (int i = 0; i < keywords.length; i++) {
                View view = View.inflate(mContext, R.layout.item_keywords, null);
                TextView tvKey = view.findViewById(R.id.tv_key);
                // Positions 0 to 2 each get their own text color and background. Case 1 sets no
                // text here because the i < 3 block below sets it for all three.
                switch (i) {
                    case 0:
                        tvKey.setText(keywords[i]);
                        tvKey.setTextColor(mContext.getResources().getColor(R.color.txt_ea25));
                        tvKey.setBackground(mContext.getResources().getDrawable(R.drawable.shape_boss_bg1));
                        break;
                    case 1:
                        tvKey.setTextColor(mContext.getResources().getColor(R.color.txt_006bf0));
                        tvKey.setBackground(mContext.getResources().getDrawable(R.drawable.shape_boss_bg2));
                        break;
                    case 2:
                        tvKey.setText(keywords[i]);
                        tvKey.setTextColor(mContext.getResources().getColor(R.color.txt_f08e00));
                        tvKey.setBackground(mContext.getResources().getDrawable(R.drawable.shape_boss_bg3));
                        break;
                }
                // only the first three keywords are shown
                if (i < 3) {
                    tvKey.setText(keywords[i]);
                    holder.llAddView.addView(view);
                }
            }
        }
        // Only "0" hides tvType and only "1" shows it. Any other value leaves whatever visibility
        // the layout or an earlier bind gave it.
        switch (Utils.isNull(bossUnionBean.getType())) {
            case "0":
                holder.tvType.setVisibility(View.GONE);
                break;
            case "1":
                holder.tvType.setVisibility(View.VISIBLE);
                break;
        }
        // Mode 2 hides the sign-up button but keeps its space, and shows the bottom bar. Mode 3
        // removes the button from the layout. Mode 1 keeps the layout defaults.
        switch (type) {
            case 2:
                holder.tvSignUp.setVisibility(View.INVISIBLE);
                holder.llBotton.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.tvSignUp.setVisibility(View.GONE);
                break;
        }


        holder.llZixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status "0" or "1" opens this event's sign-up list by bossId, while "3" and any
                // other status do nothing.
                switch (Utils.isNull(bossUnionBean.getStatus())) {
                    case "0":
                    case "1":
                        mContext.startActivity(new Intent(mContext, BmListAc.class).putExtra("bossId", bossUnionBean.getId()));
                        break;
                    case "3":
                        break;
                }
            }
        });
        holder.llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, ParkIssueAc.class).putExtra("parkId", bossUnionBean.getId()));
            }
        });
        holder.tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (type) {
                    case 1:
                        // An empty stored UID means no one is logged in, so the login screen opens
                        // instead of the sign-up screen.
                        if (sp.getString(SpUtils.UID, "").equals("")) {
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        } else {
                            // The bean is posted as sticky before the activity starts, so the new
                            // screen can still receive it when it registers later.
                            EventBus.getDefault().postSticky(bossUnionBean);
                            mContext.startActivity(new Intent(mContext, BossSignUpAc.class).putExtra("id", bossUnionBean.getId()));
                        }
                        break;
                    case 2:
                        // In mode 2 the button acts like llZixun and opens the sign-up list; other
                        // modes do nothing here.
                        switch (Utils.isNull(bossUnionBean.getStatus())) {
                            case "0":
                            case "1":
                                mContext.startActivity(new Intent(mContext, BmListAc.class).putExtra("bossId", bossUnionBean.getId()));
                                break;
                            case "3":
                                break;
                        }
                        break;
                }
            }
        });
        holder.llShard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing is left to the host, which gets the cover URL after it passes through
                // Utils.isNull, as in the image load above.
                mCallBack.shard(bossUnionBean.getId(), bossUnionBean.getTitle(), Utils.isNull(bossUnionBean.getCover2()));
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same sticky-then-start order as sign-up, and the detail screen also
                // gets id, title, cover URL and the end flag as extras.
                EventBus.getDefault().postSticky(bossUnionBean);
                mContext.startActivity(new Intent(mContext, BossHotDetailWebAc.class)
                        .putExtra("id", bossUnionBean.getId())
                        .putExtra("title", bossUnionBean.getTitle())
                        .putExtra("imgUrl", Utils.isNull(bossUnionBean.getCover2()))
                        .putExtra("isEnd", bossUnionBean.getEnd()));


            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only mode 2 forwards the long press. Returning true consumes it in every mode,
                // so no click follows.
                if (type == 2) {
                    mCallBack.onLong(bossUnionBean.getId());
                }
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public void removeItem(int position) {
        // Redraws every row from mList as it is now, so the entry must already have been removed
        // from the list by the caller.
        notifyDataSetChanged();

    }

    public void updata() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        // Each position is its own view type, so RecyclerView pools holders per position and
        // reuses a holder only at the same position. onCreateViewHolder ignores the type, so every
        // row still uses the same layout.
        return position;
    }

    /**
     * The host screen implements this: shard gets the id, title and cover URL of a tapped row, and
     * onLong gets the id of a row long-pressed in mode 2.
     */
    public interface BossUniCallBack {
        void shard(String id, String title, String ivImgUrl);

        void onLong(String id);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img)
        RoundedImageView ivImg;
        @BindView(R.id.iv_over)
        ImageView ivOver;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_sign_up)
        TextView tvSignUp;
        @BindView(R.id.ll_add_view)
        LinearLayout llAddView;
        @BindView(R.id.tv_youxuan)
        TextView tvYouxuan;
        @BindView(R.id.ll_zixun)
        LinearLayout llZixun;
        @BindView(R.id.ll_edit)
        LinearLayout llEdit;
        @BindView(R.id.ll_botton)
        LinearLayout llBotton;
        @BindView(R.id.ll_shard)
        LinearLayout llShard;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
