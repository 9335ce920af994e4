/*
 * Lists records page by page for one of two modes, chosen by the "type" extra: 1 loads the public
 * help-sell list, and 2 loads park enterprises for a given uid. checkClient asks the presenter for
 * the current page, and showResult either builds the adapter from a first page or appends later
 * pages to one shared list. Pull-to-refresh resets to page 1 and clears that list. Load-more
 * advances the page until the server's page count is reached, and showError rolls the page back
 * after a failed request.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.adapter.HelpSellAdapter1;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.HelpSellBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.HelpSellPresenter;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.githang.statusbar.StatusBarCompat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class HelpSellAc extends MvpActivity<HelpSellPresenter> implements BookInfoContract.IView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rcy_list)
    RecyclerView rcyList;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    /**
     * type selects the mode for titles, requests and empty handling. allPage is the server's page
     * count from the latest successful reply.
     */
    private int type, allPage;
    /**
     * The 1-based page that checkClient will request next. Both listeners and showError change it.
     */
    private int page = 1;
    private String uid;
    private List<HelpSellBean.DataBean> helpSellList;
    HelpSellAdapter1 helpSellAdapter;
    private ResponeBean responeBean;
    private HelpSellBean helpSellBean;
    /**
     * Accumulates every page shown so far. helpSellList only holds the latest page's items.
     */
    private List<HelpSellBean.DataBean> helpSellAllList;
    @Override
    public void initViews() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        setContentView(R.layout.ac_help_sell);
        helpSellList = new ArrayList<>();
        helpSellAllList = new ArrayList<>();
        // Any other type leaves the title unset, and checkClient then sends no request, so the
        // loader is never hidden.
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 1:
                tvTitle.setText("大众帮卖系统");
                break;
            case 2:
                tvTitle.setText("园区企业");
                uid = getIntent().getStringExtra("uid");
                break;
            default:
                break;

        }
    }

    @Override
    public void initData() {
        showLoading();
        checkClient(type);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is emptied and the adapter told before the new request, so stale rows
                // vanish at once.
                helpSellAllList.clear();
                if (helpSellAdapter != null) {
                    helpSellAdapter.notifyDataSetChanged();
                }
                showLoading();
                page = 1;
                checkClient(type);
                // The refresh indicator closes right away, not when the reply arrives. showLoading
                // covers the wait.
                smartRefresh.finishRefresh(true);
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // allPage is 0 until the first successful reply, so this check also stops loading
                // before then. With allPage 3, pages 1, 2 and 3 load, then no more.
                if (page>=allPage){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else {
                    showLoading();
                    page=page+1;
                    checkClient(type);
                    smartRefresh.finishLoadMore(true);
                }
            }
        });
    }

    @Override
    protected HelpSellPresenter createPresenter() {
        return new HelpSellPresenter(this);
    }

    @Override
    public void showResult(Object o) {
        hideLoading();
        responeBean = (ResponeBean) o;
        if (responeBean.getCode() != 200) {
            Toasts.show(this, responeBean.getMsg());
        } else {
            helpSellBean = (HelpSellBean) responeBean.getData();
            // pagecount arrives as a string and is parsed on every successful reply, so it can
            // change between pages.
            allPage = Integer.valueOf(helpSellBean.getPagecount());
            helpSellList = helpSellBean.getData();
            // Later pages reuse the adapter. The first page, or any page when no adapter exists
            // yet, goes to the branch that builds one.
            if (page != 1 && helpSellAdapter != null) {
                helpSellAllList.addAll(helpSellList);
                helpSellAdapter.setList(helpSellAllList);
                helpSellAdapter.notifyDataSetChanged();
            } else {
                // After a refresh the list was cleared, so page 1 starts the accumulation again. A
                // fresh adapter and layout manager replace any previous ones.
                helpSellAllList.addAll(helpSellList);
                if (helpSellAllList.size() > 0) {
                    llNodata.setVisibility(View.GONE);
                    helpSellAdapter = new HelpSellAdapter1(this, helpSellAllList, type);
                    rcyList.setLayoutManager(new LinearLayoutManager(this));
                    rcyList.setAdapter(helpSellAdapter);
                } else {
                    // An empty first page shows the no-data view only for park enterprises. For
                    // the help-sell list it leaves the screen as it is.
                    switch (type) {
                        case 1:
                            break;
                        case 2:
                            smartRefresh.setVisibility(View.GONE);
                            llNodata.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void showError(String msg) {
        // Errors hide the loader, show a toast and step back a page number already advanced by
        // load-more.
        hideLoading();
        Toasts.clientEx(this);
        if (page > 1) {
            page = page - 1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Sends the request for the current page field. The reply arrives later through showResult or
     * showError.
     */
    public void checkClient(int type) {
        switch (type) {
            case 1:
                mvpPresenter.helpSellList(page);
                break;
            case 2:
                mvpPresenter.yuanqu(page,uid);
                break;
            default:
                break;
        }
    }

}
