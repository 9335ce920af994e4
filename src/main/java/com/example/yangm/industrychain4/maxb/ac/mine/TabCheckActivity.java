/*
 * Lets a logged-in user pick a job-title label and an industry label and save them. Opening the
 * screen requests the user's current info with the stored id and token. When that succeeds, the
 * current labels are shown and the label lists are requested. Results arrive in showResult, which
 * uses clienType to tell which request they answer. Tapping a row opens a CheckTabPopwindow over
 * that row's list, and the picked label returns through checkTab. Saving sends both picks and
 * closes the screen once the server accepts them.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.adapter.CheckTabPopAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.OffcialWebSiteBean;
import com.example.yangm.industrychain4.maxb.client.bean.OffcialWebSiteTabBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.popwindow.CheckTabPopwindow;
import com.example.yangm.industrychain4.maxb.presenter.TabCheckPresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.example.yangm.industrychain4.maxb.utils.Utils;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

public class TabCheckActivity extends MvpActivity<TabCheckPresenter> implements BookInfoContract.IView, CheckTabPopAdapter.CheckTabCallBack {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_zc_table)
    TextView tvZcTable;
    @BindView(R.id.rl_check_zc_tab)
    RelativeLayout rlCheckZcTab;
    @BindView(R.id.tv_hy_tab)
    TextView tvHyTab;
    @BindView(R.id.rl_check_hy_table)
    RelativeLayout rlCheckHyTable;
    @BindView(R.id.tv_sava)
    TextView tvSava;
    private OffcialWebSiteBean offcialWebSiteBean;
    private SharedPreferences sp;
    private String userId;
    private String userToken;
    // Request the next result belongs to: 1 user info, 2 tab lists, 3 save
    private int clienType;
    private ResponeBean responeBean;
    private List<String> jobTitle;
    private List<String> industry;
    /**
     * Empty until a label is picked in the popup. Save is refused while jobTitleCheck is still
     * empty, but industryCheck may be sent empty.
     */
    private String jobTitleCheck = "";
    private String industryCheck = "";
    CheckTabPopwindow checkTabPopwindow;
    private Intent intent = new Intent();

    @Override
    public void initViews() {
        setContentView(R.layout.ac_check_tab);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        // Start with empty lists so a popup opened before the tab-list answer arrives gets an
        // empty list rather than null.
        jobTitle =new ArrayList<>();
        industry=new ArrayList<>();
        sp = getSharedPreferences(SpUtils.SP_NAME, MODE_PRIVATE);
        // Both default to empty strings when nothing was stored at login, and they are still sent
        // as-is in every request.
        userId = sp.getString(SpUtils.UID, "");
        userToken = sp.getString(SpUtils.TOKEN, "");
    }

    @Override
    public void initData() {
        tvTitle.setText("请选择你的标签");
        // Set before the request so its answer is routed to the user-info branch of showResult.
        clienType = 1;
        mvpPresenter.getOffcialWebSite(userId,userToken);
    }

    @Override
    protected TabCheckPresenter createPresenter() {
        return new TabCheckPresenter(this);
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        // Every failure shows the same generic client-error toast, whatever msg says.
        Toasts.clientEx(this);
    }

    @Override
    public void showResult(Object obj) {
        hideLoading();
        responeBean = (ResponeBean) obj;
        int code = responeBean.getCode();
        // A 200 is handled according to clienType, 303 opens the login screen, and any other code
        // shows the server's message.
        switch (code) {
            case 200:
                switch (clienType) {
                    case 1:
                        offcialWebSiteBean = (OffcialWebSiteBean) responeBean.getData();
                        tvZcTable.setText(Utils.isNull(offcialWebSiteBean.getPosition()));
                        tvHyTab.setText(Utils.isNull(offcialWebSiteBean.getProfession()));
                        // Chains the second request: clienType must change before
                        // getOffcialWebSiteTab is called so that its answer lands in case 2.
                        clienType = 2;
                        mvpPresenter.getOffcialWebSiteTab();
                        break;
                    case 2:
                        OffcialWebSiteTabBean datatab = (OffcialWebSiteTabBean) responeBean.getData();
                        // On null data the lists keep their previous values, which are empty at
                        // start.
                        if (datatab!= null){
                            jobTitle=datatab.getJobTitle();
                            industry=datatab.getIndustry();
                        }
                        break;
                    case 3:
                        finish();
                        Toasts.show(this, "完成");
                        break;
                }
                break;
            case 303:
                // This screen is not finished, so it stays on the back stack behind the login
                // screen.
                startActivity(new Intent(TabCheckActivity.this, LoginActivity.class));
                break;
            default:
                Toasts.show(this, responeBean.getMsg());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.rl_check_zc_tab, R.id.rl_check_hy_table,R.id.tv_sava})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_check_zc_tab:
                // The type argument, 1 or 2, comes back in checkTab and decides which pick is
                // updated. A new popup is built on each tap.
                checkTabPopwindow=new CheckTabPopwindow(this,jobTitle,1,this);
                checkTabPopwindow.show(rlCheckZcTab);
                break;
            case R.id.rl_check_hy_table:
                checkTabPopwindow=new CheckTabPopwindow(this,industry,2,this);
                checkTabPopwindow.show(rlCheckHyTable);
                break;
            case R.id.tv_sava:
                if (jobTitleCheck.equals("")) {
                    Toasts.show(this, "请选择职称标签");
                    break;
                }
                // The loading indicator is ended by hideLoading in showResult or showError.
                showLoading();
                // With clienType 3, a 200 answer to the save closes the screen in showResult.
                clienType = 3;
                mvpPresenter.upDataUser(userId, userToken, jobTitleCheck, industryCheck);
                break;
        }
    }

    @Override
    public void checkTab(String label, int type) {
        // Other type values are ignored. The displayed text changes at once, but nothing is sent
        // to the server until save is tapped.
        switch (type){
            case 1:
                jobTitleCheck=label;
                tvZcTable.setText(label);
                break;
            case 2:
                industryCheck=label;
                tvHyTab.setText(label);
                break;
        }
    }
}
