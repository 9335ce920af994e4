/*
 * Hosts an invitation web page whose URL carries the user id, role id and a random suffix. The
 * page can call a JavaScript object named "android" to ask for sharing or for a share image. Each
 * script method only posts a message. The handler then opens WXEntryActivity with flag 3 or 4 and
 * the title extra, or shows the image popup for one of two share-image routes. The popup calls
 * back through ShardCallBack: weixin and friend open WXEntryActivity with flags 5 and 6 and the
 * image URL, and save shows a toast with the path.
 */
package com.example.yangm.industrychain4.activity_main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.maxb.popwindow.EnteroriseHelperPopwindow;
import com.example.yangm.industrychain4.maxb.utils.RadomUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.example.yangm.industrychain4.wxapi.WXEntryActivity;

public class InviteGiftActivity extends AppCompatActivity implements View.OnClickListener,EnteroriseHelperPopwindow.ShardCallBack {
    private WebView mWebView;
    private String url;
    private ImageButton invite_gift_back;
    private String role_title;
    private TextView invite_gift_name;
    private String role_id;
    private String user_id;
    private String titleObject;
    JSONObject titleObject2;
    EnteroriseHelperPopwindow enteroriseHelperPopwindow;


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    Intent intent = new Intent(InviteGiftActivity.this, WXEntryActivity.class);
                    intent.putExtra("flag", "3");
                    intent.putExtra("title", titleObject.toString());
                    startActivity(intent);
                    Log.i("adfkadfja", "wxShow: 2222222");
                    break;
                case 4:
                    Intent intent1 = new Intent(InviteGiftActivity.this, WXEntryActivity.class);
                    intent1.putExtra("flag", "4");
                    intent1.putExtra("title", titleObject.toString());
                    startActivity(intent1);
                    Log.i("adfkadfja", "wxFriendShow: 11111");
                    break;
                case 5:
                    // The popup gets a route prefix ending in "user_id=" plus the user id. Code 6
                    // differs only in using the shareimg2 route. Each request replaces the
                    // previous popup reference.
                    enteroriseHelperPopwindow = new EnteroriseHelperPopwindow(InviteGiftActivity.this,InviteGiftActivity.this,"index.php?r=v2/my/shareimg&user_id=",user_id,2);
                    enteroriseHelperPopwindow.show(mWebView);
                    break;
                case 6:
                    enteroriseHelperPopwindow = new EnteroriseHelperPopwindow(InviteGiftActivity.this,InviteGiftActivity.this,"index.php?r=v2/my/shareimg2&user_id=",user_id,2);
                    enteroriseHelperPopwindow.show(mWebView);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_gift);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        // user_id comes from the "usermessagefile" preferences, with an empty string when none is
        // stored.
        SharedPreferences sharedPreferences = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", "");
        user_id = sharedPreferences.getString("user_id", "");
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        titleObject = intent.getStringExtra("title");
        role_title = intent.getStringExtra("role_title");
        role_id = intent.getStringExtra("role_id");
        mWebView = findViewById(R.id.invite_gift_webview);
        invite_gift_name = findViewById(R.id.invite_gift_name);
        invite_gift_back = findViewById(R.id.invite_gift_back);
        invite_gift_back.setOnClickListener(this);
        invite_gift_name.setText(role_title);
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // Registered under the name "android", so page scripts call window.android.wxShow() and
        // the other methods. Only the methods marked @JavascriptInterface are reachable.
        mWebView.addJavascriptInterface(new JsInteration(), "android");
        mWebView.setWebViewClient(new WebViewClient());
        // The check is strictly greater than LOLLIPOP, so compatibility mixed-content mode is set
        // from API 22 onward and not on API 21.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.setWebChromeClient(new WebChromeClient());
        // The loaded address is the url extra, then user_id, "_", role_id, "_" and
        // RadomUtils.randomStr(4). The log line calls randomStr again, so the suffix it prints can
        // differ from the one loaded.
        mWebView.loadUrl(url+user_id+"_"+role_id+"_"+ RadomUtils.randomStr(4));
        Log.d("invite",url+user_id+"_"+role_id+"_"+ RadomUtils.randomStr(4));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_gift_back:
                finish();
                break;
        }
    }

    /**
     * The page triggers these four methods, and each sends a single message code: 4, 3, 5 or 6 in
     * order.
     */
    public class JsInteration {
        @JavascriptInterface
        public void wxFriendShow() {
            //分享到好友
            Message message=new Message();
            message.what=4;
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public void wxShow() {
            //分享到朋友圈
            Message message=new Message();
            message.what=3;
            handler.sendMessage(message);
        }
        @JavascriptInterface
        public void cutImg(){
            //生成图片
            Message message=new Message();
            message.what=5;
            handler.sendMessage(message);
        }
        @JavascriptInterface()
        public void cutImg2(){
            Message message=new Message();
            message.what=6;
            handler.sendMessage(message);
        }
    }

    @Override
    public void weixin(String imgurl) {  Intent intent1 = new Intent(InviteGiftActivity.this, WXEntryActivity.class);
        intent1.putExtra("flag", "5");
        intent1.putExtra("url", imgurl);
        startActivity(intent1);
        Log.i("adfkadfja", "wxFriendShow: 11111");
    }

    @Override
    public void friend(String imgurl) {
        Intent intent1 = new Intent(InviteGiftActivity.this, WXEntryActivity.class);
        intent1.putExtra("flag", "6");
        intent1.putExtra("url", imgurl);
        startActivity(intent1);
        Log.i("adfkadfja", "wxFriendShow: 11111");
    }

    @Override
    public void save(String imgurl) {
        // The imgurl passed by the popup is shown as the saved file path.
        Toasts.show(InviteGiftActivity.this, "保存成功，文件保存路径：" + imgurl);
    }

}
