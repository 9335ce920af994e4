/*
 * Shows the fans list of the user whose id comes in the launching intent and lets the signed-in
 * user follow or unfollow entries in it. initViews reads that id and the stored signed-in id.
 * initData sets the title and asks FollowPresenter for the list, and showResult handles every
 * presenter reply. The client field records which request is in flight (1 for a list fetch, 2 for
 * a follow toggle), so a successful toggle leads to a fresh list fetch that redraws the rows.
 * Toggles arrive from FansAdapter through isFollow, and unfollowing is confirmed first in
 * IsSavePopwindow, whose accept callback is save.
 */
package com.example.yangm.industrychain4.maxb.ac.home;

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

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.adapter.FansAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.FansBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.popwindow.IsSavePopwindow;
import com.example.yangm.industrychain4.maxb.presenter.FollowPresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.githang.statusbar.StatusBarCompat;

public class FansAc extends MvpActivity<FollowPresenter> implements BookInfoContract.IView, FansAdapter.CallBack, IsSavePopwindow.IsSaveCallBack {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rcy_follow)
    RecyclerView rcyFollow;
    @BindView(R.id.tv_hot)
    TextView tvHot;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    private SharedPreferences sp;
    private int type;
    private String other_id;
    private String user_id;
    private String followId;
    private FansBean fansBean;
    private FansAdapter fansAdapter;
    /**
     * Request marker read by showResult: 1 means the next reply carries list data, 2 means it
     * answers a follow toggle.
     */
    private int client = 1;
    private ResponeBean responeBean;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_follow);
        StatusBarCompat.setStatusBarColor(FansAc.this, this.getResources().getColor(R.color.white));
        sp = getSharedPreferences(SpUtils.SP_NAME, MODE_PRIVATE);
        type = getIntent().getIntExtra("type", 0);
        other_id = getIntent().getStringExtra("other_id");
        user_id = sp.getString(SpUtils.UID, "");
    }

    @Override
    public void initData() {
        // other_id must be present in the intent, since equals is called on it; equal ids mean the
        // signed-in user is viewing their own fans.
        if (other_id.equals(user_id)) {
            tvTitle.setText("我的粉丝");
        } else {
            tvTitle.setText("他的粉丝");
        }
        // Reset so the reply is handled as list data even if a toggle mark was left set.
        client = 1;
        mvpPresenter.fansList(other_id, user_id);
    }

    @Override
    protected FollowPresenter createPresenter() {
        return new FollowPresenter(this);
    }

    @Override
    public void showResult(Object data) {
        hideLoading();
        responeBean = (ResponeBean) data;
        // Only codes 200 and 300 are acted on; any other code just leaves the loading indicator
        // hidden.
        switch (responeBean.getCode()) {
            case 200:
                switch (client) {
                    case 1:
                        // With client 1 the payload is cast to FansBean; a null or empty list
                        // shows the no-data layout instead of building an adapter.
                        fansBean = (FansBean) responeBean.getData();
                        if (fansBean.getData() != null && fansBean.getData().size() > 0) {
                            // A new adapter and layout manager are installed on each list reply,
                            // so refetched data replaces the old rows.
                            fansAdapter = new FansAdapter(this, fansBean.getData(), this);
                            rcyFollow.setLayoutManager(new LinearLayoutManager(this));
                            rcyFollow.setAdapter(fansAdapter);
                        } else {
                            llNodata.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        // The toggle succeeded: switch back to list mode before refetching, so the
                        // reply to this fetch lands in case 1.
                        client = 1;
                        mvpPresenter.fansList(other_id, user_id);
                        break;
                }

                break;
            case 300:
                // Code 300 triggers a refetch only after a toggle; with client 1 it is ignored.
                if (client == 2) {
                    client = 1;
                    mvpPresenter.fansList(other_id, user_id);
                }
                break;
        }

    }

    @Override
    public void showError(String msg) {
        // Errors only dismiss the loading indicator; client keeps its value until the next reply.
        hideLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate and finds views in the content set by setContentView
        // in initViews.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_hot})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }

    //是否关注，关注取消关注的点击事件
    @Override
    public void isFollow(String id, int isfollow) {
        // Kept in a field so save can reuse it after the confirmation popup closes.
        followId = id;
        switch (isfollow) {
            // isfollow 0 sends the follow request at once, with no confirmation.
            case 0:
                showLoading();
                client = 2;
                mvpPresenter.follow(followId, user_id);

                break;
            case 1:
                // isfollow 1 opens the popup in mode 3, anchored to the back button; the request
                // is sent only if the user accepts and save is called.
                new IsSavePopwindow(this, this, 3).show(ivBack);
                break;
        }

    }

    @Override
    public void save() {
        // Sends the same request as the isfollow 0 path, again showing loading and setting client
        // to 2.
        showLoading();
        client = 2;
        mvpPresenter.follow(followId, user_id);
    }

    @Override
    public void cacel() {

    }

    @Override
    public void saves(int isSave) {

    }
}
