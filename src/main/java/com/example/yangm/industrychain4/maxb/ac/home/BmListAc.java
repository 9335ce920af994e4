/*
 * Sign-up list for one activity or park. On start, the "bossId" extra goes to the presenter. The
 * reply fills the list and a headcount line, or shows the no-data view.
 */
package com.example.yangm.industrychain4.maxb.ac.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.adapter.BmListAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.BmBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.BmPresenter;
import com.example.yangm.industrychain4.maxb.utils.Toasts;

/**
 * 活动/园区的报名（咨询）名单，extra "bossId"。
 */
public class BmListAc extends MvpActivity<BmPresenter> implements BookInfoContract.IView {
    private RecyclerView rcyList;
    private View llNodata;
    private TextView tvNum;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_bm_list);
        rcyList = (RecyclerView) findViewById(R.id.rcy_list);
        llNodata = findViewById(R.id.ll_nodata);
        tvNum = (TextView) findViewById(R.id.tv_num);
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("报名列表");
        showLoading();
        // A missing extra is passed on as null.
        mvpPresenter.getBmList(getIntent().getStringExtra("bossId"));
    }

    @Override
    protected BmPresenter createPresenter() {
        return new BmPresenter(this);
    }

    @Override
    public void showResult(Object result) {
        hideLoading();
        ResponeBean responeBean = (ResponeBean) result;
        BmBean bmBean = (BmBean) responeBean.getData();
        // A non-200 code, missing data, a missing list and an empty list are all handled the same
        // way: no-data view and a count of "共0人".
        if (responeBean.getCode() != 200 || bmBean == null || bmBean.getLists() == null || bmBean.getLists().size() == 0) {
            llNodata.setVisibility(View.VISIBLE);
            tvNum.setText("共0人");
            return;
        }
        llNodata.setVisibility(View.GONE);
        // The count is the list size, e.g. 12 entries show "共12人".
        tvNum.setText("共" + bmBean.getLists().size() + "人");
        rcyList.setAdapter(new BmListAdapter(this, bmBean.getLists()));
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        // The error text is dropped in favour of a generic toast.
        Toasts.clientEx(this);
    }
}
