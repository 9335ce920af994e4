/*
 * Builds and runs the home screen. It inflates the layout, wires many tiles and lists to the
 * screens they open, and fills them from several HTTP endpoints. Each request runs on its own
 * worker thread and stores its parsed JSON in a field or a message. It then hands off to mHandler
 * by message code: 2 is home data, 3 is recommendations, 6 is the floating promotion, 8 and 9 are
 * the gift bag, 10 is the activity popup, and 4 and 5 are scan login. onResume refetches the home
 * data and the recommendation list each time, while the floating promotion restarts itself after
 * every animation. Clicks are split between onClick, onViewClicked (ButterKnife), onItemClick for
 * the two grids, and check for the menu popup.
 */
package com.example.yangm.industrychain4.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.DataCensus;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activilty_product.AddressManagerActivity;
import com.example.yangm.industrychain4.activilty_product.MerchantStoreActivity;
import com.example.yangm.industrychain4.activilty_product.ProductDetailActivity2;
import com.example.yangm.industrychain4.activilty_product.ProductShopcarActivity;
import com.example.yangm.industrychain4.activity_dynamic.utils.NetworkImageHolderView2;
import com.example.yangm.industrychain4.activity_chain.ClassifySearchActivity;
import com.example.yangm.industrychain4.activity_main.ClassifyActivity;
import com.example.yangm.industrychain4.activity_main.FindGoodshopActivity;
import com.example.yangm.industrychain4.activity_main.InviteGiftActivity;
import com.example.yangm.industrychain4.activity_main.Putaway_Hot_Activity;
import com.example.yangm.industrychain4.activity_main.ScanLoginActivity;
import com.example.yangm.industrychain4.activity_main.main_adapter.FoundBrandAdapter;
import com.example.yangm.industrychain4.activity_main.main_adapter.MainFourAdapter;
import com.example.yangm.industrychain4.activity_main.main_adapter.MainRecommendRecyclerAdapter;
import com.example.yangm.industrychain4.activity_mine.AllOrderActivity;
import com.example.yangm.industrychain4.activity_mine.CreaterOpenActivity;
import com.example.yangm.industrychain4.activity_mine.mine_approve.EnterDetailActivity;
import com.example.yangm.industrychain4.activity_mine.mine_collect.PersonalCollectActivity;
import com.example.yangm.industrychain4.activity_mine.mine_set.PersonalSetActivity;
import com.example.yangm.industrychain4.activity_mine.mine_wallet.PersonalWalletActivity;
import com.example.yangm.industrychain4.activity_mine.store_manage.StoreManageActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.fragment.weight.SpaceItemDecoration;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.home.BestSellerActivity;
import com.example.yangm.industrychain4.maxb.ac.home.BossUnionAc;
import com.example.yangm.industrychain4.maxb.ac.home.DestockingActivity;
import com.example.yangm.industrychain4.maxb.ac.home.NiuRenActivity;
import com.example.yangm.industrychain4.maxb.ac.home.TodayBituiActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.EnterpriseEntryActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.VipBuyAc;
import com.example.yangm.industrychain4.maxb.ac.park.ParkWebAc;
import com.example.yangm.industrychain4.maxb.ac.vip.ChuangKeVipAc;
import com.example.yangm.industrychain4.maxb.ac.web.WebLiBaoActivity;
import com.example.yangm.industrychain4.maxb.adapter.FanliRecAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpFragment;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.popwindow.LibaoPopwindow;
import com.example.yangm.industrychain4.maxb.popwindow.MainPopwindow;
import com.example.yangm.industrychain4.maxb.popwindow.PersonMenuPop;
import com.example.yangm.industrychain4.maxb.presenter.MainPresenter;
import com.example.yangm.industrychain4.maxb.utils.AutoPlayViewPager;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.example.yangm.industrychain4.maxb.utils.Utils;
import com.example.yangm.industrychain4.maxb.vp.SimpleOverlayAdapter;
import com.example.yangm.industrychain4.myview.CircleImageView;
import com.example.yangm.industrychain4.myview.MyGridView;
import com.example.yangm.industrychain4.myview.MyRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends MvpFragment<MainPresenter> implements
        View.OnClickListener, AdapterView.OnItemClickListener, PersonMenuPop.PersonMenuCallBack, FanliRecAdapter.DepositCallBack, BookInfoContract.IView {
    /**
     * Preferences file named by fileName. initView reads the stored user_id and user_token from it
     * once per view creation, and nothing in this class writes to it.
     */
    SharedPreferences share;
    private static final String fileName = "usermessagefile";
    private View view;
    private ConvenientBanner fragment_main_banner;
    private LinearLayout searchEdit;
    private RoundedImageView fragment_main_adlogo;
    /**
     * The "data" object of the v2/shop/index response. It is assigned on a worker thread in
     * onResume, and doGet and setLoopView read it only after message 2 announces it. The ad-logo
     * click and banner case "3" check it for null, because they can run before any response.
     */
    JSONObject objectRecommend;
    private ImageButton main_fragment_scan;
    private MyRecyclerView main_fragment_recyclerview;//今日推荐
    private MyGridView fragment_main_four;
    /**
     * The "recommend" list behind the fragment_main_four grid. onItemClick indexes it by the
     * clicked grid position, so it must stay the same array the MainFourAdapter was built from.
     */
    JSONArray arrayFour;
    private MainFourAdapter mainFourAdapter;
    private Intent intent;
    private Bundle bundle;
    public Context context;
    Unbinder unbinder;
    private TextView line1_text1;
    private TextView line1_text2;
    private CircleImageView line1_img;
    private TextView line2_text1;
    private TextView line2_text2;
    private CircleImageView line2_img;
    private TextView line3_text1;
    private TextView line3_text2;
    private CircleImageView line3_img;
    /**
     * The "frist" list from the home data. doGet fills the three fragment_main_line rows only when
     * it has at least three entries, and the row clicks repeat that size check before reading
     * entries 0 to 2.
     */
    JSONArray arrayFrist;
    /**
     * The "hot" list. doGet fills the two store cards only when it has exactly two entries, while
     * the linebrand clicks accept two or more.
     */
    JSONArray arrayHot;
    private TextView goodstore1_title;
    private TextView goodstore1_content;
    private TextView goodstore2_title;
    private TextView goodstore2_content;
    private LinearLayout fragment_main_line1;
    private LinearLayout fragment_main_line2;
    private LinearLayout fragment_main_line3;
    private LinearLayout fragment_main_linebrand1;
    private LinearLayout fragment_main_linebrand2;
    private LinearLayout fragment_main_point1;
    private LinearLayout fragment_main_point2;
    private LinearLayout fragment_main_point4;
    private LinearLayout fragment_main_point6;
    private LinearLayout fragment_main_point8;
    private LinearLayout fragment_main_point7;
    private LinearLayout fragment_main_point5;
    private MyGridView main_fragment_goodshop_grid;
    /**
     * The "brand" list behind the brand grid. It follows the same position alignment with its
     * adapter as arrayFour does.
     */
    JSONArray arrayBrand;
    private FoundBrandAdapter foundBrandAdapter;
    private ImageView fragment_main_goodstore2;
    private ImageView fragment_main_goodstore1;
    private View fragment_main_view;
    private AutoPlayViewPager vp;

    /**
     * Public no-argument constructor, which the framework needs when it recreates a fragment.
     */
    public MainFragment() {
    }

    ImageView ivYd;

    /**
     * Inflates the layout, loads the saved login from preferences and binds the ButterKnife
     * fields. context must be assigned before getCameraPermission, which passes it to
     * checkSelfPermission. The intent created here is the one openAc later retargets. A missing
     * user_id yields the empty-string default, and that empty string is what the login checks in
     * this class test for.
     */
    @Override
    public View initView(LayoutInflater inflater, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main, null);
        share = getActivity().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        intent = new Intent();
        ivMenu = (ImageView) view.findViewById(R.id.iv_menu1);
        ivMenu.setOnClickListener(this);
        user_id = share.getString("user_id", "");
        user_token = share.getString("user_token", "");
        if (getActivity() != null) {
            context = getActivity();
        }
        getCameraPermission();
        // Runs last, so the @BindView fields (ivChangxiao, ivNiuren, rivActivity and the rest)
        // exist before doGet loads images into them. The returned unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Runs the view setup in initView() and then fetches the activity gift bag on a worker thread
     * that first waits 500 ms. On code 200 with a non-null data object it posts message 10, and
     * the handler shows MainPopwindow when is_auto is 1. Unparsable JSON is caught and treated as
     * no result, so no popup appears.
     */
    @Override
    public void initData() {
        initView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(500);
                String s = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou()
                        + "index.php?r=v2/shop/act-bag", "&user_id=" + user_id);
                if (s != null) {
                    JSONObject objectTou;
                    try {
                        objectTou = JSONObject.parseObject(s);
                    } catch (com.alibaba.fastjson.JSONException e) {
                        objectTou = null;
                    }
                    // getIntValue yields 0 for a missing code, so a body without a code is dropped
                    // like any other non-200 answer.
                    if (objectTou != null && objectTou.getIntValue("code") == 200 && objectTou.getJSONObject("data") != null) {
                        Message message = new Message();
                        message.what = 10;
                        message.obj = objectTou.getJSONObject("data");
                        mHandler.sendMessage(message);
                    }
                }
            }
        }).start();
    }

    /**
     * Runtime permission checks apply from API 23, hence the test for versions above 22. Only the
     * camera grant is checked. When it is missing, storage write and camera are requested together
     * under request code 2.
     */
    public void getCameraPermission() {
        if (Build.VERSION.SDK_INT > 22) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 2);
            }
        }
    }

    //分段打印过长的日志
    public static void i(String tag, String msg) {
        // Splits msg into chunks of 2001 minus the tag length. For tag "abc" and a 5000-character
        // message, the loop logs 1998 characters, then 1998 more, and the final call logs the
        // remaining 1004. A message at or under the limit skips the loop and is logged once.
        int segmentSize = 2001 - tag.length();
        while (msg.length() > segmentSize) {
            String logContent = msg.substring(0, segmentSize);
            Log.i(tag, logContent);
            msg = msg.substring(segmentSize);
        }
        Log.i(tag, msg);
    }

    /**
     * Display size in pixels, read in initView(). width is a double so that width / 2 - 35 in
     * doGet2 keeps its fraction, and heigth is passed to the recommendation adapter unchanged.
     */
    double width;
    int heigth;

    /**
     * Looks up the views and sets up the recommendation list, search entry, shortcut tiles, banner
     * and floating promotion, then starts the promotion cycle. It relies on view already being
     * inflated by initView(LayoutInflater, Bundle). Listeners for the fragment_main_line rows, the
     * brand rows and the ad logo are attached later in doGet, so tapping them before the first
     * home response does nothing.
     */
    private void initView() {
        main_fragment_recyclerview = (MyRecyclerView) view.findViewById(R.id.main_fragment_recyclerview);
        // Two vertical staggered columns. Nested scrolling, fixed size and focus are switched off
        // so the list does not scroll on its own or pull focus to itself.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        main_fragment_recyclerview.setLayoutManager(staggeredGridLayoutManager);
        main_fragment_recyclerview.setNestedScrollingEnabled(false);
        main_fragment_recyclerview.setHasFixedSize(true);
        main_fragment_recyclerview.setFocusable(false);

        main_fragment_recyclerview.addItemDecoration(new SpaceItemDecoration(10, 20));


        fragment_main_view = (View) view.findViewById(R.id.fragment_main_view);
        //搜索框
        searchEdit = (LinearLayout) view.findViewById(R.id.fragment_main_search_edittext);
        // The listener consumes every touch by returning true and opens ClassifySearchActivity
        // only on ACTION_UP, so one tap launches the search screen once.
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    startActivity(new Intent(getActivity(), ClassifySearchActivity.class));
                }
                return true;
            }
        });
        //初始化爆款比推接口
        arrayBitui = new JSONArray();
        //4个按钮 实时领取补助
        fragment_main_point1 = (LinearLayout) view.findViewById(R.id.fragment_main_point1);
        // All seven point tiles use this fragment as listener and are told apart by view id in
        // onClick.
        fragment_main_point1.setOnClickListener(this);
        //我的礼包
        fragment_main_point2 = (LinearLayout) view.findViewById(R.id.fragment_main_point2);
        fragment_main_point2.setOnClickListener(this);

        fragment_main_point4 = (LinearLayout) view.findViewById(R.id.fragment_main_point4);
        fragment_main_point4.setOnClickListener(this);


        fragment_main_point5 = (LinearLayout) view.findViewById(R.id.fragment_main_point5);
        fragment_main_point5.setOnClickListener(this);

        fragment_main_point6 = (LinearLayout) view.findViewById(R.id.fragment_main_point6);
        fragment_main_point6.setOnClickListener(this);
        fragment_main_point7 = (LinearLayout) view.findViewById(R.id.fragment_main_point7);
        fragment_main_point7.setOnClickListener(this);
        fragment_main_point8 = (LinearLayout) view.findViewById(R.id.fragment_main_point8);
        fragment_main_point8.setOnClickListener(this);
        ivYd = (ImageView) view.findViewById(R.id.iv_yd);
        rivShard = (RoundedImageView) view.findViewById(R.id.riv_shard);
        rivVideo = (RoundedImageView) view.findViewById(R.id.riv_video);
        line1_text1 = (TextView) view.findViewById(R.id.fragment_main_line1_text1);
        line1_text2 = (TextView) view.findViewById(R.id.fragment_main_line1_text2);
        line2_text1 = (TextView) view.findViewById(R.id.fragment_main_line2_text1);
        line2_text2 = (TextView) view.findViewById(R.id.fragment_main_line2_text2);
        line3_text1 = (TextView) view.findViewById(R.id.fragment_main_line3_text1);
        line3_text2 = (TextView) view.findViewById(R.id.fragment_main_line3_text2);
        line1_img = (CircleImageView) view.findViewById(R.id.fragment_main_line1_img);
        line2_img = (CircleImageView) view.findViewById(R.id.fragment_main_line2_img);
        line3_img = (CircleImageView) view.findViewById(R.id.fragment_main_line3_img);
        fragment_main_goodstore2 = (ImageView) view.findViewById(R.id.fragment_main_goodstore2);
        fragment_main_goodstore1 = (ImageView) view.findViewById(R.id.fragment_main_goodstore1);


        goodstore1_title = (TextView) view.findViewById(R.id.fragment_main_goodstore1_title);
        goodstore1_content = (TextView) view.findViewById(R.id.fragment_main_goodstore1_content);
        goodstore2_title = (TextView) view.findViewById(R.id.fragment_main_goodstore2_title);
        goodstore2_content = (TextView) view.findViewById(R.id.fragment_main_goodstore2_content);


        fragment_main_four = (MyGridView) view.findViewById(R.id.fragment_main_four);

        fragment_main_line1 = (LinearLayout) view.findViewById(R.id.fragment_main_line1);
        fragment_main_line2 = (LinearLayout) view.findViewById(R.id.fragment_main_line2);
        fragment_main_line3 = (LinearLayout) view.findViewById(R.id.fragment_main_line3);
        fragment_main_linebrand1 = (LinearLayout) view.findViewById(R.id.fragment_main_linebrand1);
        fragment_main_linebrand2 = (LinearLayout) view.findViewById(R.id.fragment_main_linebrand2);
        main_fragment_goodshop_grid = (MyGridView) view.findViewById(R.id.main_fragment_goodshop_grid);
        view.findViewById(R.id.main_fragment_goodshop_more).setOnClickListener(this);
        //轮播广告
        fragment_main_banner = (ConvenientBanner) view.findViewById(R.id.fragment_main_banner);
        fragment_main_banner.setPageIndicator(new int[]{R.mipmap.index_white, R.mipmap.index_red});
        //设置指示器的方向 居中
        fragment_main_banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Auto-turning runs at 3000 ms per page. It is started here and again in each onResume,
        // and stopped in onPause. The pages themselves are supplied later by setLoopView.
        fragment_main_banner.startTurning(3000);
        //底部浮动广告
        fragment_main_adlogo = (RoundedImageView) view.findViewById(R.id.fragment_main_adlogo);
        //扫码按钮
        main_fragment_scan = (ImageButton) view.findViewById(R.id.main_fragment_scan);
        main_fragment_scan.setOnClickListener(this);
        ZXingLibrary.initDisplayOpinion(getActivity());
        // Display.getWidth and getHeight report the full display size in pixels, which doGet2 uses
        // to size its adapter input.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        heigth = display.getHeight();
        //右下角悬浮滚动
        fragment_main_pushline = (LinearLayout) view.findViewById(R.id.fragment_main_pushline);
        fragment_main_pushline.setOnClickListener(this);
        fragment_main_pushimg = (ImageView) view.findViewById(R.id.fragment_main_pushimg);
        fragment_main_pushtext = (TextView) view.findViewById(R.id.fragment_main_pushtext);
        // Copies the current layout params into RelativeLayout params with a top margin equal to
        // the status bar height, which pushes fragment_main_view below the status bar.
        RelativeLayout.LayoutParams linear_params = new RelativeLayout.LayoutParams(fragment_main_view.getLayoutParams());
        linear_params.setMargins(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);
        fragment_main_view.setLayoutParams(linear_params);
        getActivity().getSharedPreferences(SpUtils.SP_NAME_START, Context.MODE_PRIVATE);
        // Starts the first round of the floating promotion. Later rounds are started from the
        // animation end in handler case 6.
        dopush();
    }

    /**
     * Linear scan for the largest element. For {3, 9, 4} max goes from Integer.MIN_VALUE to 3,
     * then to 9, and stays 9. An empty array returns Integer.MIN_VALUE.
     */
    private int getMaxElem(int[] array) {
        int max = Integer.MIN_VALUE;
        for (int elem : array) {
            if (elem > max) {
                max = elem;
            }
        }
        return max;
    }

    /**
     * One round of the floating promotion. It waits 5 s, fetches v2/index/show-group with no
     * parameters, and posts message 6 with the data object on code 200. Case 6 animates the box
     * for about 7 s and calls dopush again from onAnimationEnd, so a round lasts about 12 s plus
     * request time. A null, unparsable or non-200 response posts nothing, which ends the cycle
     * until initView() runs again.
     */
    private void dopush() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(5000);
                String s = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou()
                        + "index.php?r=v2/index/show-group", "");
                if (s != null) {
                    JSONObject objectTou;
                    try {
                        objectTou = JSONObject.parseObject(s);
                    } catch (com.alibaba.fastjson.JSONException e) {
                        objectTou = null;
                    }
                    if (objectTou != null && objectTou.getIntValue("code") == 200 && objectTou.getJSONObject("data") != null) {
                        Message message = new Message();
                        message.what = 6;
                        message.obj = objectTou.getJSONObject("data");
                        mHandler.sendMessage(message);
                    }
                }
            }
        }).start();
    }

    /**
     * Restarts the banner and refetches two data sets on two parallel threads on every resume.
     * v2/shop/index with user_id and token fills objectRecommend and posts message 2.
     * goods/lovely2 fills arrayLike and posts message 3. The two can finish in either order, and
     * doGet and doGet2 do not depend on each other. Each resume rebuilds the adapters from the
     * fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();
        fragment_main_banner.startTurning(3000);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String s = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou()
                        + "index.php?r=v2/shop/index", "&user_id=" + user_id + "&token=" + user_token);
                Log.i("kdfgjkjagkasdfgjk", "run: " + s);
                if (s != null) {
                    try {
                        JSONObject objectTou = JSONObject.parseObject(s);
                        // Any parse or read exception, including a non-JSON body, shows the
                        // load-failure toast through showToastOnUi. A null body, or JSON without
                        // data, shows nothing.
                        if (objectTou.getJSONObject("data") != null) {
                            objectRecommend = objectTou.getJSONObject("data");
                            Message message = new Message();
                            message.what = 2;
                            mHandler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        showToastOnUi("加载失败，请稍后重试");
                    }
                }
            }
        }).start();
        //请求推荐列表
        new Thread(new Runnable() {
            @Override
            public void run() {
                String s = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou()
                        + "index.php?r=goods/lovely2", "");
                if (s != null) {
                    try {
                        JSONObject objectTou = JSONObject.parseObject(s);
                        // getInteger returns an Integer, so a missing code fails on unboxing. The
                        // empty catch swallows that failure and leaves the previous arrayLike in
                        // place.
                        if (objectTou.getInteger("code") == 200) {
                            arrayLike = objectTou.getJSONArray("data");
                            Message message = new Message();
                            message.what = 3;
                            mHandler.sendMessage(message);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }).start();
    }

    /**
     * Stops banner auto-turning while the fragment is paused. onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        fragment_main_banner.stopTurning();
    }

    /**
     * Fills the top carousel from the image names in top_banner2 and the bottom ad logo from
     * footer_banner. It runs after doGet in case 2, so role_id is already set from footer_banner
     * when banner case "2" passes it on. With a single image, looping is turned off. With no
     * images, setPages is skipped, but the click listener is still attached.
     */
    public void setLoopView() {
        List<String> networkImages = new ArrayList<>();
        //轮播图片配置
        objectRecommend.getJSONArray("top_banner");
        final JSONArray arrays = objectRecommend.getJSONArray("top_banner2");
        JSONObject object = objectRecommend.getJSONObject("footer_banner");
        Picasso.with(getContext()).load(object.getString("name")).into(fragment_main_adlogo);
        if (arrays != null && arrays.size() != 0) {
            for (int i = 0; i < arrays.size(); i++) {
                networkImages.add(arrays.getJSONObject(i).getString("name"));
            }
            if (networkImages.size() == 1) {
                fragment_main_banner.setCanLoop(false);
            }
            fragment_main_banner.setPages(new CBViewHolderCreator() {
                @Override
                public NetworkImageHolderView2 createHolder() {
                    return new NetworkImageHolderView2();
                }
            }, networkImages);
        }
        // Each page click dispatches on its is_jump string. "0" does nothing, "1" opens jump_url
        // in WebLiBaoActivity, "2" starts the activity class named by android_page, and "3"
        // follows the ad-logo role flow. Any other value, or a missing is_jump, is ignored.
        fragment_main_banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                JSONObject objectB = arrays.getJSONObject(position);
                if (objectB.getString("is_jump") != null) {
                    switch (objectB.getString("is_jump")) {
                        case "0":
                            break;
                        case "1":
                            startActivity(new Intent(getActivity(), WebLiBaoActivity.class).putExtra("web", objectB.getString("jump_url")));
                            break;
                        case "2":
                            try {
                                // The fully qualified class name comes from the response. An
                                // unknown name throws ClassNotFoundException, which is only
                                // printed, so the tap has no effect. The started screen receives
                                // role_id under the extra "roid".
                                Class<?> clz = Class.forName(objectB.getString("android_page"));
                                if (clz != null) {
                                    Intent intent = new Intent(getActivity(), clz);
                                    intent.putExtra("roid", role_id);
                                    startActivity(intent);
                                }
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "3": {
                            // Needs a logged-in user, otherwise it opens LoginActivity and
                            // finishes the host activity. Roles 2 and 3 go to InviteGiftActivity.
                            // Any other role goes to CreaterOpenActivity, with is_maker set to the
                            // role number as text.
                            if (user_id != null && user_id.length() > 0) {
                                if (objectRecommend != null) {
                                    JSONObject objectTou = objectRecommend.getJSONObject("footer_banner");
                                    if (objectTou.getInteger("role_id") != 2 && objectTou.getInteger("role_id") != 3) {
                                        startActivity(new Intent(getActivity(), CreaterOpenActivity.class)
                                                .putExtra("is_maker", objectTou.getInteger("role_id") + "")
                                                .putExtra("url", objectTou.getString("cate_id"))
                                                .putExtra("title", objectTou.getJSONObject("title").toJSONString())
                                                .putExtra("role_title", objectTou.getString("role_title"))
                                                .putExtra("role_id", objectTou.getInteger("role_id") + ""));
                                    } else {
                                        startActivity(new Intent(getActivity(), InviteGiftActivity.class)
                                                .putExtra("url", objectTou.getString("cate_id"))
                                                .putExtra("title", objectTou.getJSONObject("title").toJSONString())
                                                .putExtra("role_title", objectTou.getString("role_title"))
                                                .putExtra("role_id", objectTou.getInteger("role_id") + ""));
                                    }
                                }
                            } else {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                            }
                        }
                        break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Web links from the home data for the middle banner, invite tile and sign-in tile. Each tile
     * opens its link only for a logged-in user, and only when Utils.isNull of the link does not
     * equal "".
     */
    private String bannerOpen;
    private String inviteUrl;
    private String signUrl;

    //首页除推荐外其余数据
    private void doGet() {
        //绑定事件
        fragment_main_line1.setOnClickListener(this);
        // The row, brand and logo listeners are attached only once home data exists, so those
        // views stay inert until the first response. Their click handlers still re-check the array
        // sizes.
        fragment_main_line2.setOnClickListener(this);
        fragment_main_line3.setOnClickListener(this);
        fragment_main_linebrand1.setOnClickListener(this);
        fragment_main_linebrand2.setOnClickListener(this);
        fragment_main_adlogo.setOnClickListener(this);
        // Stores what later handlers read: arrayFrist for the rows, arrayBitui for the overlay
        // pager, and the three URLs for the middle banner, invite and sign-in tiles.
        arrayFrist = objectRecommend.getJSONArray("frist");
        arrayBitui = objectRecommend.getJSONArray("day_rec");
        JSONObject object = objectRecommend.getJSONObject("footer_banner");
        objectRecommend.getJSONArray("fanli_rec");
        bannerOpen = objectRecommend.getString("middle_banner_url");
        inviteUrl = objectRecommend.getString("menu_invitation");
        signUrl = objectRecommend.getString("menu_sign_in");
        // Loads the middle_banner image into rivActivity with Glide. rivActivity is a ButterKnife
        // field, so this depends on the bind call in initView(inflater).
        Glide.with(getActivity()).load(objectRecommend.getJSONObject("middle_banner").getString("name")).into(rivActivity);
        // role_id keeps its previous value, initially -1, when footer_banner or its role_id is
        // missing.
        if (object != null) {
            if (object.getInteger("role_id") != null) {
                role_id = object.getInteger("role_id");
            }
        }
        if (arrayFrist != null) {
            // Needs at least three entries; extra entries are ignored, and fewer leave the rows
            // unfilled. Each picture URL is the base host, then pic, then "-shrink", so a pic of
            // "/a.jpg" loads base + "/a.jpg-shrink".
            if (arrayFrist.size() >= 3) {
                JSONObject objectFirst = arrayFrist.getJSONObject(0);
                line1_text1.setText(objectFirst.getString("title"));
                line1_text2.setText(objectFirst.getString("num") + "人收藏");
                Picasso.with(context).load(IptInterface.getInstance().getIptInterfaceTou() + objectFirst.getString("pic") + "-shrink").into(line1_img);
                JSONObject objectSecend = arrayFrist.getJSONObject(1);
                line2_text1.setText(objectSecend.getString("title"));
                line2_text2.setText(objectSecend.getString("num") + "人收藏");
                Picasso.with(context).load(IptInterface.getInstance().getIptInterfaceTou() + objectSecend.getString("pic") + "-shrink").into(line2_img);
                JSONObject objectThree = arrayFrist.getJSONObject(2);
                line3_text1.setText(objectThree.getString("title"));
                line3_text2.setText(objectThree.getString("num") + "人收藏");
                Picasso.with(context).load(IptInterface.getInstance().getIptInterfaceTou() + objectThree.getString("pic") + "-shrink").into(line3_img);
            }
        }
        //品牌店铺
        arrayBrand = objectRecommend.getJSONArray("brand");
        // An empty or missing brand list leaves the grid without an adapter or listener.
        if (arrayBrand != null && arrayBrand.size() > 0) {
            foundBrandAdapter = new FoundBrandAdapter(context, arrayBrand);
            main_fragment_goodshop_grid.setAdapter(foundBrandAdapter);
            main_fragment_goodshop_grid.setOnItemClickListener(this);
        }
        // The two ranking covers are loaded straight from the URLs in the data, with no base-host
        // prefix, unlike the row and hot images.
        Picasso.with(context).load(objectRecommend.getString("day_best_seller")).into(ivChangxiao);
        Picasso.with(context).load(objectRecommend.getString("day_social_ranking")).into(ivNiuren);
        //最火爆两个
        arrayHot = objectRecommend.getJSONArray("hot");
        // Only exactly two entries fill the two store cards. One entry or three entries leave the
        // cards unfilled.
        if (arrayHot != null && arrayHot.size() == 2) {
            JSONObject objectHot1 = arrayHot.getJSONObject(0);
            goodstore1_title.setText(objectHot1.getString("title"));
            goodstore1_content.setText(objectHot1.getString("content"));
            Picasso.with(context).load(IptInterface.getInstance().getIptInterfaceTou() + objectHot1.getString("pic") + "-shrink").into(fragment_main_goodstore1);
            JSONObject objectHot2 = arrayHot.getJSONObject(1);
            goodstore2_title.setText(objectHot2.getString("title"));
            goodstore2_content.setText(objectHot2.getString("content"));
            Picasso.with(context).load(IptInterface.getInstance().getIptInterfaceTou() + objectHot2.getString("pic") + "-shrink").into(fragment_main_goodstore2);
        }
        //今日爆款比推
        vp = (AutoPlayViewPager) view.findViewById(R.id.example_vp);

        // A missing or empty day_rec list hides the pager. Otherwise the adapter is bound with the
        // list and 3, and the pager starts at size × 50, so four entries start it at index 200.
        if (arrayBitui == null || arrayBitui.size() <= 0) {
            vp.setVisibility(View.GONE);
        } else {
            SimpleOverlayAdapter adapter = new SimpleOverlayAdapter(getActivity());
            adapter.setImgUrlsAndBindViewPager(vp, arrayBitui, 3);
            vp.setAdapter(adapter);
            vp.setCurrentItem(arrayBitui.size() * 50);
        }

        // Same pattern for the recommend grid. It is set only when the list has entries, and
        // onItemClick reads arrayFour at the clicked position.
        arrayFour = objectRecommend.getJSONArray("recommend");
        if (arrayFour != null && arrayFour.size() > 0) {
            mainFourAdapter = new MainFourAdapter(context, arrayFour);
            fragment_main_four.setAdapter(mainFourAdapter);
            fragment_main_four.setOnItemClickListener(this);
        }

    }

    /**
     * Builds the recommendation list from arrayLike. The adapter receives width / 2 - 35 and the
     * display height; a 1080 px wide display gives 505.0. While the list is dragging or settling,
     * the adapter is told it is scrolling. On idle it is told it has stopped, and every item is
     * redrawn with notifyDataSetChanged.
     */
    private void doGet2() {
        if (arrayLike != null && arrayLike.size() > 0) {
            mainRecommendRecyclerAdapter = new MainRecommendRecyclerAdapter(arrayLike, getActivity(), width / 2 - 35, heigth);
            //滚动时通知适配器滚动状态，停止后刷新
            main_fragment_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                            || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        mainRecommendRecyclerAdapter.setScrolling(true);
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        mainRecommendRecyclerAdapter.setScrolling(false);
                        mainRecommendRecyclerAdapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);


                }
            });
            main_fragment_recyclerview.setAdapter(mainRecommendRecyclerAdapter);
            mainRecommendRecyclerAdapter.setItemClickListener(new MainRecommendRecyclerAdapter.OnRecyclerViewClickListener() {
                @Override
                public void onItemClickListener(View v) {
                    // Maps the tapped child view back to its adapter position, which indexes
                    // arrayLike because the adapter was built from that same array.
                    int pos = main_fragment_recyclerview.getChildAdapterPosition(v);
                    JSONObject object = arrayLike.getJSONObject(pos);
                    startActivity(new Intent(context, ProductDetailActivity2.class)
                            .putExtra("goods_id", object.getString("goods_id")));
                }
            });
        }

    }

    /**
     * user_id defaults to "" and is replaced in initView(inflater) from preferences. user_token is
     * only forwarded as a request parameter.
     */
    private String user_id = "";
    private String user_token;
    JSONArray arrayBitui;

    /**
     * Receives the worker-thread results by message code. A message that arrives after the
     * fragment has left its activity is dropped by the getActivity() check. That check also ends
     * the promotion cycle, since case 6 no longer runs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            //业务逻辑
            switch (msg.what) {
                // doGet must run before setLoopView, so that role_id is set before a banner click
                // can send it.
                case 2: {
                    doGet();
                    setLoopView();
                }
                break;
                case 3: {
                    doGet2();
                }
                break;
                // Confirms a scan login. code_token arrives in msg.obj, and auth/sure-login is
                // called on a new thread. The toast is chosen by searching the raw body for "200",
                // then "100", then "300", so the first match in that order wins: a body containing
                // both "100" and "200" shows success.
                case 4:
                    code_token = (String) msg.obj;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String s = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou()
                                    + "index.php?r=auth/sure-login", "&user_id=" + user_id + "&token=" + user_token + "&code_token=" + code_token);
                            if (s != null) {
                                // The posted Runnable can read s because s is effectively final.
                                // Posting to mHandler returns the toast to the handler's thread.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (s.contains("200")) {
                                            Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
                                        } else if (s.contains("100")) {
                                            Toast.makeText(getActivity(), "登录失败，请重新扫描", Toast.LENGTH_SHORT).show();
                                        } else if (s.contains("300")) {
                                            Toast.makeText(getActivity(), "该账号已注销或不存在", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }
                    }).start();
                    break;
                // Asks whether to allow a computer-side login for the token in msg.obj. On yes,
                // auth/code-login runs on a new thread: code 100 shows the expired-code toast, 200
                // forwards the token as message 4 for confirmation, and anything else shows a
                // generic failure. On no, the dialog closes without a request.
                case 5:
                    code_token = msg.obj.toString();
                    new AlertDialog.Builder(getActivity())
                            .setTitle("是否允许电脑端登录").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String s = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou()
                                            + "index.php?r=auth/code-login", "&user_id=" + user_id + "&token=" + user_token + "&code_token=" + code_token);
                                    Log.i("解析结果", "run: " + s);
                                    // code stays null when the body is null or not JSON, because
                                    // the exception is caught. That case falls through to the
                                    // generic failure toast.
                                    Integer code = null;
                                    try {
                                        code = JSONObject.parseObject(s).getInteger("code");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (code != null && code == 100) {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getActivity(), "二维码已过期，重新扫码登录", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    } else if (code != null && code == 200) {
                                        Message message = new Message();
                                        message.what = 4;
                                        message.obj = code_token;
                                        mHandler.sendMessage(message);
                                    } else {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            }).start();
                            dialog.dismiss();
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();

                    break;
                // Shows the floating promotion. The image comes from source_img with a query
                // string appended. The box fades from 0.5 to full opacity over 3500 ms and
                // reverses once, about 7 s in all. onAnimationEnd then hides it and starts the
                // next dopush round.
                case 6://滚动
                    pushObject = (JSONObject) msg.obj;
                    fragment_main_pushline.setVisibility(View.VISIBLE);
                    if (pushObject != null) {
                        if (pushObject.getString("source_img") != null) {
                            Picasso.with(context).load(pushObject.getString("source_img") + "?imageView/1/w/300/h/300/q/60").into(fragment_main_pushimg);
                            fragment_main_pushtext.setText(pushObject.getString("goods_name"));
                        }
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
                        alphaAnimation.setDuration(3500);
                        alphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);
                        alphaAnimation.setRepeatCount(1);
                        fragment_main_pushline.startAnimation(alphaAnimation);
                        // The listener is attached right after startAnimation but before the first
                        // frame, so onAnimationEnd still fires, and that callback keeps the cycle
                        // going.
                        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                fragment_main_pushline.setVisibility(View.GONE);
                                dopush();
                            }
                        });
                    }


                    break;
                // Stores the gift-bag data in liBaoObject, which a later point2 click reuses.
                // LibaoPopwindow is shown, anchored to the ad logo, only when is_auto is 1.
                case 8://是否自动弹出礼包
                    liBaoObject = (JSONObject) msg.obj;
                    isOpen = liBaoObject.getInteger("is_open");
                    if (liBaoObject.getInteger("is_auto") == 1) {
                        libaoPopwindow = new LibaoPopwindow(getActivity(), liBaoObject);
                        libaoPopwindow.show(fragment_main_adlogo);
                    }
                    break;
                // The answer to a point2 click that had no cached data. It stores liBaoObject so
                // later clicks skip the request, then opens link when is_open is 1, or shows a
                // not-open toast otherwise.
                case 9://我的礼包
                    liBaoObject = (JSONObject) msg.obj;
                    isOpen = liBaoObject.getInteger("is_open");
                    if (isOpen == 1) {
                        startActivity(new Intent(getActivity(), WebLiBaoActivity.class).putExtra("web",
                                liBaoObject.getString("link")));
                    } else {
                        Toasts.show(getActivity(), "该功能暂未开放");
                    }
                    break;
                // Keeps the activity popup data so onHiddenChanged can show it again. It pops up
                // now only when is_auto is 1.
                case 10://活动礼包弹出
                    mainPopObject = (JSONObject) msg.obj;
                    if (mainPopObject.getInteger("is_auto") == 1) {
                        mainPopwindow = new MainPopwindow(getActivity(), mainPopObject);
                        mainPopwindow.show(fragment_main_adlogo);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Starts at -1 and is set from footer_banner in doGet. Only banner case "2" reads it.
     */
    private int role_id = -1;
    private TextView fragment_main_pushtext;
    private ImageView fragment_main_pushimg;
    private LinearLayout fragment_main_pushline;
    private ImageView ivMenu;
    JSONArray arrayMiddle;
    private MainPopwindow mainPopwindow;
    private LibaoPopwindow libaoPopwindow;
    /**
     * Holds the scanned token between case 5, its confirm dialog and case 4.
     */
    String code_token;
    /**
     * Data of the promotion last shown by case 6. The pushline click reads its goods_id.
     */
    JSONObject pushObject;
    /**
     * arrayLike is written by the goods/lovely2 thread in onResume and read by doGet2 and by the
     * list click.
     */
    JSONArray arrayLike, arrayLikeMore;
    private MainRecommendRecyclerAdapter mainRecommendRecyclerAdapter;
    /**
     * liBaoObject and isOpen cache the gift-bag state from cases 8 and 9 for the point2 click.
     */
    private JSONObject liBaoObject;
    private int isOpen;
    private JSONObject mainPopObject;
    /**
     * ButterKnife fields, filled by the bind call in initView(inflater) and released by unbind in
     * onDestroyView.
     */
    @BindView(R.id.iv_changxiao)
    ImageView ivChangxiao;
    @BindView(R.id.iv_niuren)
    ImageView ivNiuren;
    @BindView(R.id.rl_today_bitui)
    RelativeLayout rlTodayBitui;
    @BindView(R.id.rl_changxiaobang)
    RelativeLayout rlChangxiaobang;
    @BindView(R.id.rl_niurenbang)
    RelativeLayout rlNiurenbang;
    @BindView(R.id.riv_activity)
    RoundedImageView rivActivity;
    @BindView(R.id.ll_help_buy)
    LinearLayout llHelpBuy;
    @BindView(R.id.ll_qukucun)
    LinearLayout llQukucun;
    @BindView(R.id.ll_ydguanwang)
    LinearLayout llYdGuanwang;
    /**
     * Unlike the fields above, these are looked up by id in initView().
     */
    RoundedImageView rivShard;
    RoundedImageView rivVideo;

    /**
     * When the fragment becomes visible again after being hidden, the activity popup is rebuilt if
     * its data has is_auto 1. Before the first message 10 there is no data, so nothing happens.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mainPopObject != null) {
            if (mainPopObject.getInteger("is_auto") == 1) {
                mainPopwindow = new MainPopwindow(getActivity(), mainPopObject);
                mainPopwindow.show(fragment_main_adlogo);
            }
        }
    }

    /**
     * Handles the views registered with setOnClickListener(this), dispatching on view id. Tiles
     * that need a login send an anonymous user to LoginActivity. point1, the scan button and the
     * ad logo also finish the host activity, while point2, point4, point6 and point7 do not.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_main_point1://实时领取补助
            {

                Log.d("userId", user_id.length() + "AAAAA" + user_id);
                if (user_id.length() < 1) {//用户没有登录或者token值没有的
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    // Asks auth/is-enter and routes by the is_auth string. "1" opens VipBuyAc and
                    // "5" opens StoreManageActivity. "" opens EnterpriseEntryActivity with the
                    // user id and token. "3" opens EnterDetailActivity with style "3". Any other
                    // value goes to login and finishes the host activity. These activities are
                    // started from this worker thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String s = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou()
                                    + "index.php?r=auth/is-enter", "&user_id=" + user_id + "&token=" + user_token);
                            try {
                                JSONObject object = JSONObject.parseObject(s);
                                if (object != null && object.getInteger("code") == 200) {

                                    JSONObject one = object.getJSONObject("data");
                                    if (one.getString("is_auth").equals("1")) {
                                        startActivity(new Intent(getActivity(), VipBuyAc.class));
                                    } else if (one.getString("is_auth").equals("5")) {
                                        startActivity(new Intent(getActivity(), StoreManageActivity.class)
                                                .putExtra("enter_state", one.getString("is_auth")));
                                    } else if (one.getString("is_auth").equals("")) {
                                        Intent intent = new Intent(getActivity(), EnterpriseEntryActivity.class);
                                        intent.putExtra("user_id", user_id);
                                        intent.putExtra("enter_state", one.getString("is_auth"));
                                        intent.putExtra("user_token", user_token);
                                        startActivity(intent);
                                    } else if (one.getString("is_auth").equals("3")) {
                                        startActivity(new Intent(getActivity(), EnterDetailActivity.class)
                                                .putExtra("style", "3"));
                                    } else {
                                        startActivity(new Intent(getActivity(), LoginActivity.class));
                                        getActivity().finish();
                                    }
                                } else if (object != null && object.getInteger("code") != 200) {
                                    // A non-200 code shows a dialog from the worker thread.
                                    // Looper.prepare gives the thread a message loop, and
                                    // Looper.loop keeps it running until the confirm button quits
                                    // it after opening the login screen. The dialog cannot be
                                    // cancelled, so the button is its only exit.
                                    Looper.prepare();
                                    new AlertDialog.Builder(getActivity())
                                            .setTitle("登录异常")
                                            .setMessage(object.getString("msg"))
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                                    getActivity().finish();
                                                    dialog.dismiss();
                                                    Looper.myLooper().quit();
                                                }
                                            })
                                            .setCancelable(false)
                                            .show();
                                    Looper.loop();
                                } else {
                                    showToastOnUi("网络异常，请稍后重试");
                                }
                            } catch (Exception e) {
                                showToastOnUi("网络异常，请稍后重试");
                            }
                        }
                    }).start();
                }
            }
            break;
            case R.id.fragment_main_point2://我的礼包
                //先查询是否能开启，再交给子线程请求
                if (user_id.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // A cached liBaoObject from case 8 or 9 answers at once. Otherwise
                    // v2/shop/gift-bag is fetched after 500 ms, and case 9 opens the link. An
                    // empty or non-200 response does nothing.
                    if (liBaoObject != null) {
                        isOpen = liBaoObject.getInteger("is_open");
                        if (isOpen == 1) {
                            startActivity(new Intent(getActivity(), WebLiBaoActivity.class).putExtra("web",
                                    liBaoObject.getString("link")));
                        } else {
                            Toasts.show(getActivity(), "该功能暂未开放");
                        }
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SystemClock.sleep(500);
                                String s = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou()
                                        + "index.php?r=v2/shop/gift-bag", "&user_id=" + user_id);
                                if (s != null && !s.equals("")) {
                                    JSONObject objectTou;
                                    try {
                                        objectTou = JSONObject.parseObject(s);
                                    } catch (com.alibaba.fastjson.JSONException e) {
                                        objectTou = null;
                                    }
                                    if (objectTou != null && objectTou.getIntValue("code") == 200 && objectTou.getJSONObject("data") != null) {
                                        Message message = new Message();
                                        message.what = 9;
                                        message.obj = objectTou.getJSONObject("data");
                                        mHandler.sendMessage(message);
                                    }
                                }
                            }
                        }).start();

                    }

                }
                break;
            case R.id.fragment_main_pushline://右下角滚动特效内容点击跳转事件
                // Opens the product of the promotion last shown by case 6.
                context.startActivity(new Intent(context, ProductDetailActivity2.class).putExtra("goods_id", pushObject.getString("goods_id")));
                break;
            // The scanner needs a login; without one the user is sent to LoginActivity and the
            // host activity is finished.
            case R.id.main_fragment_scan:
                //扫码
                if (user_id.length() < 1) {//用户没有登录或者token值没有的
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    Intent intent = new Intent(getActivity(), ScanLoginActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.fragment_main_point6:// 邀请好友
                if (user_id.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else if (!Utils.isNull(inviteUrl).equals("")) {//邀请链接
                    startActivity(new Intent(getActivity(), WebLiBaoActivity.class).putExtra("web", inviteUrl));
                }
                break;
            case R.id.fragment_main_linebrand1:

                // DataCensus is called with "8" before the size check, so it runs even when the
                // hot list is too short to navigate. The row passes entry 0's store_id as the
                // goods_id extra; the second brand row does the same with entry 1.
                new DataCensus(getActivity()).doDataCensus("8");
                if (arrayHot != null && arrayHot.size() >= 2) {
                    JSONObject object = arrayHot.getJSONObject(0);
                    Intent intent = new Intent(getActivity(), ProductDetailActivity2.class);
                    intent.putExtra("goods_id", object.getString("store_id"));
                    startActivity(intent);
                }
                break;

            case R.id.fragment_main_linebrand2:

                new DataCensus(getActivity()).doDataCensus("8");
                if (arrayHot != null && arrayHot.size() >= 2) {
                    JSONObject object = arrayHot.getJSONObject(1);
                    Intent intent = new Intent(getActivity(), ProductDetailActivity2.class);
                    intent.putExtra("goods_id", object.getString("store_id"));
                    startActivity(intent);
                }
                break;

            case R.id.iv_menu1:
                new PersonMenuPop(getActivity(), this).show(ivMenu);
                break;
            case R.id.fragment_main_line1:
                // Each fragment_main_line row passes its entry's goods_id as the "user_id" extra
                // of MerchantStoreActivity. It repeats the three-entry check used in doGet.
                new DataCensus(getActivity()).doDataCensus("5");
                if (arrayFrist != null && arrayFrist.size() >= 3) {
                    JSONObject object = arrayFrist.getJSONObject(0);
                    startActivity(new Intent(context, MerchantStoreActivity.class).putExtra("user_id", object.getString("goods_id")));
                }
                break;
            case R.id.fragment_main_line2:
                new DataCensus(getActivity()).doDataCensus("5");
                if (arrayFrist != null && arrayFrist.size() >= 3) {
                    JSONObject object = arrayFrist.getJSONObject(1);
                    startActivity(new Intent(context, MerchantStoreActivity.class).putExtra("user_id", object.getString("goods_id")));
                }
                break;
            case R.id.fragment_main_line3:
                new DataCensus(getActivity()).doDataCensus("5");
                if (arrayFrist != null && arrayFrist.size() >= 3) {
                    JSONObject object = arrayFrist.getJSONObject(2);
                    startActivity(new Intent(context, MerchantStoreActivity.class).putExtra("user_id", object.getString("goods_id")));
                }
                break;
            case R.id.fragment_main_adlogo://创客广告
                // Same role routing as banner case "3". It needs a logged-in user and loaded home
                // data: roles 2 and 3 open InviteGiftActivity, and other roles open
                // CreaterOpenActivity. Without home data, a logged-in tap does nothing.
                if (user_id != null && user_id.length() > 0) {
                    if (objectRecommend != null) {
                        JSONObject object = objectRecommend.getJSONObject("footer_banner");
                        //判断身份
                        if (object.getInteger("role_id") != 2 && object.getInteger("role_id") != 3) {
                            startActivity(new Intent(getActivity(), CreaterOpenActivity.class)
                                    .putExtra("is_maker", object.getInteger("role_id") + "")
                                    .putExtra("url", object.getString("cate_id"))
                                    .putExtra("title", object.getJSONObject("title").toJSONString())
                                    .putExtra("role_title", object.getString("role_title"))
                                    .putExtra("role_id", object.getInteger("role_id") + ""));
                        } else {
                            startActivity(new Intent(getActivity(), InviteGiftActivity.class)
                                    .putExtra("url", object.getString("cate_id"))
                                    .putExtra("title", object.getJSONObject("title").toJSONString())
                                    .putExtra("role_title", object.getString("role_title"))
                                    .putExtra("role_id", object.getInteger("role_id") + ""));
                        }

                    }
                } else {//用户没有登录或者token值没有的
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }
                break;
            case R.id.main_fragment_goodshop_more://找好店
                startActivity(new Intent(getActivity(), FindGoodshopActivity.class));
                break;
            case R.id.fragment_main_point8://分类
                startActivity(new Intent(getActivity(), ClassifyActivity.class));
                break;
            case R.id.fragment_main_point7://签到领红包
                if (user_id.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else if (!Utils.isNull(signUrl).equals("")) {
                    startActivity(new Intent(getActivity(), ParkWebAc.class).putExtra("url", signUrl));
                }

                break;

            case R.id.fragment_main_point4://盟主联盟

                if (user_id.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), BossUnionAc.class));
                }
                break;

            case R.id.fragment_main_point5://最新上架
                // A local intent and bundle here shadow the intent and bundle fields that check
                // and openAc use.
                Intent intent = new Intent(getActivity(), Putaway_Hot_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "最新上架");
                intent.putExtras(bundle);
                startActivity(intent);
                break;


            default:
                break;
        }
    }

    /**
     * Dispatches on the grid's id. Both grids open ProductDetailActivity2 with the clicked entry's
     * store_id as goods_id. Before that, DataCensus is called with "8" for the recommend grid and
     * "7" for the brand grid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.fragment_main_four: {
                new DataCensus(getActivity()).doDataCensus("8");
                JSONObject object = arrayFour.getJSONObject(position);
                Intent intent = new Intent(getActivity(), ProductDetailActivity2.class);
                intent.putExtra("goods_id", object.getString("store_id"));
                startActivity(intent);
            }
            break;
            case R.id.main_fragment_goodshop_grid: {
                new DataCensus(getActivity()).doDataCensus("7");
                JSONObject object = arrayBrand.getJSONObject(position);
                Intent intent = new Intent(getActivity(), ProductDetailActivity2.class);
                intent.putExtra("goods_id", object.getString("store_id"));
                startActivity(intent);

            }
            break;

            default:
                break;
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Releases the ButterKnife binding, which nulls the bound fields. The next view creation binds
     * them again in initView(inflater).
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Required by FanliRecAdapter.DepositCallBack and left empty, so a call from that adapter does
     * nothing here.
     */
    @Override
    public void checkDeposit(String url, String title, int role_id) {

    }


    /**
     * ButterKnife routes the seven listed ids here. Only ydguanwang and the activity banner
     * require a login, and neither finishes the host activity. The activity banner also needs the
     * bannerOpen link set by doGet.
     */
    @OnClick({R.id.ll_help_buy, R.id.ll_qukucun, R.id.ll_ydguanwang, R.id.rl_changxiaobang,
            R.id.rl_niurenbang, R.id.rl_today_bitui, R.id.riv_activity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_qukucun:
                //去库存
                startActivity(new Intent(getActivity(), DestockingActivity.class).putExtra("title", "去库存"));
                break;
            case R.id.ll_ydguanwang:
                if (!user_id.equals("")) {
                    startActivity(new Intent(getActivity(), ChuangKeVipAc.class).putExtra("type", 3));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_changxiaobang:
                startActivity(new Intent(getActivity(), BestSellerActivity.class));
                break;
            case R.id.rl_niurenbang:
                startActivity(new Intent(getActivity(), NiuRenActivity.class));
                break;
            case R.id.rl_today_bitui:
                startActivity(new Intent(getActivity(), TodayBituiActivity.class));
                break;
            case R.id.riv_activity:
                if (user_id.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else if (!Utils.isNull(bannerOpen).equals("")) {
                    startActivity(new Intent(getActivity(), WebLiBaoActivity.class).putExtra("web", bannerOpen));
                }
                break;
            default:
                break;
        }
    }

    /**
     * PersonMenuPop calls this with the chosen row key, 1 to 6. Key 2 stores a fresh intent
     * carrying style "0" in the intent field, so later openAc calls reuse that intent and its
     * extra, changing only the target class. Unknown keys are ignored.
     */
    @Override
    public void check(int key) {
        switch (key) {
            case 1:
                //购物车
                openAc(ProductShopcarActivity.class);
                break;
            case 2:
                //订单
                intent = new Intent(getActivity(), AllOrderActivity.class);
                bundle = new Bundle();
                bundle.putString("style", "0");
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                break;
            case 3:
                //我的收藏
                openAc(PersonalCollectActivity.class);
                break;
            case 4:
                //= 我的钱包
                openAc(PersonalWalletActivity.class);
                break;
            case 5:
                //常用地址
                openAc(AddressManagerActivity.class);
                break;
            case 6:
                //个人设置
                openAc(PersonalSetActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Retargets the shared intent field with setClass and starts it. Any extras already on that
     * intent are sent along.
     */
    public void openAc(Class clz) {
        intent.setClass(getActivity(), clz);
        startActivity(intent);
    }

    /**
     * Lets worker threads show a toast by posting to mHandler. The toast is skipped if the
     * fragment has left its activity by the time the post runs.
     */
    private void showToastOnUi(final String text) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Creates the MainPresenter with this fragment as its BookInfoContract view.
     */
    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    /**
     * Both BookInfoContract.IView callbacks are empty, so results from the presenter leave the
     * screen unchanged.
     */
    @Override
    public void showResult(Object data) {
    }

    @Override
    public void showError(String msg) {
    }
}
