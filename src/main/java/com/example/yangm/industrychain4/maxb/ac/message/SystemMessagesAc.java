/*
 * Shows the user's system messages in a pull-to-refresh list and pages through them with the
 * FabulousPre presenter. initViews sets the layout and reads the user id from shared preferences.
 * initData requests page 1 and wires the two gestures: refresh goes back to page 1, and load-more
 * asks for the next page until pageCount is reached. Each reply comes to showResult, which adds
 * the page to systemAllList, builds the adapter on a non-empty first page and shows the
 * empty-state view for an empty first page or code 400. showError moves page back so the failed
 * page is requested again.
 */
package com.example.yangm.industrychain4.maxb.ac.message;

import android.content.SharedPreferences;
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

import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.adapter.SystemMessageAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.SystemMessageBean;
import com.example.yangm.industrychain4.maxb.presenter.FabulousPre;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.githang.statusbar.StatusBarCompat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 *
 */

public class SystemMessagesAc extends MvpActivity<FabulousPre> implements BookInfoContract.IView {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rcy_fabulous)
    RecyclerView rcyFabulous;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;

    @BindView(R.id.tv_hint1)
    TextView tvHint1;
    @BindView(R.id.tv_hint2)
    TextView tvHint2;

    private SharedPreferences sp;
    private String userId;
    private List<SystemMessageBean.DataBean> systemList;
    private SystemMessageAdapter systemMessageAdapter;
    /**
     * One-based number of the last page requested; the load-more and refresh listeners change it
     * before each request, and showResult reads it to tell a first page from a later one.
     */
    private int page = 1;
    /**
     * Total page count, taken from the first non-empty page; it stays 0 until then.
     */
    private int pageCount;
    /**
     * Every message loaded so far, in page order; it is the list the adapter shows.
     */
    private List<SystemMessageBean.DataBean> systemAllList;
    private SystemMessageBean systemMessageBean;
    private ResponeBean responeBean;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_fabulous);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        sp = getSharedPreferences(SpUtils.SP_NAME, MODE_PRIVATE);
        // An empty string is used when no user id has been saved.
        userId = sp.getString(SpUtils.UID, "");
        systemList = new ArrayList<>();
        systemAllList = new ArrayList<>();
    }

    @Override
    public void initData() {
        tvTitle.setText("系统消息");
        mvpPresenter.messageSystem(userId, page);

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {

                // Going back to page 1 and emptying the list before the request makes showResult
                // rebuild the adapter from the fresh first page.
                page = 1;
                systemAllList.clear();
                if (systemMessageAdapter != null) {
                    systemMessageAdapter.notifyDataSetChanged();
                }
                mvpPresenter.messageSystem(userId, page);
                // The 2000 ms delay only controls the refresh animation, not when data arrives.
                refreshlayout.finishRefresh(2000);
            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // With pageCount 3, load-more requests pages 2 and 3; the next pull finds page ==
                // 3 and stops with the no-more-data footer.
                if (page == pageCount) {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                } else {
                    page += 1;
                    mvpPresenter.messageSystem(userId, page);
                    refreshlayout.finishLoadMore(2000);
                }
            }
        });
    }

    @Override
    protected FabulousPre createPresenter() {
        return new FabulousPre(this);
    }

    @Override
    public void showResult(Object o) {
        // Assumes the presenter always passes a ResponeBean.
        responeBean = (ResponeBean) o;
        switch (responeBean.getCode()) {
            case 200:

                systemMessageBean = (SystemMessageBean) responeBean.getData();
                systemList = systemMessageBean.getData();

                // Later pages are added to the existing list and the adapter is told to redraw,
                // while the first page creates the adapter.
                if (page != 1) {
                    systemAllList.addAll(systemList);
                    systemMessageAdapter.setmList(systemAllList);
                    systemMessageAdapter.notifyDataSetChanged();
                } else {
                    systemAllList.addAll(systemList);
                    if (systemAllList.size() > 0) {
                        pageCount = systemMessageBean.getPage_count();
                        refresh.setVisibility(View.VISIBLE);
                        llNodata.setVisibility(View.GONE);
                        // The adapter receives a query string suffix built from the stored user id
                        // and token.
                        systemMessageAdapter = new SystemMessageAdapter(this, systemAllList, "&user_id=" + sp.getString(SpUtils.UID, "") + "&token=" + sp.getString(SpUtils.TOKEN, ""));
                        rcyFabulous.setLayoutManager(new LinearLayoutManager(this));
                        rcyFabulous.setAdapter(systemMessageAdapter);
                    } else {
                        llNodata.setVisibility(View.VISIBLE);
                        refresh.setVisibility(View.GONE);
                        Glide.with(this).load(R.mipmap.system_nodata).into(ivImg);
                        tvHint1.setText("您还暂无系统消息");
                    }
                }
                break;
            case 400:
                // Code 400 is treated like an empty first page and shows the same empty-state
                // view.
                llNodata.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                Glide.with(this).load(R.mipmap.system_nodata).into(ivImg);
                tvHint1.setText("您还暂无系统消息");
                break;
            default:
                // Any other code shows the server's own message.
                Toasts.show(this,responeBean.getMsg());
                break;
        }
    }

    @Override
    public void showError(String errormsg) {
        // Undoes the increment made by load-more, so pulling again retries the same page; page 1
        // is never moved below 1.
        if (page > 1) {
            page -= 1;
        }
        Toasts.clientEx(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and routes back-button clicks to onViewClicked.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        finish();
    }
}
