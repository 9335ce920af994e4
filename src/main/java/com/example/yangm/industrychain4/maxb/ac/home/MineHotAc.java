/*
 * Shows the user's list of parks in a RecyclerView and switches between two tabs, each of which
 * asks the presenter for its own list. A long-pressed item can be cancelled, and a shared item can
 * be sent out. Before each presenter call, clientType is set so that showResult, which receives
 * every reply, knows whether it holds a list (1) or the result of a cancel (2). type records the
 * selected tab (3 or 2) and picks the adapter mode, the empty-list text and the query reused after
 * a cancel. Sharing fetches share data on a worker thread, passes it to the main thread through
 * handler, and then opens a bottom popup whose buttons start WXEntryActivity or ShareQqActivity
 * with that data.
 */
package com.example.yangm.industrychain4.maxb.ac.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.ShareQqActivity;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.park.BossIssueAc;
import com.example.yangm.industrychain4.maxb.adapter.BossUnionAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.BossUnionBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.popwindow.IsSavePopwindow;
import com.example.yangm.industrychain4.maxb.presenter.MineHotPresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter's view contract and the adapter and popup callback interfaces, so it
 * passes itself as the listener to MineHotPresenter, BossUnionAdapter and IsSavePopwindow.
 */
public class MineHotAc
        extends
            MvpActivity<MineHotPresenter>
        implements
            BookInfoContract.IView,
            View.OnClickListener,
            BossUnionAdapter.BossUniCallBack,
            IsSavePopwindow.IsSaveCallBack {

    /**
     * ButterKnife fills these fields in onCreate; they stay non-private because
     * MineHotAc_ViewBinding assigns them directly.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rcy_mine_hot)
    RecyclerView rcyMineHot;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;

    /**
     * The two tab headers, found by hand in initViews; each has a text that turns red and an
     * indicator image when selected.
     */
    private RelativeLayout personal_collect_product, personal_collect_shop;
    private TextView personal_collect_product_text, personal_collect_shop_text;
    private ImageView personal_collect_product_img, personal_collect_shop_img;
    /**
     * Read from preferences in initViews; a missing key gives an empty string, which is then sent
     * to the presenter unchanged.
     */
    private String userId, token;
    /**
     * Tells showResult how to read the next reply: 1 for a park list, 2 for a cancel result.
     */
    private int clientType;
    private ResponeBean responeBean;
    /**
     * Replaced by each successful list reply, not appended to.
     */
    private List<BossUnionBean> bossUnionList = new ArrayList<>();
    private BossUnionAdapter bossUnionAdapter;
    /**
     * Selected tab: 3 for consulted parks, which is the default and matches initData's "my_active"
     * query, and 2 for published parks.
     */
    private int type = 3;
    private IsSavePopwindow isSavePopwindow;
    /**
     * Set by onLong and read by save, so a cancel always targets the last long-pressed item.
     */
    private String hotId;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_mine_hot);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        personal_collect_product_text = (TextView) findViewById(R.id.personal_collect_product_text);
        personal_collect_shop_text = (TextView) findViewById(R.id.personal_collect_shop_text);
        personal_collect_product = (RelativeLayout) findViewById(R.id.personal_collect_product);
        personal_collect_shop = (RelativeLayout) findViewById(R.id.personal_collect_shop);
        personal_collect_product_img = (ImageView) findViewById(R.id.personal_collect_product_img);
        personal_collect_shop_img = (ImageView) findViewById(R.id.personal_collect_shop_img);
        personal_collect_product.setOnClickListener(this);
        personal_collect_shop.setOnClickListener(this);
        findViewById(R.id.tv_menu).setOnClickListener(this);
        // sp is declared further down with the popup fields and is also the source of the
        // credentials below.
        sp = getSharedPreferences(SpUtils.SP_NAME, MODE_PRIVATE);
        userId = sp.getString(SpUtils.UID, "");
        token = sp.getString(SpUtils.TOKEN, "");
    }

    @Override
    public void initData() {
        tvTitle.setText("我的园区");
        showLoading();
        // Marks the first reply as a list, in step with the default type 3 and its "my_active"
        // query.
        clientType = 1;
        mvpPresenter.getCourse("my_active", "", userId, "");
    }

    @Override
    protected MineHotPresenter createPresenter() {
        return new MineHotPresenter(this);
    }

    @Override
    public void showResult(Object o) {
        // Loading is hidden before any branch, so it also ends when the reply is an error code.
        hideLoading();
        responeBean = (ResponeBean) o;
        switch (clientType) {
            case 1:
                if (responeBean.getCode() == 200) {
                    // Each 200 reply builds a new adapter and layout manager with the current
                    // type, so the list matches the latest tab; for example, switching from tab 3
                    // to tab 2 rebuilds the list with type 2.
                    bossUnionList = (List<BossUnionBean>) responeBean.getData();
                    if (bossUnionList.size() > 0) {
                        llNodata.setVisibility(View.GONE);
                        rcyMineHot.setVisibility(View.VISIBLE);
                        bossUnionAdapter = new BossUnionAdapter(this, bossUnionList, type, this);
                        rcyMineHot.setLayoutManager(new LinearLayoutManager(this));
                        rcyMineHot.setAdapter(bossUnionAdapter);
                    } else {
                        llNodata.setVisibility(View.VISIBLE);
                        rcyMineHot.setVisibility(View.GONE);
                        // The empty-list text depends on the tab; any type other than 2 or 3 would
                        // leave the previous text in place.
                        switch (type) {
                            case 2:
                                tvNodata.setText("暂无发布过的园区");
                                break;
                            case 3:
                                tvNodata.setText("暂无咨询过的园区");
                                break;
                        }
                    }
                } else {
                    Toasts.show(this, responeBean.getMsg());
                }
                break;
            case 2:
                // Result of a cancel: 200 reloads with the query of the selected tab, 303 opens
                // login, and anything else shows the server message.
                switch (responeBean.getCode()) {
                    case 200:
                        Toasts.show(this, "取消成功");
                        clientType = 1;
                        // Uses the same query strings as onClick, so a cancel made on tab 2
                        // reloads with "" and one made on tab 3 reloads with "my_active".
                        mvpPresenter.getCourse(type == 3 ? "my_active" : "", "", userId, "");
                        break;
                    case 303:
                        startActivity(new Intent(this, LoginActivity.class));
                        break;
                    default:
                        Toasts.show(this, responeBean.getMsg());
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds after super.onCreate so the annotated fields are filled from the activity's
        // content view.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        this.finish();
    }

    /**
     * Each tab click clears both tabs, highlights its own, sets type and clientType, and then
     * requests its list; tv_menu only opens BossIssueAc.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personal_collect_product://咨询过的园区
                // type is set before the request so the reply's adapter mode and empty-list text
                // follow the new tab.
                type = 3;
                initState();
                personal_collect_product_text.setTextColor(getResources().getColor(R.color.colorRed));
                personal_collect_product_img.setVisibility(View.VISIBLE);
                showLoading();
                clientType = 1;
                mvpPresenter.getCourse("my_active", "", userId, "");
                break;
            case R.id.tv_menu://发布园区活动
                startActivity(new Intent(this, BossIssueAc.class));
                break;
            case R.id.personal_collect_shop://发布过的园区
                type = 2;
                initState();
                personal_collect_shop_text.setTextColor(getResources().getColor(R.color.colorRed));
                personal_collect_shop_img.setVisibility(View.VISIBLE);
                showLoading();
                clientType = 1;
                mvpPresenter.getCourse("", "", userId, "");
                break;
        }
    }

    /**
     * INVISIBLE keeps the indicator's layout space, so the tab headers do not shift when the
     * selection moves.
     */
    private void initState() {
        personal_collect_product_text.setTextColor(getResources().getColor(R.color.poor_black));
        personal_collect_product_img.setVisibility(View.INVISIBLE);
        personal_collect_shop_text.setTextColor(getResources().getColor(R.color.poor_black));
        personal_collect_shop_img.setVisibility(View.INVISIBLE);
    }

    /**
     * Remembers the item and opens IsSavePopwindow in mode 2, anchored to ivBack; the cancel only
     * happens once save is called back.
     */
    @Override
    public void onLong(String id) {
        this.hotId = id;
        isSavePopwindow = new IsSavePopwindow(this, this, 2);
        isSavePopwindow.show(ivBack);
    }

    /**
     * Filled by shard: id goes into the share URL and into every share intent, while title is
     * stored but the intents take main_title from the fetched data instead.
     */
    private String id, title, imgUrl;
    @Override
    public void shard(String id, String title, String imgUrl) {
        this.id = id;
        this.title = title;
        this.imgUrl = imgUrl;
        Log.d("imgUrl", imgUrl);
        getShardType();
    }

    @Override
    public void save() {
        showLoading();
        // clientType 2 makes showResult read the reply as a cancel result; hotId comes from the
        // most recent onLong.
        clientType = 2;
        mvpPresenter.cacelHot(hotId, token, userId);
    }

    @Override
    public void cacel() {

    }

    @Override
    public void saves(int i) {

    }

    @Override
    public void showError(String msg) {

    }

    /**
     * Written on the worker thread in getShardType and read on the main thread by the popup
     * buttons, only after message 1 has been sent.
     */
    private JSONObject shard;

    /**
     * Network work runs on a new thread because Android forbids it on the main thread. The popup
     * is only shown when the response is 200 and parses, via message 1 to handler; a reply that
     * does not parse or has no data sends message 2.
     */
    private void getShardType() {
        // The base comes from IptInterface and id from the last shard call; for example, id 42
        // ends the URL with "&boss_id=42".
        String url = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index/chat-share&type=5&boss_id=" + id;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                try {
                    urlConnection = (HttpURLConnection) new URL(url).openConnection();
                    // Any status other than 200 sends no message, so the user sees neither the
                    // popup nor a toast.
                    if (urlConnection.getResponseCode() == 200) {
                        String resultData = getStringFromInputStream(urlConnection.getInputStream());
                        JSONObject jsonObject;
                        try {
                            jsonObject = JSONObject.parseObject(resultData);
                            shard = jsonObject.getJSONObject("data");
                            // A reply without a "data" object gives null here and takes the
                            // message 2 path, the same as a parse failure.
                            handler.sendEmptyMessage(shard != null ? 1 : 2);
                        } catch (Exception e) {
                            handler.sendEmptyMessage(2);
                        }

                    }
                    urlConnection.connect();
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
                    // Runs on every path, including after an exception, so the connection is
                    // released each time.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();
    }
    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views. what == 1 means shard is ready, 2 that the share reply was unusable.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                showWindow(ivBack);
            } else if (msg.what == 2) {
                Toasts.clientEx(MineHotAc.this);
            }
        }
    };

    private PopupWindow popupWindow;
    private View pop_view;
    private SharedPreferences sp;

    /**
     * Builds a new popup on each call; being focusable and outside-touchable with a background
     * drawable lets a touch outside close it.
     */
    private void showWindow(View parent) {
        pop_view = LayoutInflater.from(this).inflate(R.layout.personal_set_about_share_line, null);
        popupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (popupWindow == null) {
            WindowManager manager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            int xpos = display.getWidth() / 2 - popupWindow.getWidth() / 2;
            popupWindow.showAsDropDown(parent, xpos, 0);
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Shows the popup full width along the bottom edge of the window.
            popupWindow.showAtLocation(pop_view, Gravity.BOTTOM, 0, 0);
        }

        // The four share buttons differ only in target activity and flag ("9" and "10" for
        // WXEntryActivity, "5" and "6" for ShareQqActivity); each sends shard as JSON, id, shard's
        // main_title and imgUrl, then dismisses.
        final LinearLayout shareWdLayout = (LinearLayout) pop_view.findViewById(R.id.personal_set_about_share_wd);//微信好友
        final LinearLayout shareWfLayout = (LinearLayout) pop_view.findViewById(R.id.personal_set_about_share_wf);//微信朋友圈
        final LinearLayout shareQdLayout = (LinearLayout) pop_view.findViewById(R.id.personal_set_about_share_qd);//qq好友
        final LinearLayout shareQfLayout = (LinearLayout) pop_view.findViewById(R.id.personal_set_about_share_qf);//qq朋友圈
        final TextView cancelView = (TextView) pop_view.findViewById(R.id.personal_set_about_share_cancle);//取消

        shareWdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent textIntent = new Intent(MineHotAc.this, WXEntryActivity.class);
                textIntent.putExtra("flag", "9");
                textIntent.putExtra("share", shard.toJSONString());
                textIntent.putExtra("id", id);
                // Reads the title from shard, so this needs shard to be non-null, which message 1
                // ensures.
                textIntent.putExtra("title", shard.getString("main_title"));
                textIntent.putExtra("imgurl", imgUrl);
                startActivity(textIntent);
                popupWindow.dismiss();
            }
        });

        shareWfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent textIntent = new Intent(MineHotAc.this, WXEntryActivity.class);
                textIntent.putExtra("flag", "10");
                textIntent.putExtra("share", shard.toJSONString());
                textIntent.putExtra("id", id);
                textIntent.putExtra("title", shard.getString("main_title"));
                textIntent.putExtra("imgurl", imgUrl);
                startActivity(textIntent);
                popupWindow.dismiss();
            }
        });

        shareQdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(MineHotAc.this, ShareQqActivity.class);
                shareIntent.putExtra("flag", "5");
                shareIntent.putExtra("share", shard.toJSONString());
                shareIntent.putExtra("id", id);
                shareIntent.putExtra("title", shard.getString("main_title"));
                shareIntent.putExtra("imgurl", imgUrl);
                startActivity(shareIntent);
                popupWindow.dismiss();
            }
        });

        shareQfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(MineHotAc.this, ShareQqActivity.class);
                shareIntent.putExtra("flag", "6");
                shareIntent.putExtra("share", shard.toJSONString());
                shareIntent.putExtra("id", id);
                shareIntent.putExtra("title", shard.getString("main_title"));
                shareIntent.putExtra("imgurl", imgUrl);
                startActivity(shareIntent);
                popupWindow.dismiss();
            }
        });

        // Closes the popup without starting any share.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Joins lines without their line breaks, so "{\n\"a\":1}" becomes "{\"a\":1}", which is
     * harmless for JSON; decoding uses the platform default charset.
     */
    private static String getStringFromInputStream(InputStream ips) throws Exception {
        BufferedReader bfr = new BufferedReader(new InputStreamReader(ips));
        StringBuffer strBuffer = new StringBuffer();
        String line;
        while ((line = bfr.readLine()) != null) {
            strBuffer.append(line);
        }
        return strBuffer.toString();
    }
}
