/*
 * Shows the signed-in user's received comments as a paged list with pull-to-refresh and load-more.
 * initViews sets the layout and reads the user id from shared preferences. initData asks
 * FabulousPre.messageComment for page 1 and installs the refresh and load-more listeners, and the
 * presenter answers through showResult or showError. The listeners and callbacks share page,
 * pageCount and commentAllList: a page-1 result builds a new CommentAdapter over commentAllList,
 * while later pages append to that same list and notify the existing adapter. An empty first page
 * or a 400 code swaps the list for an empty-state panel.
 */
package com.example.yangm.industrychain4.maxb.ac.message;

import android.content.Context;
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
import com.example.yangm.industrychain4.maxb.adapter.CommentAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.FabulousBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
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
 * 类说明：评论界面
 */
public class CommentAc extends MvpActivity<FabulousPre> implements BookInfoContract.IView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rcy_fabulous)
    RecyclerView rcyFabulous;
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
    /**
     * Next page to request, starting at 1; load-more raises it before its request and showError
     * lowers it again, so a failed page is asked for once more.
     */
    private int page = 1;
    private String userId;
    private ResponeBean responeBean;
    private FabulousBean fabulousBean;
    private List<FabulousBean.DataBean> commentList;
    private CommentAdapter commentAdapter;
    /**
     * Total pages as reported with the first page; load-more stops asking once page reaches this
     * value.
     */
    private int pageCount;
    /**
     * Every item received since the last refresh; the adapter is built on this list, so appending
     * here and then notifying is how later pages appear.
     */
    private List<FabulousBean.DataBean> commentAllList;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_fabulous);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        userId = sp.getString(SpUtils.UID, "");
        commentList = new ArrayList<>();
        commentAllList = new ArrayList<>();
    }

    @Override
    public void initData() {
        tvTitle.setText("评论");
        mvpPresenter.messageComment(userId, page);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh resets to page 1 and empties the accumulated list first, so showResult
                // takes its page-1 branch and rebuilds the adapter instead of appending
                // duplicates; notifying clears the old rows while the request is in flight.
                page = 1;
                commentAllList.clear();
                if (commentAdapter != null) {
                    commentAdapter.notifyDataSetChanged();
                }
                mvpPresenter.messageComment(userId, page);
                // Closes the refresh indicator after 2000 ms, whether or not the response has
                // arrived by then.
                refreshLayout.finishRefresh(2000);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With pageCount 3, a pull at page 2 requests page 3; a pull at page 3 switches
                // the footer to no-more-data and sends nothing.
                if (page == pageCount) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    page++;
                    mvpPresenter.messageComment(userId, page);
                    refreshLayout.finishLoadMore(2000);
                }
            }
        });
    }

    @Override
    protected FabulousPre createPresenter() {
        return new FabulousPre(this);
    }

    @Override
    public void showError(String error) {
        // Undoes the increment made by load-more: a failed page 3 sets page back to 2, so the next
        // pull asks for page 3 again. Page 1 is left as is.
        if (page > 1) {
            page--;
        }
        Toasts.clientEx(this);
    }

    @Override
    public void showResult(Object res) {
        responeBean = (ResponeBean) res;
        switch (responeBean.getCode()) {
            case 200:
                fabulousBean = (FabulousBean) responeBean.getData();
                commentList = fabulousBean.getData();
                // Later pages go onto the list the existing adapter already holds, and the adapter
                // is then told to redraw.
                if (page != 1) {
                    commentAllList.addAll(commentList);
                    commentAdapter.setmList(commentAllList);
                    commentAdapter.notifyDataSetChanged();
                } else {
                    commentAllList.addAll(commentList);
                    if (commentAllList.size() > 0) {
                        // Only a non-empty first page sets pageCount and creates the adapter,
                        // handing it a query suffix built from the stored user id and token.
                        pageCount = fabulousBean.getPage_count();
                        refresh.setVisibility(View.VISIBLE);
                        llNodata.setVisibility(View.GONE);
                        commentAdapter = new CommentAdapter(CommentAc.this, commentAllList, "&user_id=" + sp.getString(SpUtils.UID, "")
                                + "&token=" + sp.getString(SpUtils.TOKEN, ""));
                        rcyFabulous.setLayoutManager(new LinearLayoutManager(this));
                        rcyFabulous.setAdapter(commentAdapter);
                    } else {
                        llNodata.setVisibility(View.VISIBLE);
                        refresh.setVisibility(View.GONE);
                        Glide.with(this).load(R.mipmap.comment_nodata).into(ivImg);
                        tvHint1.setText("您暂未收到评论哦");
                        tvHint2.setText("赶快和好友互动起来吧");
                    }
                }
                break;
            // A 400 code is shown the same way as an empty first page.
            case 400:
                llNodata.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                Glide.with(this).load(R.mipmap.comment_nodata).into(ivImg);
                tvHint1.setText("您暂未收到评论哦");
                tvHint2.setText("赶快和好友互动起来吧");
                break;
            // Any other code shows the server's message as a toast and leaves the views unchanged.
            default:
                Toasts.show(this, responeBean.getMsg());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding looks views up by id in the content view, so the layout must already be set
        // when bind runs.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
