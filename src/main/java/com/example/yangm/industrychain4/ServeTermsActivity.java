/*
 * Shows a web page named by the launching intent in a WebView, puts the intent's "title" text in
 * the header, and closes the screen when the back control is tapped.
 */
package com.example.yangm.industrychain4;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/** Shows the page at extra "url" (an agreement or terms) under the heading extra "title". */
public class ServeTermsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serve_terms);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        ((TextView) findViewById(R.id.serve_terms_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.serve_terms_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.serve_terms_webview);
        // With a plain WebViewClient set, links tapped on the page open inside this WebView and
        // are not handed to an outside browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
