/*
 * Shows a web page in a WebView and lets the page's script drive native screens through an object
 * registered as "android": paying, buying a membership or entering a gift address, opening a
 * product detail page, and sharing. initViews reads the user id and token from shared preferences
 * and the page address from the "web" extra, and onResume sets up the WebView and loads that
 * address once. A share request from the page goes to the presenter's shardWenan with the user id.
 * Its answer comes back through showResult, which either toasts the server message or stores the
 * share text and opens a bottom popup of four share targets. The back button walks back through
 * page history before it closes the screen.
 */
package com.example.yangm.industrychain4.maxb.ac.web;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.ProductDetailActivity2;
import com.example.yangm.industrychain4.activity_mine.ShareQqActivity;
import com.example.yangm.industrychain4.maxb.ac.AddLibaoAddressActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.PayMentActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.VipBuyAc;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.OffcialWebSiteBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.ShardBean;
import com.example.yangm.industrychain4.maxb.presenter.WebAllPresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.example.yangm.industrychain4.wxapi.WXEntryActivity;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;

/**
 * Serves as the view side of BookInfoContract: the presenter built in createPresenter reports back
 * through showResult or showError.
 */
public class WebLiBaoActivity extends MvpActivity<WebAllPresenter> implements BookInfoContract.IView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.webview)
    WebView webview;
    Gson gson = new Gson();
    /**
     * Each holds the parsed JSON from the latest call of one bridge method; the posted Runnable
     * reads the field when it runs, so it sees whatever the most recent call stored.
     */
    JSONObject jsonShard, jsonDetail, object, objectPay;
    private String web;
    private SharedPreferences sp;
    private String userId, userToken;
    private String meng;
    private ResponeBean responeBean;
    private int level;
    /**
     * One Intent reused by all four share rows: each click resets its target class and overwrites
     * the same extras before starting it.
     */
    private Intent intent;
    private int types;
    /**
     * Set by a successful showResult; the share row handlers read title, desc and url from it, so
     * they rely on showResult having run first.
     */
    private ShardBean shardBean;
    private PopupWindow popupWindow;
    private View pop_view;
    private OffcialWebSiteBean offcialWebSiteBean;
    private String shard;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_web_all);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        userId = sp.getString(SpUtils.UID, "");
        userToken = sp.getString(SpUtils.TOKEN, "");
        // Address of the page to show; onResume loads it only while the WebView has no page yet.
        web = getIntent().getStringExtra("web");
        intent = new Intent();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        webview.getSettings().setJavaScriptEnabled(true);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportZoom(false);//设置是否支持缩放

        // 设置是否使用WebView推荐的窗口
        settings.setUseWideViewPort(true);

        // Together with the wide viewport this zooms the page out so its full width fits the
        // screen.
        settings.setLoadWithOverviewMode(true);

        webview.setWebChromeClient(new WebChromeClient());

        //下面代码是实现在网页上调用app的一些方法
        webview.addJavascriptInterface(new JavaInterface(this), "android");

        // onResume runs again each time the user comes back from a screen the page opened;
        // checking getUrl keeps the current page and its history instead of reloading the start
        // address.
        if (webview.getUrl() == null) {
            webview.loadUrl(web);
        }

        Log.d("weblibao", "initData: " + web);

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            // Returning false lets the WebView open every link itself, so navigation stays inside
            // this screen and builds the history the back button walks.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {

            @Override

            public void onReceivedTitle(WebView view, String title) {

                super.onReceivedTitle(view, title);
                // Copies the page's title into the toolbar; a null title leaves the previous text
                // in place.
                if (title != null) {
                    tvTitle.setText(title);
                }
            }
        });
    }

    @Override
    protected WebAllPresenter createPresenter() {
        return new WebAllPresenter(this);
    }


    /**
     * Each method parses the page's JSON argument with fastjson into a field of the activity and
     * then posts a Runnable that acts on that field.
     */
    private class JavaInterface {  //这个方法可以让网页上给app发送消息
        Context context;

        public JavaInterface(Context context) {
            this.context = context;
        }


        @JavascriptInterface
        public void goPay(String json) {//把h5页面要去支付的时候的商品信息传给app
            objectPay = JSONObject.parseObject(json);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Only goods_id is read from the JSON, e.g. {"goods_id":"15"} starts
                    // PayMentActivity with type 2 and goodsId "15".
                    startActivity(new Intent(WebLiBaoActivity.this, PayMentActivity.class).putExtra("type", 2).putExtra("goodsId", objectPay.getString("goods_id")));

                }
            });
        }

        @JavascriptInterface
        public void goShopping(String json) {//按type打开购买会员或填写礼包地址页面
            object = JSONObject.parseObject(json);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Type 0 opens the membership purchase screen with type 1, and type 1 opens
                    // the gift address form; both pass goods_id and close this screen, and any
                    // other type does nothing.
                    switch (object.getInteger("type")) {
                        case 0:

                            startActivity(new Intent(WebLiBaoActivity.this, VipBuyAc.class).putExtra("type", 1).putExtra("goodsId", object.getString("goods_id")));
                            finish();
                            break;
                        case 1:
                            startActivity(new Intent(WebLiBaoActivity.this, AddLibaoAddressActivity.class).putExtra("goodsId", object.getString("goods_id")));
                            finish();
                            break;

                    }

                }
            });
        }


        @JavascriptInterface
        public void goShare(String json) { //请求分享文案，结果在showResult中弹出分享窗口
            jsonShard = JSONObject.parseObject(json);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Sends the page's type with the saved user id; nothing else from the JSON is
                    // used.
                    mvpPresenter.shardWenan(userId, jsonShard.getInteger("type"));
                }
            });
        }

        @JavascriptInterface
        public void goGoodsDetail(String json) { //打开商品详情页面
            jsonDetail = JSONObject.parseObject(json);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(WebLiBaoActivity.this, ProductDetailActivity2.class);
                    // The detail screen takes the id under the key goods_id, unlike the goodsId
                    // key used for the payment and purchase screens.
                    intent.putExtra("goods_id", jsonDetail.getString("goods_id"));
                    startActivity(intent);
                }
            });
        }
    }


    @Override
    public void showResult(Object o) {
        // Expects the presenter to pass a ResponeBean whose data is a ShardBean on success. Any
        // code other than 200 only shows the server's msg and opens no popup.
        responeBean = (ResponeBean) o;
        if (responeBean.getCode() != 200) {
            Toasts.show(WebLiBaoActivity.this, responeBean.getMsg());
        } else {
            shardBean = (ShardBean) responeBean.getData();
            // ivBack is passed as the anchor, but the branch taken inside showWindow places the
            // popup at the screen bottom.
            showWindow(ivBack);
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Shows the generic client error toast; errorMsg itself is not displayed.
        Toasts.clientEx(WebLiBaoActivity.this);
    }

    @JavascriptInterface
    public void goShopping(String json, String type) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind looks up views in the layout that setContentView in initViews installed, so it
        // needs that layout in place; the bound fields stay null until this runs.
        ButterKnife.bind(this);

    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Each press steps one page back in the WebView history; the screen closes only
                // when the first page is showing.
                if (webview.canGoBack()) {
                    webview.goBack();//返回上一页面
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Builds a fresh popup and fresh listeners on every call, so each share result gets its own
     * window.
     */
    private void showWindow(View parent) {

        pop_view = LayoutInflater.from(this).inflate(R.layout.personal_set_about_share_line, null);
        popupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true); // 设置可允许在外点击消失

        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());


        // The window was just created above, so it is neither null nor showing, and the last
        // branch runs: the popup appears full width along the bottom of the screen.
        if (popupWindow == null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int xPos = wm.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
            popupWindow.showAsDropDown(parent, xPos, 0);
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(pop_view, Gravity.BOTTOM, 0, 0);
        }


        LinearLayout llwd = (LinearLayout) pop_view.findViewById(R.id.personal_set_about_share_wd);
        LinearLayout llwf = (LinearLayout) pop_view.findViewById(R.id.personal_set_about_share_wf);
        LinearLayout llqd = (LinearLayout) pop_view.findViewById(R.id.personal_set_about_share_qd);
        LinearLayout llqf = (LinearLayout) pop_view.findViewById(R.id.personal_set_about_share_qf);

        TextView tvCancle = (TextView) pop_view.findViewById(R.id.personal_set_about_share_cancle);


        // The four rows differ only in target screen and flag: the two WeChat rows start
        // WXEntryActivity with flags 13 and 14, and the two QQ rows start ShareQqActivity with 9
        // and 10. Each sends the share title, description and url plus the user's stored head
        // image as imgurl, then closes the popup.
        llwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent.setClass(WebLiBaoActivity.this, WXEntryActivity.class);
                intent.putExtra("id", "");
                intent.putExtra("flag", "13");
                intent.putExtra("des", shardBean.getDesc());
                intent.putExtra("title", shardBean.getTitle());
                intent.putExtra("imgurl", sp.getString(SpUtils.HEAD, ""));
                intent.putExtra("url", shardBean.getUrl());
                startActivity(intent);

                popupWindow.dismiss();
            }
        });
        llwf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent.setClass(WebLiBaoActivity.this, WXEntryActivity.class);
                intent.putExtra("flag", "14");
                intent.putExtra("id", "");
                intent.putExtra("des", shardBean.getDesc());
                intent.putExtra("title", shardBean.getTitle());
                intent.putExtra("imgurl", sp.getString(SpUtils.HEAD, ""));
                intent.putExtra("url", shardBean.getUrl());

                startActivity(intent);

                popupWindow.dismiss();
            }
        });


        llqd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                intent.setClass(WebLiBaoActivity.this, ShareQqActivity.class);
                intent.putExtra("flag", "9");
                intent.putExtra("id", "");
                intent.putExtra("des", shardBean.getDesc());
                intent.putExtra("title", shardBean.getTitle());
                intent.putExtra("imgurl", sp.getString(SpUtils.HEAD, ""));
                intent.putExtra("url", shardBean.getUrl());
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        llqf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent.setClass(WebLiBaoActivity.this, ShareQqActivity.class);
                intent.putExtra("flag", "10");
                intent.putExtra("id", "");
                intent.putExtra("des", shardBean.getDesc());
                intent.putExtra("title", shardBean.getTitle());
                intent.putExtra("imgurl", sp.getString(SpUtils.HEAD, ""));
                intent.putExtra("url", shardBean.getUrl());
                startActivity(intent);

                popupWindow.dismiss();
            }
        });


        // Cancel only closes the popup; shardBean stays set.
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }
}
