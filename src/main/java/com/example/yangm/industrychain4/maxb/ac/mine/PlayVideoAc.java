/*
 * Shows one video post, chosen by the "id" extra, as a full-screen looping player with its author,
 * like and comment counts, shop-window link, red-envelope icon, and share, download, delete and
 * report actions. initViews reads the stored user id and the intent extras and builds the player
 * config, and initData then asks the presenter for the post detail. Presenter replies arrive in
 * showResult, which reads the response code and the client field to tell which request the reply
 * belongs to. Like requests run on worker threads and hand their parsed reply to handler through
 * the shared jsonObject field. The share popup reports its choice to popType, and the confirm
 * popup it may open reports back to saves.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.dueeeke.videoplayer.listener.VideoListener;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.MerchantStoreActivity;
import com.example.yangm.industrychain4.activity_mine.ShareQqActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.PersonalDynamicDetailActivity;
import com.example.yangm.industrychain4.maxb.ac.videopaper.VideoPaperAc;
import com.example.yangm.industrychain4.maxb.ac.videopaper.VideoPaperReceiveAc;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.ShardBean;
import com.example.yangm.industrychain4.maxb.client.bean.VideoBean;
import com.example.yangm.industrychain4.maxb.popwindow.IsSavePopwindow;
import com.example.yangm.industrychain4.maxb.popwindow.VideoAllPop;
import com.example.yangm.industrychain4.maxb.popwindow.VideoPinlunPopwindow;
import com.example.yangm.industrychain4.maxb.popwindow.ViedeHomeShardPopwindow;
import com.example.yangm.industrychain4.maxb.presenter.PlayVideoPre;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.example.yangm.industrychain4.maxb.utils.Utils;
import com.example.yangm.industrychain4.maxb.utils.VideoLoadingProgressbar;
import com.example.yangm.industrychain4.maxb.utils.down.DownloadUtil;
import com.example.yangm.industrychain4.maxb.utils.likebutton.DYLikeLayout;
import com.example.yangm.industrychain4.maxb.utils.likebutton.DYLikeView;
import com.example.yangm.industrychain4.maxb.utils.video.IjkVideoView;
import com.example.yangm.industrychain4.wxapi.WXEntryActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.UnsupportedEncodingException;

public class PlayVideoAc extends MvpActivity<PlayVideoPre> implements BookInfoContract.IView, VideoPinlunPopwindow.VideoPinLunCallBack, ViedeHomeShardPopwindow.VideoHmCallBack, IsSavePopwindow.IsSaveCallBack {
    @BindView(R.id.ivCover)
    ImageView ivCover;
    @BindView(R.id.video_view)
    IjkVideoView videoView;
    @BindView(R.id.pbLoading)
    VideoLoadingProgressbar pbLoading;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_follow)
    RoundedImageView ivFollow;
    @BindView(R.id.dy_like_layout)
    DYLikeLayout dyLikeLayout;
    @BindView(R.id.dy_like_button)
    DYLikeView dyLikeButton;
    @BindView(R.id.iv_chuchuang)
    ImageView ivChuchuang;
    @BindView(R.id.tv_shard_number)
    TextView tvShardNumber;
    @BindView(R.id.tv_pinlun_number)
    TextView tvPinlunNumber;
    @BindView(R.id.tv_like_number)
    TextView tvLikeNumber;
    @BindView(R.id.iv_pause)
    ImageView ivPause;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.riv_head)
    RoundedImageView rivHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.iv_video_red)
    ImageView ivVideoRed;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_shangp_name)
    TextView tvShangpName;
    @BindView(R.id.iv_shards)
    ImageView ivShards;
    /**
     * did is the post id sent with the detail, praise, comment, share, delete and report requests;
     * userId is the logged-in user's id, and an empty string means nobody is logged in, which
     * sends like and follow taps to LoginActivity.
     */
    private String did, userId;
    /**
     * client records which presenter request was sent last (1 detail, 3 follow, 4 share data), so
     * it must be set before each presenter call; openType is the "type" extra, and 2 opens the
     * comment popup as soon as the detail arrives.
     */
    private int client,openType;
    private SharedPreferences sp;
    /**
     * Tracks whether the player is running; the player listener, the single-tap handler, onResume
     * and onPause all update it, and onResume uses it to decide whether to restart playback.
     */
    private boolean isPlay = false;
    private PlayerConfig playerConfig;
    private VideoBean videoBean;
    private ResponeBean responeBean;
    private ShardBean shardBean;
    @BindView(R.id.ll_shard)
    LinearLayout llShard;
    @BindView(R.id.ll_pinglun)
    LinearLayout llPinglun;
    @BindView(R.id.ll_like)
    LinearLayout llLike;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.rlLine)
    RelativeLayout rlLine;
    /**
     * Popups are rebuilt on every tap that opens them; these fields keep only the latest instance.
     */
    VideoPinlunPopwindow videoPinlunPopwindow;
    ViedeHomeShardPopwindow videoHmPop;
    IsSavePopwindow isSavePopwindow;
    private int shardType;//分享弹出的类型 1朋友圈 2微信 3qq好友 4qq空间 5拉黑 6保存 7举报
    /**
     * Written by the like worker thread just before it posts a message and read by handler on the
     * main thread, so each message 1 or 2 shows the like_num of the reply parsed just before it.
     */
    JSONObject jsonObject;
    @Override
    public void initViews() {
        // The layout is set here; onCreate binds the annotated views to it with ButterKnife.
        setContentView(R.layout.item_layout);
        sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        userId = sp.getString(SpUtils.UID,  "");
        // With no "id" extra this is null, and every request that sends the post id then carries
        // the text "null".
        did = getIntent().getStringExtra("id");
        // A missing extra gives 0, so the comment popup opens on load only when a caller passes 2.
        openType=getIntent().getIntExtra("type",0);
        // From API 21 the status bar is made transparent, and the layout flags let the video draw
        // under it; the light-status-bar flag only takes effect from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Built once here and given to videoView in showResult after the URL is set.
        playerConfig = new PlayerConfig.Builder()
                .enableCache()//启用边播放边缓存功能
                .savingProgress()//保存播放进度
                .disableAudioFocus()//关闭AudioFocus监听
                .setLooping()//循环播放
                .addToPlayerManager()//将普通模式下的IjkVideoView添加到VideoViewManager中，即可以通过VideoViewManager来控制IjkVideoView
                .autoRotate()//开启重力感应
                .build();
    }

    @Override
    public void initData() {
        ivBack.setVisibility(View.VISIBLE);
        // Set before videoDetail so that a code 200 reply is read as the post detail in
        // showResult.
        client = 1;
        mvpPresenter.videoDetail(userId,  did);


        // Like taps send the praise request on a worker thread. The reply is scanned for "200"
        // before it is parsed, so any other reply, or a failed request, leaves the like state and
        // count unchanged. The same request is sent from dy_like_button and tv_like_number in
        // onViewClicked.
        dyLikeLayout.setLikeClickCallBack(new DYLikeLayout.LikeClickCallBack() {
            @Override
            public void onLikeListener() {
                if (userId.equals("")) {
                    startActivity(new Intent(PlayVideoAc.this, LoginActivity.class));
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The token is read from preferences on every tap, so a token stored
                            // after login is picked up without restarting the screen.
                            String s = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/praise", "&user_id=" + userId + "&token=" + sp.getString(SpUtils.TOKEN, "") + "&dynamic_id=" + did);
                            if (s != null && s.contains("200")) {
                                jsonObject = JSONObject.parseObject(s);
                                // is_like "0" after the toggle means the post is now unliked
                                // (message 1); any other value means it is now liked (message 2).
                                if (jsonObject.getString("is_like").equals("0")) {
                                    handler.sendEmptyMessage(1);
                                } else {
                                    handler.sendEmptyMessage(2);
                                }
                            }
                        }
                    }).start();

                }
                // The 200 ms sleep runs on the tapping thread in both the logged-in and the
                // logged-out branch, after the worker thread has started.
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSingleListener() {
                // A single tap toggles playback from the isPlay flag and shows the pause icon only
                // while paused.
                if (isPlay) {
                    ivPause.setVisibility(View.VISIBLE);
                    videoView.pause();
                    isPlay = false;
                } else {
                    ivPause.setVisibility(View.GONE);
                    videoView.start();
                    isPlay = true;

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ivPause.setVisibility(View.GONE);
        // Nothing is started before the detail has loaded, because videoView has no URL until
        // showResult sets one.
        if (videoBean == null) {

        } else {
            // onPause stops playback and clears isPlay, so returning to the screen restarts the
            // video here.
            if (isPlay) {

            } else {
                videoView.start();
                isPlay = true;
            }
        }
    }

    @Override
    protected PlayVideoPre createPresenter() {
        return new PlayVideoPre(this);
    }

    @Override
    public void showResult(Object result) {
        // Every presenter reply is a ResponeBean; its data type depends on the request, which is
        // why the client switch below casts data differently per case.
        responeBean = (ResponeBean) result;
        // 200 is handled per request; 300 matters only for the follow request, where it shows the
        // not-followed icon; any other code shows the server's msg in a toast.
        switch (responeBean.getCode()) {
            case 200:
                switch (client) {
                    case 1:
                        videoBean = (VideoBean) responeBean.getData();
                        if(openType==2){
                            videoPinlunPopwindow = new VideoPinlunPopwindow(PlayVideoAc.this, did, PlayVideoAc.this);
                            videoPinlunPopwindow.show(ivBack);
                        }
                        ivCover.setVisibility(View.VISIBLE);
                        // The cover image URL is the video URL with a query suffix appended; the
                        // cover stays visible until onVideoStarted hides it.
                        Picasso.with(this).load(IptInterface.getInstance().getIptInterfaceTou() + videoBean.getVideo_url() + "?vframe/jpg/offset/1").into(ivCover);
                        videoView.setUrl(IptInterface.getInstance().getIptInterfaceTou() + videoBean.getVideo_url());
                        videoView.setPlayerConfig(playerConfig);
                        tvLikeNumber.setText(videoBean.getLike_num());
                        videoView.setScreenScale(0);
                        videoView.start();

                        // The listener keeps isPlay in step with the player: start hides the cover
                        // and the loading bar, while pause and error set isPlay false and show the
                        // pause icon.
                        videoView.setVideoListener(new VideoListener() {
                            @Override
                            public void onPrepared() {

                            }

                            @Override
                            public void onVideoStarted() {
                                isPlay = true;
                                ivCover.setVisibility(View.GONE);
                                pbLoading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onVideoPaused() {
                                isPlay = false;
                                ivPause.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError() {
                                isPlay = false;
                                ivPause.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onInfo(int what, int extra) {

                            }
                        });
                        // Only 0 and 1 pick an icon; any other is_follow value leaves the icon
                        // that the layout set.
                        switch (videoBean.getIs_follow()) {
                            case 0:
                                Glide.with(this).load(R.drawable.video_follow).into(ivFollow);
                                break;
                            case 1:
                                Glide.with(this).load(R.mipmap.video_follow1).into(ivFollow);
                                break;
                        }
                        // Sets the like button's state directly from the detail; later changes
                        // come only from the praise replies handled in handler.
                        switch (videoBean.getIs_like()) {
                            case 0:
                                dyLikeButton.setLiked(false);
                                break;
                            case 1:
                                dyLikeButton.setLiked(true);
                                break;
                        }
                        // The post owner gets a different share icon; ll_shard uses the same
                        // comparison to open the owner's popup variant.
                        if (userId.equals(videoBean.getUser_id())) {
                            Glide.with(this).load(R.mipmap.shard_dian1).into(ivShards);
                        } else {
                            Glide.with(this).load(R.mipmap.video_shard).into(ivShards);

                        }
                        // addPinLun later adds one to this text each time a comment is posted from
                        // the popup.
                        tvPinlunNumber.setText(videoBean.getCom_num());
                        ivPause.setVisibility(View.GONE);
                        // The author's name and avatar are filled in only when the visit field is
                        // non-null; otherwise they keep their layout defaults.
                        if (!(videoBean.getVisit() == null)) {
                            tvNickname.setText("@" + videoBean.getUser().getUser_name());
                            Glide.with(this).load(videoBean.getUser().getUser_tou()).into(rivHead);

                        }
                        // car_is_show 1 shows both the shop-window icon and the product name, and
                        // tapping either opens the author's store.
                        if (videoBean.getCar_is_show() == 1) {
                            ivChuchuang.setVisibility(View.VISIBLE);
                            tvShangpName.setVisibility(View.VISIBLE);
                        } else {
                            ivChuchuang.setVisibility(View.GONE);
                            tvShangpName.setVisibility(View.GONE);
                        }
                        try {
                            // The title arrives Base64-encoded and is decoded from the UTF-8 bytes
                            // of the text; for example "aGk=" becomes "hi".
                            tvTitle.setText(new String(Base64.decode(Utils.isNull(videoBean.getText()).getBytes("UTF-8"), Base64.DEFAULT)));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // A red_id of "0" means the post has no red envelope. Otherwise the author
                        // always sees the animated icon, and other users see it only when get_red
                        // is 1, with the layout default kept in every other case.
                        if (!videoBean.getRed_id().equals("0")) {
                            if (videoBean.getUser().getUser_id().equals(userId)) {
                                ivVideoRed.setVisibility(View.VISIBLE);
                                Glide.with(this).asGif().load(R.mipmap.video_reds).into(ivVideoRed);
                            } else {
                              if (videoBean.getGet_red()==1){
                                  ivVideoRed.setVisibility(View.VISIBLE);
                                  Glide.with(this).asGif().load(R.mipmap.video_reds).into(ivVideoRed);
                              }
                            }
                        } else {
                            ivVideoRed.setVisibility(View.GONE);
                        }
       if (!videoBean.getRed_id().equals("0")){
           videoBean.getGet_red();
       }



                        break;
                    // A successful follow always shows the followed icon; a 300 reply to the same
                    // request shows the not-followed icon instead.
                    case 3:
                        Glide.with(this).load(R.mipmap.video_follow1).into(ivFollow);

                        break;
                    // shardType was stored by popType before the request, so the reply goes to the
                    // share target the user picked.
                    case 4:
                        shardBean = (ShardBean) responeBean.getData();
                        videoShard(shardType, shardBean);
                        break;
                }
                break;
            case 300:
                switch (client) {

                    case 3:
                        Glide.with(this).load(R.drawable.video_follow).into(ivFollow);
                        break;
                }
                break;
            default:
                Toasts.show(PlayVideoAc.this, responeBean.getMsg());
                break;
        }

    }

    @Override
    public void showError(String msg) {
        // Every transport failure shows the same client error toast, whatever request failed.
        Toasts.clientEx(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife finds views in the content view, so this must run after the layout is set;
        // the click bindings below also depend on it.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.dy_like_button, R.id.iv_back, R.id.iv_chuchuang, R.id.iv_follow, R.id.tv_nickname, R.id.iv_pause, R.id.ll_shard, R.id.ll_pinglun, R.id.tv_like_number, R.id.riv_head, R.id.tv_shangp_name, R.id.iv_video_red, R.id.ll_like})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Sends the same praise request as the double-tap callback in initData, with the same
            // login check and the same 200 ms sleep.
            case R.id.dy_like_button:
                if (userId.equals("")) {
                    startActivity(new Intent(PlayVideoAc.this, LoginActivity.class));
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String s = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/praise", "&user_id=" + userId + "&token=" + sp.getString(SpUtils.TOKEN, "") + "&dynamic_id=" + did);
                            if (s != null && s.contains("200")) {
                                jsonObject = JSONObject.parseObject(s);
                                if (jsonObject.getString("is_like").equals("0")) {
                                    handler.sendEmptyMessage(1);
                                } else {
                                    handler.sendEmptyMessage(2);
                                }
                            }
                        }
                    }).start();

                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            // The like count text acts as a second like button, running exactly the same request
            // as dy_like_button.
            case R.id.tv_like_number:
                if (userId.equals("")) {
                    startActivity(new Intent(PlayVideoAc.this, LoginActivity.class));
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String s = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/praise", "&user_id=" + userId + "&token=" + sp.getString(SpUtils.TOKEN, "") + "&dynamic_id=" + did);
                            if (s != null && s.contains("200")) {
                                jsonObject = JSONObject.parseObject(s);
                                if (jsonObject.getString("is_like").equals("0")) {
                                    handler.sendEmptyMessage(1);
                                } else {
                                    handler.sendEmptyMessage(2);
                                }
                            }
                        }
                    }).start();

                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            // Both the shop-window icon and the product name open the author's store; taps made
            // before the detail loads are ignored.
            case R.id.iv_chuchuang:
            case R.id.tv_shangp_name:
                if (videoBean == null) break;
                Intent intent = new Intent(this, MerchantStoreActivity.class);
                intent.putExtra("user_id", videoBean.getUser().getUser_id());
                startActivity(intent);
                break;
            // The follow request is sent the same way on every tap; the icon shown afterwards
            // comes from the reply code (200 followed, 300 not followed) in showResult.
            case R.id.iv_follow:
                if (userId.equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    if (videoBean == null) break;
                    // Set so that showResult reads the follow reply rather than a detail reply.
                    client = 3;
                    mvpPresenter.follow(videoBean.getUser().getUser_id(), userId);
                }
                break;
            // isPlay is not changed here; the player's started and paused callbacks update it.
            case R.id.iv_pause:
                if (isPlay) {
                    ivPause.setVisibility(View.VISIBLE);
                    videoView.pause();
                } else {
                    ivPause.setVisibility(View.GONE);
                    videoView.start();
                }
                break;
            // Variant 1 of the share popup is for the post owner and 2 for everyone else; the
            // popup reports the chosen action through popType.
            case R.id.ll_shard:
                if (videoBean == null) break;
                if (userId.equals(videoBean.getUser().getUser_id())) {
                    videoHmPop = new ViedeHomeShardPopwindow(this, PlayVideoAc.this, 1);
                } else {
                    videoHmPop = new ViedeHomeShardPopwindow(this, PlayVideoAc.this, 2);
                }

                videoHmPop.show(ivBack);
                break;
            // The popup is given the post id, and it calls addPinLun when a comment is added.
            case R.id.ll_pinglun:
                videoPinlunPopwindow = new VideoPinlunPopwindow(this, did, this);
                videoPinlunPopwindow.show(ivBack);
                break;
            // When the viewer is the red envelope's owner, the receive list opens for that red id;
            // anyone else gets the envelope screen with the post id, red id, author name and
            // avatar.
            case R.id.iv_video_red:
                if (userId.equals(videoBean.getUser_red_id())){
                    startActivity(new Intent(this, VideoPaperReceiveAc.class).putExtra("red_id",videoBean.getRed_id()));
                }else {
                    startActivity(new Intent(this, VideoPaperAc.class).putExtra("dyid", videoBean.getDynamic_id()).putExtra("redId",videoBean.getRed_id()).putExtra("name", videoBean.getUser().getUser_name()).putExtra("imgHead", videoBean.getUser().getUser_tou()));

                }
                break;
            // The avatar and the nickname both open the author's dynamic page, with type 0.
            case R.id.riv_head:
            case R.id.tv_nickname:
                if (videoBean == null) break;
                startActivity(new Intent(PlayVideoAc.this, PersonalDynamicDetailActivity.class).putExtra("other_id", videoBean.getUser().getUser_id()).putExtra("name", videoBean.getUser().getUser_name()).putExtra("type",0));
                break;
            default:
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped, not just paused, and isPlay is cleared so that onResume starts it
        // again.
        videoView.pause();
        videoView.stopPlayback();
        isPlay = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 is the one used by the save action in popType; only the first result, the
        // write permission, is checked before the download is retried through popType(6).
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            popType(6);
        }
    }

    @Override
    public void addPinLun() {
        // Shows the displayed comment count plus one; videoBean is not changed. A
        // non-numeric count throws NumberFormatException.
        tvPinlunNumber.setText(""+(Integer.valueOf(tvPinlunNumber.getText().toString())+1));
    }

    @Override
    public void popType(int type) {
        // Stored first because the share data reply arrives later in showResult, which passes this
        // value to videoShard.
        this.shardType = type;
        switch (type) {
            // Types 1 to 4 fetch share data for a share target; 5 and 7 open the confirm popup in
            // modes 4 and 5, whose answer comes back through saves; 6 downloads the video.
            case 1:
            case 2:
            case 3:
            case 4:
                getShard();
                break;
            case 5://拉黑
                isSavePopwindow = new IsSavePopwindow(this, this, 4);
                isSavePopwindow.show(ivBack);
                break;
            case 6://保存
                // Runtime permissions exist only from API 23. Without storage write, it is requested
                // and the download starts from onRequestPermissionsResult once it is granted.
                if (Build.VERSION.SDK_INT>=23 && ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            2);
                    break;
                }
                Log.d("downsssssss",  IptInterface.getInstance().getIptInterfaceTou()+videoBean.getVideo_url());
                // The video is saved under "/Pictures" with video_url as the file name; the
                // callbacks switch to the main thread with runOnUiThread before they touch views.
                DownloadUtil.get().download(this,  IptInterface.getInstance().getIptInterfaceTou()+videoBean.getVideo_url(), "/Pictures", videoBean.getVideo_url(), new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Mode 0 is the download-success popup; saves uses mode 2 after a
                                // delete and mode 1 after a report.
                                videoAllPop = new VideoAllPop(PlayVideoAc.this, 0);
                                videoAllPop.show(ivBack);

                            }
                        });
                    }

                    @Override
                    public void onDownloading(int progress) {
                    }

                    @Override
                    public void onDownloadFailed() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toasts.show(PlayVideoAc.this,"下载失败");
                            }
                        });
                    }
                });
                break;
            case 7://举报
                isSavePopwindow = new IsSavePopwindow(this, this, 5);
                isSavePopwindow.show(ivBack);
                break;
        }
    }

    @Override
    public void saves(final int is_follow) {
        // The popup's answer, as VideoFollowListAc's: 1 deletes the video (dynamic/del), 2 reports it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A delete is a GET that carries the user id and token, and a report is a POST
                // with the post id and an empty reason; the request runs off the main thread, and
                // the reply is handled on it.
                final String s = is_follow == 1 ? new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/del", "&dynamic_id=" + did + "&user_id=" + userId + "&token=" + sp.getString(SpUtils.TOKEN, ""))
                        : new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=shielding/report", "dynamic_id=" + did + "&reason=");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // fastjson returns null for a null or empty reply, so a failed request
                        // shows the generic failure toast.
                        JSONObject delete = JSONObject.parseObject(s);
                        if (delete == null) {
                            Toasts.show(PlayVideoAc.this, "操作失败");
                        } else if (delete.getIntValue("code") != 200) {
                            Toasts.show(PlayVideoAc.this, delete.getString("msg"));
                        } else {
                            videoAllPop = new VideoAllPop(PlayVideoAc.this, is_follow == 1 ? 2 : 1);
                            videoAllPop.show(ivBack);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Popup callbacks that need no action on this screen.
     */
    @Override
    public void save() {

    }

    /**
     * Reused for every result popup: download success, delete and report.
     */
    VideoAllPop videoAllPop;

    @Override
    public void cacel() {

    }

    /**
     * Sharing needs a stored nickname; without one the login screen opens instead.
     */
    public void getShard() {
        if (sp.getString(SpUtils.NICKNAME, "").equals("")) {
            startActivity(new Intent(PlayVideoAc.this, LoginActivity.class));
        } else {
            // Set before shardDetail so that the reply is routed to videoShard in showResult.
            client = 4;
            mvpPresenter.shardDetail(did, sp.getString(SpUtils.NICKNAME, ""));
        }

    }

    /**
     * Maps the share type to a target screen: 1 and 2 open WXEntryActivity with flags "14" and
     * "13", and 3 and 4 open ShareQqActivity with flags "10" and "9". Each one sends the share
     * description, title and URL, plus the head image stored for the current user. Any other type
     * starts nothing.
     */
    private void videoShard(int type, ShardBean shardBean1) {
        Intent intent = new Intent();

        switch (type) {
            case 1:
                intent.setClass(this, WXEntryActivity.class);
                intent.putExtra("flag", "14");
                intent.putExtra("des", shardBean1.getDescription());
                intent.putExtra("title", shardBean1.getTitle());
                intent.putExtra("imgurl", sp.getString(SpUtils.HEAD, ""));
                intent.putExtra("url", shardBean1.getUrl());
                startActivity(intent);

                break;
            case 2:
                intent.setClass(this, WXEntryActivity.class);
                intent.putExtra("flag", "13");
                intent.putExtra("des", shardBean1.getDescription());
                intent.putExtra("title", shardBean1.getTitle());
                intent.putExtra("imgurl", sp.getString(SpUtils.HEAD, ""));
                intent.putExtra("url", shardBean1.getUrl());
                startActivity(intent);

                break;
            case 3:
                intent.setClass(this, ShareQqActivity.class);
                intent.putExtra("flag", "10");
                intent.putExtra("des", shardBean1.getDescription());
                intent.putExtra("title", shardBean1.getTitle());
                intent.putExtra("imgurl", sp.getString(SpUtils.HEAD, ""));
                intent.putExtra("url", shardBean1.getUrl());
                startActivity(intent);

                break;
            case 4:
                intent.setClass(this, ShareQqActivity.class);
                intent.putExtra("flag", "9");
                intent.putExtra("des", shardBean1.getDescription());
                intent.putExtra("title", shardBean1.getTitle());
                intent.putExtra("imgurl", sp.getString(SpUtils.HEAD, ""));
                intent.putExtra("url", shardBean1.getUrl());
                startActivity(intent);

                break;
        }
    }

    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs there
     * and can update the like button and count. Message 1 shows the unliked state and 2 the liked
     * state, and both show like_num from jsonObject.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    Log.d("likeNum",jsonObject.getString("like_num"));
                    dyLikeButton.setLiked(false);
                    tvLikeNumber.setText(jsonObject.getString("like_num"));
                    break;
                case 2:
                    Log.d("likeNum",jsonObject.getString("like_num"));
                    dyLikeButton.setLiked(true);
                    tvLikeNumber.setText(jsonObject.getString("like_num"));
                    break;
            }
        }
    };
}
