/*
 * Shows the page at the "url" intent extra in a WebView with JavaScript enabled; the back button
 * closes the activity. The wallet screen starts it with the link from its last server response.
 */
package com.example.yangm.industrychain4.activity_mine.mine_wallet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;

public class ShareEarnActivity extends AppCompatActivity {

    private ImageButton share_earn_back;//返回
    private WebView mWebView;//显示分享网页
    private String user_id;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_earn);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        SharedPreferences share=getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id=share.getString("user_id","");
        // May be null when the wallet opens this screen before its data has loaded.
        url=getIntent().getStringExtra("url");
        share_earn_back=findViewById(R.id.share_earn_back);
        share_earn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWebView=findViewById(R.id.share_earn_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, links open inside this WebView instead of being handed
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(url);
    }
}
