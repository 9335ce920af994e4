/*
 * Shows a two-column staggered grid of video items loaded page by page from VideoDynamicPresenter
 * and opens the player when an item is tapped. initData reads the user id, measures the screen and
 * asks for page 1, then wires pull-to-refresh (back to page 1) and load-more (next page, only
 * while the last page was full). Every answer comes back through showResult: page 1 replaces the
 * list and builds a new adapter, and later pages are appended to it. page, size, videoList and
 * videoAll are shared by the listeners and the callbacks, and a failed request puts page back to
 * the value it had before the request.
 */
package com.example.yangm.industrychain4.maxb.fm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.ac.mine.PlayVideoAc;
import com.example.yangm.industrychain4.maxb.adapter.VideoDynamicAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpFragment;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.VideoBean;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频页面动态
 */
public class VideoDynamicFragment extends MvpFragment<VideoDynamicPresenter> implements BookInfoContract.IView, VideoDynamicAdapter.VideoDynamicCallBack {
    @BindView(R.id.rcy_video)
    RecyclerView rcyVideo;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    Unbinder unbinder;
    VideoDynamicAdapter videoDynamicAdapter;
    private ResponeBean responeBean;
    /**
     * Page number of the most recent request, starting at 1; incremented before a load-more
     * request and decremented again if that request fails.
     */
    private int page = 1;
    /**
     * Page size reported by the server, 20 until the first successful response; load-more compares
     * the last page's length against it.
     */
    private int size = 20;
    private SharedPreferences sp;
    /**
     * Items of the most recently received page only, used to decide whether more pages exist.
     */
    private List<VideoBean> videoList;
    /**
     * Every item loaded since the last page-1 response, in page order; the adapter shows this list
     * and check() indexes into it.
     */
    private List<VideoBean> videoAll;
    /**
     * Screen width in pixels, passed to the adapter; y holds the height.
     */
    int x;
    int y;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the view built by the base class; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected VideoDynamicPresenter createPresenter() {
        return new VideoDynamicPresenter(this);
    }

    @Override
    public void initData() {
        sp = getActivity().getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        x = outSize.x;//获取手机宽度
        y = outSize.y;//获取手机高度
        videoList = new ArrayList<>();
        videoAll = new ArrayList<>();
        showLoading();
        // The uid falls back to an empty string when none is stored; both tag arguments are 0 for
        // this list.
        mvpPresenter.getVideo(page, sp.getString(SpUtils.UID, ""), 0, 0);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                showLoading();
                page = 1;
                mvpPresenter.getVideo(page, sp.getString(SpUtils.UID, ""), 0, 0);
                // Closes the refresh header after 2000 ms whether or not the response has arrived
                // by then.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // A short last page means the end was reached: with size 20, a page of 13 items
                // stops loading, while a page of 20 items requests page 2.
                if (videoList.size() < size){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else {
                    showLoading();
                    page++;
                    mvpPresenter.getVideo(page, sp.getString(SpUtils.UID, ""), 0, 0);
                    refreshlayout.finishLoadMore(2000);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View initView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_video_dynamic, null);
    }

    @Override
    public void showResult(Object object) {
        // The cast relies on the presenter always delivering a ResponeBean.
        responeBean = (ResponeBean) object;
        if (responeBean.getCode() != 200) {
            // A rejected load-more puts page back, so the next attempt asks for the same page
            // again: a failed page 3 leaves page at 2, and the next load-more requests 3.
            if (page > 1) {
                page--;
            }
            Toasts.show(getActivity(), responeBean.getMsg());
        } else {
            //获取分页size
            size = responeBean.getSize();
            //获取当前页集合
            videoList = (List<VideoBean>) responeBean.getData();
            // Later pages are appended to the existing adapter's list, while page 1 (first load or
            // refresh) clears it and builds a fresh adapter and layout manager.
            if (page != 1) {
                videoAll.addAll(videoList);
                videoDynamicAdapter.setList(videoAll);
                videoDynamicAdapter.notifyDataSetChanged();
            }else {
                videoAll.clear();
                videoAll.addAll(videoList);
                videoDynamicAdapter = null;
                videoDynamicAdapter = new VideoDynamicAdapter(getActivity(),videoAll,x,this);
                rcyVideo.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                rcyVideo.setAdapter(videoDynamicAdapter);
            }
        }
        hideLoading();
    }

    @Override
    public void showError(String msg) {
        // Network failures roll page back the same way as rejected responses, so the next
        // load-more retries the same page.
        if (page > 1) {
            page--;
        }

    }

    @Override
    public void check(int position) {
        //宫格条目点击：播放该视频
        startActivity(new Intent(getActivity(), PlayVideoAc.class).putExtra("id", videoAll.get(position).getDynamic_id()).putExtra("type", 1));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment no longer holds views after its view is
        // destroyed.
        unbinder.unbind();
    }
}
