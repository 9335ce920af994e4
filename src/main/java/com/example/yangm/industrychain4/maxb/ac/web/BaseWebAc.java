/*
 * Shared base for screens that show a single web page. initViews sets the layout, a white status
 * bar and a WebView with JavaScript and DOM storage enabled. initData loads whatever url() the
 * subclass returns. The header shows the "title" extra when one is given, otherwise the page's own
 * title once it is received. The back icon and the back key both step through the WebView history
 * before closing. Subclasses provide url() and createPresenter(), and may override initData to
 * change the header.
 */
package com.example.yangm.industrychain4.maxb.ac.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.githang.statusbar.StatusBarCompat;

/**
 * 网页页面的共用部分（ac_web_all）：返回键先在网页内后退，标题取网页标题。
 */
public abstract class BaseWebAc<P extends BasePresenter> extends MvpActivity<P> implements BookInfoContract.IView {
    /**
     * ivMenu is hidden here. Subclasses that use it show it and set its listener in their own
     * initData.
     */
    protected ImageView ivBack, ivMenu;
    protected TextView tvTitle;
    protected WebView webview;

    /**
     * 要打开的网址
     */
    protected abstract String url();

    @Override
    public void initViews() {
        setContentView(R.layout.ac_web_all);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivMenu = (ImageView) findViewById(R.id.iv_menu);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        webview = (WebView) findViewById(R.id.webview);
        ivMenu.setVisibility(View.GONE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so that the icon behaves exactly like the back key.
                onBackPressed();
            }
        });
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // A wide viewport together with overview mode lays pages out at their declared width,
        // scaled to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title is used only when no "title" extra was passed.
                if (getIntent().getStringExtra("title") == null) tvTitle.setText(title);
            }
        });
    }

    @Override
    public void initData() {
        if (getIntent().getStringExtra("title") != null) tvTitle.setText(getIntent().getStringExtra("title"));
        webview.loadUrl(url());
    }

    @Override
    public void onBackPressed() {
        // Steps back through page history first; the screen closes only when there is no earlier
        // page.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void showResult(Object result) {
    }

    @Override
    public void showError(String msg) {
    }
}
