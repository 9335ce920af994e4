/*
 * Shows a list of ToDayButuiBean rows under four sort tabs. Each page loads through
 * TodayBituiPresenter and is drawn in a RecyclerView. The fields ord and sort hold the current
 * sort key and direction: initData sends their defaults, and every tab click rewrites them, shows
 * the progress bar and asks the presenter again. Replies come back through showResult or
 * showError, and both hide the progress bar. Each tab branch calls resetState before marking its
 * own state, so the other tabs lose their highlight.
 */
package com.example.yangm.industrychain4.maxb.ac.home;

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
import com.example.yangm.industrychain4.maxb.adapter.TodayBituiAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.ToDayButuiBean;
import com.example.yangm.industrychain4.maxb.presenter.TodayBituiPresenter;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

public class TodayBituiActivity extends MvpActivity<TodayBituiPresenter> implements BookInfoContract.IView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_zonghe)
    TextView tvZonghe;
    @BindView(R.id.tv_xiaoliang)
    TextView tvXiaoliang;
    @BindView(R.id.iv_xiaoliang_up)
    ImageView ivXiaoliangUp;
    @BindView(R.id.iv_xiaoliang_down)
    ImageView ivXiaoliangDown;
    @BindView(R.id.ll_xiaoliang)
    LinearLayout llXiaoliang;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_price_up)
    ImageView ivPriceUp;
    @BindView(R.id.iv_price_down)
    ImageView ivPriceDown;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.tv_yongjin)
    TextView tvYongjin;
    @BindView(R.id.rcy_niurenbang)
    RecyclerView rcyNiurenbang;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    private ResponeBean responeBean;
    /**
     * Points at the list last handed to an adapter; showResult swaps in the reply's list rather
     * than filling this one.
     */
    private List<ToDayButuiBean> mList = new ArrayList<>();
    /**
     * Null until the first non-empty reply; each later non-empty reply builds a new one.
     */
    private TodayBituiAdapter mAdapter;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_today_bitui);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.today_bitui));
    }

    @Override
    public void initData() {
        // The first load uses the field defaults: an empty ord and sort "1".
        mvpPresenter.getTodayBitui(ord, sort);
    }

    @Override
    protected TodayBituiPresenter createPresenter() {
        return new TodayBituiPresenter(this);
    }

    @Override
    public void showResult(Object result) {
        llProgress.setVisibility(View.GONE);
        // The presenter must pass a ResponeBean here; any other type fails this cast with a
        // ClassCastException.
        responeBean = (ResponeBean) result;
        // Clearing and notifying act on the list object the current adapter was built with, before
        // mList is pointed at the new reply data.
        mList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // The cast is unchecked, so the element type is not verified at this point.
        mList = (List<ToDayButuiBean>) responeBean.getData();
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // On an empty list the RecyclerView keeps the earlier adapter, now emptied, and a toast
        // is shown.
        if (mList.size() > 0) {
            // Each non-empty reply gets a fresh adapter and layout manager rather than updating
            // the old ones.
            mAdapter = new TodayBituiAdapter(this, mList);
            rcyNiurenbang.setLayoutManager(new LinearLayoutManager(this));
            rcyNiurenbang.setAdapter(mAdapter);
        } else {
            Toasts.noData(this);
        }
    }

    @Override
    public void showError(String message) {
        llProgress.setVisibility(View.GONE);
        Toasts.clientEx(this);
    }

    /**
     * Sort key sent to the presenter, set by the tab last clicked: empty, sold_num, goods_price or
     * recommend_rate.
     */
    private String ord = "";
    /**
     * Sort direction, "1" or "2"; only the sales and price tabs change it, so the zonghe and
     * yongjin tabs reuse whatever value it last had.
     */
    private String sort = "1";

    /**
     * Clears the selection on all four tabs, the up and down arrows, and the red text on sales and
     * price. The sales and price branches then set both arrows themselves.
     */
    private void resetState() {
        tvZonghe.setSelected(false);
        llXiaoliang.setSelected(false);
        llPrice.setSelected(false);
        tvYongjin.setSelected(false);
        ivXiaoliangDown.setSelected(false);
        ivPriceDown.setSelected(false);
        ivXiaoliangUp.setSelected(false);
        ivPriceUp.setSelected(false);
        tvPrice.setTextColor(getResources().getColor(R.color.black));
        tvXiaoliang.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将Activity和注解绑定在一起
        ButterKnife.bind(this);
    }


    @OnClick({R.id.iv_back, R.id.ll_xiaoliang, R.id.ll_price, R.id.tv_zonghe, R.id.tv_yongjin})
    public void onViewClicked(View view) {
        // Clicks reach here through the generated binding for the five ids listed in @OnClick.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Zonghe resets every tab and sends an empty ord, while sort keeps its last value.
            case R.id.tv_zonghe:
                llProgress.setVisibility(View.VISIBLE);
                resetState();
                tvZonghe.setSelected(true);
                ord = "";
                mvpPresenter.getTodayBitui(ord, sort);
                break;
            case R.id.ll_xiaoliang:
                llProgress.setVisibility(View.VISIBLE);
                ord = "sold_num";
                // Sales toggles. The first click finds the tab unselected and sends sort "1" with
                // the up arrow. The next click finds it selected and sends "2" with the down
                // arrow. resetState in the "2" branch also clears llXiaoliang's selection and
                // nothing sets it back, so a third click lands in the else branch and returns to
                // "1".
                if (llXiaoliang.isSelected()) {
                    sort = "2";
                    resetState();
                    ivXiaoliangUp.setSelected(false);
                    ivXiaoliangDown.setSelected(true);
                    tvXiaoliang.setTextColor(getResources().getColor(R.color.colorRed));
                } else {
                    resetState();
                    sort = "1";
                    llXiaoliang.setSelected(true);
                    ivXiaoliangUp.setSelected(true);
                    ivXiaoliangDown.setSelected(false);
                    tvXiaoliang.setTextColor(getResources().getColor(R.color.colorRed));
                }
                mvpPresenter.getTodayBitui(ord, sort);
                break;
            case R.id.ll_price:
                llProgress.setVisibility(View.VISIBLE);
                ord = "goods_price";
                // Same toggle as sales, with ord goods_price and the price arrows, so clicks go
                // "1", "2", "1" and so on.
                if (llPrice.isSelected()) {
                    sort = "2";
                    resetState();
                    ivPriceUp.setSelected(false);
                    ivPriceDown.setSelected(true);
                    tvPrice.setTextColor(getResources().getColor(R.color.colorRed));
                } else {
                    resetState();
                    sort = "1";
                    llPrice.setSelected(true);
                    ivPriceUp.setSelected(true);
                    ivPriceDown.setSelected(false);
                    tvPrice.setTextColor(getResources().getColor(R.color.colorRed));
                }
                mvpPresenter.getTodayBitui(ord, sort);
                break;
            case R.id.tv_yongjin:
                llProgress.setVisibility(View.VISIBLE);
                // Yongjin sends recommend_rate and leaves the current sort unchanged.
                ord = "recommend_rate";
                resetState();
                tvYongjin.setSelected(true);
                mvpPresenter.getTodayBitui(ord, sort);
                break;
        }
    }
}
