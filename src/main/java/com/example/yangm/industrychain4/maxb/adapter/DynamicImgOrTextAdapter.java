/*
 * Binds a list of ImgOrTextBean posts into RecyclerView rows. Each row shows an avatar, a name,
 * Base64-decoded text, a relative time, a nested three-column image grid, and like, delete or
 * report controls. Each click starts a worker thread that sends an HTTP request through
 * BaseHttpUtils, using the user id and token from shared preferences. Results go to the Handler,
 * which repaints the like icon or shows a toast, and after a deletion calls DCallBack.delete.
 * setList swaps the list without notifying; updata and removeItem issue the notifications, and
 * removeItem expects the entry to be gone from the list already.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.maxb.client.bean.ImgOrTextBean;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.example.yangm.industrychain4.maxb.utils.Utils;
import com.makeramen.roundedimageview.RoundedImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class DynamicImgOrTextAdapter extends RecyclerView.Adapter<DynamicImgOrTextAdapter.MyViewHolder> {
    /**
     * Held by reference as passed in, not copied; getItemCount treats null as an empty list.
     */
    private List<ImgOrTextBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Set only by the four-argument constructor; the handler's what 3 case calls its delete method
     * after a deletion succeeds.
     */
    DCallBack mCallBack;
    /**
     * Supplies SpUtils.UID and SpUtils.TOKEN for the like and delete request parameters, with ""
     * when a key is absent.
     */
    private SharedPreferences sp;

    public interface DCallBack {
        void guanzhu(String user_id);

        void dianZan(String id);

        void delete();
    }

    /**
     * 0 makes the report layout visible and 1 makes the delete icon visible; any other value shows
     * neither.
     */
    private int type;
    /**
     * Overwritten at the start of every bind, so it refers to the most recently bound holder, not
     * to any particular row.
     */
    MyViewHolder viewHolder;
    /**
     * Written by each click listener with the position of the row that was clicked.
     */
    private int positions;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the adapter. Worker
     * threads post their results here so that view and toast work runs on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // what 1 and 2 repaint the like icon of the clicked holder, if it still
                    // shows the clicked position.
                    if (isStillBound(msg))
                        Glide.with(mContext).load(R.mipmap.zan_gray).into(((MyViewHolder) msg.obj).ivZan);
                    break;
                case 2:
                    if (isStillBound(msg))
                        Glide.with(mContext).load(R.mipmap.zan_red).into(((MyViewHolder) msg.obj).ivZan);
                    break;
                // Sent only after a successful deletion: a toast is shown, then the owner is told
                // through the callback.
                case 3:
                    Toasts.show(mContext, "\u5220\u9664\u6210\u529f");
                    mCallBack.delete();
                    break;
                case 4:
                    Toasts.show(mContext, "\u4e3e\u62a5\u6210\u529f");
                    break;
            }
        }
    };

    /**
     * arg1 holds the position captured at click time. For example, a click at row 5 whose holder
     * has since been rebound to row 12 gives 12 != 5, so the repaint is skipped; an unbound holder
     * returns -1 and is skipped too.
     */
    private boolean isStillBound(Message msg) {
        return ((MyViewHolder) msg.obj).getAdapterPosition() == msg.arg1;
    }

    /**
     * The context must be non-null, since the inflater and shared preferences are both taken from
     * it here.
     */
    public DynamicImgOrTextAdapter(Context context, List<ImgOrTextBean> list, int type, DCallBack DCallBack) {
        this.type = type;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = list;
        mCallBack = DCallBack;
        sp = mContext.getSharedPreferences(SpUtils.SP_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Same setup as the other constructor but without a callback, so mCallBack stays null.
     */
    public DynamicImgOrTextAdapter(Context context, List<ImgOrTextBean> list, int type) {
        this.type = type;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = list;
        sp = mContext.getSharedPreferences(SpUtils.SP_NAME,
                Context.MODE_PRIVATE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // passed only to supply layout params.
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_dynamic_imgortext, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        viewHolder = holder;
        // A fixed query suffix is appended to the avatar URL before Picasso loads it.
        Picasso.with(mContext).load(mList.get(position).getUser().getUser_tou() + "?imageView/1/w/300/h/300/q/60").into(viewHolder.rivHead);
        viewHolder.tvName.setText(mList.get(position).getUser().getUser_name());
        try {
            // The text is stored as Base64. Its UTF-8 bytes are decoded with DEFAULT flags and the
            // result is built with the platform charset. The checked exception can only come from
            // the charset name passed to getBytes.
            viewHolder.tvDetail.setText(new String(Base64.decode(Utils.isNull(mList.get(position).getText()).getBytes("UTF-8"), Base64.DEFAULT)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // These cases only ever set views to VISIBLE; the hidden state is whatever the item layout
        // declares.
        switch (type) {
            case 0:
                holder.llJubao.setVisibility(View.VISIBLE);

                break;
            case 1:
                holder.ivPinlun.setVisibility(View.VISIBLE);
                break;
        }
        // add_time is in seconds and is scaled to milliseconds, e.g. "1500000000" becomes
        // 1500000000000.
        viewHolder.tvTime.setText(getTime(Long.parseLong(mList.get(position).getAdd_time()) * 1000));
        // A fresh image adapter and a three-column grid manager are created on every bind.
        DynamicImgAdapter imgAdapter = new DynamicImgAdapter(mContext, mList.get(position).getImg());
        viewHolder.rcyImg.setLayoutManager(new GridLayoutManager(mContext, 3));
        viewHolder.rcyImg.setAdapter(imgAdapter);
        // The listener captures this bind's position and holder; the list entry is read on the
        // worker thread when the request is built.
        viewHolder.ivZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positions = position;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BaseHttpUtils utils = new BaseHttpUtils();
                        String url = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/praise";
                        String params = "&user_id=" + sp.getString(SpUtils.UID, "") + "&token=" + sp.getString(SpUtils.TOKEN, "") + "&dynamic_id=" + mList.get(position).getDynamic_id();
                        String s = utils.sendGet(url, params);
                        Log.d("dianzan", String.valueOf(s));
                        // Only replies containing "200" are parsed. Any other reply, or a failed
                        // request, leaves the icon unchanged. is_like "0" selects the gray icon
                        // and any other value the red one.
                        if (s != null && s.contains("200")) {
                            JSONObject object = JSONObject.parseObject(s);
                            if (object.getString("is_like").equals("0")) {
                                // obtainMessage(what, arg1, arg2, obj) puts the clicked position
                                // in arg1 and the holder in obj, which isStillBound reads back.
                                handler.sendMessage(handler.obtainMessage(1, position, 0, holder));

                            } else {
                                handler.sendMessage(handler.obtainMessage(2, position, 0, holder));

                            }
                        }
                    }
                }).start();

            }
        });
        // Same praise request as the icon listener, so tapping either the icon or the count
        // triggers it.
        viewHolder.tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positions = position;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BaseHttpUtils utils = new BaseHttpUtils();
                        String url = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/praise";
                        String params = "&user_id=" + sp.getString(SpUtils.UID, "") + "&token=" + sp.getString(SpUtils.TOKEN, "") + "&dynamic_id=" + mList.get(position).getDynamic_id();
                        String s = utils.sendGet(url, params);
                        Log.d("dianzan", String.valueOf(s));
                        if (s != null && s.contains("200")) {
                            JSONObject object = JSONObject.parseObject(s);
                            if (object.getString("is_like").equals("0")) {
                                handler.sendMessage(handler.obtainMessage(1, position, 0, holder));

                            } else {
                                handler.sendMessage(handler.obtainMessage(2, position, 0, holder));

                            }
                        }
                    }
                }).start();
            }


        });
        // Shown only when type is 1; sends dynamic/del with the post id, user id and token.
        viewHolder.ivPinlun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positions = position;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The message is prepared before the request but sent only when the reply
                        // contains "200"; otherwise nothing is reported.
                        Message message = new Message();
                        message.what = 3;
                        BaseHttpUtils utils = new BaseHttpUtils();
                        String url = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/del";
                        String params = "&dynamic_id=" + mList.get(position).getDynamic_id() + "&user_id=" + sp.getString(SpUtils.UID, "") + "&token=" + sp.getString(SpUtils.TOKEN, "");
                        String s = utils.sendGet(url, params);
                        Log.i("\u5220\u9664\u52a8\u6001\u5708", "run: " + s);
                        if (s != null && s.contains("200")) {
                            handler.sendMessage(message);
                        }
                    }
                }).start();


            }


        });
        // Shown only when type is 0.
        viewHolder.llJubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                positions = position;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 4;
                        BaseHttpUtils utils = new BaseHttpUtils();
                        String url = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=shielding/report";
                        // Unlike the other requests this one is a POST, its params start without
                        // "&", the reason is empty, and no user id or token is sent.
                        String params = "dynamic_id=" + mList.get(position).getDynamic_id() + "&reason=";
                        String s = utils.sendPost(url, params);
                        Log.d("jubao", String.valueOf(s));
                        // what 4 is sent only when the reply contains "200".
                        if (s != null && s.contains("200")) {
                            handler.sendMessage(message);
                        }

                    }
                }).start();

            }
        });
    }

    /**
     * Only replaces the reference; no notify call is made, so the RecyclerView keeps its old item
     * count until a notification follows.
     */
    public void setList(List<ImgOrTextBean> list) {
        mList = list;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.riv_head)
        RoundedImageView rivHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_detail)
        TextView tvDetail;
        @BindView(R.id.rcy_img)
        RecyclerView rcyImg;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_zan)
        TextView tvZan;
        @BindView(R.id.iv_zan)
        ImageView ivZan;
        @BindView(R.id.tv_pinlun)
        TextView tvPinlun;
        @BindView(R.id.iv_pinlun)
        ImageView ivPinlun;
        @BindView(R.id.iv_jubao)
        ImageView ivJubao;
        @BindView(R.id.ll_jubao)
        LinearLayout llJubao;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }

    public void removeItem(int position) {
        notifyItemRemoved(position);// animates removal of the item at this position
        // A full refresh right after the removal rebinds every row, so the positions captured by
        // click listeners match the list again.
        notifyDataSetChanged();
    }


    public void updata() {
        notifyDataSetChanged();

    }

    /**
     * Formats a millisecond timestamp by how many local calendar days ago it falls. Day 0 gives
     * HH:mm, days 1 and 2 give a fixed prefix plus HH:mm, and anything else, including 3, more
     * than 3 or a negative count for a future time, gives yyyy/MM/dd.
     */
    public String getTime(long time) {

        long timel = time;
        long now = System.currentTimeMillis();
        // Days are counted on local midnights: the time zone offset is added before dividing.
        long nowL = (now + TimeZone.getDefault().getOffset(now)) / 1000 / 60 / 60 / 24;
        long endL = (timel + TimeZone.getDefault().getOffset(timel)) / 1000 / 60 / 60 / 24;
        // Difference in whole local days, e.g. now on local day 19000 and the post on day 18999
        // gives 1.
        int day = (int) (nowL - endL);
        if (day > 3) {
            // Each call creates its own SimpleDateFormat in the default time zone; format receives
            // the long boxed as a Long and treats it as epoch milliseconds.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            String format = dateFormat.format(timel);
            return format;
        } else {
            switch (day) {
                case 0:
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                    String format = dateFormat.format(timel);
                    return format;
                case 1:
                    dateFormat = new SimpleDateFormat("HH:mm");
                    format = dateFormat.format(timel);
                    format = "\u6628\u5929" + format;
                    return format;
                case 2:
                    dateFormat = new SimpleDateFormat("HH:mm");
                    format = dateFormat.format(timel);
                    format = "\u524d\u5929" + format;
                    return format;
                default:
                    dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                    format = dateFormat.format(timel);
                    return format;
            }
        }
    }
}
