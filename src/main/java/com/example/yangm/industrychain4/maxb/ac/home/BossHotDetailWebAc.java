/*
 * Shows a park detail web page inside a WebView and connects that page to native screens for
 * login, profiles, park pages, applications, chat and phone calls. initViews reads the stored user
 * id and token and the intent extras, then getShardType fetches a share configuration on a
 * background thread. On success the "data" object is kept in shard and webSetupRunnable is posted
 * to the main thread; it configures the WebView, builds the start URL from shard, records its host
 * in pageHost and loads it. The page calls JavaInterface under the name "android"; its methods
 * store values in the ids, name and tel fields and post Runnables that read them. The share popup
 * and the page load both read shard, so they depend on that fetch having succeeded.
 */
package com.example.yangm.industrychain4.maxb.ac.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.ShareQqActivity;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.PersonalDynamicDetailActivity;
import com.example.yangm.industrychain4.maxb.ac.park.ParkApplyAc;
import com.example.yangm.industrychain4.maxb.ac.park.ParkQiyeAc;
import com.example.yangm.industrychain4.maxb.ac.park.ParkWebAc;
import com.example.yangm.industrychain4.maxb.ac.park.UpLoadHouseTypeAc;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;
import com.example.yangm.industrychain4.maxb.presenter.BassHotDetailPresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.wxapi.WXEntryActivity;
import com.githang.statusbar.StatusBarCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * Both BookInfoContract view callbacks have empty bodies, so everything this screen shows comes
 * from the WebView and the share popup.
 */
public class BossHotDetailWebAc extends MvpActivity<BassHotDetailPresenter> implements BookInfoContract.IView {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.ll_shard)
    LinearLayout llShard;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.tv_bm)
    TextView tvBm;
    @BindView(R.id.ll_bt)
    LinearLayout llBt;
    @Override
    public void showError(String error) {

    }

    @Override
    public void showResult(Object resultBean) {

    }


    private View pop_view;
    private PopupWindow popupWindow;
    /**
     * Taken from the "isEnd" extra with a default of 0; any nonzero value stops the sign-up button
     * from opening BossSignUpAc.
     */
    private int isEnd;
    /**
     * ids, name and tel are written by the bridge methods and read later by the Runnables they
     * post; userId is an empty string when no user is stored, and the bridge methods test for
     * that.
     */
    private String id,userId, token, title, imgUrl, ids, name, tel;
    /**
     * Stays null until getShardType parses a response, and the page load and every share option
     * read it.
     */
    private JSONObject shard;
    /**
     * Stays null until webSetupRunnable runs, so isPageHost returns false for every host before
     * the first load.
     */
    private String pageHost;
    private SharedPreferences sp;
    /**
     * Created when the activity is constructed, so posted Runnables run on the UI thread, which is
     * where views and startActivity must be used.
     */
    private Handler handler = new Handler();

    @Override
    public void initViews() {
        setContentView(R.layout.ac_web_boss);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        // Reads the login state saved under SpUtils keys; an empty default means no user is
        // stored.
        sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        userId = sp.getString(SpUtils.UID, "");
        token = sp.getString(SpUtils.TOKEN, "");
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        imgUrl = getIntent().getStringExtra("imgUrl");
        isEnd = getIntent().getIntExtra("isEnd", 0);
        //动态权限
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);

            }
        }
        // The WebView is configured only after this request succeeds, so a failed or non-200
        // response leaves the page blank.
        getShardType();
    }

    /**
     * Sets a placeholder title that onReceivedTitle later replaces with the loaded page's title.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    public void initData() {
        tvTitle.setText("园区详情");
        tvMenu.setText("分享");
        tvMenu.setVisibility(View.VISIBLE);

    }

    @Override

    protected BassHotDetailPresenter createPresenter() {
        return new BassHotDetailPresenter(BossHotDetailWebAc.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.iv_back, R.id.tv_bm, R.id.tv_menu, R.id.ll_shard})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Steps back through the WebView history first and closes the activity only when
                // there is no earlier page, as onBackPressed does.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
                break;
            // Both the share text and the share layout open the same popup.
            case R.id.ll_shard:
            case R.id.tv_menu:
                showWindow(ivBack);
                break;
            case R.id.tv_bm:
                // Once isEnd is nonzero, a tap on the sign-up button is consumed here and nothing
                // is started.
                if (isEnd != 0) return;
                startActivity(new Intent(BossHotDetailWebAc.this, BossSignUpAc.class)
                        .putExtra("id", id));
                break;


        }
    }

    /**
     * Fetches the share configuration with type 3 and the current user id; with no stored user the
     * query ends in "user_id=" with no value.
     */
    private void getShardType() {
        String url = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index/chat-share&type=3&user_id=" + userId;
        // Network access cannot run on the main thread, so the request runs on a new thread and
        // hands its result back through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url1 = new URL(url);
                    conn = (HttpURLConnection) url1.openConnection();
                    int responseCode = conn.getResponseCode();
                    // Only status 200 is read; any other status falls through silently, and
                    // webSetupRunnable is never posted.
                    if (responseCode == 200) {//连接成功
                        //获取服务器返回的数据
                        InputStream inputStream = conn.getInputStream();
                        //流转字符串
                        String answer = getStringFromInputStream(inputStream);
                        inputStream.close();
                        try {
                            // A body that is not valid JSON, or that has no "data" object, ends in
                            // the catch below and shows a toast rather than loading the page.
                            JSONObject jsonObject = JSONObject.parseObject(answer);
                            // shard is assigned before the post, so webSetupRunnable sees the
                            // value when it runs on the main thread.
                            shard = jsonObject.getJSONObject("data");
                            handler.post(webSetupRunnable);
                        } catch (Exception e) {
                            // 返回数据无法解析时提示
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(BossHotDetailWebAc.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The connection is released whether the request succeeded, failed or threw.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();

    }

    /**
     * Runs on the main thread once shard is loaded: it repeats the location permission check,
     * configures the WebView, installs the clients and the bridge, and starts the first load.
     */
    private Runnable webSetupRunnable = new Runnable() {
        @SuppressLint("JavascriptInterface")
        @Override
        public void run() {if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(BossHotDetailWebAc.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(BossHotDetailWebAc.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                ActivityCompat.requestPermissions(BossHotDetailWebAc.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                Log.d("TTTT", "弹出提示");

            }
        }
            //获取WebSettings 设置项
            WebSettings webSettings = webview.getSettings();
            // 开启 Java脚本执行
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultTextEncodingName("utf-8");

            //缩放按钮
            webSettings.setBuiltInZoomControls(true);

            // Zoom is turned off here even though the built-in zoom controls were enabled just
            // above.
            webSettings.setSupportZoom(false);
            webSettings.setUseWideViewPort(false);
            //将图片调整到适合webview的大小
            webSettings.setLoadWithOverviewMode(true);
            //设置http https混合模式
            if (android.os.Build.VERSION.SDK_INT > 21) {
                webview.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                //允许自动播放
                webview.getSettings().setMediaPlaybackRequiresUserGesture(false);

            }
            webview.getSettings().setBlockNetworkImage(false);
            //安卓与前端交互
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setGeolocationEnabled(true);
            // Must be installed for the page's geolocation requests and title changes to reach
            // this activity.
            webview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                    // Location is granted only when the requesting origin has the same host as the
                    // start URL, compared without case; a null origin, or any other host, is
                    // refused.
                    boolean allowed = origin != null && isPageHost(Uri.parse(origin).getHost());
                    // The third argument set to the same value means a grant or refusal is also
                    // remembered for that origin.
                    callback.invoke(origin, allowed, allowed);
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }

                //            标题
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // The page title replaces the placeholder set in initData whenever the page
                    // reports one.
                    if (title != null) {
                        tvTitle.setText(title);
                    }
                }
            });
            // Page scripts reach the JavaInterface methods through the global object named
            // "android".
            webview.addJavascriptInterface(new JavaInterface(BossHotDetailWebAc.this), "android");
            //进行数据的加载
        String startUrl = shard.getString("boss_share_url") + id + "&type=demo";
        // Recorded before loading so that the geolocation and call checks have a host to compare
        // against when the page calls back.
        pageHost = Uri.parse(startUrl).getHost();
        webview.loadUrl(startUrl);
        webview.setWebViewClient(new WebViewClient() {

            //链接在当前webview中打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false keeps links opening inside this WebView rather than handing them
                // to another app.
                return false;
            }

            //开始加载页面
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

                super.onPageStarted(webView, s, bitmap);
            }

            //页面加载完成
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }


        });
    }
    };
    /**
     * WebView calls these methods on its own background thread, not the UI thread, so each one
     * only parses its JSON argument and posts the UI work to handler.
     */
    private class JavaInterface {
        Context mContext;

        public JavaInterface(Context c) {
            mContext = c;
        }

        /**
         * Without a stored user it opens login; otherwise it reads "id" and "user_name" from the
         * page's JSON and opens that user's dynamic detail screen.
         */
        @JavascriptInterface
        public void userInfo(String tag) {
            if (userId.equals("")) {
                handler.post(loginRunnable);
            } else {
                JSONObject jsonObject = JSON.parseObject(tag);
                ids = jsonObject.getString("id");
                name = jsonObject.getString("user_name");

                handler.post(personalDynamicRunnable);
            }

        }

        /**
         * Parses the same "id" and "user_name" keys, but parkRunnable sends this activity's own id
         * extra as the parkId, not the ids read here.
         */
        @JavascriptInterface
        public void company(String tag) {
            if (userId.equals("")) {
                handler.post(loginRunnable);
            } else {
                JSONObject jsonObject = JSON.parseObject(tag);
                ids = jsonObject.getString("id");
                name = jsonObject.getString("user_name");
                handler.post(parkRunnable);
            }

        }

        /**
         * There is no login check here; tel is stored in the field so that
         * onRequestPermissionsResult can dial the same number after a grant.
         */
        @JavascriptInterface
        public void call(String tag) {
            JSONObject jsonObject = JSON.parseObject(tag);
            tel = jsonObject.getString("tel");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Dials only while the WebView is still showing a page on the start URL's
                    // host; on a null URL or any other host nothing happens.
                    String current = webview.getUrl();
                    if (current == null || !isPageHost(Uri.parse(current).getHost())) {
                        return;
                    }
                    // Without CALL_PHONE the number is kept and dialing happens in
                    // onRequestPermissionsResult once the user grants it.
                    if (ActivityCompat.checkSelfPermission(BossHotDetailWebAc.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // 申请拨号权限，结果在onRequestPermissionsResult中处理
                        ActivityCompat.requestPermissions(BossHotDetailWebAc.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    } else {
                        calls(tel);
                    }
                }
            });
        }

        @JavascriptInterface
        public void goZoneApply(String tag) {
            JSONObject jsonObject = JSON.parseObject(tag);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Chooses a screen from "user_enter_status": 0 opens the application form, 1
                    // opens the URL in "user_enter_url" in ParkWebAc, 2 is handled below, and any
                    // other value opens nothing.
                    switch (jsonObject.getInteger("user_enter_status")) {
                        case 0:
                            startActivity(new Intent(BossHotDetailWebAc.this, ParkApplyAc.class)
                                    .putExtra("parkId", jsonObject.getInteger("boos_id") + ""));
                            break;
                        case 1:
                            startActivity(new Intent(BossHotDetailWebAc.this, ParkWebAc.class)
                                    .putExtra("url", jsonObject.getString("user_enter_url")));
                            break;
                        case 2: // the park's own publisher: its house types
                            startActivity(new Intent(BossHotDetailWebAc.this, UpLoadHouseTypeAc.class)
                                    .putExtra("parkId", jsonObject.getInteger("boos_id") + ""));
                            break;

                    }

                }
            });

        }

        @JavascriptInterface
        public void chat(String tag) {
            if (userId.equals("")) {
                handler.post(loginRunnable);
            } else {
                JSONObject jsonObject = JSON.parseObject(tag);
                ids = jsonObject.getString("user_id");
                name = jsonObject.getString("user_name");
                String headimg = jsonObject.getString("headimg");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("userId", ids);
                        // The sender's own nickname and avatar come from SharedPreferences, with
                        // empty strings when they are not stored.
                        intent.putExtra(PreferenceManager.kChatUserNick, sp.getString(SpUtils.NICKNAME, ""));
                        intent.putExtra(PreferenceManager.kChatUserPic, sp.getString(SpUtils.HEAD, ""));
                        intent.putExtra(PreferenceManager.kChatToUserNick, name);
                        // A fixed query suffix is appended to the other user's avatar URL before
                        // it is passed to ChatActivity.
                        intent.putExtra(PreferenceManager.kChatToUserPic, headimg + "?imageView/1/w/200/h/200/q/50");
                        intent.setClass(BossHotDetailWebAc.this, ChatActivity.class);
                        startActivity(intent);
                    }
                });
            }

        }
    }

    /**
     * Reads ids and name when it runs rather than when it is posted, so it opens whichever user
     * the latest bridge call stored.
     */
    private Runnable personalDynamicRunnable = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(BossHotDetailWebAc.this, PersonalDynamicDetailActivity.class)
                    .putExtra("other_id", ids)
                    .putExtra("name", name)
            );
        }
    };
    /**
     * Opens ParkQiyeAc for the park this page was opened with, using the id extra read in
     * initViews.
     */
    private Runnable parkRunnable = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(BossHotDetailWebAc.this, ParkQiyeAc.class)
                    .putExtra("parkId", id)
            );
        }
    };
    /**
     * 调用打电话界面
     */
    public void calls(String tel) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + tel);
        intent.setData(data);
        startActivity(intent);
    }
    /**
     * Compares hosts without case, so "Park.Host" matches "park.host"; if either host is null the
     * result is false.
     */
    private boolean isPageHost(String host) {
        return host != null && pageHost != null && pageHost.equalsIgnoreCase(host);
    }
    private Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(BossHotDetailWebAc.this, LoginActivity.class));

        }
    };
    /**
     * Each call inflates a fresh share layout and builds a new PopupWindow, replacing the previous
     * references in pop_view and popupWindow.
     */
    private void showWindow(View parent) {
        // 获取分享布局的视图
        pop_view = LayoutInflater.from(this).inflate(
                R.layout.personal_set_about_share_line, null);
        // 创建PopupWindow实例，宽度MATCH_PARENT，高度WRAP_CONTENT
        popupWindow = new PopupWindow(pop_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusability, outside touch and a background drawable together let a tap outside the
        // popup or the back key dismiss it.
        popupWindow.setFocusable(true);//允许集点
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (popupWindow == null) {
            int xPos = (((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth()) / 2
                    - popupWindow.getWidth() / 2;
            popupWindow.showAsDropDown(parent, xPos, 0);
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // A freshly created window is not showing yet, so this branch displays it against the
            // bottom of the screen.
            popupWindow.showAtLocation(pop_view, Gravity.BOTTOM, 0, 0);


        }

        LinearLayout wd = pop_view
                .findViewById(R.id.personal_set_about_share_wd);
        LinearLayout wf = pop_view
                .findViewById(R.id.personal_set_about_share_wf);
        LinearLayout qd = pop_view
                .findViewById(R.id.personal_set_about_share_qd);
        LinearLayout qf = pop_view
                .findViewById(R.id.personal_set_about_share_qf);

        TextView share_cancle = (TextView) pop_view
                .findViewById(R.id.personal_set_about_share_cancle);
        // Each of the four share options passes the serialized shard, the page id, title and image
        // URL, and they differ only in the target activity and the "flag" string; each dismisses
        // the popup after starting its activity.
        wd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BossHotDetailWebAc.this, WXEntryActivity.class);
                intent.putExtra("flag", "9");
                // Serializes the share configuration fetched in getShardType, which must have been
                // loaded before this option is tapped.
                intent.putExtra("share", shard.toJSONString());
                intent.putExtra("id", id);
                intent.putExtra("title", title);
                intent.putExtra("imgurl", imgUrl);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        wf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BossHotDetailWebAc.this, WXEntryActivity.class);
                intent.putExtra("flag", "10");
                intent.putExtra("share", shard.toJSONString());
                intent.putExtra("id", id);
                intent.putExtra("title", title);
                intent.putExtra("imgurl", imgUrl);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        // The last two options go to ShareQqActivity with flags "5" and "6" instead of
        // WXEntryActivity with "9" and "10".
        qd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BossHotDetailWebAc.this, ShareQqActivity.class);
                intent.putExtra("flag", "5");
                intent.putExtra("share", shard.toJSONString());
                intent.putExtra("id", id);
                intent.putExtra("title", title);
                intent.putExtra("imgurl", imgUrl);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        qf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BossHotDetailWebAc.this, ShareQqActivity.class);
                intent.putExtra("flag", "6");
                intent.putExtra("share", shard.toJSONString());
                intent.putExtra("id", id);
                intent.putExtra("title", title);
                intent.putExtra("imgurl", imgUrl);
                startActivity(intent);
                popupWindow.dismiss();

            }
        });
        // Cancel only closes the popup and starts nothing.
        share_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }
    /**
     * 将数据转为字符串
     *
     * @param inputStream
     * @return
     * @throws Exception
     */
    private static String getStringFromInputStream(InputStream inputStream) throws Exception {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer stringBuffer = new StringBuffer();
        String line = "";
        for (; (line = bufferedReader.readLine()) != null; )
            stringBuffer.append(line);
        return stringBuffer.toString();
    }

    //系统的返回键进行回退
    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    //做一个拓展，动态权限之后就直接打电话,此回调方法会在用户同意或者拒绝权限请求时被回调 ，回调下面的方法此方法就会直接调动打电话功能
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 定位权限的结果和被中断的请求不触发拨号
        if (permissions.length == 0 || !Manifest.permission.CALL_PHONE.equals(permissions[0])) {
            return;
        }
        // On a grant it dials the tel stored by the last call() from the page; on a refusal it
        // only shows a toast.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//用户同意了权限
            calls(tel);
        } else {
            Toast.makeText(this, "请允许拨号权限后重试", Toast.LENGTH_SHORT).show();
        }
    }
}
