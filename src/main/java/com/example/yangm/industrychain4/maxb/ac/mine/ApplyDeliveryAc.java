/*
 * Shows the application page for a short-video selling feature and submits the application.
 * initViews reads the "mv_apply_status" and "isAuth" extras, and initData swaps the apply button
 * for the approved panel when the status is "1". Every onResume reloads the page content for the
 * stored user id, and the apply button sends an application. Both requests answer through the same
 * showResult, so the client field records which one is outstanding and decides how the response is
 * handled. The loading indicator shown before each request is hidden by showResult or showError.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.example.yangm.industrychain4.maxb.ac.MainActivity;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.adapter.ApplyDeliveryAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ApplyDeliveryBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.ApplyDeliveryPresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.githang.statusbar.StatusBarCompat;

import java.util.List;

public class ApplyDeliveryAc extends MvpActivity<ApplyDeliveryPresenter> implements BookInfoContract.IView {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_ruzhu)
    TextView tvRuzhu;
    @BindView(R.id.rcy_apply)
    RecyclerView rcyApply;
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindView(R.id.tvkatong)
    TextView tvkatong;
    @BindView(R.id.tv_go_main)
    TextView tvGoMain;
    @BindView(R.id.ll_tongguo)
    LinearLayout llTongguo;
    /**
     * The launch intent must carry this extra: initData switches on it, and a switch on a null
     * String throws NullPointerException.
     */
    private String mvApplyStatus;
    private String level;
    /**
     * Passed on unchanged to EnterpriseEntryActivity as "enter_state"; it is null when the intent
     * lacks it.
     */
    private String isAuth;
    private SharedPreferences sp;
    private ResponeBean responeBean;
    private ApplyDeliveryBean applyDeliveryBean;
    private List<ApplyDeliveryBean.DataBean> dataBeans;
    private ApplyDeliveryAdapter applyDeliveryAdapter;
    /**
     * Records which request showResult is answering: 1 for the page load from onResume, 2 for the
     * application from the apply button. Each request sets it just before sending.
     */
    private int client;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_apply_delivery);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        mvApplyStatus = getIntent().getStringExtra("mv_apply_status");
        isAuth = getIntent().getStringExtra("isAuth");
    }

    @Override
    public void initData() {
        tvTitle.setText("短视频带货功能申请");
        switch (mvApplyStatus) {
            case "1":
                llTongguo.setVisibility(View.VISIBLE);
                tvApply.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again each time the user returns from a screen opened here, so
        // the list and level follow the latest server state.
        showLoading();
        client = 1;
        mvpPresenter.shardWenan(sp.getString(SpUtils.UID, ""));

    }

    @Override
    protected ApplyDeliveryPresenter createPresenter() {
        return new ApplyDeliveryPresenter(this);
    }

    @Override
    public void showError(String error) {
        hideLoading();
        Toasts.clientEx(this);
    }

    @Override
    public void showResult(Object result) {
        hideLoading();
        responeBean = (ResponeBean) result;
        switch (responeBean.getCode()) {
            case 200:
                switch (client) {
                    case 1:
                        // One payload holds both the list rows and the user's level; the cast
                        // throws if data is of another type.
                        applyDeliveryBean = (ApplyDeliveryBean) responeBean.getData();
                        dataBeans = applyDeliveryBean.getData();
                        level = applyDeliveryBean.getLevel();
                        // Level "5" shows tvkatong, hides the entry link and gives apply the
                        // shape_fb3499_8 background. Any other level shows the entry link and uses
                        // shape_txt6_8 instead. A null level throws NullPointerException.
                        switch (level) {
                            case "5":
                                tvkatong.setVisibility(View.VISIBLE);
                                tvRuzhu.setVisibility(View.GONE);
                                tvApply.setBackground(getResources().getDrawable(R.drawable.shape_fb3499_8));
                                break;
                            default:
                                tvRuzhu.setVisibility(View.VISIBLE);
                                tvApply.setBackground(getResources().getDrawable(R.drawable.shape_txt6_8));
                                break;
                        }
                        // Each reload builds a new adapter and layout manager, replacing the
                        // previous list instead of appending to it.
                        applyDeliveryAdapter = new ApplyDeliveryAdapter(ApplyDeliveryAc.this, dataBeans);
                        rcyApply.setLayoutManager(new LinearLayoutManager(ApplyDeliveryAc.this));
                        rcyApply.setAdapter(applyDeliveryAdapter);
                        break;
                    case 2:
                        // A successful application opens the result screen without closing this
                        // one, so returning triggers onResume and a fresh load.
                        startActivity(new Intent(ApplyDeliveryAc.this, ApplyDeliveryResultAc.class));
                        break;
                    default:
                        break;
                }
                break;
            // Code 406 opens VipBuyAc only when it answers an application; the same code on a page
            // load is ignored.
            case 406:
                if (client == 2) {
                    startActivity(new Intent(ApplyDeliveryAc.this, VipBuyAc.class));
                }
                break;
            default:
                // Other codes show the server message only for an application; a failed page load
                // leaves the screen unchanged and silent.
                if (client == 2) {
                    Toasts.show(ApplyDeliveryAc.this, responeBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_ruzhu, R.id.tv_apply, R.id.tv_go_main})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ruzhu:
                // Passes the stored id and token, each defaulting to an empty string, together
                // with isAuth as received.
                startActivity(new Intent(ApplyDeliveryAc.this, EnterpriseEntryActivity.class)
                        .putExtra("user_id", sp.getString(SpUtils.UID, ""))
                        .putExtra("enter_state", isAuth)
                        .putExtra("user_token", sp.getString(SpUtils.TOKEN, ""))
                );
                break;
            case R.id.tv_go_main:
                startActivity(new Intent(ApplyDeliveryAc.this, MainActivity.class));
                break;
            case R.id.tv_apply:
                showLoading();
                // Set before the request, so the response that follows is routed to the
                // application branches of showResult.
                client = 2;
                mvpPresenter.applyMv(sp.getString(SpUtils.UID,""));
                break;
            default:
                break;
        }
    }


}
