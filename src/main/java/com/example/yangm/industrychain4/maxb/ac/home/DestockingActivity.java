/*
 * Shows a paged inventory list for the stored user and lets the user re-sort it, filter it by
 * price and switch between a grid and a list. Every query goes through mvpPresenter.getQukucun
 * using the shared fields reqType, userId, page, sortType, order, start and end, and each answer
 * comes back in showResult or showError. Page 1 replaces the accumulated rows and rebuilds the
 * adapter, while later pages append to those rows. Tab clicks and popup choices update the shared
 * fields and restart at page 1. Pull-to-refresh and load-more reuse whatever values were set last.
 */
package com.example.yangm.industrychain4.maxb.ac.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.adapter.DestockingAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.CommodityBean;
import com.example.yangm.industrychain4.maxb.client.bean.DestockBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.DestockingPresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.githang.statusbar.StatusBarCompat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/*
库存 activity
* */
public class DestockingActivity extends MvpActivity<DestockingPresenter> implements BookInfoContract.IView, View.OnClickListener {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.rcy_data)
    RecyclerView rcyData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * The last response and its payload. commodityBeanList holds only the rows of the most recent
     * successful page, and onLoadMore uses its size to decide whether another page can exist.
     */
    private ResponeBean responeBean;
    private DestockBean destockBean;
    private List<CommodityBean> commodityBeanList;
    private String title;
    private DestockingAdapter destockingAdapter;
    private SharedPreferences sp;
    private String userId;
    /**
     * All rows shown so far; this is the list the adapter displays. Page 1 replaces it with the
     * response's list, and each later page is appended to it.
     */
    private List<CommodityBean> commodityBeanListAll = new ArrayList<>();
    /**
     * Query state sent with the requests. page starts at 1 and is raised by load-more. size is
     * only compared with the last page's row count and is never sent. reqType is 1 for the first
     * load, 2 after a sort tab and 3 after the filter tab. sortType takes values 1 to 5, assigned
     * inline inside the request calls.
     */
    private int page = 1;
    private int size = 10;
    private int reqType = 1;
    private int sortType = 1;


    /**
     * Sort and filter tab views are looked up by hand in initViews rather than through
     * ButterKnife, and their clicks go to onClick.
     */
    LinearLayout product_list_linearlayout_select_synthesize, product_list_linearlayout_select_sale, product_list_linearlayout_select_price
            , product_list_linearlayout_select_filtrate, product_list_linearlayout_select;
    private View pop_view;
    ImageView product_list_linearlayout_select_price_down;
    ImageView product_list_linearlayout_select_price_up;
    TextView product_list_linearlayout_select_price_text;
    TextView product_list_linearlayout_select_synthesize_text;

    /**
     * A backdrop that is made visible while either popup is open and hidden again on each way the
     * popup closes.
     */
    private ImageView product_list_bg;
    /**
     * Each showWindow or showWindow2 call builds a new window. The field keeps the latest one so
     * that its item handlers can dismiss it.
     */
    private PopupWindow popupwindow = null;
    private PopupWindow popupwindow2 = null;

    @Override
    public void initViews() {
        // The content view must be set before the findViewById calls below, which return null
        // otherwise.
        setContentView(R.layout.ac_destock);
        StatusBarCompat.setStatusBarColor(DestockingActivity.this, getResources().getColor(R.color.white));
        product_list_linearlayout_select_synthesize = (LinearLayout) findViewById(R.id.product_list_linearlayout_select_synthesize);
        product_list_linearlayout_select_sale = (LinearLayout) findViewById(R.id.product_list_linearlayout_select_sale);
        product_list_linearlayout_select_price = (LinearLayout) findViewById(R.id.product_list_linearlayout_select_price);
        product_list_linearlayout_select_price_text = (TextView) findViewById(R.id.product_list_linearlayout_select_price_text);
        product_list_linearlayout_select_price_up = (ImageView) findViewById(R.id.product_list_linearlayout_select_price_up);
        product_list_linearlayout_select_price_down = (ImageView) findViewById(R.id.product_list_linearlayout_select_price_down);
        product_list_linearlayout_select_filtrate = (LinearLayout) findViewById(R.id.product_list_linearlayout_select_filtrate);
        product_list_linearlayout_select_synthesize_text = (TextView) findViewById(R.id.product_list_linearlayout_select_synthesize_text);
        product_list_linearlayout_select = (LinearLayout) findViewById(R.id.product_list_linearlayout_select);
        product_list_bg = (ImageView) findViewById(R.id.product_list_bg);
        product_list_linearlayout_select_synthesize.setOnClickListener(this);
        product_list_linearlayout_select_sale.setOnClickListener(this);
        product_list_linearlayout_select_price.setOnClickListener(this);
        product_list_linearlayout_select_filtrate.setOnClickListener(this);
        // The user id comes from the app's private preferences. A missing entry yields an empty
        // string, which is still sent as it is.
        sp = getSharedPreferences(SpUtils.SP_NAME, MODE_PRIVATE);
        userId = sp.getString(SpUtils.UID, "");
        commodityBeanList = new ArrayList<>();
        title = getIntent().getStringExtra("title");
    }

    @Override
    public void initData() {
        tvTitle.setText(title);
        ivMenu.setVisibility(View.VISIBLE);
        showLoading();
        // The first load asks for sort type 1, order desc and no price bounds, which matches the
        // field defaults.
        mvpPresenter.getQukucun(reqType, userId, page, 1, order, start, end);


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                showLoading();
                // A refresh restarts at page 1 but keeps the current reqType, sort type, order and
                // price range.
                page = 1;
                mvpPresenter.getQukucun(reqType, userId, page, sortType, order, start, end);
                // Ends the refresh animation after 2000 ms no matter when the response arrives.
                // The list itself is updated separately in showResult.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // A last page shorter than size means the server has no more rows. For example, a
                // page of 10 rows lets page 2 be requested, while a page of 7 stops load-more.
                // Before any successful response the list is empty, so load-more stops at once.
                if (commodityBeanList.size() < size) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    showLoading();
                    // page is raised before the answer arrives, and showResult or showError lower
                    // it again if the request fails.
                    page++;
                    mvpPresenter.getQukucun(reqType, userId, page, sortType, order, start, end);
                    refreshlayout.finishLoadMore(2000);
                }
            }
        });
    }

    @Override
    protected DestockingPresenter createPresenter() {
        return new DestockingPresenter(this);
    }

    /**
     * 1 shows a two-column staggered grid and 2 shows a single-column list. The value is also
     * passed to the adapter and is toggled by the menu icon.
     */
    private int layoutManager = 1;

    @Override
    public void showResult(Object o) {
        hideLoading();
        // The cast expects the presenter to pass a ResponeBean; any other object throws
        // ClassCastException.
        responeBean = (ResponeBean) o;
        // A code other than 200 steps a load-more page back and shows the server message. The
        // list and adapter are left exactly as they were.
        if (responeBean.getCode() != 200) {
            if (page > 1) {
                page--;
            }
            Toasts.show(DestockingActivity.this, responeBean.getMsg());
        } else {
            destockBean = (DestockBean) responeBean.getData();
            // Kept for the size check in the next onLoadMore.
            commodityBeanList = destockBean.getLists();


            // Page 1 covers the first load, a refresh and any new sort or filter. It replaces the
            // accumulated rows and builds a fresh adapter with the current layout.
            if (page == 1) {
                // Empties the list the previous adapter holds before the field switches to the
                // response's own list. Later pages are then appended to that new list.
                commodityBeanListAll.clear();
                commodityBeanListAll = destockBean.getLists();
                switch (layoutManager) {
                    case 1:
                        rcyData.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                        break;
                    case 2:
                        rcyData.setLayoutManager(new LinearLayoutManager(this));
                        break;
                }
                destockingAdapter = new DestockingAdapter(DestockingActivity.this, commodityBeanListAll, layoutManager);
                rcyData.setItemAnimator(new DefaultItemAnimator());
                rcyData.setAdapter(destockingAdapter);
            } else {
                // Later pages are appended to the accumulated list and handed back through
                // setList. notifyDataSetChanged then redraws every row with the same adapter and
                // layout.
                commodityBeanListAll.addAll(destockBean.getLists());
                destockingAdapter.setList(commodityBeanListAll);
                destockingAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showError(String error) {
        // Errors hide the loading indicator and step a load-more page back. Nothing is shown to
        // the user and the list keeps its rows.
        hideLoading();
        if (page > 1) {
            page--;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and attaches onViewClicked through
        // DestockingActivity_ViewBinding. If a required view is missing from the content view, the
        // binding throws.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.iv_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                DestockingActivity.this.finish();
                break;
            case R.id.iv_menu:
                // Switching the layout swaps both the layout manager and the adapter over the same
                // accumulated list, so the rows stay without a new request. The icon is changed to
                // match the new layout.
                switch (layoutManager) {
                    case 1:
                        layoutManager = 2;
                        rcyData.setLayoutManager(new LinearLayoutManager(this));
                        destockingAdapter = new DestockingAdapter(DestockingActivity.this, commodityBeanListAll, layoutManager);
                        rcyData.setAdapter(destockingAdapter);
                        Glide.with(this).load(R.mipmap.listview_select).into(ivMenu);//  还原图标
                        break;
                    case 2:
                        layoutManager = 1;
                        rcyData.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                        destockingAdapter = new DestockingAdapter(DestockingActivity.this, commodityBeanListAll, layoutManager);
                        rcyData.setAdapter(destockingAdapter);
                        Glide.with(this).load(R.mipmap.gridview_select).into(ivMenu);//  还原图标
                        break;
                }
                break;
        }
    }

    /**
     * The sort order and price range shared by every request. start and end begin empty and keep
     * the values last entered in the filter popup. Those values also go out with later sort,
     * refresh and load-more requests.
     */
    private String order = "desc";
    private String start = "";
    private String end = "";

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // The combined-sort tab only opens the sort popup; no request is sent until one of its
            // items is chosen.
            case R.id.product_list_linearlayout_select_synthesize://综合排序
                reqType = 2;
                resetState();
                showWindow(product_list_linearlayout_select);
                product_list_linearlayout_select_synthesize.setSelected(true);
                break;

            case R.id.product_list_linearlayout_select_sale://出库顺序

                reqType = 2;
                // Tapping the sale tab while it is highlighted clears the highlight and asks for
                // ascending order. Tapping it while not highlighted highlights it and asks for
                // descending order. Both send sort type 4 from page 1, and sortType stays 4 for
                // later refresh and load-more.
                if (product_list_linearlayout_select_sale.isSelected()) { //处于高亮状态
                    /** 设置成默认颜色*/
                    resetState();
                    order = "asc";
                    showLoading();
                    page = 1;
                    mvpPresenter.getQukucun(reqType, userId, page, sortType = 4, order, start, end);

                    product_list_linearlayout_select_sale.setSelected(false);
                } else {/** 设置成高亮*/
                    resetState();
                    product_list_linearlayout_select_sale.setSelected(true);
                    order = "desc";
                    showLoading();
                    page = 1;
                    mvpPresenter.getQukucun(reqType, userId, page, sortType = 4, order, start, end);
                }
                break;

            case R.id.product_list_linearlayout_select_price://出库价格
                reqType = 2;
                // The price tab alternates the same way with sort type 5. From highlighted, it
                // returns to normal with the down arrow lit and order desc. Otherwise it is
                // highlighted, its label turns red, the up arrow is lit and order is asc.
                if (product_list_linearlayout_select_price.isSelected()) { //处于高亮状态
                    /** 设置成默认颜色*/
                    resetState();
                    product_list_linearlayout_select_price.setSelected(false);
                    // resetState leaves the arrow icons alone, so both arrows are set here.
                    product_list_linearlayout_select_price_up.setSelected(false);
                    product_list_linearlayout_select_price_down.setSelected(true);

                    order = "desc";
                    showLoading();
                    page = 1;
                    mvpPresenter.getQukucun(reqType, userId, page, sortType = 5, order, start, end);
                } else {//设置成亮
                    resetState();
                    product_list_linearlayout_select_price.setSelected(true);
                    product_list_linearlayout_select_price_up.setSelected(true);
                    product_list_linearlayout_select_price_down.setSelected(false);
                    product_list_linearlayout_select_price_text.setTextColor(getResources().getColor(R.color.colorRed));
                    order = "asc";
                    showLoading();
                    page = 1;
                    mvpPresenter.getQukucun(reqType, userId, page, sortType = 5, order, start, end);
                }
                break;
            case R.id.product_list_linearlayout_select_filtrate://筛选
                // The filter tab only opens the price popup, and the request is sent from the
                // popup's confirm button. The tab's highlight flips on each tap, but the popup
                // opens either way.
                reqType = 3;
                if (product_list_linearlayout_select_filtrate.isSelected()) {
                    product_list_linearlayout_select_sale.setSelected(false);
                    resetState();
                    showWindow2(product_list_linearlayout_select);
                } else {
                    resetState();
                    product_list_linearlayout_select_filtrate.setSelected(true);
                    showWindow2(product_list_linearlayout_select);
                }
                break;
        }
    }

    /**
     * Clears the highlight on all four tabs and turns the price label back to black. The price
     * arrows and sortType are left unchanged.
     */
    private void resetState() {
        product_list_linearlayout_select_synthesize.setSelected(false);
        product_list_linearlayout_select_sale.setSelected(false);
        product_list_linearlayout_select_price.setSelected(false);
        product_list_linearlayout_select_filtrate.setSelected(false);
        product_list_linearlayout_select_price_text.setTextColor(getResources().getColor(R.color.black));
    }

    /*综合排序*/
    private void showWindow(View view) {
        // The backdrop is shown first, and the dismiss listener set at the end hides it however
        // the window closes.
        product_list_bg.setVisibility(View.VISIBLE);
        pop_view = LayoutInflater.from(this).inflate(R.layout.productlist_activity_pop_synthesize, null);

        // A new window and view are built on each call, so the item listeners below always belong
        // to the window just shown.
        popupwindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Setting the window focusable and outside-touchable, with a background drawable, lets a
        // tap outside it or the back key close it.
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());

        if (popupwindow == null) {
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            int xPos = wm.getDefaultDisplay().getWidth() / 2 - popupwindow.getWidth() / 2;
            popupwindow.showAsDropDown(view, xPos, 0);
        } else {
            if (popupwindow != null && popupwindow.isShowing()) {
                popupwindow.dismiss();
                product_list_bg.setVisibility(View.GONE);
            } else {

                // Opens below the synthesize tab, shifted 5 px right and 5 px down.
                popupwindow.showAsDropDown(product_list_linearlayout_select_synthesize, 5, 5);

            }
        }
        final TextView productlist_pop_syn_reputation = (TextView) pop_view.findViewById(R.id.productlist_pop_syn_reputation);
        final TextView productlist_pop_syn_newgood = (TextView) pop_view.findViewById(R.id.productlist_pop_syn_newgood);
        final TextView productlist_pop_syn_comment = (TextView) pop_view.findViewById(R.id.productlist_pop_syn_comment);

        // The three items send sort types 1, 2 and 3 from page 1 and keep the current order and
        // price range.
        productlist_pop_syn_reputation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab label becomes the first two characters of the chosen item's text. Each
                // item text therefore needs at least two characters, or subSequence throws.
                product_list_linearlayout_select_synthesize_text.setText(productlist_pop_syn_reputation.getText().subSequence(0, 2));
                popupwindow.dismiss();
                product_list_bg.setVisibility(View.GONE);
                showLoading();
                page = 1;
                mvpPresenter.getQukucun(reqType, userId, page, sortType = 1, order, start, end);
            }
        });
        productlist_pop_syn_newgood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                product_list_linearlayout_select_synthesize_text.setText(productlist_pop_syn_newgood.getText().subSequence(0, 2));
                popupwindow.dismiss();
                product_list_bg.setVisibility(View.GONE);
                showLoading();
                page = 1;
                mvpPresenter.getQukucun(reqType, userId, page, sortType = 2, order, start, end);
            }
        });
        productlist_pop_syn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                product_list_linearlayout_select_synthesize_text.setText(productlist_pop_syn_comment.getText().subSequence(0, 2));
                popupwindow.dismiss();
                product_list_bg.setVisibility(View.GONE);
                showLoading();
                page = 1;
                mvpPresenter.getQukucun(reqType, userId, page, sortType = 3, order, start, end);
            }
        });
        // Covers dismissal by an outside touch or the back key, when the item handlers do not run.
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                product_list_bg.setVisibility(View.GONE);
            }
        });
    }

    /*筛选*/
    private void showWindow2(View view) {
        // Same backdrop and window setup as showWindow, but inflating the price-range layout.
        product_list_bg.setVisibility(View.VISIBLE);
        pop_view = LayoutInflater.from(this).inflate(R.layout.productlist_activity_pop_screen, null);

        popupwindow2 = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindow2.setFocusable(true);
        popupwindow2.setOutsideTouchable(true);
        popupwindow2.setBackgroundDrawable(new BitmapDrawable());

        if (popupwindow2 == null) {
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            int xPos = wm.getDefaultDisplay().getWidth() / 2 - popupwindow.getWidth() / 2;
            popupwindow2.showAsDropDown(view, xPos, 0);
        } else {
            if (popupwindow2 != null && popupwindow2.isShowing()) {
                popupwindow2.dismiss();
                product_list_bg.setVisibility(View.GONE);
            } else {

                // Opens below the filter tab, shifted 5 px right and 5 px down.
                popupwindow2.showAsDropDown(product_list_linearlayout_select_filtrate, 5, 5);

            }
        }

        final EditText priceStar = (EditText) pop_view.findViewById(R.id.productlist_pop_screen_lowprice);
        final EditText priceEnd = (EditText) pop_view.findViewById(R.id.productlist_pop_screen_hightprice);
        //定义按钮变量
        Button plain_login = (Button) pop_view.findViewById(R.id.productlist_pop_screen_sure);
        plain_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounds are read as raw text with no check, so empty or non-numeric input is
                // sent unchanged.
                start = priceStar.getText().toString();
                end = priceEnd.getText().toString();
                popupwindow2.dismiss();
                product_list_bg.setVisibility(View.GONE);
                showLoading();
                page = 1;
                // Sends sort type 5 for this request only. The sortType field keeps its previous
                // value, so a later refresh or load-more uses that value instead.
                mvpPresenter.getQukucun(reqType, userId, page, 5, order, start, end);
            }
        });


        popupwindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                product_list_bg.setVisibility(View.GONE);
            }
        });
    }

}
