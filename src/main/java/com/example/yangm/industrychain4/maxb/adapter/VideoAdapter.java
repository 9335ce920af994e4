/*
 * Drives a full-screen feed that plays one video at a time. The field `current` holds the holder
 * meant to be playing. The first holder attached takes that role; a scroll that settles on a new
 * fully visible item pauses the old one and starts the new one; detaching a holder clears it. Each
 * bind resets the cover and loading views, points the video view at the base address plus the
 * video path, and sends all buttons to one shared listener. Likes are requested here on a
 * background thread, while the other actions go to VideoCallBack; follows and addPinlunNum later
 * update whichever holder is current.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.dueeeke.videoplayer.listener.VideoListener;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.videopaper.VideoPaperAc;
import com.example.yangm.industrychain4.maxb.ac.videopaper.VideoPaperReceiveAc;
import com.example.yangm.industrychain4.maxb.client.bean.VideoBean;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Utils;
import com.example.yangm.industrychain4.maxb.utils.VideoLoadingProgressbar;
import com.example.yangm.industrychain4.maxb.utils.likebutton.DYLikeLayout;
import com.example.yangm.industrychain4.maxb.utils.likebutton.DYLikeView;
import com.example.yangm.industrychain4.maxb.utils.video.IjkVideoView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * 整屏视频列表（item_layout）：停在哪一条就播放哪一条。点赞在此请求 dynamic/praise，其余操作交给 VideoCallBack。
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {
    /**
     * Typed as Activity because like() posts its result with runOnUiThread; the constructor casts
     * the given Context, so any non-Activity context throws ClassCastException.
     */
    private Activity mContext;
    private List<VideoBean> mList;
    private VideoCallBack mCallBack;
    /**
     * UID and TOKEN are read from here on every bind and every like, so a login change applies to
     * the next bind or tap without a new adapter.
     */
    private SharedPreferences sp;
    /**
     * Shared between playback and the callbacks. Follow and comment taps set it to the tapped
     * holder before calling out, because follows and addPinlunNum update whatever holder is
     * current when they are called.
     */
    private MyViewHolder current;
    /**
     * One config serves all holders, with caching and looping on, so a video restarts at its end
     * instead of stopping.
     */
    private PlayerConfig playerConfig = new PlayerConfig.Builder().enableCache().setLooping().build();

    public VideoAdapter(Context context, List<VideoBean> list, VideoCallBack callBack) {
        mContext = (Activity) context;
        mList = list;
        mCallBack = callBack;
        sp = context.getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
    }

    public void setList(List<VideoBean> list) {
        mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder h, int position) {
        final VideoBean bean = mList.get(position);
        // An empty string means no user is logged in; the follow, like and red-packet checks below
        // test against it.
        final String uid = sp.getString(SpUtils.UID, "");
        // Compares the viewer with the poster; this needs getUser() to be non-null on every bean.
        final boolean mine = uid.equals(bean.getUser().getUser_id());
        String url = IptInterface.getInstance().getIptInterfaceTou() + bean.getVideo_url();
        // Holders are recycled, so the back and pause icons are hidden and the cover and loader
        // shown again; without this a row could keep the previous video's state.
        h.ivBack.setVisibility(View.GONE);
        h.ivPause.setVisibility(View.GONE);
        h.ivCover.setVisibility(View.VISIBLE);
        h.pbLoading.setVisibility(View.VISIBLE);
        // The cover image is loaded from the video URL with the suffix "?vframe/jpg/offset/1"
        // appended.
        Picasso.with(mContext).load(url + "?vframe/jpg/offset/1").into(h.ivCover);
        h.videoView.setUrl(url);
        h.videoView.setPlayerConfig(playerConfig);
        h.videoView.setScreenScale(0);
        // A fresh listener on each bind captures this h, so events from the video view update only
        // this row's views.
        h.videoView.setVideoListener(new VideoListener() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onVideoStarted() {
                // The cover and loader stay up until playback actually starts, covering the
                // buffering time.
                h.ivCover.setVisibility(View.GONE);
                h.pbLoading.setVisibility(View.GONE);
                h.ivPause.setVisibility(View.GONE);
            }

            @Override
            public void onVideoPaused() {
                // Showing the pause icon also gives the user something to tap, since the shared
                // listener restarts playback from it.
                h.ivPause.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError() {
                // On an error the pause icon appears as well, so tapping it retries with start().
                h.ivPause.setVisibility(View.VISIBLE);
            }

            @Override
            public void onInfo(int what, int extra) {
            }
        });
        h.tvLikeNumber.setText(bean.getLike_num());
        h.tvPinlunNumber.setText(bean.getCom_num());
        // Only an is_like of 1 shows liked; every other value shows unliked.
        h.dyLikeButton.setLiked(bean.getIs_like() == 1);
        // A viewer cannot follow themself, so the follow icon is hidden on their own videos.
        h.ivFollow.setVisibility(mine ? View.GONE : View.VISIBLE);
        setFollow(h, bean.getIs_follow() == 1);
        // The same mine flag later picks share mode 1 for own videos and 2 for others.
        h.ivShards.setImageResource(mine ? R.mipmap.shard_dian1 : R.mipmap.video_shard);
        h.tvNickname.setText("@" + bean.getUser().getUser_name());
        Glide.with(mContext).load(bean.getUser().getUser_tou()).into(h.rivHead);
        h.ivChuchuang.setVisibility(bean.getCar_is_show() == 1 ? View.VISIBLE : View.GONE);
        h.tvShangpName.setVisibility(bean.getCar_is_show() == 1 ? View.VISIBLE : View.GONE);
        // The text is first decoded as Base64 and turned into a String with the platform default
        // charset; if decoding throws IllegalArgumentException, the raw text is shown instead.
        try {
            h.tvTitle.setText(new String(Base64.decode(Utils.isNull(bean.getText()), Base64.DEFAULT)));
        } catch (IllegalArgumentException e) {
            h.tvTitle.setText(bean.getText());
        }
        // Example: red_id "5", not the viewer's video, get_red 0 hides the icon; with get_red 1 or
        // on the viewer's own video it shows. A red_id of "0" always hides it.
        h.ivVideoRed.setVisibility(!"0".equals(bean.getRed_id()) && (mine || bean.getGet_red() == 1) ? View.VISIBLE : View.GONE);
        // One listener object serves every clickable view and picks the action by the view's id.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dy_like_button:
                    case R.id.tv_like_number:
                        like(h, bean);
                        break;
                    case R.id.iv_follow:
                        // Following needs a login; with no uid the login screen opens and no
                        // callback is made.
                        if (uid.equals("")) {
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        } else {
                            // current is set before the callback so the later follows(boolean)
                            // result updates this row's icon.
                            current = h;
                            mCallBack.follow(bean.getUser().getUser_id(), uid);
                        }
                        break;
                    case R.id.iv_pause:
                        h.videoView.start();
                        break;
                    case R.id.iv_chuchuang:
                    case R.id.tv_shangp_name:
                        mCallBack.shop(bean.getUser().getUser_id());
                        break;
                    case R.id.ll_shard:
                        // Mode 1 is passed for the viewer's own video, mode 2 otherwise, with the
                        // dynamic id and raw video path.
                        mCallBack.shard(mine ? 1 : 2, bean.getDynamic_id(), bean.getVideo_url());
                        break;
                    case R.id.ll_pinglun:
                        // current points here so that addPinlunNum, called after a comment
                        // succeeds, increments this row's count.
                        current = h;
                        mCallBack.pinlun(bean.getDynamic_id());
                        break;
                    case R.id.riv_head:
                    case R.id.tv_nickname:
                        mCallBack.personDetail(bean.getUser().getUser_id(), bean.getUser().getUser_name());
                        break;
                    case R.id.iv_video_red:
                        // A viewer whose uid equals user_red_id opens VideoPaperReceiveAc; anyone
                        // else opens VideoPaperAc with the dynamic id, red id, and poster name and
                        // avatar.
                        if (uid.equals(bean.getUser_red_id())) {
                            mContext.startActivity(new Intent(mContext, VideoPaperReceiveAc.class).putExtra("red_id", bean.getRed_id()));
                        } else {
                            mContext.startActivity(new Intent(mContext, VideoPaperAc.class).putExtra("dyid", bean.getDynamic_id()).putExtra("redId", bean.getRed_id()).putExtra("name", bean.getUser().getUser_name()).putExtra("imgHead", bean.getUser().getUser_tou()));
                        }
                        break;
                }
            }
        };
        // Only these views get the shared listener; the cover and back icon get no click from this
        // adapter.
        for (View v : new View[]{h.dyLikeButton, h.tvLikeNumber, h.ivFollow, h.ivPause, h.ivChuchuang, h.tvShangpName, h.llShard, h.llPinglun, h.rivHead, h.tvNickname, h.ivVideoRed}) {
            v.setOnClickListener(click);
        }
        h.dyLikeLayout.setLikeClickCallBack(new DYLikeLayout.LikeClickCallBack() {
            @Override
            public void onLikeListener() {
                // This path only ever likes: it calls like() only when the button shows unliked,
                // so it never removes a like.
                if (!h.dyLikeButton.isLiked()) like(h, bean);
            }

            @Override
            public void onSingleListener() {
                // Toggles playback; the pause icon then follows through the onVideoPaused and
                // onVideoStarted callbacks.
                if (h.videoView.isPlaying()) {
                    h.videoView.pause();
                } else {
                    h.videoView.start();
                }
            }
        });
    }

    private void setFollow(MyViewHolder h, boolean followed) {
        // Glide loads the followed or unfollowed icon from app resources.
        Glide.with(mContext).load(followed ? R.mipmap.video_follow1 : R.drawable.video_follow).into(h.ivFollow);
    }

    private void like(final MyViewHolder h, final VideoBean bean) {
        final String uid = sp.getString(SpUtils.UID, "");
        // Without a login, the user is sent to LoginActivity and no request is made.
        if (uid.equals("")) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The server's reply carries the new is_like and like_num, so the like state comes
                // from the server instead of being flipped locally.
                String s = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/praise", "&user_id=" + uid + "&token=" + sp.getString(SpUtils.TOKEN, "") + "&dynamic_id=" + bean.getDynamic_id());
                // Success means the reply contains "200" anywhere; any other reply, or null, is
                // dropped with no message to the user.
                if (s == null || !s.contains("200")) return;
                final JSONObject json = JSONObject.parseObject(s);
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply arrives later, when the holder may have been recycled or
                        // scrolled away.
                        int pos = h.getAdapterPosition();
                        // Example: the holder now shows a different bean, so mList.get(pos) !=
                        // bean and the update is skipped; the same happens with NO_POSITION or an
                        // index past the end of the list.
                        if (pos == RecyclerView.NO_POSITION || mList == null || pos >= mList.size() || mList.get(pos) != bean) return;
                        // Any is_like other than the string "0" shows liked.
                        h.dyLikeButton.setLiked(!"0".equals(json.getString("is_like")));
                        h.tvLikeNumber.setText(json.getString("like_num"));
                    }
                });
            }
        }).start();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        // The listener acts only when scrolling comes to rest, so playback switches once per
        // settled page and not during a fling.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
                // This assumes the RecyclerView uses a LinearLayoutManager; with any other layout
                // manager the cast throws.
                int pos = ((LinearLayoutManager) rv.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                MyViewHolder h = (MyViewHolder) rv.findViewHolderForAdapterPosition(pos);
                // When no holder is found, or the settled item is already current, playback is
                // left alone; this avoids restarting the video that is playing.
                if (h != null && h != current) {
                    if (current != null) current.videoView.pause();
                    current = h;
                    h.videoView.start();
                }
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(MyViewHolder holder) {
        // This is how the first video starts without a scroll. Later attaches during scrolling do
        // nothing, because current is already set.
        if (current == null) {
            current = holder;
            holder.videoView.start();
        }
    }

    @Override
    public void onViewDetachedFromWindow(MyViewHolder holder) {
        // Every detached holder is paused, and clearing current lets the next attach or settled
        // scroll take over playback.
        holder.videoView.pause();
        if (holder == current) current = null;
    }

    public void pasue() {
        // A hook for the host screen to pause; it does nothing when no holder is current.
        if (current != null) current.videoView.pause();
    }

    public void starts() {
        // Resumes only the current holder; it does nothing when none is current.
        if (current != null) current.videoView.start();
    }

    /**
     * 关注请求的结果：更新当前条目的关注图标
     */
    public void follows(boolean followed) {
        // The result applies to whichever holder is current when the call arrives.
        if (current != null) setFollow(current, followed);
    }

    /**
     * 评论成功后当前条目的评论数加一
     */
    public void addPinlunNum() {
        if (current == null) return;
        try {
            // Works from the text on screen: "12" becomes "13".
            current.tvPinlunNumber.setText(String.valueOf(Integer.parseInt(current.tvPinlunNumber.getText().toString()) + 1));
        } catch (NumberFormatException e) {
            // Text that is not an integer, such as an empty string, is replaced by "1".
            current.tvPinlunNumber.setText("1");
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover, ivBack, ivFollow, ivChuchuang, ivPause, rivHead, ivVideoRed, ivShards;
        IjkVideoView videoView;
        VideoLoadingProgressbar pbLoading;
        DYLikeLayout dyLikeLayout;
        DYLikeView dyLikeButton;
        TextView tvPinlunNumber, tvLikeNumber, tvNickname, tvTitle, tvShangpName;
        View llShard, llPinglun;

        MyViewHolder(View v) {
            super(v);
            ivCover = v.findViewById(R.id.ivCover);
            ivBack = v.findViewById(R.id.iv_back);
            ivFollow = v.findViewById(R.id.iv_follow);
            ivChuchuang = v.findViewById(R.id.iv_chuchuang);
            ivPause = v.findViewById(R.id.iv_pause);
            rivHead = v.findViewById(R.id.riv_head);
            ivVideoRed = v.findViewById(R.id.iv_video_red);
            ivShards = v.findViewById(R.id.iv_shards);
            videoView = v.findViewById(R.id.video_view);
            pbLoading = v.findViewById(R.id.pbLoading);
            dyLikeLayout = v.findViewById(R.id.dy_like_layout);
            dyLikeButton = v.findViewById(R.id.dy_like_button);
            tvPinlunNumber = v.findViewById(R.id.tv_pinlun_number);
            tvLikeNumber = v.findViewById(R.id.tv_like_number);
            tvNickname = v.findViewById(R.id.tv_nickname);
            tvTitle = v.findViewById(R.id.tv_title);
            tvShangpName = v.findViewById(R.id.tv_shangp_name);
            llShard = v.findViewById(R.id.ll_shard);
            llPinglun = v.findViewById(R.id.ll_pinglun);
        }
    }

    public interface VideoCallBack {
        /**
         * x is 1 when the viewer posted the video and 2 otherwise, as chosen in the ll_shard case.
         */
        void shard(int x, String dyid, String fileUrl);

        void personDetail(String other_id, String name);

        void shop(String user_id);

        void pinlun(String dynamic_id);

        /**
         * Called with the poster's id first and the logged-in viewer's uid second.
         */
        void follow(String user_id, String other_id);
    }
}
