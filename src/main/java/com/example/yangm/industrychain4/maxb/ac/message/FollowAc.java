/*
 * Activity that lists the user's followers. initViews reads the user id from shared preferences
 * and creates the two lists. initData asks the presenter for page 1 and installs pull-to-refresh
 * and load-more listeners, which adjust page before each request. Every reply goes to showResult,
 * which appends rows to followsAllList and builds the adapter the first time page 1 has rows. Row
 * taps come back through isFollow: action 0 sends a follow request at once, and action 1 opens a
 * confirmation popup whose save() sends it. The fields page, position, otherId and clientType are
 * shared between the listeners and these callbacks.
 */
package com.example.yangm.industrychain4.maxb.ac.message;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.adapter.FabulousAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.FabulousBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.popwindow.IsSavePopwindow;
import com.example.yangm.industrychain4.maxb.presenter.FabulousPre;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.githang.statusbar.StatusBarCompat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen listing who follows the user, loaded page by page, with a follow-back action per row.
 * showResult tells a page of the list (its data is a FabulousBean) from a follow toggle for the row
 * at position. clientType records which of the two was sent last, for showError.
 */
public class FollowAc extends MvpActivity<FabulousPre> implements BookInfoContract.IView, FabulousAdapter.FabulousCallBack, IsSavePopwindow.IsSaveCallBack {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rcy_fabulous)
    RecyclerView rcyfollows;
    /**
     * Stays null until a page-1 reply with rows arrives. The refresh listener checks for null, but
     * later pages call it directly.
     */
    FabulousAdapter fabulousAdapter;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_hint1)
    TextView tvHint1;
    @BindView(R.id.tv_hint2)
    TextView tvHint2;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    private SharedPreferences sp;
    private ResponeBean responeBean;
    private FabulousBean fabulousBean;
    /**
     * Holds only the rows of the latest reply.
     */
    private List<FabulousBean.DataBean> followList;
    /**
     * Collects every loaded page in order. The refresh listener empties it before it asks for page
     * 1 again.
     */
    private List<FabulousBean.DataBean> followsAllList;
    private String userId;
    /**
     * Set only from a page-1 reply that has rows. Load-more stops once page reaches it.
     */
    private int pageCount;
    /**
     * The page most recently asked for, not the page a reply carries. showResult reads it to
     * decide whether to append or rebuild.
     */
    private int page = 1;
    /**
     * Set to 1 for list requests and 2 for follow toggles. showError steps page back only after a
     * list request.
     */
    private int clientType;
    /**
     * Kept by isFollow so that save(), which gets no arguments from the popup, knows which user to
     * follow.
     */
    private String otherId;
    /**
     * The tapped row. showResult's toggle branches update it by index in followsAllList.
     */
    private int position;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_fabulous);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        sp = getSharedPreferences(SpUtils.SP_NAME, MODE_PRIVATE);
        // An empty string goes to the presenter when no UID has been stored.
        userId = sp.getString(SpUtils.UID, "");
        followList = new ArrayList<>();
        followsAllList = new ArrayList<>();
    }

    @Override
    public void initData() {
        tvTitle.setText("关注");
        clientType = 1;
        // The first request is sent before the listeners are installed, but its reply still goes
        // through showResult.
        mvpPresenter.follow(userId, page);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout rl) {
                page = 1;
                // Clears the list before page 1 is asked for again, so that the reply is appended
                // to an empty list.
                followsAllList.clear();
                if (fabulousAdapter != null) {
                    fabulousAdapter.notifyDataSetChanged();
                }
                clientType = 1;
                mvpPresenter.follow(userId, page);
                // Closes the refresh spinner after 2000 ms whether or not the reply has come back.
                rl.finishRefresh(2000);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout rl) {
                // With pageCount 3 and page 3, no request is sent and the footer shows that there
                // is no more data.
                if (page == pageCount) {
                    rl.finishLoadMoreWithNoMoreData();
                } else {
                    // page moves ahead before the request. If the request fails, showError steps
                    // it back, so a failed request for page 3 leaves page at 2 and the next pull
                    // asks for 3 again.
                    page = page + 1;
                    clientType = 1;
                    mvpPresenter.follow(userId, page);
                    rl.finishLoadMore(2000);
                }
            }
        });
    }

    @Override
    protected FabulousPre createPresenter() {
        return new FabulousPre(this);
    }

    @Override
    public void showResult(Object o) {
        // Both list replies and toggle replies come here, so the code and the data type decide how
        // each is handled.
        responeBean = (ResponeBean) o;
        switch (responeBean.getCode()) {
            case 200:
                // A code of 200 answers a page when its data is a FabulousBean, else a toggle.
                switch (responeBean.getData() instanceof FabulousBean ? 1 : 2) {
                    case 1:
                        fabulousBean = (FabulousBean) responeBean.getData();
                        followList = fabulousBean.getData();
                        // For a later page, the rows are added to the existing list and the
                        // adapter that page 1 built is given the whole list.
                        if (page != 1) {
                            followsAllList.addAll(followList);
                            fabulousAdapter.setmList(followsAllList);
                            fabulousAdapter.notifyDataSetChanged();
                        } else {
                            // The list is empty here, either at start or after a refresh, so it
                            // ends up holding just page 1.
                            followsAllList.addAll(followList);
                            if (followsAllList.size() > 0) {
                                pageCount = fabulousBean.getPage_count();
                                refresh.setVisibility(View.VISIBLE);
                                llNodata.setVisibility(View.GONE);
                                // A new adapter is built for every page 1 that has rows. It gets
                                // mode 2, this activity as the row callback, and a query suffix
                                // built from the stored user id and token.
                                fabulousAdapter = new FabulousAdapter(this, followsAllList, 2, this, "&user_id=" + sp.getString(SpUtils.UID, "") + "&token=" + sp.getString(SpUtils.TOKEN, ""));
                                rcyfollows.setLayoutManager(new LinearLayoutManager(this));
                                rcyfollows.setAdapter(fabulousAdapter);
                            } else {
                                // A page 1 with no rows hides the list and shows the no-followers
                                // panel. pageCount keeps its previous value.
                                llNodata.setVisibility(View.VISIBLE);
                                refresh.setVisibility(View.GONE);
                                Glide.with(this).load(R.mipmap.follow_nodata).into(ivImg);
                                tvHint1.setText("您暂未收到关注哦");
                                tvHint2.setText("赶快和好友互动起来吧");
                            }
                        }
                        break;
                    case 2:
                        // The follow succeeded, so mark the remembered row as followed and redraw.
                        // A refresh sent meanwhile has emptied the list, and its page brings the row.
                        if (position >= followsAllList.size()) break;
                        // Sets is_focus to 1 so that the row draws as followed.
                        followsAllList.get(position).setIs_focus(1);
                        fabulousAdapter.setmList(followsAllList);
                        fabulousAdapter.notifyDataSetChanged();
                        break;
                }
                break;
            case 300:
                // A 300 reply to a toggle puts the row back to is_focus 0. It uses the same index
                // check as the 200 case, and a 300 reply to a list request does nothing.
                if (!(responeBean.getData() instanceof FabulousBean) && position < followsAllList.size()) {
                    followsAllList.get(position).setIs_focus(0);
                    fabulousAdapter.setmList(followsAllList);
                    fabulousAdapter.notifyDataSetChanged();
                }
                break;
            case 400:
                // Shows the same empty panel as an empty page 1, whichever request the reply
                // answers.
                llNodata.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                Glide.with(this).load(R.mipmap.follow_nodata).into(ivImg);
                tvHint1.setText("您暂未收到关注哦");
                tvHint2.setText("赶快和好友互动起来吧");
                break;
            default:
                // Any other code only shows the server's message, and the list is left as it was.
                Toasts.show(this, responeBean.getMsg());
                break;
        }
    }

    @Override
    public void showError(String error) {
        // If loading page 3 fails, page goes back to 2. A failed toggle, or a failure on page 1,
        // leaves page unchanged.
        if (clientType == 1 && page > 1) {
            page = page - 1;
        }
        Toasts.clientEx(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and the back-button click through FollowAc_ViewBinding. It
        // looks the views up in the content view, so the layout that initViews sets must already
        // be in place.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void isFollow(int action, int position, String otherId) {
        this.position = position;
        this.otherId = otherId;
        switch (action) {
            case 0:
                clientType = 2;
                mvpPresenter.follows(this.otherId, userId);
                break;
            case 1:
                // Asks for confirmation first. The popup is anchored on the back button, and mode
                // 3 is passed to it.
                new IsSavePopwindow(this, this, 3).show(ivBack);
                break;
        }
    }

    @Override
    public void saves(int position) {

    }

    @Override
    public void save() {
        clientType = 2;
        mvpPresenter.follows(otherId, userId);
    }

    @Override
    public void cacel() {

    }
}
