/*
 * Hosts the app's six top-level fragments under a bottom bar and switches between them by hiding
 * and showing rather than replacing. initData builds the bar, picks the start tab from the intent,
 * registers for EventBus events, shows the agreement popup on first start and opens the chat
 * socket; onDestroy unregisters and closes the socket. Tabs change through a bar tap, a new intent
 * or a MainFmEvent, and each of these paths ends in showTab. Fragments are created on first show
 * and kept in an array indexed by tab position, while current records the visible one.
 */
package com.example.yangm.industrychain4.maxb.ac;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import java.net.URI;
import java.net.URISyntaxException;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.ServeTermsActivity;
import com.example.yangm.industrychain4.fragment.ChainFragment;
import com.example.yangm.industrychain4.fragment.DynamicFragment;
import com.example.yangm.industrychain4.fragment.MainFragment;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.event.MainFmEvent;
import com.example.yangm.industrychain4.maxb.fm.MessageFm;
import com.example.yangm.industrychain4.maxb.fm.PersonFragment;
import com.example.yangm.industrychain4.maxb.fm.VideoHomeFm;
import com.example.yangm.industrychain4.maxb.popwindow.FirstPopwindow;
import com.example.yangm.industrychain4.maxb.presenter.MainPresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * MVP host screen with a bottom navigation bar over a fragment container: market, discover, industry
 * chain, messages, mine and the video feed. The launcher; every "MainActivity" of the app is this one.
 * Signed in, it keeps the chat socket open, whose counters frame the messages tab shows.
 */
public class MainActivity extends MvpActivity<MainPresenter> implements BookInfoContract.IView, BottomNavigationBar.OnTabSelectedListener {

    /** Unread message count and the last counters (JSON) that the messages tab shows. */
    public static int messageCount;
    public static String cmd;

    /**
     * Indexed by tab position, 0 to 5, and null until that tab is first shown.
     */
    private final Fragment[] fragments = new Fragment[6];
    /**
     * -1 means nothing is shown yet, so the first showTab hides nothing.
     */
    private int current = -1;
    /**
     * Stays null when no user id is stored, which is why onDestroy checks it.
     */
    private WebSocketClient socket;

    @BindView(R.id.fl_main)
    FrameLayout flMain;
    @BindView(R.id.bnv)
    BottomNavigationBar bnv;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_main_maxb);
    }

    @Override
    public void initData() {
        bnv.setMode(BottomNavigationBar.MODE_DEFAULT)//底部导航栏模式,默认模式
                .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_RIPPLE)//导航栏背景样式
                .setBarBackgroundColor(R.color.colorRed)//未选中状态下导航栏的背景色
                .setInActiveColor(R.color.poor_black2)//底部导航栏按钮未选中状态下的颜色
                .setActiveColor(R.color.white)//选中状态下的颜色
                .addItem(new BottomNavigationItem(R.mipmap.red_main2, "市场").setInactiveIconResource(R.mipmap.gray_main2))//tab
                .addItem(new BottomNavigationItem(R.mipmap.red_dynamic2, "发现").setInactiveIconResource(R.mipmap.gray_dynamic2))//tab
                .addItem(new BottomNavigationItem(R.mipmap.red_chanye, "产业链").setInactiveIconResource(R.mipmap.gray_chanye))//tab
                .addItem(new BottomNavigationItem(R.mipmap.red_message2, "消息").setInactiveIconResource(R.mipmap.gray_message2))//tab
                .addItem(new BottomNavigationItem(R.mipmap.red_personal2, "我的").setInactiveIconResource(R.mipmap.gray_personal2))//tab
                .addItem(new BottomNavigationItem(R.mipmap.red_video2, "视频").setInactiveIconResource(R.mipmap.gray_video2))//tab
                .setFirstSelectedPosition(tabOf(getIntent()))//设置默认选择的按钮
                .initialise();
        bnv.setTabSelectedListener(this);
        showTab(tabOf(getIntent()));
        // Registered here and unregistered in onDestroy, so onMainFmEvent is called only between
        // the two.
        EventBus.getDefault().register(this);
        showAgreement();
        connect();
    }

    /**
     * Signed in, the chat socket names this user; the frame of notice counters it answers (like_num,
     * attention_num, comment_num, system_num, express_num, friend) is kept as cmd, its sum as
     * messageCount, and shown on the messages tab.
     */
    private void connect() {
        final String uid = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE).getString(SpUtils.UID, "");
        // Without a stored user id no socket is opened, and messageCount and cmd keep whatever
        // values they already had.
        if (uid.isEmpty()) return;
        try {
            socket = new WebSocketClient(new URI(IptInterface.getInstance().getSocketUrl())) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                    // The first frame names the sender, with empty msg text and is_chat set to
                    // "1".
                    send(new JSONObject().fluentPut("msg", "").fluentPut("sender_id", uid).fluentPut("is_chat", "1").toJSONString());
                }

                @Override
                public void onMessage(final String message) {
                    final JSONObject f = JSON.parseObject(message);
                    // Only frames that carry like_num are taken as counters; every other frame is
                    // ignored.
                    if (f == null || !f.containsKey("like_num")) return;
                    // The socket calls back on its own thread, so the statics and the fragment are
                    // updated on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageCount = 0;
                            // getIntValue gives 0 for a missing key, so like_num 2 and comment_num
                            // 3 with the other keys absent give 5.
                            for (String k : new String[]{"like_num", "attention_num", "comment_num", "system_num", "express_num", "friend"}) messageCount += f.getIntValue(k);
                            cmd = message;
                            // If the messages tab has never been opened, only the statics change.
                            if (fragments[3] != null) ((MessageFm) fragments[3]).setNum(cmd);
                        }
                    });
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                }

                @Override
                public void onError(Exception ex) {
                }
            };
            // connect returns at once; onOpen runs later on the socket's own thread.
            socket.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * On the first start the user agreement is shown once the window is attached: agreeing is kept
     * in the start file, refusing closes the app, and the two links open the agreement pages.
     */
    private void showAgreement() {
        final SharedPreferences start = getSharedPreferences(SpUtils.SP_NAME_START, Context.MODE_PRIVATE);
        // Once agreed, the popup never returns. Refusing closes the screen without saving
        // anything, so the next start asks again.
        if (start.getBoolean("agreed", false)) return;
        flMain.post(new Runnable() {
            @Override
            public void run() {
                new FirstPopwindow(MainActivity.this, new FirstPopwindow.FirstCallBack() {
                    @Override
                    public void cacel() {
                        finish();
                    }

                    @Override
                    public void commit() {
                        start.edit().putBoolean("agreed", true).apply();
                    }

                    @Override
                    public void xieyi1() {
                        startActivity(new Intent(MainActivity.this, ServeTermsActivity.class)
                                .putExtra("url", IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=v2/login/protocol")
                                .putExtra("title", "用户服务协议"));
                    }

                    @Override
                    public void xieyi2() {
                        startActivity(new Intent(MainActivity.this, ServeTermsActivity.class)
                                .putExtra("url", IptInterface.getInstance().getIptInterfaceTou2() + "index.php?r=app/secret")
                                .putExtra("title", "隐私政策"));
                    }
                }).show(flMain);
            }
        });
    }

    /** "messageFragment" opens the messages tab; "1", "2", "3" (read by ChainFragment) the chain tab. */
    private int tabOf(Intent intent) {
        // messageFragment wins when both extras are present; for example an intent with both gives
        // 3, one with only "1" gives 2, and one with neither gives 0.
        if (intent.hasExtra("messageFragment")) return 3;
        return intent.hasExtra("1") ? 2 : 0;
    }

    private Fragment create(int position) {
        switch (position) {
            case 0: return new MainFragment();
            case 1: return new DynamicFragment();
            case 2: return new ChainFragment();
            case 3: return new MessageFm();
            case 4: return new PersonFragment();
            // Position 5 and any other value not matched above give the video feed.
            default: return new VideoHomeFm();
        }
    }

    private void showTab(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Choosing the tab that is already current hides nothing and shows it again.
        if (current >= 0 && current != position) transaction.hide(fragments[current]);
        if (fragments[position] == null) {
            fragments[position] = create(position);
            transaction.add(R.id.fl_main, fragments[position]);
        } else {
            transaction.show(fragments[position]);
        }
        // commitAllowingStateLoss lets a switch that arrives after the state is saved go through
        // without an exception.
        transaction.commitAllowingStateLoss();
        current = position;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        int tab = tabOf(intent);
        if (tab == 2 && fragments[2] != null) {
            // ChainFragment reads the extras when its view is made: make it again.
            getSupportFragmentManager().beginTransaction().remove(fragments[2]).commitNowAllowingStateLoss();
            fragments[2] = null;
            if (current == 2) current = -1;
        }
        // false keeps onTabSelected from firing, so showTab runs only once, on the line below.
        bnv.selectTab(tab, false);
        showTab(tab);
    }

    @Override
    public void onTabSelected(int position) {
        showTab(position);
    }

    @Override
    public void onTabUnselected(int position) {
    }

    @Override
    public void onTabReselected(int position) {
    }

    /** 6 ("线上商城" in the mine tab) opens the market tab; 1 and 2 the discover tab. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainFmEvent(MainFmEvent event) {
        // Type 6 maps to tab 0, and types 1 and 2 map to tab 1; any other type gives -1 and is
        // ignored. For example type 2 opens the discover tab.
        int tab = event.getType() == 6 ? 0 : event.getType() == 1 || event.getType() == 2 ? 1 : -1;
        if (tab >= 0) {
            bnv.selectTab(tab, false);
            showTab(tab);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The socket is null when no user id was stored, and then there is nothing to close.
        if (socket != null) socket.close();
        super.onDestroy();
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public void showResult(Object object) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate; initData uses both bound views, bnv and flMain.
        ButterKnife.bind(this);
    }
}
