/*
 * Shows the user's subordinate entries in a RecyclerView, plus one checkbox that mirrors
 * is_accept_superior, and sends changes to them through JurisdictionPresenter. Every request sets
 * clienType first, because showResult and showError receive untagged responses: 1 is the initial
 * load, 2 an entry add or delete, and 3 a checkbox change. User actions never send directly. They
 * open an IsCheckPopwindow with a popType, and its commit or cancel callback either sends the
 * request or puts the UI back. The uid and token read from SharedPreferences go with every
 * request.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.adapter.XiajiAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.JurisdictionBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.XiaJiBean;
import com.example.yangm.industrychain4.maxb.popwindow.IsCheckPopwindow;
import com.example.yangm.industrychain4.maxb.presenter.JurisdictionPresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

public class JurisdictionActivity extends MvpActivity<JurisdictionPresenter> implements BookInfoContract.IView, XiajiAdapter.XiajiCallBack, IsCheckPopwindow.IsCheckCallBack {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rcy_xiaji)
    RecyclerView rcyXiaji;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_top_hint)
    TextView tvTopHint;
    private ResponeBean responeBean;
    private SharedPreferences sp;
    private String userId;
    private String token;
    private List<XiaJiBean> xiaJiList = new ArrayList<>();
    private JurisdictionBean jurisdictionBean;
    private JurisdictionBean.StatusBean statusBean;
    @BindView(R.id.cb_check)
    CheckBox cbCheck;
    /**
     * Which request is in flight (1 load, 2 entry change, 3 checkbox change). It must be set
     * before calling the presenter, since the response handlers branch on it.
     */
    private int clienType;
    private XiajiAdapter xiajiAdapter;
    /**
     * Which confirmation popup is open: 1 checkbox turned on, 2 turned off, 3 delete entry, 4 add
     * entry. Both commit and cancel read it.
     */
    private int popType;
    /**
     * Entry action and id from itemCheck, kept until commit sends them.
     */
    private String rcyType;
    private String id;
    private IsCheckPopwindow isCheckPopwindow;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_jurisdiction);
        StatusBarCompat.setStatusBarColor(JurisdictionActivity.this, getResources().getColor(R.color.white));
        sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        // Missing values default to an empty string and are sent as they are.
        userId = sp.getString(SpUtils.UID, "");
        token = sp.getString(SpUtils.TOKEN, "");


    }

    @Override
    public void initData() {
        tvTitle.setText("商品授权");
        showLoading();
        clienType = 1;
        mvpPresenter.getXiaji(userId, token);
        cbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when onClick runs, so isChecked gives the state
                // the user asked for: checked means turn on (popType 1).
                if (cbCheck.isChecked()) {
                    popType = 1;
                } else {
                    popType = 2;
                }

                isCheckPopwindow = new IsCheckPopwindow(JurisdictionActivity.this, JurisdictionActivity.this, popType);
                isCheckPopwindow.show(cbCheck);
            }
        });
    }

    @Override
    protected JurisdictionPresenter createPresenter() {
        return new JurisdictionPresenter(this);
    }

    @Override
    public void showResult(Object result) {
        hideLoading();
        responeBean = (ResponeBean) result;
        // 200 is success, 303 sends the user to LoginActivity, and any other code is treated as a
        // failure of the pending request.
        switch (responeBean.getCode()) {
            case 200:
                switch (clienType) {
                    case 1:
                        jurisdictionBean = (JurisdictionBean) responeBean.getData();
                        xiaJiList = jurisdictionBean.getLists();
                        statusBean = jurisdictionBean.getStatus();
                        tvTopHint.setText(statusBean.getText());
                        // "0" leaves the box unchecked; any other value, for example "1", checks
                        // it.
                        if (statusBean.getIs_accept_superior().equals("0")) {
                            cbCheck.setChecked(false);
                        } else {
                            cbCheck.setChecked(true);
                        }
                        // Only a non-null empty list shows tvHint; otherwise a fresh adapter and
                        // layout manager are attached on each load.
                        if (xiaJiList != null && xiaJiList.size() == 0) {
                            tvHint.setVisibility(View.VISIBLE);
                        } else {
                            xiajiAdapter = new XiajiAdapter(this, xiaJiList, this);
                            rcyXiaji.setLayoutManager(new LinearLayoutManager(this));
                            rcyXiaji.setAdapter(xiajiAdapter);
                        }


                        break;
                    case 2:
                    case 3:
                        Toasts.show(this, "授权成功");
                        break;
                }
                break;
            case 303:
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            default:
                // A failed load (clienType 1) has no case here, so it shows no message.
                switch (clienType) {
                    case 2:
                        Toasts.show(this, "授权失败");
                        // Rebinding every row from the adapter's data puts the tapped row back in
                        // line with the unchanged list.
                        xiajiAdapter.notifyDataSetChanged();
                        break;
                    case 3:
                        Toasts.show(this, "授权失败");
                        // The request failed, so the checkbox is flipped back to its state before
                        // the click.
                        topCbCheck();
                        break;
                }
                break;
        }
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        Toasts.clientEx(this);
        // A failed item change or checkbox toggle is undone. A failed list load just shows the
        // generic toast.
        switch (clienType) {
            case 2:
                xiajiAdapter.notifyDataSetChanged();
                break;
            case 3:
                topCbCheck();
                break;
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

    @Override
    public void itemCheck(String rcyType, String id) {
        this.rcyType = rcyType;
        this.id = id;
        switch (this.rcyType) {
            case "add":
                popType = 4;
                break;
            case "del":
                popType = 3;
                break;
        }
        isCheckPopwindow = new IsCheckPopwindow(this, this, popType);
        // Anchored at cbCheck, like the checkbox popup.
        isCheckPopwindow.show(cbCheck);
    }

    @Override
    public void cancel() {
        // Declining undoes what the tap already changed: entry popups rebind the list, and
        // checkbox popups flip the box back.
        switch (popType) {
            case 3:
            case 4:
                xiajiAdapter.notifyDataSetChanged();
                break;
            case 1:
            case 2:
                topCbCheck();
                break;
        }
    }

    @Override
    public void commit() {
        // popType 1 and 2 send "1" or "0" as the third argument of addOrDeleteShop with clienType
        // 3. popType 3 and 4 send the saved id and rcyType to addOrDeleteXiaji with clienType 2.
        switch (popType) {
            case 1:
                hideLoading();
                clienType = 3;
                mvpPresenter.addOrDeleteShop(userId, token, "1", "");
                break;
            case 2:
                hideLoading();
                clienType = 3;
                mvpPresenter.addOrDeleteShop(userId, token, "0", "");
                break;

            case 3:
            case 4:
                showLoading();
                clienType = 2;
                mvpPresenter.addOrDeleteXiaji(userId, token, id, rcyType);
                break;
        }
    }

    /**
     * Inverts cbCheck, the same as setChecked(!isChecked()). It undoes a click that was declined
     * or that failed.
     */
    public void topCbCheck() {
        if (cbCheck.isChecked()) {
            cbCheck.setChecked(false);
        } else {
            cbCheck.setChecked(true);
        }
    }
}
