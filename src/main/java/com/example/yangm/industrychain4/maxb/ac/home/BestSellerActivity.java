/*
 * Best-seller list on the same layout as the daily picks. ord names the sort column ("" for the
 * default order) and sort holds "1" or "2"; together they form each request. A tab click updates
 * both, marks the tab and arrow, shows the progress view and asks the presenter again. showResult
 * hides the progress view and replaces the list adapter.
 */
package com.example.yangm.industrychain4.maxb.ac.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.adapter.TodayBituiAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.ToDayButuiBean;
import com.example.yangm.industrychain4.maxb.presenter.BestSellPresenter;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.githang.statusbar.StatusBarCompat;

import java.util.List;

/**
 * 畅销榜：与今日必推同一版面（activity_today_bitui），数据来自 v2/index/best-sell-rank。
 * 销量、价格再点一次切换升降序。
 */
public class BestSellerActivity extends MvpActivity<BestSellPresenter> implements BookInfoContract.IView, View.OnClickListener {
    private RecyclerView rcyList;
    private View llProgress;
    /**
     * Empty means the default order; the other values set in onClick are sold_num, goods_price and
     * recommend_rate.
     */
    private String ord = "";
    private String sort = "1";

    @Override
    public void initViews() {
        setContentView(R.layout.activity_today_bitui);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.today_bitui));
        rcyList = (RecyclerView) findViewById(R.id.rcy_niurenbang);
        llProgress = findViewById(R.id.ll_progress);
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        for (int id : new int[]{R.id.iv_back, R.id.tv_zonghe, R.id.ll_xiaoliang, R.id.ll_price, R.id.tv_yongjin}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("畅销榜");
        findViewById(R.id.tv_zonghe).setSelected(true);
        // The first load uses the default order with sort "1", matching the tab preselected above.
        mvpPresenter.getBestSeller(ord, sort);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        String newOrd = v.getId() == R.id.ll_xiaoliang ? "sold_num" : v.getId() == R.id.ll_price ? "goods_price" : v.getId() == R.id.tv_yongjin ? "recommend_rate" : "";
        // Only sales and price toggle. Starting from ord "", a sales click gives "1", a second
        // sales click gives "2", and a third gives "1" again. Default and commission always give
        // "1", as does switching to a different column.
        sort = newOrd.equals(ord) && sort.equals("1") && v.getId() != R.id.tv_yongjin && v.getId() != R.id.tv_zonghe ? "2" : "1";
        ord = newOrd;
        for (int id : new int[]{R.id.tv_zonghe, R.id.ll_xiaoliang, R.id.ll_price, R.id.tv_yongjin}) {
            findViewById(id).setSelected(id == v.getId());
        }
        // Arrows light only for the clicked column, up for "1" and down for "2"; the other
        // column's arrows are cleared.
        findViewById(R.id.iv_xiaoliang_up).setSelected(v.getId() == R.id.ll_xiaoliang && sort.equals("1"));
        findViewById(R.id.iv_xiaoliang_down).setSelected(v.getId() == R.id.ll_xiaoliang && sort.equals("2"));
        findViewById(R.id.iv_price_up).setSelected(v.getId() == R.id.ll_price && sort.equals("1"));
        findViewById(R.id.iv_price_down).setSelected(v.getId() == R.id.ll_price && sort.equals("2"));
        llProgress.setVisibility(View.VISIBLE);
        mvpPresenter.getBestSeller(ord, sort);
    }

    @Override
    protected BestSellPresenter createPresenter() {
        return new BestSellPresenter(this);
    }

    @Override
    public void showResult(Object result) {
        llProgress.setVisibility(View.GONE);
        List<ToDayButuiBean> list = (List<ToDayButuiBean>) ((ResponeBean) result).getData();
        // An empty or missing list shows the no-data toast, and the adapter is still replaced with
        // it.
        if (list == null || list.size() == 0) Toasts.noData(this);
        rcyList.setAdapter(new TodayBituiAdapter(this, list));
    }

    @Override
    public void showError(String msg) {
        llProgress.setVisibility(View.GONE);
        Toasts.clientEx(this);
    }
}
