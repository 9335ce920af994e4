/*
 * Plays a paged list of videos whose first page, user ids, page number and last page arrive in a
 * sticky VideoFollowListEvent; pull-to-refresh and load-more then ask VideoDynamicPresenter for
 * pages, and every presenter reply comes back through showResult. Adapter callbacks (shard,
 * pinlun, follow, shop, personDetail) record the tapped item's dyid and downUrl or open popups and
 * screens. The popup callbacks popType and saves then use those stored values to share, download,
 * delete or report. State passes between callbacks through fields (page, lastPageVideo, dyid,
 * downUrl, shardType), so a popup action always works on the item last passed to shard.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.MerchantStoreActivity;
import com.example.yangm.industrychain4.activity_mine.ShareQqActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.PersonalDynamicDetailActivity;
import com.example.yangm.industrychain4.maxb.adapter.VideoAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.DynamicVideoBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.ShardBean;
import com.example.yangm.industrychain4.maxb.client.bean.VideoBean;
import com.example.yangm.industrychain4.maxb.event.VideoFollowListEvent;
import com.example.yangm.industrychain4.maxb.fm.VideoDynamicPresenter;
import com.example.yangm.industrychain4.maxb.popwindow.IsSavePopwindow;
import com.example.yangm.industrychain4.maxb.popwindow.VideoAllPop;
import com.example.yangm.industrychain4.maxb.popwindow.VideoPinlunPopwindow;
import com.example.yangm.industrychain4.maxb.popwindow.ViedeHomeShardPopwindow;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.example.yangm.industrychain4.maxb.utils.down.DownloadUtil;
import com.example.yangm.industrychain4.maxb.utils.video.VideoPlayRecyclerView;
import com.example.yangm.industrychain4.wxapi.WXEntryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen that plays a paged list of videos. Every presenter reply arrives in showResult, which
 * reads it by the type of its data: a page of videos, share details, or else a follow.
 */
public class VideoFollowListAc extends MvpActivity<VideoDynamicPresenter> implements BookInfoContract.IView,
        VideoAdapter.VideoCallBack, ViedeHomeShardPopwindow.VideoHmCallBack, IsSavePopwindow.IsSaveCallBack, VideoPinlunPopwindow.VideoPinLunCallBack {
    @BindView(R.id.rvVideo)
    VideoPlayRecyclerView rvVideo;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    private VideoAdapter videoAdapter;
    private List<VideoBean> videoBean;
    private DynamicVideoBean dynamicVideoBean;
    private ShardBean shardBean = null;
    JSONObject delete;
    private IsSavePopwindow isSavePopwindow;
    private ViedeHomeShardPopwindow videoHmPop;
    private String userId;
    private int page;
    private ResponeBean responeBean;
    private List<VideoBean> videBeanAll;
    private int lastPageVideo;
    private int shardType;
    private String downUrl;
    private String dyid;
    private String other_id;
    private VideoAllPop videoAllPop;
    private SharedPreferences sp;
    private VideoPinlunPopwindow videoPinlunPopwindow;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private int position;
    private int index;
    @Override
    public void initViews() {
        setContentView(R.layout.ac_video_follow_list);
        EventBus.getDefault().register(this);
        // The stored nickname, head image, UID and token read from these preferences serve as the
        // login check and as request and share parameters.
        sp = getSharedPreferences(SpUtils.SP_NAME, MODE_PRIVATE);
        position = getIntent().getIntExtra("index", 0);
        // The version check keeps setStatusBarColor, which exists only from API 21, off older
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//取消透明状态栏
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(  //内容延伸到状态栏下，状态栏使用深色图标
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Both lists start empty rather than null so showResult's clear and addAll have a list to
        // work on.
        videoBean = new ArrayList<>();
        videBeanAll = new ArrayList<>();
    }

    @Override
    public void initData() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes showResult replace the list and build a new adapter.
                page = 1;
                mvpPresenter.getDynamicVideo(page, userId, other_id);
                // The refresh indicator is closed at once, not when the reply arrives, so it stops
                // before the new page is shown.
                refreshLayout.finishRefresh(true);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // lastPageVideo holds the server's page count, so paging stops on the last page:
                // with a count of 3, page 2 requests page 3, and at page 3 the footer shows no
                // more data and no request is sent.
                if (page == lastPageVideo) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    page++;
                    mvpPresenter.getDynamicVideo(page, userId, other_id);
                    refreshLayout.finishLoadMore(true);
                }
            }
        });
    }

    @Override
    protected VideoDynamicPresenter createPresenter() {
        return new VideoDynamicPresenter(this);
    }


    /**
     * Types 1 and 2 open WXEntryActivity and types 3 and 4 open ShareQqActivity, each with its own
     * flag string; all four pass the bean's description, title and url plus the user's stored head
     * image as imgurl. Any other type starts nothing.
     */
    private void videoShard(int type, final ShardBean bean) {
        final Intent intent = new Intent();
        switch (type) {
            case 1://微信朋友圈
                intent.setClass(this, WXEntryActivity.class);
                intent.putExtra("flag", "14");
                intent.putExtra("des", bean.getDescription());
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("imgurl", sp.getString(SpUtils.HEAD, ""));
                intent.putExtra("url", bean.getUrl());
                startActivity(intent);
                break;
            case 2://微信好友
                intent.setClass(this, WXEntryActivity.class);
                intent.putExtra("flag", "13");
                intent.putExtra("des", bean.getDescription());
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("imgurl", sp.getString(SpUtils.HEAD, ""));
                intent.putExtra("url", bean.getUrl());
                startActivity(intent);
                break;
            case 3://QQ空间
                intent.setClass(this, ShareQqActivity.class);
                intent.putExtra("flag", "10");
                intent.putExtra("des", bean.getDescription());
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("imgurl", sp.getString(SpUtils.HEAD, ""));
                intent.putExtra("url", bean.getUrl());
                startActivity(intent);
                break;
            case 4://QQ好友
                intent.setClass(this, ShareQqActivity.class);
                intent.putExtra("flag", "9");
                intent.putExtra("des", bean.getDescription());
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("imgurl", sp.getString(SpUtils.HEAD, ""));
                intent.putExtra("url", bean.getUrl());
                startActivity(intent);
                break;
        }
    }

    /**
     * Every reply is cast to ResponeBean. Code 200 is routed by the type of its data, code 300 is
     * treated as a failed follow, and other codes are ignored.
     */
    @Override
    public void showResult(Object result) {
        dismissProgressDialog();
        responeBean = (ResponeBean) result;

        switch (responeBean.getCode()) {
            case 200:
                // The nested conditional turns the data's class into a case number: a
                // DynamicVideoBean gives 5, a ShardBean gives 4, and any other data, follow
                // replies included, gives 3.
                switch (responeBean.getData() instanceof DynamicVideoBean ? 5 : responeBean.getData() instanceof ShardBean ? 4 : 3) {
                    case 3:
                        // A 200 reply with data that is neither a page of videos nor share details
                        // is treated as a successful follow.
                        videoAdapter.follows(true);
                        break;
                    case 4:
                        shardBean = (ShardBean) responeBean.getData();
                        // shardType was stored by popType before the request, so the reply opens
                        // the target the user picked.
                        videoShard(shardType, shardBean);
                        break;
                    case 5:
                        dynamicVideoBean = (DynamicVideoBean) responeBean.getData();
                        videoBean = dynamicVideoBean.getData();
                        // Integer.valueOf throws NumberFormatException if pagecount is not a whole
                        // number.
                        lastPageVideo = Integer.valueOf(dynamicVideoBean.getPagecount());
                        // Later pages are appended to the full list: with 10 items shown and page
                        // 2 bringing 10 more, the adapter is given all 20 and redrawn.
                        if (page != 1) {
                            videBeanAll.addAll(videoBean);
                            videoAdapter.setList(videBeanAll);
                            videoAdapter.notifyDataSetChanged();
                        } else {
                            videBeanAll.clear();
                            videBeanAll.addAll(videoBean);
                            // An empty first page builds no new adapter, so the previously
                            // attached one stays on the list view.
                            if (videBeanAll.size() > 0) {
                                videoAdapter = new VideoAdapter(this, videBeanAll, this);
                                rvVideo.setAdapter(videoAdapter);
                            }
                        }
                        break;
                }
                break;
            case 300:
                // Code 300 reports the follow as failed to the adapter.
                videoAdapter.follows(false);
                break;
            default:

                break;
        }
    }

    @Override
    public void showError(String msg) {
        // The message text is not shown; every failure gets the same generic client toast.
        hideLoading();
        Toasts.clientEx(this);
    }

    /**
     * Being sticky, an event posted before this screen registered is still delivered once it
     * registers, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void video(VideoFollowListEvent event) {
        videoBean = event.getVideoBeans();
        // Both list fields refer to the event's own list, which is also the list handed to the new
        // adapter.
        videBeanAll = event.getVideoBeans();
        userId = event.getUserId();
        other_id = event.getOther_id();
        page = event.getPage();
        index = getIntent().getIntExtra("index", 0);
        videoAdapter = new VideoAdapter(this, videBeanAll, this);
        rvVideo.setAdapter(videoAdapter);
        // The event's index scrolls the list to the video the user opened.
        rvVideo.scrollToPosition(event.getIndex());
        lastPageVideo = event.getLastPageVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus holding a reference to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate returns, so the bound view fields are null until then.
        ButterKnife.bind(this);
    }
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void shard(int type, String dyid, String path) {
        // Both values are kept for later: downUrl for download type 6, and dyid for share, delete
        // and report.
        this.downUrl = path;
        this.dyid = dyid;
        videoHmPop = new ViedeHomeShardPopwindow(this, this, type);
        videoHmPop.show(ivBack);
    }

    @Override
    public void personDetail(String othe_id, String name) {
        startActivity(new Intent(this, PersonalDynamicDetailActivity.class).putExtra("other_id", othe_id).putExtra("name", name));
    }

    @Override
    public void shop(String userId) {
        Intent intent = new Intent(this, MerchantStoreActivity.class);
        intent.putExtra("user_id", userId);
        startActivity(intent);
    }

    @Override
    public void pinlun(String dynamic_id) {
        videoPinlunPopwindow = new VideoPinlunPopwindow(this, dynamic_id, this);
        videoPinlunPopwindow.show(ivBack);
    }

    /**
     * The presenter's reply comes back through showResult, where code 200 marks the follow as done
     * and 300 as failed.
     */
    @Override
    public void follow(String user_id, String other_id) {
        mvpPresenter.follow(user_id, other_id);
    }

    @Override
    public void popType(int type) {
        // shardType is saved before any request so the share reply in showResult can be routed to
        // videoShard.
        shardType = type;
        // Types 1 to 4 start a share, 5 and 7 open IsSavePopwindow in modes 4 and 5, and 6
        // downloads the video; other types do nothing.
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
                getShard();
                break;
            case 5:
                isSavePopwindow = new IsSavePopwindow(this, this, 4);
                isSavePopwindow.show(ivBack);
                break;
            case 6://下载视频
                // On Android 6 and later without write permission, the permission is requested and
                // this download attempt is skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    showConfirmAppPermissions();
                    break;
                }
                Log.d("downsssssss", IptInterface.getInstance().getIptInterfaceTou() + downUrl);
                // The request URL is the interface prefix plus downUrl; the external storage root
                // path and downUrl are passed as the destination arguments.
                DownloadUtil.get().download(this, IptInterface.getInstance().getIptInterfaceTou() + downUrl,
                        Environment.getExternalStorageDirectory().getPath(), downUrl, new DownloadUtil.OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess() {
                                // runOnUiThread makes the popup show on the main thread whatever
                                // thread the listener is called from.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        videoAllPop = new VideoAllPop(VideoFollowListAc.this, 0);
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
                                        Toasts.show(VideoFollowListAc.this, "下载失败");
                                    }
                                });
                            }
                        });

                break;
            case 7:
                isSavePopwindow = new IsSavePopwindow(this, this, 5);
                isSavePopwindow.show(ivBack);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is null until the event or a non-empty first page builds it, hence the
        // check.
        if (videoAdapter != null) {
            videoAdapter.starts();
        }
    }

    @Override
    public void cacel() {
    }

    @Override
    public void save() {

    }

    /**
     * This runs the choice made in IsSavePopwindow: 1 deletes the current item and 2 reports it.
     * Both requests run on a worker thread; a delete and a successful report reply through the
     * handler.
     */
    @Override
    public void saves(int type) {
        switch (type) {
            case 1:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        // Message 2 goes to the handler's delete case, which reads the reply from
                        // the delete field.
                        msg.what = 2;
                        String hotData = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/del",
                                "&dynamic_id=" + dyid + "&user_id=" + sp.getString(SpUtils.UID, "") + "&token=" + sp.getString(SpUtils.TOKEN, ""));
                        Log.i("删除动态圈", "run: " + hotData);
                        // delete is parsed before the message is sent, so the handler reads this
                        // request's reply.
                        delete = JSON.parseObject(hotData);
                        // Both branches send the same message; the handler decides success from
                        // the parsed code.
                        if (hotData.contains("200")) {
                            handler.sendMessage(msg);
                        } else {
                            handler.sendMessage(msg);
                        }
                    }
                }).start();
                break;
            case 2:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 1;
                        // The report is sent with an empty reason.
                        String str = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=shielding/report", "dynamic_id=" + dyid + "&reason=");
                        // Success means the reply text contains "200" anywhere; a null or other
                        // reply shows a failure toast, posted to the UI thread because this runs
                        // on a worker thread.
                        if (str != null && str.contains("200")) {
                            handler.sendMessage(msg);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toasts.show(VideoFollowListAc.this, "举报失败");
                                }
                            });
                        }
                    }
                }).start();
                break;
        }
    }

    public void getShard() {
        // An empty stored nickname counts as logged out: the login screen opens and no share
        // request is sent.
        if (sp.getString(SpUtils.NICKNAME, "").equals("")) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            // showResult passes the share details reply to videoShard with the stored shardType.
            showLoading();
            mvpPresenter.shardDetail(dyid, sp.getString(SpUtils.NICKNAME, ""));
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating it, here the main thread,
     * so popups and toasts in handleMessage run on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://举报
                    videoAllPop = new VideoAllPop(VideoFollowListAc.this, 1);
                    videoAllPop.show(ivBack);
                    break;
                case 2://删除
                    // With code 200 the delete-success popup (mode 2) opens; any other code shows
                    // the server's msg text as a toast.
                    if (delete.getInteger("code") != 200) {
                        Toasts.show(VideoFollowListAc.this, delete.getString("msg"));
                    } else {
                        videoAllPop = new VideoAllPop(VideoFollowListAc.this, 2);
                        videoAllPop.show(ivBack);
                    }
                    break;
            }
        }
    };

    public void showConfirmAppPermissions() {

        // This asks whenever the permission is missing. Read access is
        // requested along with write access.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 identifies this permission request in its result.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoAdapter != null) {
            // Paused in onPause and restarted with starts() in onResume, so the adapter follows
            // the activity's visible lifecycle.
            videoAdapter.pasue();
        }
    }

    @Override
    public void addPinLun() {
        // Called back by the popup; the adapter updates its count, if it exists yet.
        if (videoAdapter != null) {
            videoAdapter.addPinlunNum();
        }
    }
}
