/*
 * Lists the companies settled in one park, one page at a time, and opens a company's store when a
 * row is tapped. initViews builds an inline adapter over the shared list all, and initData sends
 * the first request for page 1. Each pull-up increments page and requests again. showResult
 * appends every returned page to all, closes the load-more state, toggles the empty view and
 * redraws the whole adapter. showError steps page back so that the next pull-up asks for the same
 * page again.
 */
package com.example.yangm.industrychain4.maxb.ac.park;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.MerchantStoreActivity;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ParkQiyeBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.ParkQiyePre;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 园区入驻企业（extra "parkId"，v2/partner/zone-apply-list 分页）：logo 和公司名，点开企业店铺。
 */
public class ParkQiyeAc extends MvpActivity<ParkQiyePre> implements BookInfoContract.IView {
    private SmartRefreshLayout refresh;
    private View llNodata;
    /**
     * Rows from every page loaded so far. The adapter reads this list directly, so it is only
     * appended to and never replaced.
     */
    private final List<ParkQiyeBean.DataBean> all = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private SharedPreferences sp;
    /**
     * Page to request next, starting at 1. It is raised before each load-more call and lowered
     * again on failure.
     */
    private int page = 1;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_park_qiye);
        sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        RecyclerView rcyList = (RecyclerView) findViewById(R.id.rcy_list);
        refresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        llNodata = findViewById(R.id.ll_nodata);
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, so an empty anonymous subclass is created. Child views
                // are looked up by id on each bind.
                return new RecyclerView.ViewHolder(LayoutInflater.from(ParkQiyeAc.this).inflate(R.layout.item_park_qiye, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final ParkQiyeBean.DataBean bean = all.get(position);
                Glide.with(ParkQiyeAc.this).load(bean.getLogo_img()).into((ImageView) holder.itemView.findViewById(R.id.iv_logo));
                ((TextView) holder.itemView.findViewById(R.id.tv_company)).setText(bean.getCompany());
                // The listener is set again on every bind, so a recycled row opens the store of
                // the bean it now shows, passed as "user_id".
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(ParkQiyeAc.this, MerchantStoreActivity.class).putExtra("user_id", bean.getUser_id()));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return all.size();
            }
        };
        rcyList.setAdapter(adapter);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before load(), so the request carries the new value; after the first
                // page, the next pull-up asks for page 2.
                page++;
                load();
            }
        });
    }

    /**
     * Sends the "parkId" extra, a fixed 1, the current page, and the stored uid and token. The uid
     * and token fall back to an empty string when they are absent.
     */
    private void load() {
        // zone-apply-list: boss_id, type, page, user_id, token
        mvpPresenter.getParkDetail(getIntent().getStringExtra("parkId"), 1, page, sp.getString(SpUtils.UID, ""), sp.getString(SpUtils.TOKEN, ""));
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("园区企业");
        load();
    }

    @Override
    protected ParkQiyePre createPresenter() {
        return new ParkQiyePre(this);
    }

    @Override
    public void showResult(Object result) {
        // The result is a ResponeBean whose data holds a ParkQiyeBean. A null inner bean is
        // treated like an empty page.
        ParkQiyeBean bean = (ParkQiyeBean) ((ResponeBean) result).getData();
        List<ParkQiyeBean.DataBean> list = bean == null ? null : bean.getData();
        // An empty or missing page marks the list as exhausted so that further pull-ups stop.
        // Otherwise the rows are appended and load-more is closed as succeeded.
        if (list == null || list.size() == 0) {
            refresh.finishLoadMoreWithNoMoreData();
        } else {
            all.addAll(list);
            refresh.finishLoadMore(true);
        }
        // Uses the running total rather than the last page, so the empty view shows only when no
        // page has returned any row.
        llNodata.setVisibility(all.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String msg) {
        // Never goes below 1. A failed page 3 leaves page at 2, so the next pull-up asks for page
        // 3 again.
        if (page > 1) page--;
        refresh.finishLoadMore(false);
        Toasts.clientEx(this);
    }
}
