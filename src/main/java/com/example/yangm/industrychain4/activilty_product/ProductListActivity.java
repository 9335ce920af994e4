/*
 * Shows a paged, filterable product search result either as a two-column staggered grid or as a
 * single list, with both views backed by one shared JSON array. onCreate reads a search term or a
 * category id from the intent and posts the first query. Replies arrive on worker threads and go
 * to the main-thread handler, which rebuilds the list (code 1), appends a further page (code 2) or
 * shows a failure dialog (code 5). Sort taps, the two popups and pull-down refresh change shared
 * fields such as condition, sold, sort, start, end and page, then resend the query; pull-up
 * loading raises page and appends the result. The filter bar only reacts after the first reply is
 * handled, because its listeners are set there, and dispatchTouchEvent drops presses that come
 * within 300 ms of the previous one.
 */
package com.example.yangm.industrychain4.activilty_product;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_chain.ClassifySearchActivity;
import com.example.yangm.industrychain4.adapter.Product_List_Adapter;
import com.example.yangm.industrychain4.fragment.weight.PullToRefreshView;
import com.example.yangm.industrychain4.maxb.adapter.SearchAdapter;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * Acts as its own listener for clicks, list item taps and the pull callbacks of both
 * PullToRefreshView containers. onClick tells sources apart by view id and onFooterRefresh by
 * comparing the view argument, while onHeaderRefresh ignores which view was pulled.
 */
public class ProductListActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    //变量
    long lastClickTime;
    /**
     * Picks which container setLayout shows next, and each toggle flips it. When it is false, the
     * next toggle shows pullrefreshview2 with the list adapter; when it is true, the next toggle
     * shows pullrefreshview with the grid.
     */
    private boolean isShowView = false;
    ImageView product_list_imagebutton_back;
    /**
     * Rebuilt on every showWindow and showWindow2 call; the option handlers inside those methods
     * read these fields to dismiss the window that is currently open.
     */
    private PopupWindow popupwindow = null;
    private PopupWindow popupwindow2 = null;
    LinearLayout product_list_linearlayout_select_synthesize;
    LinearLayout product_list_linearlayout_select_sale;
    LinearLayout product_list_linearlayout_select_price;
    LinearLayout product_list_linearlayout_select_filtrate;
    private LinearLayout product_list_linearlayout_select;
    private TextView product_list_linearlayout_select_synthesize_text;
    TextView product_list_linearlayout_select_price_text;
    ImageView product_list_linearlayout_select_price_up;
    ImageView product_list_linearlayout_select_price_down;
    private View pop_view;
    /**
     * Only one of search and cate_id comes from the intent; the other stays empty and is still
     * sent, so every query carries both keys.
     */
    String search = "";
    String cate_id = "";
    /**
     * The last form body built; doBaseUrlEnd overwrites it and returns it.
     */
    String baseurl_end;
    private View emptyView;
    /**
     * Built in initdata on newArray, like searchAdapter. Both are replaced by every fresh list and
     * notified by initData2 after an append.
     */
    private Product_List_Adapter lAdapter;
    /**
     * Both containers report header and footer pulls to this activity; after a setLayout toggle
     * only one of them is visible.
     */
    private PullToRefreshView product_list_pullrefreshview;
    private PullToRefreshView product_list_pullrefreshview2;
    private ListView mListView;
    private RecyclerView recyclerView;
    private SearchAdapter searchAdapter;
    private ImageButton product_list_imagebutton_changeview;
    /**
     * Holds the last handled reply from either request. Each thread passes its own reply in its
     * message, and the handler sets this on the main thread, where the "page" and "next" checks
     * read it when loading more.
     */
    JSONObject jsonObj;
    /**
     * Goods of the most recent reply only.
     */
    JSONArray array;
    /**
     * Accumulated goods read by both adapters. initdata replaces it with a fresh array, initData2
     * appends to it, and onItemClick indexes into it by position.
     */
    JSONArray newArray;
    private LayoutInflater inflater;
    /**
     * Shown in place of the lists and the filter bar when a fresh reply has no goods.
     */
    private LinearLayout product_list_null_liner;
    /**
     * Dimming layer that is visible while either popup is open.
     */
    private ImageView product_list_bg;
    private RelativeLayout product_list_search_relative;
    private TextView product_list_edittext;
    int width, height;
    //    筛选
    String condition;
    /**
     * Filter and sort values are sent with every query. None is cleared when another filter is
     * chosen: after a price tap then a sale tap, for example, the body still carries the earlier
     * price_sort. A value never set is appended as the text null.
     */
    String sold;
    String sort;
    String start;
    String end;
    /**
     * Page number sent with each query: 0 after a pull-down refresh and 1 after a filter change.
     * It is then taken from each code-1 reply and raised by one for each further page.
     */
    int page = 0;
    //    服务器返回
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    jsonObj = (JSONObject) message.obj;
                    // initdata rebuilds both adapters from this reply, including after filter
                    // changes and pull-down refresh.
                    initdata();
                    break;
                case 2:
                    jsonObj = (JSONObject) message.obj;
                    initData2();
                    break;
                case 5:
                    // A list that is already closing shows no failure dialog.
                    if (isFinishing()) break;
                    // Confirming finishes the screen, so any failed request, a page load included,
                    // closes the product list.
                    new AlertDialog.Builder(ProductListActivity.this).setTitle("请求数据出现异常").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();

                        }
                    }).show();
                    break;
            }
        }
    };

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_list);

        //设置系统状态栏
        StatusBarUtils.setWindowStatusBarColor(ProductListActivity.this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(ProductListActivity.this, true);

        //获取参数
        if (getIntent().getStringExtra("search") != null) {
            search = getIntent().getStringExtra("search");
        } else {
            cate_id = getIntent().getExtras().getString("cate_id");
        }
        // The request starts before the views below are looked up. This works because the reply is
        // handled on the main thread, which cannot run handleMessage until onCreate returns. At
        // this point page is 0 and every filter field is still null.
        sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=goods/sou-goods", doBaseUrlEnd());

//        屏幕
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
//        获取控件
        product_list_imagebutton_back = (ImageView) findViewById(R.id.product_list_imagebutton_back);
        product_list_imagebutton_back.setOnClickListener(this);
        product_list_linearlayout_select_synthesize = (LinearLayout) findViewById(R.id.product_list_linearlayout_select_synthesize);
        product_list_linearlayout_select_sale = (LinearLayout) findViewById(R.id.product_list_linearlayout_select_sale);
        product_list_linearlayout_select_price = (LinearLayout) findViewById(R.id.product_list_linearlayout_select_price);
        product_list_linearlayout_select_price_text = (TextView) findViewById(R.id.product_list_linearlayout_select_price_text);
        product_list_linearlayout_select_price_up = (ImageView) findViewById(R.id.product_list_linearlayout_select_price_up);
        product_list_linearlayout_select_price_down = (ImageView) findViewById(R.id.product_list_linearlayout_select_price_down);
        product_list_linearlayout_select_filtrate = (LinearLayout) findViewById(R.id.product_list_linearlayout_select_filtrate);
        product_list_linearlayout_select_synthesize_text = (TextView) findViewById(R.id.product_list_linearlayout_select_synthesize_text);
        mListView = (ListView) findViewById(R.id.listview1);
        recyclerView = (RecyclerView) findViewById(R.id.recy_view);
        mListView.setOnItemClickListener(this);


        emptyView = findViewById(R.id.product_list_emptyview);
        // The ListView shows this view while its adapter is unset or empty.
        mListView.setEmptyView(emptyView);

        product_list_imagebutton_changeview = (ImageButton) findViewById(R.id.product_list_imagebutton_changeview);

        //初始化
        product_list_pullrefreshview = (PullToRefreshView) findViewById(R.id.product_list_pullrefreshview);
        // These listeners are set again in initdata once goods arrive.
        product_list_pullrefreshview.setOnFooterRefreshListener(this);
        product_list_pullrefreshview.setOnHeaderRefreshListener(this);
        product_list_pullrefreshview2 = (PullToRefreshView) findViewById(R.id.product_list_pullrefreshview2);
        product_list_pullrefreshview2.setOnFooterRefreshListener(this);
        product_list_pullrefreshview2.setOnHeaderRefreshListener(this);
        product_list_imagebutton_changeview.setOnClickListener(this);
        product_list_linearlayout_select = (LinearLayout) findViewById(R.id.product_list_linearlayout_select);
        product_list_search_relative = (RelativeLayout) findViewById(R.id.product_list_search_relative);
        product_list_null_liner = (LinearLayout) findViewById(R.id.product_list_null_liner);
        product_list_edittext = (TextView) findViewById(R.id.product_list_edittext);
        // Shows the search term; for a category listing it stays empty.
        product_list_edittext.setText(search);
        product_list_bg = (ImageView) findViewById(R.id.product_list_bg);


    }

    //拼接参数
    private String doBaseUrlEnd() {

        try {
            // Builds an x-www-form-urlencoded body from the current fields. Only search is
            // encoded; start and end go in as typed. String concatenation turns a null field into
            // null, so before any filter tap the body contains
            // condition=null&sold_sort=null&price_sort=null. If encoding throws, the previous body
            // is returned.
            baseurl_end = "cate_id=" + cate_id + "&search=" + toBrowserCode(search, "UTF-8")
                    + "&condition=" + condition + "&sold_sort=" + sold + "&price_sort=" + sort + "&start_price=" + start + "&end_price=" + end
                    + "&page=" + page;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return baseurl_end;
    }

    /**
     * Percent-encodes every byte of s in the given charset, letters included, as two upper-case
     * hex digits. Masking with 0xff keeps bytes above 0x7F positive, so 0xE4 prints as E4 rather
     * than a sign-extended value. For example, "a b" in UTF-8 gives bytes 61, 20 and 62 and
     * returns %61%20%62, and an empty string returns an empty string.
     */
    public static String toBrowserCode(String s, String encodeType)
            throws UnsupportedEncodingException {
        byte[] bs = s.getBytes(encodeType);
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < bs.length; i++) {
            buffer.append("%"
                    + String.format("%02X", bs[i] & 0xff));
        }
        return buffer.toString();
    }

    //初始化接口后操作

    private void initdata() {

        // These listeners are attached only here, so the sort and filter bar and the search box do
        // nothing until the first code-1 reply arrives; each later fresh reply attaches them
        // again.
        product_list_linearlayout_select_synthesize.setOnClickListener(this);
        product_list_linearlayout_select_sale.setOnClickListener(this);
        product_list_linearlayout_select_price.setOnClickListener(this);
        product_list_linearlayout_select_filtrate.setOnClickListener(this);
        product_list_search_relative.setOnClickListener(this);

        // goods_list is copied into a new array, so both adapters share one list that initData2
        // can append to without touching the reply's own array.
        array = jsonObj.getJSONArray("goods_list");
        newArray = new JSONArray();
        for (int i = 0; i < array.size(); i++) {
            newArray.add(array.get(i));
        }
        // An empty reply hides both containers and the filter bar and shows the no-result layout
        // instead.
        if (newArray != null && newArray.size() != 0) {
            emptyView.setVisibility(View.GONE);
            // page follows the server's value, and the footer load then raises it: a reply with
            // page 1 makes the next load ask for page 2.
            page = jsonObj.getInteger("page");
            // Both adapters wrap the same newArray, so one append in initData2 shows in both after
            // the notify calls.
            lAdapter = new Product_List_Adapter(ProductListActivity.this, newArray);
            searchAdapter = new SearchAdapter(ProductListActivity.this, newArray);
            // Two columns, scrolling vertically.
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            recyclerView.setAdapter(searchAdapter);
            mListView.setAdapter(lAdapter);
            product_list_pullrefreshview.setOnFooterRefreshListener(this);
            product_list_pullrefreshview2.setOnFooterRefreshListener(this);
            product_list_pullrefreshview.setOnHeaderRefreshListener(this);
            product_list_pullrefreshview2.setOnHeaderRefreshListener(this);
        } else {
            emptyView.setVisibility(View.GONE);
            product_list_pullrefreshview.setVisibility(View.GONE);
            product_list_pullrefreshview2.setVisibility(View.GONE);
            product_list_null_liner.setVisibility(View.VISIBLE);
            product_list_linearlayout_select.setVisibility(View.GONE);
        }

    }

    //    切换布局
    private void setLayout() {
        // Toggling only switches views when goods are present; with none it falls back to the
        // no-result layout and hides both containers.
        if (newArray != null && newArray.size() != 0) {
            product_list_linearlayout_select.setVisibility(View.VISIBLE);
            if (isShowView) {
                product_list_pullrefreshview.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                recyclerView.setAdapter(searchAdapter);
                product_list_pullrefreshview2.setVisibility(View.GONE);
                product_list_imagebutton_changeview.setBackgroundResource(R.mipmap.gridview_select);
                isShowView = !isShowView;
            } else {
                product_list_pullrefreshview2.setVisibility(View.VISIBLE);
                mListView.setAdapter(lAdapter);
                product_list_pullrefreshview.setVisibility(View.GONE);
                // The list is scrolled back to its top each time it is shown.
                mListView.setSelection(0);
                product_list_imagebutton_changeview.setBackgroundResource(R.mipmap.listview_select);
                isShowView = !isShowView;
            }
        } else {
            product_list_linearlayout_select.setVisibility(View.GONE);
            product_list_null_liner.setVisibility(View.VISIBLE);
            product_list_pullrefreshview.setVisibility(View.GONE);
            product_list_pullrefreshview2.setVisibility(View.GONE);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
//        返回
            case R.id.product_list_imagebutton_back:
                finish();
                break;
            //        切换
            case R.id.product_list_imagebutton_changeview:
                setLayout();
                break;
            //    综合
            case R.id.product_list_linearlayout_select_synthesize:
                // resetState clears every bar mark and the price colour before the popup opens.
                // The synthesize choice itself is sent only when a popup option is tapped.
                resetState();
                showWindow(product_list_linearlayout_select_synthesize_text);
                product_list_linearlayout_select_synthesize.setSelected(true);
                break;
//            销量
            case R.id.product_list_linearlayout_select_sale:
                // Each tap flips the sale mark, so taps alternate sold_sort between 0 and 1 under
                // condition 1. The first tap sends 0 and marks the bar; the second sends 1 and
                // unmarks it.
                if (product_list_linearlayout_select_sale.isSelected()) {
                    resetState();
                    product_list_linearlayout_select_sale.setSelected(false);
                    condition = "1";
                    sold = "1";
                    doRefresh();
                } else {
                    resetState();
                    product_list_linearlayout_select_sale.setSelected(true);
                    condition = "1";
                    sold = "0";
                    doRefresh();
                }
                break;
//            价格
            case R.id.product_list_linearlayout_select_price:
                // Price works the same way under condition 2. An unmarked bar sends price_sort 0,
                // lights the up arrow and colours the text red. A marked bar sends 1, lights the
                // down arrow and keeps the black text set by resetState.
                if (product_list_linearlayout_select_price.isSelected()) {
                    resetState();
                    product_list_linearlayout_select_price.setSelected(false);
                    product_list_linearlayout_select_price_up.setSelected(false);
                    product_list_linearlayout_select_price_down.setSelected(true);
                    condition = "2";
                    sort = "1";
                    doRefresh();

                } else {
                    resetState();
                    product_list_linearlayout_select_price.setSelected(true);
                    product_list_linearlayout_select_price_up.setSelected(true);
                    product_list_linearlayout_select_price_down.setSelected(false);
                    product_list_linearlayout_select_price_text.setTextColor(getResources().getColor(R.color.colorRed));
                    condition = "2";
                    sort = "0";
                    doRefresh();
                }
                break;
//            筛选
            case R.id.product_list_linearlayout_select_filtrate:
                // Both branches open the range popup, but only an unmarked bar becomes marked, so
                // the mark alternates while the popup opens on every tap.
                if (product_list_linearlayout_select_filtrate.isSelected()) {
                    resetState();
                    showWindow2(product_list_linearlayout_select_filtrate);
                } else {
                    resetState();
                    product_list_linearlayout_select_filtrate.setSelected(true);

                    showWindow2(product_list_linearlayout_select_filtrate);
                }
                break;
            case R.id.product_list_search_relative:
                // The search box leaves for the search page and closes this list.
                startActivity(new Intent(ProductListActivity.this, ClassifySearchActivity.class));
                finish();
                break;
        }
    }

    //    恢复默认
    private void resetState() {
        // Clears the sale, price and filtrate marks and the price text colour. It does not reset
        // the arrow icons or the synthesize label, and it changes no query field.
        product_list_linearlayout_select_synthesize.setSelected(false);
        product_list_linearlayout_select_sale.setSelected(false);
        product_list_linearlayout_select_price.setSelected(false);
        product_list_linearlayout_select_filtrate.setSelected(false);
        product_list_linearlayout_select_price_text.setTextColor(getResources().getColor(R.color.black));
    }

//    PopupWindow引用
//    综合

    private void showWindow(View parent) {
        // The dim layer stays visible until a dismissal. The listener set at the end hides it for
        // any dismissal, including a tap outside the window.
        product_list_bg.setVisibility(View.VISIBLE);
        // Each call inflates a fresh layout and window, replacing pop_view and popupwindow. The
        // option handlers below bind to the new views and dismiss that window.
        pop_view = LayoutInflater.from(this).inflate(R.layout.productlist_activity_pop_synthesize, null);
        popupwindow = new PopupWindow(pop_view, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置可以获得焦点
        popupwindow.setFocusable(true);

        // 设置popuwindow外部可点击
        popupwindow.setOutsideTouchable(true);

        // 设置弹出窗体的背景
        popupwindow.setBackgroundDrawable(new BitmapDrawable());

        if (popupwindow == null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int xPos = (wm.getDefaultDisplay().getWidth() / 2 - popupwindow.getWidth() / 2);
            popupwindow.showAsDropDown(parent, xPos, 0);
        } else if (popupwindow != null && popupwindow.isShowing()) {
            popupwindow.dismiss();
            product_list_bg.setVisibility(View.GONE);
        } else {
            popupwindow.showAsDropDown(product_list_linearlayout_select_synthesize, 5, 5);
        }
        final TextView productlist_pop_syn_reputation = (TextView) pop_view.findViewById(R.id.productlist_pop_syn_reputation);
        final TextView productlist_pop_syn_newgood = (TextView) pop_view.findViewById(R.id.productlist_pop_syn_newgood);
        final TextView productlist_pop_syn_comment = (TextView) pop_view.findViewById(R.id.productlist_pop_syn_comment);
        productlist_pop_syn_reputation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bar label becomes the first two characters of the tapped option's text, so
                // each option text must have at least two characters. This option sends condition
                // 4; the other two send 5 and 6.
                product_list_linearlayout_select_synthesize_text.setText(productlist_pop_syn_reputation.getText().subSequence(0, 2));
                condition = "4";
                doRefresh();
                popupwindow.dismiss();
                product_list_bg.setVisibility(View.GONE);
            }
        });
        productlist_pop_syn_newgood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                product_list_linearlayout_select_synthesize_text.setText(productlist_pop_syn_newgood.getText().subSequence(0, 2));
                condition = "5";
                doRefresh();
                popupwindow.dismiss();
                product_list_bg.setVisibility(View.GONE);

            }
        });
        productlist_pop_syn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                product_list_linearlayout_select_synthesize_text.setText(productlist_pop_syn_comment.getText().subSequence(0, 2));
                condition = "6";
                doRefresh();
                popupwindow.dismiss();
                product_list_bg.setVisibility(View.GONE);

            }
        });
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                product_list_bg.setVisibility(View.GONE);
            }
        });
    }

    //    筛选
    private void showWindow2(View parent) {
        // Follows the same steps as showWindow, but with the price range layout shown below the
        // filter bar.
        product_list_bg.setVisibility(View.VISIBLE);
        pop_view = LayoutInflater.from(this).inflate(R.layout.productlist_activity_pop_screen, null);
        popupwindow2 = new PopupWindow(pop_view, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置可以获得焦点
        popupwindow2.setFocusable(true);

        // 设置popuwindow外部可点击
        popupwindow2.setOutsideTouchable(true);

        // 设置弹出窗体的背景
        popupwindow2.setBackgroundDrawable(new BitmapDrawable());

        if (popupwindow2 == null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int xPos = (wm.getDefaultDisplay().getWidth() / 2 - popupwindow2.getWidth() / 2);
            popupwindow2.showAsDropDown(parent, xPos, 0);
        } else if (popupwindow2 != null && popupwindow2.isShowing()) {
            popupwindow2.dismiss();
            product_list_bg.setVisibility(View.GONE);
        } else {
            popupwindow2.showAsDropDown(product_list_linearlayout_select_filtrate, 5, 5);
        }

        final EditText productlist_pop_screen_lowprice = (EditText) pop_view.findViewById(R.id.productlist_pop_screen_lowprice);
        final EditText productlist_pop_screen_hightprice = (EditText) pop_view.findViewById(R.id.productlist_pop_screen_hightprice);
        Button productlist_pop_screen_sure = (Button) pop_view.findViewById(R.id.productlist_pop_screen_sure);
        productlist_pop_screen_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both prices are taken as typed, possibly empty, and go unencoded into the body
                // as start_price and end_price under condition 3. sold and sort from earlier taps
                // are sent with them.
                start = productlist_pop_screen_lowprice.getText().toString();
                end = productlist_pop_screen_hightprice.getText().toString();
                condition = "3";
                doRefresh();
                popupwindow2.dismiss();
                product_list_bg.setVisibility(View.GONE);
            }
        });

        popupwindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                product_list_bg.setVisibility(View.GONE);

            }
        });
    }

    //    item点击
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Refreshes the time that isFastDoubleClick compares against, so a press within 300 ms of
        // opening a product is dropped.
        lastClickTime = System.currentTimeMillis();
        Intent intent = new Intent(ProductListActivity.this, ProductDetailActivity2.class);
        // Position i indexes newArray directly, the same array the list adapter was built on.
        JSONObject jsonObject = newArray.getJSONObject(i);
        intent.putExtra("goods_id", jsonObject.getString("goods_id"));
        Log.i("devusergoods_id", "onItemClick: " + jsonObject.getString("goods_id"));
        startActivity(intent);

    }

    //    防止快速点击
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only presses are filtered. Returning true consumes the down event, so no view receives
        // the start of that touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isFastDoubleClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares now with lastClickTime and stores now in every case, so even a dropped press
     * restarts the 300 ms window. With presses at 1000, 1200 and 1600 ms, the first passes because
     * lastClickTime starts at 0, the second is dropped (200 ≤ 300) and the third passes (400 >
     * 300). Taps every 250 ms are all dropped after the first.
     */
    public boolean isFastDoubleClick() {

        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 300) {
            return true;
        }
        return false;
    }

    //    网络请求
    public void sendPost(final String url, final String param) {
        // Each call starts a new thread with no cancellation. If requests overlap, the reply that
        // is handled last is the one left in jsonObj.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url2 = new URL(url);
                    connection = (HttpURLConnection) url2.openConnection();
                    // Output must be enabled before getOutputStream so the form body can be
                    // written.
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.connect();
                    // writeBytes writes only the low eight bits of each char; toBrowserCode turns
                    // the search term into ASCII before it reaches this point.
                    DataOutputStream os = new DataOutputStream(connection.getOutputStream());
                    os.writeBytes(param);
                    os.flush();
                    os.close();
                    int responseCode = connection.getResponseCode();
                    // Any status other than 200 counts as a failure and posts 5.
                    if (HttpURLConnection.HTTP_OK == responseCode) {// 连接成功
                        // 当正确响应时处理数据
                        StringBuffer sb = new StringBuffer();
                        String readLine = new String();
                        BufferedReader responseReader = new BufferedReader(new InputStreamReader(
                                connection.getInputStream(), "UTF-8"));
                        while ((readLine = responseReader.readLine()) != null) {
                            // Lines are rejoined with a newline, which JSON parsing accepts as
                            // whitespace.
                            sb.append(readLine).append("\n");
                        }
                        responseReader.close();

                        try {

                            JSONObject reply = JSON.parseObject(sb.toString());
                            Log.i("devuser商品列表", "run: " + reply);
                            // A null parse result also counts as a failure.
                            if (reply != null) {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = reply;
                                handler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = 5;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {


                            // Parse failures here, and network exceptions below, post 5 like a
                            // failed reply, so the failure dialog is shown.
                            e.printStackTrace();
                            handler.sendEmptyMessage(5);
                        }

                    } else {
                        Message message = new Message();
                        message.what = 5;
                        handler.sendMessage(message);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(5);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Sends the same request as sendPost, but a good reply is posted as 2, so initData2 appends it
     * to the current list instead of rebuilding it. Failures other than URL or protocol errors
     * post 5 and reach the closing dialog.
     */
    public void sendPost2(final String url, final String param) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url2 = new URL(url);
                    connection = (HttpURLConnection) url2.openConnection();
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.connect();
                    DataOutputStream os = new DataOutputStream(connection.getOutputStream());
                    os.writeBytes(param);
                    os.flush();
                    os.close();
                    int responseCode = connection.getResponseCode();
                    if (HttpURLConnection.HTTP_OK == responseCode) {// 连接成功
                        // 当正确响应时处理数据
                        StringBuffer sb = new StringBuffer();
                        String readLine = new String();
                        BufferedReader responseReader = new BufferedReader(new InputStreamReader(
                                connection.getInputStream(), "UTF-8"));
                        while ((readLine = responseReader.readLine()) != null) {
                            sb.append(readLine).append("\n");
                        }
                        responseReader.close();

                        try {

                            JSONObject reply = JSON.parseObject(sb.toString());
                            Log.i("devuser商品列表刷新", "run: " + reply);

                            if (reply != null) {
                                Message message = new Message();
                                message.what = 2;
                                message.obj = reply;
                                handler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = 5;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(5);
                        }

                    } else {
                        Message message = new Message();
                        message.what = 5;
                        handler.sendMessage(message);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(5);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    //    头部下拉刷新
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {


        // Both containers schedule a reset whichever view was pulled, so one pull sends two page-0
        // requests after one second, and each reply rebuilds the list through initdata. The
        // indicators stop as soon as the requests are sent, not when the replies arrive.
        product_list_pullrefreshview.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 0 here, against 1 in doRefresh; initdata then takes the page from the reply.
                page = 0;
                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=goods/sou-goods", doBaseUrlEnd());
                product_list_pullrefreshview.onHeaderRefreshComplete();
            }
        }, 1000);
        product_list_pullrefreshview2.postDelayed(new Runnable() {

            @Override
            public void run() {
                page = 0;
                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=goods/sou-goods", doBaseUrlEnd());
                product_list_pullrefreshview2.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    // /筛选下拉刷新
    private void doRefresh() {
        // Logs the page before it is reset to 1 for the new filter. The reply comes back as code
        // 1, so the list is rebuilt, not appended.
        Log.i("devuser商品列表刷新2", "doRefresh: " + page);
        page = 1;
        sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=goods/sou-goods", doBaseUrlEnd());
    }

    //    上拉加载更多
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Only the pulled view loads the next page, after 1.5 s, so one pull asks for one page.
        if (view == product_list_pullrefreshview) product_list_pullrefreshview.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The last page is the one whose reply has equal "page" and "next". Otherwise the
                // local page counter is raised by one, e.g. from 1 to 2. Until a reply has come
                // there is no next page to ask for; "next" must be numeric.
                if (jsonObj != null && jsonObj.getString("page").equals(jsonObj.getString("next"))) {
                    // page is set to that last page.
                    page = Integer.parseInt(jsonObj.getString("next"));

                    Toast.makeText(ProductListActivity.this, "没有更多商品", Toast.LENGTH_SHORT).show();
                } else if (jsonObj != null) {
                    // The new page counts on from the local value, not from the last reply: after
                    // two loads starting at page 1 it is 3.
                    page++;
                    sendPost2(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=goods/sou-goods", doBaseUrlEnd());
                }

                // The indicator stops once the request is sent; initData2 stops it again when
                // goods arrive.
                product_list_pullrefreshview.onFooterRefreshComplete();
            }
        }, 1500);
        // The same steps apply for the other container.
        if (view == product_list_pullrefreshview2) product_list_pullrefreshview2.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (jsonObj != null && jsonObj.getString("page").equals(jsonObj.getString("next"))) {
                    page = Integer.parseInt(jsonObj.getString("next"));

                    Toast.makeText(ProductListActivity.this, "没有更多商品", Toast.LENGTH_SHORT).show();
                } else if (jsonObj != null) {
                    page++;
                    sendPost2(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=goods/sou-goods", doBaseUrlEnd());
                }

                product_list_pullrefreshview2.onFooterRefreshComplete();
            }
        }, 1500);

    }

    //    上拉加载更多结果处理
    private void initData2() {
        // Appends the goods of the latest code-2 reply. jsonObj now holds that reply, so the next
        // footer load compares its page and next.
        array = jsonObj.getJSONArray("goods_list");
        // An empty page only shows a toast; newArray and page stay as they are.
        if (array.size() == 0) {
            Toast.makeText(ProductListActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
        } else {
            for (int i = 0; i < array.size(); i++) {
                newArray.add(array.get(i));

            }
            // Both adapters are notified because both read the same newArray.
            searchAdapter.notifyDataSetChanged();
            lAdapter.notifyDataSetChanged();

            product_list_pullrefreshview.onFooterRefreshComplete();
            product_list_pullrefreshview2.onFooterRefreshComplete();
        }


    }


}
