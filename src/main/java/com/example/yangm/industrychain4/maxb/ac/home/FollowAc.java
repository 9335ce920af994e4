/*
 * Shows the list of users that the user from the launching intent follows, and lets the signed-in
 * user follow or unfollow them. It works like the fans screen: initViews reads the ids, initData
 * sets the title and requests the list, and showResult handles each presenter reply. The client
 * field (1 for a list fetch, 2 for a toggle) decides whether a reply redraws the rows or triggers
 * a refetch. No loading indicator is shown here, and an empty reply clears the old rows as well as
 * showing the no-data layout.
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
import com.example.yangm.industrychain4.maxb.adapter.FollowAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.FollowBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.popwindow.IsSavePopwindow;
import com.example.yangm.industrychain4.maxb.presenter.FollowPresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.githang.statusbar.StatusBarCompat;

public class FollowAc extends MvpActivity<FollowPresenter> implements BookInfoContract.IView, FollowAdapter.CallBack, IsSavePopwindow.IsSaveCallBack {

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
    private FollowBean followBean;
    private FollowAdapter followAdapter;
    private String other_id;
    private String user_id;
    private ResponeBean responeBean;

    /**
     * Starts at 1 so the first reply is treated as list data; isFollow and save set it to 2.
     */
    private int client = 1;
    private String followId;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_follow);
        StatusBarCompat.setStatusBarColor(FollowAc.this, this.getResources().getColor(R.color.white));
        sp = getSharedPreferences(SpUtils.SP_NAME, MODE_PRIVATE);
        type = getIntent().getIntExtra("type", 0);
        other_id = getIntent().getStringExtra("other_id");
        // Empty string when no signed-in id is stored.
        user_id = sp.getString(SpUtils.UID, "");
    }

    @Override
    public void initData() {
        // other_id must come with the intent, since equals is called on it.
        if (other_id.equals(user_id)) {
            tvTitle.setText("我的关注");
        } else {
            tvTitle.setText("他的关注");
        }
        // client is not reset here; it relies on its initial value of 1.
        mvpPresenter.followList(other_id, user_id);
    }

    @Override
    protected FollowPresenter createPresenter() {
        return new FollowPresenter(this);
    }

    @Override
    public void showResult(Object data) {
        responeBean = (ResponeBean) data;
        // Replies with codes other than 200 and 300 are ignored.
        switch (responeBean.getCode()) {
            case 200:
                switch (client) {
                    case 1:
                        // With client 1 the payload is cast to FollowBean.
                        followBean = (FollowBean) responeBean.getData();
                        if (followBean.getData() != null && followBean.getData().size() > 0) {
                            // Hides the no-data layout in case an earlier empty reply showed it.
                            llNodata.setVisibility(View.GONE);
                            followAdapter = new FollowAdapter(this, followBean.getData(), this);
                            rcyFollow.setLayoutManager(new LinearLayoutManager(this));
                            rcyFollow.setAdapter(followAdapter);
                        } else {
                            // Removes the old rows, so unfollowing the last entry and refetching
                            // leaves no stale list behind the no-data layout.
                            rcyFollow.setAdapter(null);
                            llNodata.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        // Back to list mode before the refetch, so its reply is shown as rows.
                        client = 1;
                        mvpPresenter.followList(other_id, user_id);
                        break;
                }

                break;
            case 300:
                // After a toggle, code 300 also leads to a refetch; during a list fetch it does
                // nothing.
                if (client == 2) {
                    client = 1;
                    mvpPresenter.followList(other_id, user_id);
                }
                break;
        }
    }

    /**
     * Errors change nothing on screen, and client keeps its current value.
     */
    @Override
    public void showError(String msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens after super.onCreate, so the layout set in initViews must already be in
        // place.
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

    @Override
    public void isFollow(String id, int isfollow) {
        // Stored so that save can send the request after the popup confirms it.
        followId = id;
        switch (isfollow) {
            case 0:
                // Sent at once for isfollow 0; with client 2 the reply triggers a list refresh.
                client = 2;
                mvpPresenter.follow(followId, user_id);

                break;
            case 1:
                // For isfollow 1 the popup (mode 3, anchored to the back button) must confirm
                // before save runs.
                new IsSavePopwindow(this, this, 3).show(ivBack);
                break;
        }
    }

    @Override
    public void save() {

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
