/*
 * Shows the paged list of receipts for the red packet named by the "red_id" extra. initData
 * requests page 1, and each pull-up increments page and asks for the next one. showResult appends
 * rows to all, closes the load-more state and toggles the empty view. On the first response it
 * creates the adapter with the stored uid and head values; on later responses it updates that
 * adapter. showError steps page back so that the same page is requested again.
 */
package com.example.yangm.industrychain4.maxb.ac.videopaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.adapter.VideoPaperReceiveAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.RedPaperRecordBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.VideoPaperReceivePresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包领取记录（extra "red_id"，v2/dynamic/red-packet-record 分页），上拉加载更多。
 */
public class VideoPaperReceiveAc extends MvpActivity<VideoPaperReceivePresenter> implements BookInfoContract.IView {
    private RecyclerView rcyList;
    private SmartRefreshLayout refresh;
    private View llNodata;
    private VideoPaperReceiveAdapter adapter;
    /**
     * Rows from every page loaded so far. This same list instance is given to the adapter.
     */
    private List<RedPaperRecordBean.DataBean> all = new ArrayList<>();
    /**
     * Next page to request, starting at 1.
     */
    private int page = 1;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_video_paper_receive);
        rcyList = (RecyclerView) findViewById(R.id.rcy_list);
        refresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        llNodata = findViewById(R.id.ll_nodata);
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the call, so the request carries the new page number.
                page++;
                mvpPresenter.receiveRedPaper(getIntent().getStringExtra("red_id"), page);
            }
        });
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("领取记录");
        mvpPresenter.receiveRedPaper(getIntent().getStringExtra("red_id"), page);
    }

    @Override
    protected VideoPaperReceivePresenter createPresenter() {
        return new VideoPaperReceivePresenter(this);
    }

    @Override
    public void showResult(Object result) {
        ResponeBean bean = (ResponeBean) result;
        RedPaperRecordBean record = (RedPaperRecordBean) bean.getData();
        // A null inner record counts as an empty page.
        List<RedPaperRecordBean.DataBean> list = record == null ? null : record.getData();
        // An empty page stops further load-more; otherwise the rows are appended.
        if (list == null || list.size() == 0) {
            refresh.finishLoadMoreWithNoMoreData();
        } else {
            all.addAll(list);
            refresh.finishLoadMore(true);
        }
        // Uses the running total, so the empty view appears only when nothing has ever loaded.
        llNodata.setVisibility(all.size() == 0 ? View.VISIBLE : View.GONE);
        // The adapter is built on the first response, so the list has no adapter until a result
        // arrives. Later results hand the same list back through setList and redraw every row.
        if (adapter == null) {
            SharedPreferences sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
            adapter = new VideoPaperReceiveAdapter(sp.getString(SpUtils.UID, ""), sp.getString(SpUtils.HEAD, ""), this, all);
            rcyList.setAdapter(adapter);
        } else {
            adapter.setList(all);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError(String msg) {
        // Never goes below 1, so the failed page is asked for again on the next pull-up.
        if (page > 1) {
            page--;
        }
        refresh.finishLoadMore(true);
        Toasts.clientEx(this);
    }
}
