/*
 * Lists the user's sub-agents and lets each one be granted or refused selling rights. initData
 * loads the list through the presenter. CommissionSetAdapter calls back into itemCheck when a row
 * is ticked, and that sends a grant/revoke request. The two kinds of request share showResult, so
 * client records which one is pending and decides how the reply is read.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.adapter.CommissionSetAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.JurisdictionBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.JurisdictionPresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;

/**
 * 下级代卖授权：列出下级（v2/mobile/lower-info），勾选即授权或取消（edit-lower-info），“设置”进入该下级的返佣设置。
 */
public class CommissionSetAc extends MvpActivity<JurisdictionPresenter> implements BookInfoContract.IView, CommissionSetAdapter.XiajiCallBack {
    private RecyclerView rcyList;
    /**
     * Placeholder shown instead of the list when there are no sub-agents.
     */
    private View llNodata;
    private SharedPreferences sp;
    /**
     * 1 for the list request, 2 for a grant/revoke request. It is set just before each presenter
     * call.
     */
    private int client;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_commission_set);
        sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        rcyList = (RecyclerView) findViewById(R.id.rcy_list);
        llNodata = findViewById(R.id.ll_nodata);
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
        ((TextView) findViewById(R.id.tv_title)).setText("下级代卖授权");
        client = 1;
        mvpPresenter.getXiaji(sp.getString(SpUtils.UID, ""), sp.getString(SpUtils.TOKEN, ""));
    }

    /**
     * Called by the adapter with the row's id and the type string it picked. The type is forwarded
     * unchanged, so the adapter decides between grant and revoke.
     */
    @Override
    public void itemCheck(String type, String id) {
        client = 2;
        mvpPresenter.addOrDeleteXiaji(sp.getString(SpUtils.UID, ""), sp.getString(SpUtils.TOKEN, ""), id, type);
    }

    @Override
    protected JurisdictionPresenter createPresenter() {
        return new JurisdictionPresenter(this);
    }

    @Override
    public void showResult(Object result) {
        ResponeBean bean = (ResponeBean) result;
        if (client == 2) {
            // A toggle reply only shows a toast (success text on 200, otherwise the server msg).
            // The list is not reloaded, so the row keeps the state the user ticked.
            Toasts.show(this, bean.getCode() == 200 ? "授权成功" : bean.getMsg());
            return;
        }
        JurisdictionBean data = (JurisdictionBean) bean.getData();
        // A null bean, null list or zero-length list all count as empty and show the placeholder.
        boolean empty = data == null || data.getLists() == null || data.getLists().size() == 0;
        llNodata.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The adapter is built only when data is present. An empty reply keeps any earlier adapter
        // attached behind the placeholder.
        if (!empty) rcyList.setAdapter(new CommissionSetAdapter(this, data.getLists(), this));
    }

    @Override
    public void showError(String msg) {
        Toasts.clientEx(this);
    }
}
