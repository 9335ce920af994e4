/*
 * Loads the user's goods into a list and saves the chosen ones through SetShangpPresent. The
 * client field records which request is in flight (1 = load, 2 = save), because both answers
 * arrive in showResult as a ResponeBean whose data has a different type. The save button and the
 * unsaved-changes prompt on back both depend on adapter, which is created only after a non-empty
 * list loads.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.adapter.SetShangpAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.ToDayButuiBean;
import com.example.yangm.industrychain4.maxb.popwindow.IsSavePopwindow;
import com.example.yangm.industrychain4.maxb.presenter.SetShangpPresent;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;

import java.util.List;

/**
 * 选择下级可代卖的商品：勾选我的商品（v2/mobile/my-goods）后保存（set-lower-goods）。有改动未保存时返回先确认。
 */
public class SetShangpAc extends MvpActivity<SetShangpPresent> implements BookInfoContract.IView, View.OnClickListener, IsSavePopwindow.IsSaveCallBack {
    private RecyclerView rcyList;
    private View llNodata;
    private SetShangpAdapter adapter;
    private SharedPreferences sp;
    /**
     * Must be set before each presenter call; showResult reads it to decide how to interpret the
     * result.
     */
    private int client;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_set_shangp);
        sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        rcyList = (RecyclerView) findViewById(R.id.rcy_list);
        llNodata = findViewById(R.id.ll_nodata);
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("选择代卖商品");
        client = 1;
        // Loads with the stored user id, or an empty string if none is saved. No loading indicator
        // is shown for this request.
        mvpPresenter.applyDomain(sp.getString(SpUtils.UID, ""));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (adapter != null) {
            // Set before sending, so the answer is handled as a save result and not cast to a
            // list.
            client = 2;
            showLoading();
            // set-lower-goods: user_id, token, lower_level_goods
            mvpPresenter.setShangp(sp.getString(SpUtils.UID, ""), sp.getString(SpUtils.TOKEN, ""), adapter.authString());
        }
    }

    @Override
    public void onBackPressed() {
        // The prompt appears only when an adapter exists and its datas() returns true. Otherwise
        // back closes the page at once.
        if (adapter != null && adapter.datas()) {
            new IsSavePopwindow(this, this, 7).show(rcyList);
        } else {
            finish();
        }
    }

    /**
     * The popup's save callback only closes the page; it does not call the presenter.
     */
    @Override
    public void save() {
        finish();
    }

    @Override
    public void cacel() {
    }

    @Override
    public void saves(int sub) {
    }

    @Override
    protected SetShangpPresent createPresenter() {
        return new SetShangpPresent(this);
    }

    @Override
    public void showResult(Object result) {
        hideLoading();
        // Both requests are expected to answer with a ResponeBean; a null result would fail on
        // bean.getCode() in either branch.
        ResponeBean bean = (ResponeBean) result;
        if (client == 2) {
            Toasts.show(this, bean.getCode() == 200 ? "保存成功" : bean.getMsg());
            if (bean.getCode() == 200) finish();
            return;
        }
        // Unchecked cast: any result received while client is not 2 is treated as the goods list.
        List<ToDayButuiBean> list = (List<ToDayButuiBean>) bean.getData();
        boolean empty = list == null || list.size() == 0;
        llNodata.setVisibility(empty ? View.VISIBLE : View.GONE);
        // On an empty list adapter is not created, so save clicks stay ignored and back closes
        // without a prompt.
        if (!empty) {
            adapter = new SetShangpAdapter(this, list);
            rcyList.setAdapter(adapter);
        }
    }

    @Override
    public void showError(String msg) {
        // The same generic toast is shown whichever request failed; client is left unchanged.
        hideLoading();
        Toasts.clientEx(this);
    }
}
