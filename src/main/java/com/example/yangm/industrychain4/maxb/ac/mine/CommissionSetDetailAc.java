/*
 * Shows the goods a given sub-agent sells for the user and the commission rate, and lets that rate
 * be changed. initData loads the goods for the sub-agent passed as the "uid" extra. Tapping a rate
 * label calls checks(), which opens CommissionSetPopwindow. The popup's set(rate) sends the new
 * rate, and a successful save reloads the list. client tells showResult which of the two requests
 * it is answering.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.adapter.SetShangpAdapter1;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.ToDayButuiBean;
import com.example.yangm.industrychain4.maxb.popwindow.CommissionSetPopwindow;
import com.example.yangm.industrychain4.maxb.presenter.CommissionSetPresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;

import java.util.List;

/**
 * 某个下级（extra "uid"）的代卖商品与返佣比例（v2/mobile/lower-goods），点返佣标签设置比例（set-lower-rate）。
 */
public class CommissionSetDetailAc extends MvpActivity<CommissionSetPresenter> implements BookInfoContract.IView, SetShangpAdapter1.ShangpinCallBack, CommissionSetPopwindow.CommissCallBack {
    private RecyclerView rcyList;
    private View llNodata;
    private SharedPreferences sp;
    /**
     * The sub-agent being configured, taken from the "uid" extra. It is the user whose goods and
     * rate are read and written, not the logged-in user.
     */
    private String uid;
    /**
     * 1 for the goods list, 2 for a rate update.
     */
    private int client;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_commission_set_detail);
        sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        uid = getIntent().getStringExtra("uid");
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
        ((TextView) findViewById(R.id.tv_title)).setText("返佣设置");
        client = 1;
        // lower-goods: uid, token, user_id
        mvpPresenter.applyDomain(uid, sp.getString(SpUtils.TOKEN, ""), sp.getString(SpUtils.UID, ""));
    }

    /**
     * Adapter callback for a rate tap. The popup is anchored on the list view and reports its
     * choice through set().
     */
    @Override
    public void checks() {
        new CommissionSetPopwindow(this, this).show(rcyList);
    }

    @Override
    public void set(String rate) {
        client = 2;
        // set-lower-rate: uid, token, recommend_rate
        mvpPresenter.setShangp(uid, sp.getString(SpUtils.TOKEN, ""), rate);
    }

    @Override
    protected CommissionSetPresenter createPresenter() {
        return new CommissionSetPresenter(this);
    }

    @Override
    public void showResult(Object result) {
        ResponeBean bean = (ResponeBean) result;
        if (client == 2) {
            Toasts.show(this, bean.getCode() == 200 ? "设置成功" : bean.getMsg());
            // On success initData runs again, which sets client back to 1 and fetches the list, so
            // the new rate shows. On failure the list stays as it was.
            if (bean.getCode() == 200) initData();
            return;
        }
        // The data is assumed to be a list of ToDayButuiBean. Any other payload makes this
        // unchecked cast fail later, when the adapter reads its items.
        List<ToDayButuiBean> list = (List<ToDayButuiBean>) bean.getData();
        // Null and zero-length lists both show the placeholder and leave the adapter unset.
        boolean empty = list == null || list.size() == 0;
        llNodata.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (!empty) rcyList.setAdapter(new SetShangpAdapter1(this, list, this));
    }

    @Override
    public void showError(String msg) {
        Toasts.clientEx(this);
    }
}
