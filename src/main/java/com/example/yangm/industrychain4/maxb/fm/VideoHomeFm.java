/*
 * Drives a video screen with two modes: full-screen player lists and two-column grid lists, each
 * mode holding two lists that the presenter fetches with the flag pairs (1, 0) and (0, 1). Every
 * network request goes through the presenter with the client field set to the kind of request.
 * showResult then uses client and videoListType to decide which list, adapter and page counter a
 * reply belongs to, so both fields must be set before each call. Pull-to-refresh resets a page
 * counter to 1 and pull-up advances it, and showResult rebuilds or appends to match. Popups for
 * sharing, saving, deleting, reporting and comments call back into this fragment, and delete and
 * report run on worker threads that reach the UI through the handler.
 */
package com.example.yangm.industrychain4.maxb.fm;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.MerchantStoreActivity;
import com.example.yangm.industrychain4.activity_mine.ShareQqActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.PersonalDynamicDetailActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.PlayVideoAc;
import com.example.yangm.industrychain4.maxb.adapter.VideoAdapter;
import com.example.yangm.industrychain4.maxb.adapter.VideoDynamicAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpFragment;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.ShardBean;
import com.example.yangm.industrychain4.maxb.client.bean.VideoBean;
import com.example.yangm.industrychain4.maxb.popwindow.IsCheckPopwindow;
import com.example.yangm.industrychain4.maxb.popwindow.IsSavePopwindow;
import com.example.yangm.industrychain4.maxb.popwindow.VideoAllPop;
import com.example.yangm.industrychain4.maxb.popwindow.VideoPinlunPopwindow;
import com.example.yangm.industrychain4.maxb.popwindow.ViedeHomeShardPopwindow;
import com.example.yangm.industrychain4.maxb.utils.NotificationsUtils;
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

public class VideoHomeFm extends MvpFragment<VideoDynamicPresenter> implements
       BookInfoContract.IView
       , VideoAdapter.VideoCallBack
       , ViedeHomeShardPopwindow.VideoHmCallBack
       , VideoDynamicAdapter.VideoDynamicCallBack
       , IsSavePopwindow.IsSaveCallBack
       , VideoPinlunPopwindow.VideoPinLunCallBack
       , IsCheckPopwindow.IsCheckCallBack
    {
    @BindView(R.id.smart_refresh1)
    SmartRefreshLayout smartRefresh1;
    @BindView(R.id.smart_refresh2)
    SmartRefreshLayout smartRefresh2;
    @BindView(R.id.tv_type1_follow)
    TextView tvType1Follow;
    @BindView(R.id.rvVideo1)
    VideoPlayRecyclerView rvVideo1;
    @BindView(R.id.ll_qiehuan2)
    LinearLayout llQiehuan2;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(R.id.rl_top2)
    RelativeLayout rlTop2;
    @BindView(R.id.tv_type1_follow_txt)
    TextView tvType1FollowTxt;
    @BindView(R.id.tv_type1_tuijian)
    TextView tvType1Tuijian;
    @BindView(R.id.ll_type1_follow)
    LinearLayout llType1Follow;
    @BindView(R.id.tv_type1_tuijian_txt)
    TextView tvType1TuijianTxt;
    @BindView(R.id.ll_type1_tuijian)
    LinearLayout llType1Tuijian;
    @BindView(R.id.ll_qiehuan1)
    LinearLayout llQiehuan1;
    @BindView(R.id.refreshLayout1)
    SmartRefreshLayout refreshLayout1;
    @BindView(R.id.tv_type2_follow)
    TextView tvType2Follow;
    @BindView(R.id.tv_type2_follow_txt)
    TextView tvType2FollowTxt;
    @BindView(R.id.ll_type2_follow)
    LinearLayout llType2Follow;
    @BindView(R.id.tv_type2_tuijian)
    TextView tvType2Tuijian;
    @BindView(R.id.tv_type2_tuijian_txt)
    TextView tvType2TuijianTxt;
    @BindView(R.id.ll_type2_tuijian)
    LinearLayout llType2Tuijian;
    /**
     * Parsed reply of the delete request. The worker thread in saves writes it before sending its
     * message, and the handler's what == 2 branch reads it.
     */
    JSONObject delete;
    @BindView(R.id.rcy_video2)
    RecyclerView rcyVideo2;
    @BindView(R.id.ll_nodata1)
    LinearLayout llNodata1;
    @BindView(R.id.rcy_video1)
    RecyclerView rcyVideo1;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rvVideo)
    VideoPlayRecyclerView rvVideo;
    @BindView(R.id.tv_hot)
    TextView tvHot;
    @BindView(R.id.rl_top1)
    RelativeLayout rlTop1;
    Unbinder unbinder;
    private ShardBean shardBean = null;
    /**
     * Kind of request in flight, read by showResult and showError: 1 is a list fetch, 3 a follow,
     * 4 a share detail fetch. It is a single field, so a reply is routed by whichever kind was set
     * last.
     */
    private int client = 1;
    /**
     * Dynamic id from the latest shard call. getShard and both requests in saves use it, so shard
     * must have run first.
     */
    private String dyid;
    /**
     * Channel chosen in popType (1 to 4). It is kept until the share detail reply arrives, when
     * videoShard uses it.
     */
    private int shardType;
    VideoPinlunPopwindow videoPinlunPopwindow;
    private SharedPreferences sp;
    /**
     * Page counters: page1 feeds list type 1 (rvVideo), page2 type 2 (rvVideo1), page4 type 3
     * (rcyVideo2) and page3 type 4 (rcyVideo1). Each load-more listener compares its counter with
     * the lastpages slot of that type.
     */
    private int page1 = 1;
    private int page2 = 1;
    private int page3 = 1;
    private int page4 = 1;
    /**
     * Raw page of items from the latest list reply, before it is merged into one of the cumulative
     * lists.
     */
    private List<VideoBean> videoLists;
    private List<VideoBean> videoList;
    /**
     * Cumulative lists behind each adapter: videoListAll for type 1, videoListAll1 for type 2,
     * videoAll1 for type 3 and videoAll for type 4.
     */
    private List<VideoBean> videoAll;
    private ResponeBean responeBean;
    private List<VideoBean> videoListAll;
    private List<VideoBean> videoListAll1;
    VideoAdapter videoAdapter;
    VideoAllPop videoAllPop;
    private List<VideoBean> videoAll1;
    /**
     * Screen width and height in pixels, read once in initData; x is handed to each
     * VideoDynamicAdapter.
     */
    int x;
    int y;
    /**
     * File path from the latest shard call. The save branch of popType appends it to the interface
     * base URL and also passes it as the name argument of the download.
     */
    private String downUrl;
    VideoDynamicAdapter videoDynamicAdapter1;
    VideoDynamicAdapter videoDynamicAdapter;
    private int size1 = 20;
    private ViedeHomeShardPopwindow videoHmPop;
    /**
     * Page count of the latest list reply; lastpages keeps it per videoListType. Example: a
     * pagecount of "3" with page1 == 3 makes the next pull-up report no more data.
     */
    private int lastpage = 1;
    private final int[] lastpages = {1, 1, 1, 1, 1};
    /**
     * Which list is on screen, 1 to 4 as mapped above. showResult stores the page count at this
     * index and touches only this list, and showError rolls back only this list's counter.
     */
    private int videoListType = 1;
    /**
     * Active list in player mode: 1 selects videoAdapter, 2 selects videoAdapter1. Pause, resume,
     * follow replies and comment counts all go to the adapter it selects.
     */
    private int isPlayss = 1;
    /**
     * Active grid in grid mode: 1 selects videoAll with videoDynamicAdapter, 2 selects videoAll1
     * with videoDynamicAdapter1. check picks its item from the same list.
     */
    private int isList = 1;
    VideoAdapter videoAdapter1;
    @Override
    public void initData() {
        videoLists = new ArrayList<>();
        videoList = new ArrayList<>();
        videoAll = new ArrayList<>();
        videoListAll = new ArrayList<>();
        videoListAll1 = new ArrayList<>();
        videoAll1 = new ArrayList<>();
        sp = getActivity().getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        client =1;
        page1 = 1;
        // Each showLoading is paired with hideLoading in showResult or showError for the same
        // request.
        showLoading();
        // First request is page 1 of list type 1, the initial videoListType, so its reply builds
        // videoAdapter on rvVideo.
        mvpPresenter.getVideo(page1, sp.getString(SpUtils.UID, ""), 1,0);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        x = point.x;//得到宽度
        y = point.y;//得到高度
        smartRefresh1.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh of list type 1. The adapter is paused and dropped so that the page 1
                // reply builds a new one instead of appending.
                client =1;
                page1=1;
                if (videoAdapter != null) {
                    videoAdapter.pasue();
                }
                videoAdapter = null;
                showLoading();
                mvpPresenter.getVideo(page1, sp.getString(SpUtils.UID, ""), 1,0);
                // finishRefresh(2000) closes the header after 2000 ms on its own timer,
                // independent of when the reply arrives.
                refreshlayout.finishRefresh(2000);
            }
        });
        //加载监听
        smartRefresh1.setOnLoadMoreListener(new OnLoadMoreListener() {
            // Pull-up stops once page1 reaches the page count stored for type 1; otherwise it
            // requests the next page, which showResult appends. Example: with lastpages[1] == 3,
            // pulls request pages 2 and 3, and the third pull reports no more data.
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //最后一页
                if (page1 == lastpages[1]) {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                }else {
                client =1;
                page1++;
                mvpPresenter.getVideo(page1, sp.getString(SpUtils.UID, ""), 1,0);
                refreshlayout.finishLoadMore(2000);
                }
            }
        });

        smartRefresh2.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Same as the type 1 refresh, for list type 2 with page2, videoAdapter1 and the
                // flag pair (0, 1).
                client =1;
                page2 = 1;
                if (videoAdapter1 != null) {
                    videoAdapter1.pasue();
                }
                videoAdapter1 = null;
                showLoading();
                mvpPresenter.getVideo(page2, sp.getString(SpUtils.UID, ""), 0, 1);
                refreshlayout.finishRefresh(2000);
            }
        });
        smartRefresh2.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page2 belongs to type 2, so its limit is lastpages[2].
                if (page2 == lastpages[2]) {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                }else {
                client =1;
                page2++;
                mvpPresenter.getVideo(page2, sp.getString(SpUtils.UID, ""), 0, 1);
                refreshlayout.finishLoadMore(2000);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh of grid list type 4. Its adapter is not dropped here; showResult
                // replaces it when the page 1 reply arrives.
                page3 =1;
                client =1;
                showLoading();
                mvpPresenter.getVideo(page3, sp.getString(SpUtils.UID, ""), 1, 0);
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page3 belongs to type 4, so its limit is read from lastpages[4].
                if (page3 == lastpages[4]) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else {
                client =1;
                page3++;
                showLoading();
                mvpPresenter.getVideo(page3, sp.getString(SpUtils.UID, ""), 1, 0);
                refreshlayout.finishLoadMore(2000);
                }
            }
        });

        // Refresh of grid list type 3 with page4 and the flag pair (0, 1).
        refreshLayout1.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page4 =1;
                client =1;
                showLoading();
                mvpPresenter.getVideo(page4, sp.getString(SpUtils.UID, ""), 0, 1);
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout1.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page4 belongs to type 3, so its limit is lastpages[3].
                if (page4 == lastpages[3]) {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                }else {
                client =1;
                page4++;
                showLoading();
                mvpPresenter.getVideo(page4, sp.getString(SpUtils.UID, ""), 0, 1);
                refreshlayout.finishLoadMore(2000);
                }
            }
        });
        // When notifications are off and a user id is stored, a prompt is shown 1500 ms later
        // through the handler. onDestroyView clears the handler, so a prompt still pending at that
        // point is dropped.
        if (!NotificationsUtils.isNotificationEnabled(getActivity())&&
                !sp.getString(SpUtils.UID, "").equals("")) {
         isCheckPopwindow = new IsCheckPopwindow(getActivity(),VideoHomeFm.this,6);
           handler. postDelayed(new Runnable() {
               @Override
               public void run() {
                   isCheckPopwindow.show(rcyVideo1);
               }
           },1500);
        }
    }

    IsCheckPopwindow isCheckPopwindow;
    @Override
    public View initView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so no container layout params are applied to its
        // root.
        View view = inflater.inflate(R.layout.fm_video_home, null);
        return view;
    }

    @Override
    protected VideoDynamicPresenter createPresenter() {
        return new VideoDynamicPresenter(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            switch (isPlayss) {
                case 1:
                    if (videoAdapter!=null) {
                        videoAdapter.pasue();
                    }
                    break;
                case 2:
                    if (videoAdapter1!=null) {
                        videoAdapter1.pasue();
                    }
                    break;
            }
        } else {
            if (videoListType ==1||videoListType==2) {
                switch (isPlayss) {
                    case 1:
                        if (videoAdapter!=null) {
                            videoAdapter.starts();
                        }
                        break;
                    case 2:

                        if (videoAdapter1!=null) {
                            videoAdapter1.starts();
                        }
                        break;
                }
            }
        }
    }
  @Override
    public void showResult(Object data) {
        responeBean = (ResponeBean) data;
        int code = responeBean.getCode();
        switch (code) {
            case 200:
                switch (client) {
                    case 1:
                        size1 = responeBean.getSize();
                        videoLists = (List<VideoBean>) responeBean.getData();
                        // Integer.parseInt throws NumberFormatException if pagecount is not a
                        // plain decimal number, before any list is touched.
                        lastpage = Integer.parseInt(responeBean.getPagecount());
                        lastpages[videoListType] = lastpage;
                        Log.d("lastpage", "" + lastpage);
                        switch (videoListType) {
                            case 1:
                                // The append branch reuses the adapter built by an earlier page 1
                                // reply of the same list.
                                if (page1 != 1) {
                                    videoListAll.addAll(videoLists);
                                    videoAdapter.setList(videoListAll);
                                    videoAdapter.notifyDataSetChanged();
                                } else {
                                    videoListAll.clear();
                                    videoListAll.addAll(videoLists);
                                    // Only a non-empty first page gets an adapter. An empty one
                                    // leaves the adapter field as it was and shows llNodata over a
                                    // black2 top bar.
                                    if (videoListAll.size() > 0) {
                                        videoAdapter = new VideoAdapter(getActivity(), videoListAll, this);
                                        rvVideo.setAdapter(videoAdapter);
                                        llNodata.setVisibility(View.GONE);
                                    }else {
                                        rlTop1.setBackgroundColor(getResources().getColor(R.color.black2));
                                        llNodata.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                            case 2:
                                if (page2 != 1) {
                                    videoListAll1.addAll(videoLists);
                                    videoAdapter1.setList(videoListAll1);
                                    videoAdapter1.notifyDataSetChanged();
                                } else {
                                    videoListAll1.clear();
                                    videoListAll1.addAll(videoLists);
                                    if (videoListAll1.size() > 0) {
                                        // List type 2 plays in rvVideo1 but shares llNodata and
                                        // rlTop1 with type 1.
                                        videoAdapter1 = new VideoAdapter(getActivity(), videoListAll1, this);
                                        rvVideo1.setAdapter(videoAdapter1);
                                        llNodata.setVisibility(View.GONE);
                                    }else {
                                        rlTop1.setBackgroundColor(getResources().getColor(R.color.black2));
                                        llNodata.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                            case 3:
                                if (page4 != 1) {
                                    videoAll1.addAll(videoLists);
                                    videoDynamicAdapter1.setList(videoAll1);
                                    videoDynamicAdapter1.notifyDataSetChanged();
                                } else {
                                    videoAll1.clear();
                                    videoAll1.addAll(videoLists);
                                    if (videoAll1.size() > 0) {
                                        // Grid adapters get the screen width x and a two-column
                                        // vertical staggered layout, set again on every rebuild.
                                        videoDynamicAdapter1 = new VideoDynamicAdapter(getActivity(), videoAll1, x, this);
                                        rcyVideo2.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                                        rcyVideo2.setAdapter(videoDynamicAdapter1);
                                    }else {
                                        // An empty grid shows llNodata1 on a white background.
                                        llNodata1.setVisibility(View.VISIBLE);
                                        llNodata1.setBackgroundColor(getResources().getColor(R.color.white));
                                    }
                                }
                                break;
                            case 4:
                                if (page3 != 1) {
                                    videoAll.addAll(videoLists);
                                    videoDynamicAdapter.setList(videoAll);
                                    videoDynamicAdapter.notifyDataSetChanged();
                                } else {
                                    videoAll.clear();
                                    videoAll.addAll(videoLists);
                                     // The old grid adapter is dropped first. After an empty page
                                     // 1 it stays null, so the next switch to grid mode in
                                     // onViewClicked fetches again.
                                     videoDynamicAdapter = null;
                                    if (videoAll.size() > 0) {
                                        videoDynamicAdapter = new VideoDynamicAdapter(getActivity(), videoAll, x, this);
                                        rcyVideo1.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                                        rcyVideo1.setAdapter(videoDynamicAdapter);
                                    }else {
                                        llNodata1.setVisibility(View.VISIBLE);
                                        llNodata1.setBackgroundColor(getResources().getColor(R.color.white));
                                    }
                                }
                                break;
                        }
                        break;
                    // Reply to a follow request, to the player it came from; the 300 branch below
                    // reports the unfollow the same way.
                    case 3:
                     (isPlayss == 2 ? videoAdapter1 : videoAdapter).follows(true);
                        break;
                    // Share detail reply: the shardType saved in popType picks the channel.
                    case 4:
                        shardBean = (ShardBean) responeBean.getData();
                        videoShard(shardType, shardBean);
                        break;
                }
                // The loading indicator is hidden for every code.
                hideLoading();
                break;
            case 300:
                (isPlayss == 2 ? videoAdapter1 : videoAdapter).follows(false);
                hideLoading();
                break;
            // Other codes only hide the loading indicator; lists and page counters are left
            // unchanged.
            default:
                hideLoading();
                break;
        }
    }


    @Override
    public void showError(String errorMsg) {
        hideLoading();
        if (client == 1) {
            switch (videoListType) {
                case 1:
                    if (page1 > 1) page1--;
                    break;
                case 2:
                    if (page2 > 1) page2--;
                    break;
                case 3:
                    if (page4 > 1) page4--;
                    break;
                case 4:
                    if (page3 > 1) page3--;
                    break;
            }
        }
        // The toast appears for every error, whatever kind of request failed.
        Toasts.clientEx(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Delayed prompts and queued delete or report messages are removed before the views are
        // unbound.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    @OnClick({R.id.ll_qiehuan1, R.id.ll_type1_follow, R.id.ll_qiehuan2, R.id.ll_type1_tuijian,
            R.id.ll_type2_follow, R.id.ll_type2_tuijian})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_qiehuan1:
                //返回推荐列表
                llNodata.setVisibility(View.GONE);
                llNodata1.setVisibility(View.GONE);
                rvVideo.setVisibility(rvVideo.GONE);
                rlTop1.setVisibility(View.GONE);
                rlTop2.setVisibility(View.VISIBLE);
                smartRefresh1.setVisibility(View.GONE);
                smartRefresh2.setVisibility(View.GONE);
                // Playback of the active player is paused before leaving player mode.
                switch (isPlayss) {
                    case 1:
                        if (videoAdapter!=null) {
                            videoAdapter.pasue();
                        }
                        break;
                    case 2:
                        if (videoAdapter1!=null) {
                            videoAdapter1.pasue();
                        }
                        break;
                }

                // The grid shown is the one isList last chose. It is fetched from page 1 only when
                // its adapter does not exist yet; otherwise its earlier pages stay as they were.
                switch (isList) {
                    case 1:
                        refreshLayout.setVisibility(View.VISIBLE);
                        videoListType = 4;
                        if (videoDynamicAdapter == null ) {
                            page3 = 1;
                            client = 1;
                            showLoading();
                            mvpPresenter.getVideo(page3, sp.getString(SpUtils.UID, ""), 1, 0);
                        }
                        break;
                    case 2:
                        refreshLayout1.setVisibility(View.VISIBLE);
                        videoListType = 3;
                        if (videoDynamicAdapter1==null) {
                            page4 = 1;
                            client = 1;
                            showLoading();
                            mvpPresenter.getVideo(page4, sp.getString(SpUtils.UID, ""), 0, 1);
                        }
                        break;
                }
                break;
            // Moves player mode to list type 2 and pauses the first player.
            case R.id.ll_type1_follow:
                //点击关注
                isPlayss = 2;
                llNodata.setVisibility(View.GONE);
                tvType1Follow.setVisibility(View.VISIBLE);
                tvType1Tuijian.setVisibility(View.GONE);
                tvType1FollowTxt.setTypeface(Typeface.DEFAULT_BOLD);
                tvType1TuijianTxt.setTypeface(Typeface.DEFAULT);
                videoListType = 2;
                if (videoAdapter!=null) {
                    videoAdapter.pasue();
                }
                smartRefresh2.setVisibility(View.VISIBLE);
                smartRefresh1.setVisibility(View.GONE);
                // Later visits resume the existing adapter. The first visit fetches page2 at its
                // current value, which is 1 until a pull on this list changes it.
                if (videoAdapter1!=null) {
                    videoAdapter1.starts();
                }else {
                    client = 1;
                    showLoading();
                    mvpPresenter.getVideo(page2, sp.getString(SpUtils.UID, ""), 0, 1);
                }
                break;
            case R.id.ll_qiehuan2:
                // Returning to player mode restores videoListType from isPlayss, so replies again
                // go to the player list on screen.
                switch (isPlayss) {
                    case 1:
                        videoListType = 1;
                        break;
                    case 2:
                        videoListType = 2;
                        break;
                }
                llNodata1.setVisibility(View.GONE);
                llNodata.setVisibility(View.GONE);
                rvVideo.setVisibility(rvVideo.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                refreshLayout1.setVisibility(View.GONE);
                rlTop1.setVisibility(View.VISIBLE);
                rlTop2.setVisibility(View.GONE);
                switch (isPlayss) {
                    case 1:
                        smartRefresh1.setVisibility(View.VISIBLE);
                        if (videoAdapter!=null) {
                            videoAdapter.starts();
                        }
                        break;
                    case 2:
                         smartRefresh2.setVisibility(View.VISIBLE);
                        if (videoAdapter1!=null) {
                            videoAdapter1.starts();
                        }
                        // List type 2 shares llNodata with type 1, so the no-data view is shown
                        // again here when the second list is empty.
                        if (videoListAll1==null ||videoListAll1.size()==0) {
                            llNodata.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                break;
            case R.id.ll_type1_tuijian:
                // Back to player list 1: the second player is paused and the first resumed, with
                // no fetch, since initData already requested its first page.
                isPlayss = 1;
                 videoListType = 1;
                tvType1Follow.setVisibility(View.GONE);
                tvType1Tuijian.setVisibility(View.VISIBLE);
                tvType1FollowTxt.setTypeface(Typeface.DEFAULT);
                tvType1TuijianTxt.setTypeface(Typeface.DEFAULT_BOLD);
                smartRefresh2.setVisibility(View.GONE);
                smartRefresh1.setVisibility(View.VISIBLE);
                llNodata.setVisibility(View.GONE);
                // Restores the top bar colour that an empty list reply may have set to black2.
                rlTop1.setBackgroundColor(getResources().getColor(R.color.black0));
                if (videoAdapter1!=null) {
                    videoAdapter1.pasue();
                }
                if (videoAdapter!=null) {
                    videoAdapter.starts();
                }
                break;
            case R.id.ll_type2_follow:
                //点击关注 关注的布局
                isList = 2;
                llNodata1.setVisibility(View.GONE);
                llNodata.setVisibility(View.GONE);
                tvType2Follow.setVisibility(View.VISIBLE);
                tvType2Tuijian.setVisibility(View.GONE);
                tvType2FollowTxt.setTypeface(Typeface.DEFAULT_BOLD);
                tvType2TuijianTxt.setTypeface(Typeface.DEFAULT);
                // Grid list type 3 is fetched at page4's current value only while its adapter is
                // still null.
                videoListType = 3;
                refreshLayout1.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                //获取关注的数据
                if (videoDynamicAdapter1 ==null) {
                    client = 1;
                    showLoading();
                    mvpPresenter.getVideo(page4, sp.getString(SpUtils.UID, ""), 0, 1);
                }
                break;
            case R.id.ll_type2_tuijian:
                //点击推荐的布局
                isList = 1;
                videoListType = 4;
                switch (videoListType) {
                    case 1:
                        if (videoAdapter!=null) {
                            videoAdapter.pasue();
                        }
                        break;
                    case 2:
                        if (videoAdapter1!=null) {
                            videoAdapter1.pasue();
                        }
                        break;
                }


                // This branch only switches the visible layout. The grid keeps what was loaded
                // before, and no request is made.
                llNodata.setVisibility(View.GONE);
                llNodata1.setVisibility(View.GONE);
                tvType2Follow.setVisibility(View.GONE);
                tvType2Tuijian.setVisibility(View.VISIBLE);
                tvType2FollowTxt.setTypeface(Typeface.DEFAULT);
                tvType2TuijianTxt.setTypeface(Typeface.DEFAULT_BOLD);
                refreshLayout1.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void shard(int x, String dyid, String fileUrl) {
        downUrl = fileUrl;
        this.dyid = dyid;
        //分享弹出层
        videoHmPop = new ViedeHomeShardPopwindow(getActivity(), this, x);
        videoHmPop.show(llNodata);
    }


    @Override
    public void personDetail(String other_id, String name) {
        //个人详情
        startActivity(new Intent(getActivity(), PersonalDynamicDetailActivity.class)
                .putExtra("other_id", other_id)
                .putExtra("name", name)
                .putExtra("type", 0)
        );
    }

    @Override
    public void shop(String user_id) {
        //店铺
        Intent intent = new Intent(getActivity(), MerchantStoreActivity.class);
        intent.putExtra("user_id", user_id);
        startActivity(intent);
    }

    @Override
    public void pinlun(String dynamic_id) {
        //点击评论的弹出层
        videoPinlunPopwindow = new VideoPinlunPopwindow(getActivity(), dynamic_id, this);
        videoPinlunPopwindow.show(tvHot);
    }

    @Override
    public void follow(String user_id, String hideng) {
        //点击关注
        client = 3;
        showLoading();
        mvpPresenter.follow(user_id, hideng);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止播放逻辑
        switch (isPlayss) {
            case 1:
                if (videoAdapter!=null) {
                    videoAdapter.pasue();
                }
                break;
            case 2:
                if (videoAdapter1!=null) {
                    videoAdapter1.pasue();
                }
                break;
        }
    }


    @Override
    public void popType(int x) {
        shardType = x;
        switch (x) {
            case 1:
            case 2:
            case 3:
            case 4:
                getShard();
                break;
            case 5:
                isSavePopwindow = new IsSavePopwindow(getActivity(), VideoHomeFm.this, 4);
                isSavePopwindow.show(rcyVideo1);
                break;
            // On API 23 and later without write permission, the permission request starts and the
            // branch ends. The download runs only when the user chooses again after permission is
            // granted.
            case 6:
                //保存视频
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //允许权限申请
                    showConfirmAppPermissions();
                    break;
                }
                Log.d("downsssssss", IptInterface.getInstance().getIptInterfaceTou() + downUrl);
                // downUrl is passed twice: appended to the base URL, and as the name argument for
                // the /Pictures target.
                DownloadUtil.get().download(getActivity(),IptInterface.getInstance().getIptInterfaceTou() + downUrl, "/Pictures", downUrl, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        // The download callbacks post their popup and toast to the UI thread with
                        // runOnUiThread before touching views.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                videoAllPop = new VideoAllPop(getActivity(), 0);
                                videoAllPop.show(tvHot);
                            }
                        });

                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toasts.show(getActivity(), "下载失败");
                            }
                        });
                    }
                });
                break;
            case 7:
                isSavePopwindow = new IsSavePopwindow(getActivity(), VideoHomeFm.this, 5);
                isSavePopwindow.show(rcyVideo1);
                break;
        }
    }

    @Override
    public void saves(int x) {
        switch (x) {
            case 1:
                //点击确定删除动态圈
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 2;
                        BaseHttpUtils httpUtils = new BaseHttpUtils();
                        String result = httpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/del"
                                , "&dynamic_id=" + dyid + "&user_id=" + sp.getString(SpUtils.UID, "") + "&token=" + sp.getString(SpUtils.TOKEN, ""));
                        Log.i("删除动态圈", "run: " + result);
                        // The parsed reply is stored before the message is sent, so the handler
                        // reads this reply. A raw reply containing 200 anywhere passes this check;
                        // the handler then checks the code field itself.
                        delete = JSON.parseObject(result);
                        if (result.contains("200")) {
                            if (delete != null) {
                                handler.sendMessage(message);
                            }

                        }
                    }
                }).start();

                break;
            case 2:
                //点击确定举报
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        BaseHttpUtils httpUtils = new BaseHttpUtils();
                        String result = httpUtils.sendPost(IptInterface.getInstance().getIptInterfaceTou() +
                                "index.php?r=shielding/report", "dynamic_id=" + dyid + "&" + "reason=");
                        // The report popup appears only when the reply says 200.
                        if (result != null && result.contains("200")) {
                            handler.sendMessage(message);
                        }
                    }
                }).start();
                break;
        }
    }
    IsSavePopwindow isSavePopwindow;

    /**
     * Share details need a stored nickname; with none, the login page opens and nothing is
     * requested. Otherwise client 4 makes showResult pass the reply and shardType to videoShard.
     */
    public void getShard() {
        if (sp.getString(SpUtils.NICKNAME, "").equals("")) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            //获取分享信息
            client = 4;
            showLoading();
            mvpPresenter.shardDetail(dyid, sp.getString(SpUtils.NICKNAME, ""));
        }
    }

    /**
     * Builds one intent per channel: 1 and 2 go to WXEntryActivity with flags 14 and 13, and 3 and
     * 4 go to ShareQqActivity with flags 10 and 9. All four carry the description, title and url
     * from the share bean, plus the stored head image as imgurl. Any other value starts nothing.
     */
    private void videoShard(int i, ShardBean shardBeans) {
        Intent intent = new Intent();
        switch (i) {
            case 1:
                //微信
                intent.setClass(getActivity(), WXEntryActivity.class);
                intent.putExtra("flag", "14");
                intent.putExtra("des", shardBeans.getDescription());
                intent.putExtra("title", shardBeans.getTitle());
                intent.putExtra("imgurl", sp.getString(SpUtils.HEAD, ""));
                intent.putExtra("url", shardBeans.getUrl());
                startActivity(intent);
                break;
            case 2:
                //朋友圈
                intent.setClass(getActivity(), WXEntryActivity.class);
                intent.putExtra("flag", "13");
                intent.putExtra("des", shardBeans.getDescription());
                intent.putExtra("title", shardBeans.getTitle());
                intent.putExtra("imgurl", sp.getString(SpUtils.HEAD, ""));
                intent.putExtra("url", shardBeans.getUrl());
                startActivity(intent);
                break;
            case 3:
                //qq
                intent.setClass(getActivity(), ShareQqActivity.class);
                intent.putExtra("flag", "10");
                intent.putExtra("des", shardBeans.getDescription());
                intent.putExtra("title", shardBeans.getTitle());
                intent.putExtra("imgurl", sp.getString(SpUtils.HEAD, ""));
                intent.putExtra("url", shardBeans.getUrl());
                startActivity(intent);
                break;
            case 4:
                //qq空间
                intent.setClass(getActivity(), ShareQqActivity.class);
                intent.putExtra("flag", "9");
                intent.putExtra("des", shardBeans.getDescription());
                intent.putExtra("title", shardBeans.getTitle());
                intent.putExtra("imgurl", sp.getString(SpUtils.HEAD, ""));
                intent.putExtra("url", shardBeans.getUrl());
                startActivity(intent);
                break;
        }


    }

    //用户权限申请
    public void showConfirmAppPermissions() {
        // Both write and read storage access are requested through the activity, so the answer
        // arrives at the activity's permission callback. Nothing here retries the download.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // A request is made whenever the permission is missing. The request code is 1.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void check(int position) {
        //宫格条目点击：播放该视频
        List<VideoBean> list = isList == 1 ? videoAll : videoAll1;
        startActivity(new Intent(getActivity(), PlayVideoAc.class).putExtra("id", list.get(position).getDynamic_id()).putExtra("type", 1));
    }

    @Override
    public void addPinLun() {
        // Comment counts are added on the active player adapter.
        VideoAdapter adapter = isPlayss == 2 ? videoAdapter1 : videoAdapter;
        if (adapter != null) {
            adapter.addPinlunNum();
        }
    }

    /**
     * Built with the no-argument constructor, so it is tied to the Looper of the thread that
     * creates the fragment. The worker threads in saves send to it so that popups and toasts run
     * on that thread. what 1 follows a report reply containing 200; what 2 carries the delete
     * reply.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    //举报
                    videoAllPop = new VideoAllPop(getActivity(), 1);
                    videoAllPop.show(tvHot);
                    break;
                case 2:
                    // delete holds the reply stored by the worker just before sending. A code
                    // other than 200 shows the reply's message text instead of the popup.
                    if (delete.getInteger("code") == 200) {
                        videoAllPop = new VideoAllPop(getActivity(), 2);
                        videoAllPop.show(tvHot);
                    } else {
                        Toasts.show(getActivity(), delete.getString("message"));
                    }
                    break;
            }
        }
    };

    @Override
    public void commit() {
        NotificationsUtils.requestNotify (getActivity());
    }

    @Override
    public void cacel() {
    }

    @Override
    public void cancel() {

    }

    @OnClick(R.id.rvVideo)
    public void onViewClicked() {
    }
    public void players() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }


    @Override
    public void save() {
    }

}
