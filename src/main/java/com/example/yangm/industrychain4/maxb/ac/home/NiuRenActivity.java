/*
 * Displays a ranking list fetched through NiurenPresenter. initData sets the page title and starts
 * the request. showResult hides the progress view, takes a NiurenBean from the response data,
 * shows its update time and fills a vertical list. If the list is empty, it shows a no-data toast
 * instead. A null bean or any error hides the progress view and shows the client-error toast.
 */
package com.example.yangm.industrychain4.maxb.ac.home;

import android.os.Bundle;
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
import com.example.yangm.industrychain4.maxb.adapter.NiuRenAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.NiurenBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.NiurenPresenter;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.githang.statusbar.StatusBarCompat;

/**
 * 牛人榜
 */

public class NiuRenActivity extends MvpActivity<NiurenPresenter> implements BookInfoContract.IView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rcy_niurenbang)
    RecyclerView rcyNiurenbang;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    private NiuRenAdapter niuRenAdapter;
    private ResponeBean responeBean;
    /**
     * Starts as an empty bean but is replaced by the response data in showResult, where it may
     * become null.
     */
    private NiurenBean niurenList = new NiurenBean();

    @Override
    public void initViews() {
        setContentView(R.layout.activity_niuren);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.txtCA4F28));
    }

    @Override
    public void initData() {
        tvTitle.setText("社交牛人榜");
        mvpPresenter.getNiurenbang();
    }

    @Override
    protected NiurenPresenter createPresenter() {
        return new NiurenPresenter(this);
    }

    @Override
    public void showResult(Object result) {
        // The progress view is hidden first on both the success path and in showError, so it never
        // stays on screen after a reply.
        llProgress.setVisibility(View.GONE);
        responeBean = (ResponeBean) result;
        niurenList = (NiurenBean) responeBean.getData();
        // Null data counts as a client error. An empty or null list still shows the update time,
        // then gives the no-data toast.
        if (niurenList != null) {
            tvTime.setText("数据更新时间：" + niurenList.getUpdate_time());
            if (niurenList.getList() != null && niurenList.getList().size() > 0) {
                // A new adapter and layout manager are made for each result rather than refreshing
                // an existing adapter.
                niuRenAdapter = new NiuRenAdapter(this, niurenList.getList());
                rcyNiurenbang.setLayoutManager(new LinearLayoutManager(this));
                rcyNiurenbang.setAdapter(niuRenAdapter);
            } else {
                Toasts.noData(this);//暂无数据
            }
        } else {
            Toasts.clientEx(this);
        }
    }

    @Override
    public void showError(String err_msg) {
        llProgress.setVisibility(View.GONE);
        Toasts.clientEx(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * This handler takes no View argument because it serves only the back button.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
