/*
 * Shows the likes the signed-in user has received as a paged list with pull-to-refresh and
 * load-more. initViews sets the layout and reads the user id from shared preferences. initData
 * asks FabulousPre.fabulous for page 1 and installs both listeners, and the presenter answers
 * through showResult or showError. The listeners and callbacks share page, pageCount and
 * fabulousAllList: a page-1 result creates a FabulousAdapter over fabulousAllList, and later pages
 * are appended to that list and the same adapter is notified. An empty first page or a 400 code
 * hides the list and shows an empty-state panel.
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
import com.example.yangm.industrychain4.maxb.adapter.FabulousAdapter;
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
 * 类说明：点赞界面
 */
public class FabulousAc extends MvpActivity<FabulousPre> implements BookInfoContract.IView{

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
    private String userId;
    private SharedPreferences sp;
    /**
     * Page to request next, starting at 1; load-more increments it before its request and
     * showError decrements it, so a failed page is fetched again on the next pull.
     */
    private int page = 1;
    private ResponeBean responeBean;
    private FabulousBean fabulousBean;
    private List<FabulousBean.DataBean> fabulouList;
    FabulousAdapter fabulousAdapter;
    /**
     * Page total taken from the first page's response; load-more compares page against it to know
     * when to stop.
     */
    private int pageCount;
    /**
     * Holds every item loaded since the last refresh and backs the adapter, so later pages become
     * visible by being appended here.
     */
    private List<FabulousBean.DataBean> fabulousAllList;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_fabulous);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        userId = sp.getString(SpUtils.UID, "");
        fabulouList = new ArrayList<>();
        fabulousAllList = new ArrayList<>();
    }

    @Override
    public void initData() {
        tvTitle.setText("点赞");
        mvpPresenter.fabulous(userId,page);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to page 1 with the accumulated list emptied, so the response goes through
                // the page-1 branch and a fresh adapter is built rather than items being added
                // twice.
                page=1;
                fabulousAllList.clear();
                if (fabulousAdapter!=null){
                    fabulousAdapter.notifyDataSetChanged();
                }
                mvpPresenter.fabulous(userId,page);
                // Ends the refresh animation after 2000 ms, independent of when the response
                // arrives.
                refreshLayout.finishRefresh(2000);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, with pageCount 2: at page 1 a pull fetches page 2; at page 2 the
                // footer shows no more data and no request is made.
                if (page==pageCount){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else {
                    page++;
                    mvpPresenter.fabulous(userId,page);
                    refreshLayout.finishLoadMore(2000);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected FabulousPre createPresenter() {
        return new FabulousPre(this);
    }

    @Override
    public void showError(String error) {
        // Rolls back the load-more increment, e.g. a failed page 2 returns page to 1 so page 2 is
        // retried; a failure on page 1 leaves page at 1.
        if (page>1){
            page--;
        }
        Toasts.clientEx(this);
    }

    @Override
    public void showResult(Object res) {
        responeBean= (ResponeBean) res;
        switch (responeBean.getCode()){
            case 200:
                fabulousBean= (FabulousBean) responeBean.getData();
                fabulouList=fabulousBean.getData();
                // Pages after the first are added to the list the adapter already holds, then the
                // adapter redraws.
                if (page!=1){
                    fabulousAllList.addAll(fabulouList);
                    fabulousAdapter.setmList(fabulousAllList);
                    fabulousAdapter.notifyDataSetChanged();
                }else {
                    fabulousAllList.addAll(fabulouList);
                    if (fabulousAllList.size()>0){
                        // Only a non-empty first page sets pageCount and installs the adapter; the
                        // last argument is a query suffix built from the stored user id and token.
                        pageCount=fabulousBean.getPage_count();
                        refresh.setVisibility(View.VISIBLE);
                        llNodata.setVisibility(View.GONE);
                        fabulousAdapter=new FabulousAdapter(FabulousAc.this,fabulousAllList,1, "&user_id=" + sp.getString(SpUtils.UID, "") + "&token=" + sp.getString(SpUtils.TOKEN, ""));
                        rcyFabulous.setLayoutManager(new LinearLayoutManager(FabulousAc.this));
                        rcyFabulous.setAdapter(fabulousAdapter);
                    }else {
                        llNodata.setVisibility(View.VISIBLE);
                        refresh.setVisibility(View.GONE);
                        Glide.with(FabulousAc.this).load(R.mipmap.fabulous_nodata).into(ivImg);
                        tvHint1.setText("您暂未收到点赞哦");
                        tvHint2.setText("赶快和好友互动起来吧");
                    }
                }
                break;
            // Code 400 gets the same empty-state panel as an empty first page.
            case 400:
                llNodata.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                Glide.with(FabulousAc.this).load(R.mipmap.fabulous_nodata).into(ivImg);
                tvHint1.setText("您暂未收到点赞哦");
                tvHint2.setText("赶快和好友互动起来吧");
                break;
            // Other codes only toast the server's message; the current views stay as they are.
            default:
                Toasts.show(FabulousAc.this,responeBean.getMsg());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are found by id in the content view, so the layout has to be in place when bind is
        // called.
        ButterKnife.bind(this);
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
