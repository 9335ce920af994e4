/*
 * Shows two authorization switches and two links, loads the switch state on every onResume, and
 * sends switch changes through JurisdictionPresenter.addOrDeleteShop. Turning a switch off sends
 * the request at once. Turning it on first opens an IsSavePopwindow, and the request is sent only
 * when the popup answers through saves. The third argument carries cbCheck's value and the fourth
 * carries cbCheck1's. showResult and showError branch on clienType to toast the outcome or flip
 * the failed switch back, and a 303 code ends the screen and opens LoginActivity.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.example.yangm.industrychain4.maxb.popwindow.IsSavePopwindow;
import com.example.yangm.industrychain4.maxb.presenter.JurisdictionPresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen with two switches: cbCheck mirrors is_accept_superior, cbCheck1 mirrors
 * is_accept_other. clienType 1 is the load, 3 a cbCheck change, 4 a cbCheck1 change.
 */
public class JurisdictionSetAc extends MvpActivity<JurisdictionPresenter> implements BookInfoContract.IView, IsSavePopwindow.IsSaveCallBack {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.cb_check)
    CheckBox cbCheck;
    @BindView(R.id.cb_check1)
    CheckBox cbCheck1;
    @BindView(R.id.tv_check_daimai)
    TextView tvCheckDaimai;
    @BindView(R.id.tv_xiajishouquan)
    TextView tvXiajishouquan;
    private ResponeBean responeBean;
    private SharedPreferences sp;
    private String userId;
    private String token;
    private List<XiaJiBean> xiaJiList = new ArrayList<>();
    private JurisdictionBean jurisdictionBean;
    private JurisdictionBean.StatusBean statusBean;
    /**
     * Set before each presenter call. It must match the switch being changed so that a failure
     * flips the right one.
     */
    private int clienType;
    private XiajiAdapter xiajiAdapter;
    /**
     * 1 when the last clicked switch was turned on and 2 when it was turned off. It chooses both
     * the value that saves sends and the success toast.
     */
    private int popType;
    private String rcyType;
    private String id;
    private IsCheckPopwindow isCheckPopwindow;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_jurisdiction_set);
        StatusBarCompat.setStatusBarColor(JurisdictionSetAc.this, getResources().getColor(R.color.white));
        sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        userId = sp.getString(SpUtils.UID, "");
        // Missing entries default to an empty string; both values go with every request.
        token = sp.getString(SpUtils.TOKEN, "");


    }

    @Override
    public void initData() {
        tvTitle.setText("商品授权设置");

    }

    /**
     * Loading here rather than in initData refreshes the switches each time the screen returns,
     * including when coming back from SetShangpAc or CommissionSetAc.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showLoading();
        clienType = 1;
        mvpPresenter.getXiaji(userId, token);
    }

    @Override
    protected JurisdictionPresenter createPresenter() {
        return new JurisdictionPresenter(this);
    }

    @Override
    public void showResult(Object result) {
        hideLoading();
        responeBean = (ResponeBean) result;
        switch (responeBean.getCode()) {
            case 200:
                switch (clienType) {
                    case 1:
                        // statusBean is kept for the tv_xiajishouquan click, which reads
                        // is_set_goods from it.
                        jurisdictionBean = (JurisdictionBean) responeBean.getData();
                        xiaJiList = jurisdictionBean.getLists();
                        statusBean = jurisdictionBean.getStatus();

                        // "0" unchecks a switch and any other value checks it; for example,
                        // is_accept_other "1" checks cbCheck1.
                        if (statusBean.getIs_accept_superior().equals("0")) {
                            cbCheck.setChecked(false);
                        } else {
                            cbCheck.setChecked(true);
                        }
                        if (statusBean.getIs_accept_other().equals("0")) {
                            cbCheck1.setChecked(false);
                        } else {
                            cbCheck1.setChecked(true);
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:

                        // The toast follows popType, not the switch. Turning cbCheck1 off sets
                        // popType 2 and clienType 4, so a 200 response shows the cancel-success
                        // toast.
                        switch (popType) {
                            case 1:
                                Toasts.show(this, "授权成功");
                                break;
                            case 2:
                                Toasts.show(this, "取消授权成功");
                                break;
                        }
                        break;
                }
                break;
            case 303:
                // Finishing first removes this screen, so backing out of login does not return
                // here.
                finish();
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            default:
                switch (clienType) {
                    case 2:
                        Toasts.show(this, "授权失败");
                        xiajiAdapter.notifyDataSetChanged();
                        break;
                    case 3:
                        Toasts.show(this, "授权失败");
                        topCbCheck();
                        break;
                    case 4: // a failed cbCheck1 request reverts cbCheck1 (clienType 4), not cbCheck
                        Toasts.show(this, "授权失败");
                        cbCheck1.setChecked(!cbCheck1.isChecked());
                        break;
                }
                break;
        }
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        Toasts.clientEx(this);
        // A failed switch request turns that switch back.
        switch (clienType) {
            case 3:
                topCbCheck();
                break;
            case 4:
                cbCheck1.setChecked(!cbCheck1.isChecked());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_check_daimai, R.id.tv_xiajishouquan, R.id.cb_check, R.id.cb_check1})
    public void onViewClicked(View view) {
        // One handler serves all five bound views, told apart by id.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_check_daimai:

                startActivity(new Intent(this, SetShangpAc.class));
                break;
            case R.id.tv_xiajishouquan:
                // statusBean is null until a load succeeds, so taps before then do nothing.
                if (statusBean == null) {
                    break;
                }
                // is_set_goods 0 opens popup type 8 instead of the commission screen, 1 opens
                // CommissionSetAc, and other values do nothing.
                switch (statusBean.getIs_set_goods()) {
                    case 0:
                        // Popups on this screen are anchored on the back button.
                        new IsSavePopwindow(this, this, 8).show(ivBack);
                        break;
                    case 1:
                        startActivity(new Intent(this, CommissionSetAc.class));
                        break;

                }
                break;
            case R.id.cb_check:

                // The box has already toggled, so checked means the user turned it on. That case
                // waits for the popup, while turning it off sends "0" straight away.
                if (cbCheck.isChecked()) {
                    popType = 1;
                    new IsSavePopwindow(this, this, 6).show(ivBack);
                } else {

                    popType = 2;
                    hideLoading();
                    clienType = 3;
                    mvpPresenter.addOrDeleteShop(userId, token, "0", "");

                }

                break;
            case R.id.cb_check1:

                if (cbCheck1.isChecked()) {
                    popType = 1;
                    // Confirmation uses popup type 9 for cbCheck1 and type 6 for cbCheck.
                    new IsSavePopwindow(this, this, 9).show(ivBack);
                } else {
                    popType = 2;
                    hideLoading();
                    clienType = 4;
                    // cbCheck1's value goes in the fourth argument, with the third left empty.
                    mvpPresenter.addOrDeleteShop(userId, token, "", "0");

                }

                break;
        }
    }


    /**
     * Left empty; on this screen only saves acts on popup answers.
     */
    @Override
    public void save() {

    }

    @Override
    public void cacel() {

    }

    /**
     * save 3 answers for cbCheck (clienType 3, value in the third argument) and save 5 for
     * cbCheck1 (clienType 4, value in the fourth argument); popType picks "1" or "0". For example,
     * turning cbCheck1 on sets popType 1, so saves(5) sends (userId, token, "", "1"). Other save
     * values are ignored.
     */
    @Override
    public void saves(int save) {
        switch (save) {
            case 3:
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
                }
                break;
            case 5:
                switch (popType) {
                    case 1:
                        hideLoading();
                        clienType = 4;
                        mvpPresenter.addOrDeleteShop(userId, token, "", "1");
                        break;
                    case 2:
                        hideLoading();
                        clienType = 4;
                        mvpPresenter.addOrDeleteShop(userId, token, "", "0");
                        break;
                }
                break;
        }
    }

    /**
     * Inverts cbCheck to undo a failed cbCheck request; cbCheck1 is inverted inline instead.
     */
    public void topCbCheck() {
        if (cbCheck.isChecked()) {
            cbCheck.setChecked(false);
        } else {
            cbCheck.setChecked(true);
        }
    }
}
