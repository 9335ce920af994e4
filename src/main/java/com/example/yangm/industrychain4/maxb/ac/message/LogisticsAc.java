/*
 * Activity that lists logistics messages page by page. It reuses the likes-list layout and the
 * FabulousPre presenter. initViews reads the user id and creates the lists. initData requests page
 * 1 and installs refresh and load-more listeners that set page before each messageLogistic call.
 * showResult appends the returned rows and builds a LogisticsAdapter the first time page 1 has
 * rows. showError steps page back after any failure, because every request here is a list request.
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
import com.example.yangm.industrychain4.maxb.adapter.LogisticsAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.LogisticsBean;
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

public class LogisticsAc extends MvpActivity<FabulousPre> implements BookInfoContract.IView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rcy_fabulous)
    RecyclerView rcyFabulous;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_hint1)
    TextView tvHint1;
    @BindView(R.id.tv_hint2)
    TextView tvHint2;
    /**
     * Holds the stored user id and token that are read when the adapter is built.
     */
    private SharedPreferences sp;
    private ResponeBean responeBean;
    private LogisticsBean logisticsBean;
    /**
     * Holds only the rows of the latest reply.
     */
    private List<LogisticsBean.DataBean> logisticList;
    /**
     * Collects every loaded page. The refresh listener empties it before it asks for page 1 again.
     */
    private List<LogisticsBean.DataBean> logisticAllList;
    /**
     * Stays null until a page-1 reply with rows arrives. Later pages call it directly.
     */
    private LogisticsAdapter logisticsAdapter;
    private String userId;
    /**
     * Set only by a page-1 reply that has rows. Load-more stops when page equals it.
     */
    private int pageCount;
    /**
     * The page last asked for. showResult reads it to choose between appending and rebuilding.
     */
    private int page = 1;

    @Override
    public void initViews() {
        // This shares the layout of the likes list, which is why the list id is rcy_fabulous.
        setContentView(R.layout.ac_fabulous);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        sp = getSharedPreferences(SpUtils.SP_NAME, MODE_PRIVATE);
        // An empty string is sent when no UID has been stored.
        userId = sp.getString(SpUtils.UID, "");
        logisticList = new ArrayList<>();
        logisticAllList = new ArrayList<>();
    }

    @Override
    public void initData() {
        tvTitle.setText("物流消息");
        mvpPresenter.messageLogistic(userId, page);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout rl) {
                page = 1;
                // Clearing the list before page 1 is fetched means the reply is appended to an
                // empty list.
                logisticAllList.clear();
                if (logisticsAdapter != null) {
                    logisticsAdapter.notifyDataSetChanged();
                }
                mvpPresenter.messageLogistic(userId, page);
                // Closes the spinner after 2000 ms whatever the reply.
                rl.finishRefresh(2000);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout rl) {
                // With pageCount 4 and page 4, no request is made and the footer shows there is no
                // more data.
                if (page == pageCount) {
                    rl.finishLoadMoreWithNoMoreData();
                } else {
                    // page moves ahead before the request, and showError undoes this on failure.
                    // For example, a failed request for page 2 brings page back to 1, and the next
                    // pull asks for 2 again.
                    page = page + 1;
                    mvpPresenter.messageLogistic(userId, page);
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
        responeBean = (ResponeBean) o;
        switch (responeBean.getCode()) {
            case 200:
                // A 200 reply is always treated as a LogisticsBean, since this screen sends only
                // list requests.
                logisticsBean = (LogisticsBean) responeBean.getData();
                logisticList = logisticsBean.getData();
                // For a later page, the rows are added and the adapter built on page 1 is given
                // the whole list.
                if (page != 1) {
                    logisticAllList.addAll(logisticList);
                    logisticsAdapter.setmList(logisticAllList);
                    logisticsAdapter.notifyDataSetChanged();
                } else {
                    logisticAllList.addAll(logisticList);
                    // A page 1 with rows records pageCount, shows the list, and builds a new
                    // adapter with a query suffix made from the stored user id and token.
                    if (logisticAllList.size() > 0) {
                        pageCount = logisticsBean.getPage_count();
                        refresh.setVisibility(View.VISIBLE);
                        llNodata.setVisibility(View.GONE);
                        logisticsAdapter = new LogisticsAdapter(this, logisticAllList, "&user_id=" + sp.getString(SpUtils.UID, "") + "&token=" + sp.getString(SpUtils.TOKEN, ""));
                        rcyFabulous.setLayoutManager(new LinearLayoutManager(this));
                        rcyFabulous.setAdapter(logisticsAdapter);
                    } else {
                        // An empty page 1 shows the no-logistics panel and leaves pageCount
                        // unchanged.
                        llNodata.setVisibility(View.VISIBLE);
                        refresh.setVisibility(View.GONE);
                        Glide.with(this).load(R.mipmap.logistic_nodata).into(ivImg);
                        tvHint1.setText("您还暂无物流消息");
                        tvHint2.setText("快去商城选购心仪的产品吧");
                    }
                }
                break;
            case 400:
                // A 400 reply shows the same empty panel as an empty page 1.
                llNodata.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                Glide.with(this).load(R.mipmap.logistic_nodata).into(ivImg);
                tvHint1.setText("您还暂无物流消息");
                tvHint2.setText("快去商城选购心仪的产品吧");
                break;
            default:
                // Other codes only show the server's message.
                Toasts.show(this, responeBean.getMsg());
                break;
        }

    }

    @Override
    public void showError(String error) {
        // Page 1 is never stepped back, so a failed first load retries page 1.
        if (page > 1) {
            page = page - 1;
        }
        Toasts.clientEx(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the views through LogisticsAc_ViewBinding. The layout that initViews sets must
        // already be in place for the lookup.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
