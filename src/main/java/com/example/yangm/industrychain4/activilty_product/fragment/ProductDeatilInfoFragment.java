/*
 * Drives the product detail page inside ProductDetailActivity2. A worker thread posts the goods
 * id, saved user id and token to goods/index2; the reply is kept in jsonObj, and handler message 1
 * fills the banner, price, commission, latest comment, shop block and recommendations. Another
 * thread loads goods/detail HTML into htmlJson, which message 333 shows in the WebView. The spec
 * row, or the activity's buy callback, fetches goods/standard into jsonObj2, and message 111
 * builds the spec popup. There each choice queries goods/stock and only the newest reply lands in
 * jsonObj3, which the buy and cart actions check before asking goods/is-minimum2.
 */
package com.example.yangm.industrychain4.activilty_product.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.HtmlFormat;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.MerchantStoreActivity;
import com.example.yangm.industrychain4.activilty_product.ProductDetailActivity2;
import com.example.yangm.industrychain4.activilty_product.ProductOrderActivity;
import com.example.yangm.industrychain4.activilty_product.adapter.NetworkImageHolderView;
import com.example.yangm.industrychain4.activilty_product.adapter.ProductDetailImgviewAdapter;
import com.example.yangm.industrychain4.activilty_product.bean.RecommendProductDetailBean;
import com.example.yangm.industrychain4.adapter.Product_Grid_Adapter2;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.home.ProductShardActivity;
import com.example.yangm.industrychain4.maxb.utils.DoubleUtil;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.example.yangm.industrychain4.myview.CircleImageView;
import com.example.yangm.industrychain4.myview.FlowLayout;
import com.example.yangm.industrychain4.myview.MyGridView;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * Serves as the click listener for its own info rows and as the activity's DoBuy callback, so a
 * buy request from the host activity opens the same spec popup as tapping the spec row.
 */
public class ProductDeatilInfoFragment extends Fragment implements View.OnClickListener, ProductDetailActivity2.DoBuy {

    /**
     * Holds the child fragment for the detail tabs; setDetailData puts the web fragment in first,
     * and switchFragment later hides and shows the two tab fragments inside it.
     */
    public FrameLayout fl_content;
    /**
     * Bound by ButterKnife at the end of onCreateView; a tap runs onViewClicked, which opens
     * sharing for logged-in users.
     */
    @BindView(R.id.rl_shard)
    RelativeLayout rlShard;
    /**
     * Commission label, filled by doReplaseData with the rate and the estimated amount held in
     * zhuanYj.
     */
    @BindView(R.id.tv_fanyong)
    TextView tvFanyong;
    /**
     * Commission row, shown only when goodsInfo has a recommend_rate that is neither null nor "0".
     */
    @BindView(R.id.rl_yongjin)
    RelativeLayout rlYongjin;
    /**
     * Shows either one price or a min--max range, depending on whether min_price and max_price are
     * the same string.
     */
    public TextView tv_new_price;
    /**
     * Shows goodsInfo.minimum as text; doReplaseData also parses the same value into minimum.
     */
    public TextView tv_goods_mininum;
    private TextView ll_current_carriage;
    private TextView ll_current_comment_username;
    private TextView ll_current_comment_content;
    private TextView ll_current_comment_time;
    private GridView ll_current_comment_grid;
    private TextView ll_current_sales;
    private TextView ll_current_address;
    /**
     * Spec row; once initListener has run, a tap requests goods/standard, and the reply opens the
     * spec popup.
     */
    private RelativeLayout ll_current_goods;
    private LinearLayout ll_goods_detail;
    private LinearLayout ll_goods_config;
    private LinearLayout product_detail2_line2;
    /**
     * Comment block, hidden by doReplaseData when com_count is "0".
     */
    private LinearLayout ll_empty_comment;

    /**
     * Image banner that setLoopView fills with one URL for each goodsPhoto entry.
     */
    public ConvenientBanner vp_item_goods_img;
    /**
     * Frame around the banner; initView sets its height to half the screen height.
     */
    private FrameLayout vp_item_goods_framelayout;

    private TextView tv_goods_detail;
    private TextView tv_goods_config;

    private View v_tab_cursor;                 //游标--滑动条

    /**
     * Host activity, cast in onAttach; the comment row hands over to its goOtherFragment.
     */
    public ProductDetailActivity2 activity;
    /**
     * Selected detail tab: 0 for the picture-and-text tab and 1 for the specification tab. It
     * matches the order of tabTextList and scales the cursor offset.
     */
    private int nowIndex;
    /**
     * X offset where the cursor ended after the last animation, used as the start of the next one.
     */
    private float fromX;

    /**
     * Child fragment now visible in fl_content. switchFragment compares against it, and onClick
     * updates it only after the switch.
     */
    private Fragment nowFragment;
    /**
     * Listener kept for callers through getOnButtonClick and setOnButtonClick.
     */
    private OnButtonClick onButtonClick;
    /**
     * Shows the goods description HTML once message 333 arrives.
     */
    private WebView vp_webview;

    private List<Fragment> fragmentList = new ArrayList<>();
    public LinearLayout ll_activity;
    public LinearLayout ll_comment;

    /**
     * The cast means this fragment can only be attached to a ProductDetailActivity2; any other
     * host throws ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ProductDetailActivity2) context;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Shop block views, filled by doShop; the two count labels are hidden when the shop's
     * sales_show is not 0.
     */
    private TextView product_detail_info_soldsum, product_detail_info_typesum;
    private TextView product_detail_info_store, product_detail_info_username;
    private CircleImageView product_detail_info_usertou;
    public TextView tv_goods_title;
    public TextView tv_comment_count, tv_good_comment;

    /**
     * Child fragment manager, set in setDetailData and reused by switchFragment, so the tab
     * fragments live inside this fragment rather than in the activity.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private LayoutInflater inflater;

    /**
     * Tab fragments built in setDetailData. The web one is shown first, and the config one is
     * added on its first tab tap.
     */
    public ProductDetailConfigFragment productDetailConfigFragment;
    public ProductDetailInfoWebFragment productDetailInfoWebFragment;
    /**
     * Tab labels in index order, detail first and then config, so scrollCursor can highlight entry
     * nowIndex.
     */
    private List<TextView> tabTextList;

    View rootView;
    private MyGridView fragment_detail_info_gridview;
    private Product_Grid_Adapter2 gAdapter;
    /**
     * jsonObj holds the goods/index2 reply, jsonObj2 the goods/standard reply, jsonObj3 the
     * waresInfo of the currently chosen spec, and jsonCar the cart/add reply. Each is set from the
     * reply of its own request.
     */
    JSONObject jsonObj, jsonObj2, jsonObj3, jsonCar;
    // Runs on the UI thread once the latest stock request is answered; set by the spec buttons.
    private Runnable stockCallback;
    /**
     * Number of the newest goods/stock request. sendPost3 raises it, and postStock compares
     * against it so that stale replies are dropped.
     */
    private int stockRequest;
    /**
     * goodsInfo of the loaded product, set by doReplaseData. Until then it is an empty object, so
     * onViewClicked reads null for every field.
     */
    JSONObject object = new JSONObject();
    /**
     * htmlJson is the description HTML from goods/detail, goods_id comes from the fragment
     * arguments, and goodsImg is the first banner URL, which the popup shows.
     */
    String htmlJson, goods_id, goodsImg;
    /**
     * Smallest quantity that may be ordered. It is 1 until doReplaseData parses goodsInfo.minimum;
     * the quantity buttons and the buy and cart checks then compare against it.
     */
    int minimum = 1;
    /**
     * Read from the usermessagefile preferences; an empty string means no logged-in user, which
     * onViewClicked checks before sharing.
     */
    String user_id = "";
    String user_token;
    private CircleImageView ll_current_comment_headimg;
    private View pop_view;
    /**
     * Rebuilt on every showWindow call; the dismiss listener set there restores the window alpha.
     */
    private PopupWindow popupWindow;
    private ProductDetailImgviewAdapter adapter;
    /**
     * Unit name from goodsInfo.g_unit, set in setLoopView and appended to the stock text in the
     * popup.
     */
    String g_unit;
    public TextView tv_current_goods;

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Order matters: goods_id and the login data are read first because the goods/index2 request
     * and setDetailData use them. The request's reply is applied only when handler handles message
     * 1, after this method has returned, so the ButterKnife views bound at the end already exist
     * when doReplaseData uses them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_product_deatil_info, null);
        SharedPreferences sp = getActivity().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = sp.getString("user_id", "");
        user_token = sp.getString("user_token", "");
        // Requires arguments that carry goods_id; without arguments getArguments() returns null
        // and this line throws.
        goods_id = getArguments().getString("goods_id");
        Log.i("devjsonObj3", "onCreateView: " + goods_id);
        ((ProductDetailActivity2) getActivity()).setBuyNoew(this);
        sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=goods%2Findex2", "goods_id=" + goods_id + "&user_id=" + user_id + "&token=" + user_token);
        // initView must run before initData, because initData puts the tab TextViews found in
        // initView into tabTextList.
        initView();
        initData();
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /*
     * 监听器
     * */
    private void initListener() {
        ll_current_goods.setOnClickListener(this);
        ll_activity.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        ll_goods_detail.setOnClickListener(this);
        ll_goods_config.setOnClickListener(this);
    }

    /*
     * 初始化页面数据
     * */
    private void initView() {
        vp_item_goods_framelayout = rootView.findViewById(R.id.vp_item_goods_framelayout);
        v_tab_cursor = rootView.findViewById(R.id.v_tab_cursor);
        //轮转图
        vp_item_goods_img = rootView.findViewById(R.id.vp_item_goods_img);

        //可以切换的网页
        fl_content = rootView.findViewById(R.id.fl_content);

        ll_current_goods = rootView.findViewById(R.id.ll_current_goods);
        ll_activity = rootView.findViewById(R.id.ll_activity);
        ll_comment = rootView.findViewById(R.id.ll_comment);
        ll_recommend = rootView.findViewById(R.id.ll_recommend);

        //商品 --> 详情图文
        ll_goods_detail = rootView.findViewById(R.id.ll_goods_detail);
        //商品 --> 规格信息
        ll_goods_config = rootView.findViewById(R.id.ll_goods_config);
        //商品 --> 销量/价格
        product_detail2_line2 = rootView.findViewById(R.id.product_detail2_line2);

        //商品 --> 详情图文 tv
        tv_goods_detail = rootView.findViewById(R.id.tv_goods_detail);
        //商品 --> 规格信息 tv
        tv_goods_config = rootView.findViewById(R.id.tv_goods_config);
        //商品 --> Title
        tv_goods_title = rootView.findViewById(R.id.tv_goods_title);
        //价格
        tv_new_price = rootView.findViewById(R.id.tv_new_price);
        //起购数量
        tv_goods_mininum = rootView.findViewById(R.id.tv_goods_mininum);
        //运费
        ll_current_carriage = rootView.findViewById(R.id.ll_current_carriage);
        //销售数量
        ll_current_sales = rootView.findViewById(R.id.ll_current_sales);
        ll_current_sales.setVisibility(View.VISIBLE);
        //发货地址
        ll_current_address = rootView.findViewById(R.id.ll_current_address);
        //评论数量
        tv_comment_count = rootView.findViewById(R.id.tv_comment_count);
        //评论分数
        tv_good_comment = rootView.findViewById(R.id.tv_good_comment);
        //最新一条评论
        ll_current_comment_grid = rootView.findViewById(R.id.ll_current_comment_grid);
        //评论为空
        ll_empty_comment = rootView.findViewById(R.id.ll_empty_comment);
        // Runs after onCreateView has set goods_id, because setDetailData copies it into the web
        // fragment's arguments.
        setDetailData();
        vp_item_goods_img.setPageIndicator(new int[]{R.mipmap.index_white, R.mipmap.index_red});
        vp_item_goods_img.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        product_detail_info_store = (TextView) rootView.findViewById(R.id.product_detail_info_store);
        product_detail_info_usertou = (CircleImageView) rootView.findViewById(R.id.product_detail_info_usertou);
        product_detail_info_username = (TextView) rootView.findViewById(R.id.product_detail_info_username);
        product_detail_info_soldsum = (TextView) rootView.findViewById(R.id.product_detail_info_soldsum);

        //最新一条评论
        ll_current_comment_headimg = (CircleImageView) rootView.findViewById(R.id.ll_current_comment_headimg);
        ll_current_comment_username = (TextView) rootView.findViewById(R.id.ll_current_comment_username);
        ll_current_comment_content = (TextView) rootView.findViewById(R.id.ll_current_comment_content);
        ll_current_comment_time = (TextView) rootView.findViewById(R.id.ll_current_comment_time);
        vp_webview = (WebView) rootView.findViewById(R.id.vp_webview);
        //获取商品详情图文
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseHttpUtils util = new BaseHttpUtils();
                String str1 = util.sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=goods/detail", "goods_id=" + goods_id);

                // On a null response only the network hint appears; htmlJson stays null and
                // message 333 is not sent.
                if (str1 != null) {
                    JSONObject object = JSON.parseObject(str1.toString());
                    htmlJson = object.getString("goods_desc");
                    Message message = new Message();
                    message.what = 333;
                    handler.sendMessage(message);
                } else {
                    // The hint is shown on the UI thread through handler, so this thread ends.
                    showToast("请检测网络");
                }
            }
        }).start();


        fragment_detail_info_gridview = rootView.findViewById(R.id.fragment_detail_info_gridview);

        // The banner frame's height is half the screen: a display 1920 px tall gives 960 px.
        WindowManager window = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        //取得窗口属性
        window.getDefaultDisplay().getMetrics(outMetrics);
        //窗口高度
        int screenHeight = outMetrics.heightPixels;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 2);
        vp_item_goods_framelayout.setLayoutParams(layoutParams);

        product_detail_info_typesum = (TextView) rootView.findViewById(R.id.product_detail_info_typesum);

    }

    /**
     * 处理商店信息
     */
    private void doShop() {
        // Set here rather than in initListener because a store tap reads shop.user_id from
        // jsonObj.
        product_detail_info_store.setOnClickListener(this);
        JSONObject data = jsonObj.getJSONObject("data");
        JSONObject shop = data.getJSONObject("shop");
        Integer sales_show = shop.getInteger("sales_show");
        if (sales_show == 0) {
            product_detail_info_soldsum.setText("已售：" + shop.getString("total_sold"));
            product_detail_info_typesum.setText("全部商品：" + shop.getString("total_goods"));
        } else {
            product_detail_info_soldsum.setVisibility(View.GONE);
            product_detail_info_typesum.setVisibility(View.GONE);
        }
        Picasso.with(getActivity()).load(shop.getString("user_tou")).into(product_detail_info_usertou);
        product_detail_info_username.setText(shop.getString("company"));
    }

    /**
     * 处理商品信息
     */
    private void doReplaseData() {
        JSONObject data = jsonObj.getJSONObject("data");

        object = data.getJSONObject("goodsInfo");
        tv_goods_title.setText(object.getString("goods_name"));

        String min_price = object.getString("min_price");
        String max_price = object.getString("max_price");
        // Prices are compared as strings: a min of "10" and a max of "25" show ￥10--￥25, and "10"
        // with "10.00" also counts as a range.
        if (min_price.equals(max_price)) {
            tv_new_price.setText("￥" + object.getString("min_price"));
        } else {
            tv_new_price.setText("￥" + object.getString("min_price") + "--" + "￥" + object.getString("max_price"));
        }
        String recommend_rate = object.getString("recommend_rate");//分销成功后的佣金

        if (recommend_rate != null && !recommend_rate.equals("0")) {
            rlYongjin.setVisibility(View.VISIBLE);
            // The percent is turned into a fraction before multiplying. Rate "5" with price 200
            // gives 200 × 0.05, and rate "12.5" gives 200 × 0.125.
            zhuanYj = DoubleUtil.mul(object.getFloat("goods_price"), Float.valueOf(recommend_rate) / 100);
            tvFanyong.setText("佣金" + recommend_rate + "%（预计￥" + zhuanYj + ")");

        } else {
            rlYongjin.setVisibility(View.GONE);

        }
        tv_goods_mininum.setText(object.getString("minimum"));

        // minimum must be a plain integer string such as "5"; a decimal or empty value makes
        // parseInt throw NumberFormatException.
        minimum = Integer.parseInt(object.getString("minimum"));
        // A sales_show of 0 shows the sales line; any other value hides it.
        Integer sales_show = object.getInteger("sales_show");
        if (sales_show == 0) {
            product_detail2_line2.setVisibility(View.VISIBLE);
        } else {
            product_detail2_line2.setVisibility(View.GONE);
        }

        // sold_num and logistics are shown as the server sends them, with the sold count suffixed.
        ll_current_sales.setText(object.getString("sold_num") + "笔");
        ll_current_carriage.setText(object.getString("logistics"));

        // com_count appears in parentheses, and praise appears as a percentage.
        tv_comment_count.setText("(" + data.getString("com_count") + ")");
        tv_good_comment.setText(data.getString("praise") + "%");

        // When com_count is "0" the comment block is hidden; otherwise commentInfo, if present,
        // fills it.
        String count = data.getString("com_count");
        if (count.equals("0")) {
            ll_empty_comment.setVisibility(View.GONE);
        } else {
            JSONObject comentInfo = data.getJSONObject("commentInfo");

            if (comentInfo != null) {
                // The comment fields are filled only when user_tou is non-empty; otherwise the
                // block keeps its layout contents.
                if (comentInfo.get("user_tou") != null && comentInfo.get("user_tou").toString().length() > 0) {
                    Picasso.with(getActivity()).load((String) comentInfo.get("user_tou")).tag((String) comentInfo.get("user_tou")).into(ll_current_comment_headimg);

                    String user_nanme = comentInfo.getString("user_name");
                    // The name is masked down to its first and last characters: "abcde" becomes
                    // "a****e", and a one-character name repeats that character on both sides.
                    String head = getSub(user_nanme);
                    String end = getSub2(user_nanme);
                    ll_current_comment_username.setText(head + "****" + end);
                    ll_current_comment_content.setText(comentInfo.getString("text"));
                    String timeData = comentInfo.getString("add_time");
                    // Without comment_img the image grid is hidden rather than given an adapter.
                    if (comentInfo.getJSONArray("comment_img") != null) {
                        JSONArray img = comentInfo.getJSONArray("comment_img");
                        adapter = new ProductDetailImgviewAdapter(getActivity(), img);
                        ll_current_comment_grid.setAdapter(adapter);
                    } else {
                        ll_current_comment_grid.setVisibility(View.GONE);
                    }
                    // add_time is in seconds; timeslashData turns it into a year/month/day string.
                    ll_current_comment_time.setText(timeslashData(timeData));
                }
            }
        }

    }

    /**
     * Returns the first character as an interned string; an empty string makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public String getSub(String s) {
        return s.substring(0, 1).intern();
    }

    /**
     * Returns the last character as an interned string; for a one-character string the result
     * equals getSub.
     */
    public String getSub2(String s) {
        int len = s.length();
        return s.substring(len - 1, len).intern();
    }

    /**
     * timeData must be a decimal long counting seconds since the epoch. It is multiplied by 1000
     * into milliseconds and formatted in the device's default time zone. A non-numeric string
     * makes Long.valueOf throw NumberFormatException.
     */
    public static String timeslashData(String timeData) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        long time = Long.valueOf(timeData);
        String date = df.format(new Date(time * 1000));
        return date;

    }


    //初始化数据data
    private void initData() {
        /*
         * 初始化商品信息： Desc  ,  Detail
         * */
        fragmentList = new ArrayList<>();
        tabTextList = new ArrayList<>();
        tabTextList.add(tv_goods_detail);
        tabTextList.add(tv_goods_config);
    }

    /**
     * 设置商品信息跳转
     */
    public void setDetailData() {
        Bundle bundle_goods = new Bundle();
        bundle_goods.putString("goods_id", goods_id);
        productDetailConfigFragment = new ProductDetailConfigFragment();
        productDetailInfoWebFragment = new ProductDetailInfoWebFragment();
        productDetailInfoWebFragment.setArguments(bundle_goods);
        fragmentList.add(productDetailConfigFragment);
        fragmentList.add(productDetailInfoWebFragment);
        nowFragment = productDetailInfoWebFragment;

        //加入fragment FramgeLayout
        fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.fl_content, nowFragment).commitAllowingStateLoss();

    }

    public LinearLayout ll_recommend;

    /**
     * Binds data.recommend to the grid. Tapping an item starts a new ProductDetailActivity2 for
     * that item's goods_id, on top of the current one.
     */
    public void setRecommendGoods() {
        final JSONArray array = jsonObj.getJSONObject("data").getJSONArray("recommend");
        gAdapter = new Product_Grid_Adapter2(getActivity(), array);
        fragment_detail_info_gridview.setAdapter(gAdapter);
        fragment_detail_info_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                JSONObject object = array.getJSONObject(position);
                Intent intent = new Intent(getActivity(), ProductDetailActivity2.class);
                intent.putExtra("goods_id", object.getString("goods_id"));
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * The spec row loads spec data and opens the popup through message 111. The two tab rows move
     * the cursor and swap the child fragment, and the store label opens the shop.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_current_goods:
                //处理数据
                sendPost2(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=goods/standard", "goods_id=" + goods_id);
                break;
            case R.id.ll_comment:
                //跳转评论
                this.onDestroy();
                activity.goOtherFragment();
                break;
            case R.id.ll_goods_config:
                // Arguments are set on every tap before the switch, so the config fragment carries
                // goods_id when it is first added.
                nowIndex = 1;
                scrollCursor();
                Bundle bundle = new Bundle();
                bundle.putString("goods_id", goods_id);
                productDetailConfigFragment.setArguments(bundle);
                switchFragment(nowFragment, productDetailConfigFragment);
                // nowFragment is updated after switchFragment, which still needs the old value to
                // know what to hide.
                nowFragment = productDetailConfigFragment;
                break;
            case R.id.ll_goods_detail:
                nowIndex = 0;
                scrollCursor();
                switchFragment(nowFragment, productDetailInfoWebFragment);
                nowFragment = productDetailInfoWebFragment;
                break;
            // Opens the shop page for the shop's user_id taken from jsonObj.
            case R.id.product_detail_info_store:
                JSONObject data = jsonObj.getJSONObject("data");
                JSONObject shop = data.getJSONObject("shop");
                Intent in = new Intent(getActivity(), MerchantStoreActivity.class);
                in.putExtra("user_id", shop.getString("user_id"));
                startActivity(in);
                break;
        }
    }

    //商品规格消息显示
    private void showWindow(final View parent) throws JSONException {
        if (pop_view != null) {
            pop_view = null;
        }
        if (popupWindow != null) {
            popupWindow = null;
        }
        pop_view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_product_detail_pop, null);
        pop_view.setBackground(getActivity().getResources().getDrawable(R.color.white));

        // The popup is three quarters of the display height: a 1920 px display gives 1440 px.
        int H = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        // 设置一个PopupWindow
        // 参数1:contentView 指定PopupWindow的内容
        // 参数2,3:指定PopupWindow的大小
        popupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, H * 3 / 4);

        //使其聚集
        popupWindow.setFocusable(true);
        //设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        //设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the activity to half alpha while the popup is open; onDismiss sets the alpha back
        // to 1.
        lp.alpha = 0.5f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);

        //设置显示的位置
        if (popupWindow == null) {
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth() / 2;
            int popWidth = popupWindow.getWidth() / 2;
            popupWindow.showAsDropDown(parent, width - popWidth, 0);
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
        ImageView product_detail_pop_img = (ImageView) pop_view.findViewById(R.id.product_detail_pop_img);
        ImageButton product_detail_pop_delimg = (ImageButton) pop_view.findViewById(R.id.product_detail_pop_delimg);
        final TextView product_detail_pop_price = (TextView) pop_view.findViewById(R.id.product_detail_pop_price);
        final TextView product_detail_pop_repertory = (TextView) pop_view.findViewById(R.id.product_detail_pop_repertory);
        final TextView product_detail_pop_standard = (TextView) pop_view.findViewById(R.id.product_detail_pop_standard);
        final TextView product_detail_pop_style1 = (TextView) pop_view.findViewById(R.id.product_detail_pop_style1);
        final TextView product_detail_pop_style2 = (TextView) pop_view.findViewById(R.id.product_detail_pop_style2);


        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        product_detail_pop_delimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        Picasso.with(getActivity()).load(goodsImg).into(product_detail_pop_img);
        // Before a spec is chosen, the popup shows the goods-level price and stock from
        // goods/standard.
        JSONObject data = jsonObj2.getJSONObject("data");
        product_detail_pop_price.setText(data.getString("goods_price"));
        product_detail_pop_repertory.setText("库存" + data.getString("goods_num") + g_unit);

        // A single spec group uses one label row. Any other size is read as two groups, entries 0
        // and 1: group 0 goes in the size row and group 1 in the color row.
        JSONArray attrInfo = data.getJSONArray("attrInfo");
        if (attrInfo.size() == 1) {
            product_detail_pop_style1.setVisibility(View.VISIBLE);
            product_detail_pop_style2.setVisibility(View.GONE);
            JSONObject info = (JSONObject) attrInfo.get(0);
            product_detail_pop_style1.setText(info.getString("spec"));
            final FlowLayout viewGroup_flowLayout = (FlowLayout) pop_view.findViewById(R.id.product_detail_pop_viewGroup_size);
            JSONArray cont = info.getJSONArray("cont");
            // Names are copied by position; an entry with a missing or empty name leaves a null
            // slot, which shows as an empty label.
            final String[] colors;
            colors = new String[cont.size()];
            for (int index = 0; index < cont.size(); index++) {
                info = (JSONObject) cont.get(index);
                if (info.getString("name") != null && info.getString("name").length() > 0) {
                    colors[index] = info.getString("name");
                }
            }
            for (int index1 = 0; index1 < colors.length; index1++) {
                // Each label is inflated with the row as its parent but not attached, then added
                // to the row explicitly below.
                final TextView tv1 = (TextView) inflater.inflate(R.layout.search_label_tv, viewGroup_flowLayout, false);
                tv1.setText(colors[index1]);
                final String color_id = tv1.getText().toString();
                // The tag marks selection. A tap clears every label in the row to false and sets
                // the tapped one to true, so one label per row is highlighted.
                tv1.setTag(false);
                tv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        for (int index = 0; index < viewGroup_flowLayout.getChildCount(); index++) {
                            TextView tv2 = (TextView) viewGroup_flowLayout.getChildAt(index);
                            tv2.setTag(false);
                            tv2.setBackgroundResource(R.drawable.black_border);
                            tv2.setTextColor(getResources().getColor(R.color.black));
                        }
                        tv1.setTag(true);
                        tv1.setBackground(getResources().getDrawable(R.drawable.red_border));
                        tv1.setTextColor(getResources().getColor(R.color.colorRed));

                        // 获取商品属性
                        try {
                            Log.i("devjsonObj3", "onClick:  " + goods_id + ";;;" + color_id);
                            // The spec name is percent-encoded byte by byte by toBrowserCode
                            // before it goes into the form body.
                            sendPost3(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=goods/stock", "goods_id=" + goods_id + "&attr1=" + toBrowserCode(color_id, "UTF-8"));

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        //网络返回后设置信息
                        stockCallback = new Runnable() {
                            @Override
                            public void run() {
                        // A null jsonObj3 means the reply for this choice had no waresInfo.
                        if (jsonObj3 == null) {
                            Toast.makeText(getActivity(), "请正确选择规格", Toast.LENGTH_SHORT).show();
                        } else {
                            //设置信息
                            product_detail_pop_standard.setText(color_id);
                            product_detail_pop_price.setText(jsonObj3.getString("mating_price"));
                            Glide.with(getActivity()).load(jsonObj3.getString("img")).into(product_detail_pop_img);
                            product_detail_pop_repertory.setText("库存" + jsonObj3.getString("wares_num") + g_unit);

                        }
                            }
                        };

                    }
                });
                // requestLayout after each add lets the flow layout place the labels again as the
                // row grows.
                viewGroup_flowLayout.addView(tv1);
                viewGroup_flowLayout.requestLayout();
            }
        } else {
            product_detail_pop_style1.setVisibility(View.VISIBLE);
            product_detail_pop_style2.setVisibility(View.VISIBLE);
            // One-element arrays act as mutable holders shared by the listeners of both rows. They
            // start empty, so no stock request is sent until one label in each row is chosen.
            String[] style1 = {""};
            String[] style2 = {""};
            final JSONObject info = (JSONObject) attrInfo.get(0);
            final JSONObject info2 = (JSONObject) attrInfo.get(1);
            product_detail_pop_style1.setText(info.getString("spec"));
            product_detail_pop_style2.setText(info2.getString("spec"));
            // Without choices for the second group the popup cannot complete a spec, so the
            // activity is closed after a toast.
            if (info2.getJSONArray("cont") == null) {
                Toast.makeText(getActivity(), "商品属性有误无法操作", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            } else {
                JSONArray cont = info2.getJSONArray("cont");
                final String[] colors = new String[cont.size()];

                final FlowLayout viewGroup_flowLayout = (FlowLayout) pop_view.findViewById(R.id.product_detail_pop_viewGroup_size);
                JSONArray array1 = info.getJSONArray("cont");
                final String[] style = new String[array1.size()];
                for (int index = 0; index < array1.size(); index++) {
                    JSONObject info2_sub = (JSONObject) array1.get(index);


                    if (info2_sub.getString("name") != null && info2_sub.getString("name").length() > 0) {
                        style[index] = info2_sub.getString("name");
                    }
                }

                for (int index1 = 0; index1 < style.length; index1++) {
                    // Every label in this row shares style1 and style2 through these aliases, so a
                    // choice in either row is visible to the other row's listeners.
                    final String[] finalStyle = style1;
                    final String[] finalStyle1 = style2;
                    final TextView tv1 = (TextView) inflater.inflate(R.layout.search_label_tv, viewGroup_flowLayout, false);
                    tv1.setText(style[index1]);
                    tv1.setTag(false);

                    tv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            for (int index = 0; index < viewGroup_flowLayout.getChildCount(); index++) {
                                TextView tv2 = (TextView) viewGroup_flowLayout.getChildAt(index);
                                tv2.setTag(false);
                                tv2.setBackgroundResource(R.drawable.black_border);
                                tv2.setTextColor(getResources().getColor(R.color.black));
                            }
                            tv1.setTag(true);
                            tv1.setBackground(getResources().getDrawable(R.drawable.red_border));
                            tv1.setTextColor(getResources().getColor(R.color.colorRed));

                            // 获取商品属性
                            finalStyle[0] = tv1.getText().toString();
                            // Both groups need a value; tapping only in the first row records the
                            // choice and waits for the second.
                            if (finalStyle[0].length() < 1 || finalStyle1[0].length() < 1) {
                                return;
                            }
                            try {

                                sendPost3(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=goods/stock", "goods_id=" + goods_id + "&attr1=" + toBrowserCode(finalStyle[0], "UTF-8") + "&attr2=" + toBrowserCode(finalStyle1[0], "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            //网络返回后设置信息
                            stockCallback = new Runnable() {
                                @Override
                                public void run() {
                            if (jsonObj3 == null) {
                                Toast.makeText(getActivity(), "请正确选择规格", Toast.LENGTH_SHORT).show();
                            } else {

                                //设置信息
                                product_detail_pop_standard.setText(finalStyle[0] + ", " + finalStyle1[0]);

                                product_detail_pop_price.setText(jsonObj3.getString("mating_price"));
                                Glide.with(getActivity()).load(jsonObj3.getString("img")).into(product_detail_pop_img);
                                product_detail_pop_repertory.setText("库存" + jsonObj3.getString("wares_num") + g_unit);

                            }
                                }
                            };
                        }
                    });

                    viewGroup_flowLayout.addView(tv1);
                    viewGroup_flowLayout.requestLayout();

                }

                //加载颜色
                final String[] finalStyle = style1;
                final String[] finalStyle1 = style2;
                final ImageView finalProduct_detail_pop_img1 = product_detail_pop_img;
                // Labels for the second group go in the color row and fill finalStyle1.
                final FlowLayout viewGroup_flowLayout2 = (FlowLayout) pop_view.findViewById(R.id.product_detail_pop_viewGroup_color);
                for (int index = 0; index < cont.size(); index++) {
                    JSONObject detail = (JSONObject) cont.get(index);
                    colors[index] = detail.getString("name");

                }
                for (int index1 = 0; index1 < colors.length; index1++) {
                    final TextView tv2 = (TextView) inflater.inflate(R.layout.search_label_tv, viewGroup_flowLayout2, false);
                    tv2.setText(colors[index1]);
                    tv2.setTag(false);
                    tv2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            for (int index = 0; index < viewGroup_flowLayout2.getChildCount(); index++) {
                                TextView tv3 = (TextView) viewGroup_flowLayout2.getChildAt(index);
                                tv3.setTag(false);
                                tv3.setBackgroundResource(R.drawable.black_border);
                                tv3.setTextColor(getResources().getColor(R.color.black));
                            }
                            tv2.setTag(true);
                            tv2.setBackground(getResources().getDrawable(R.drawable.red_border));
                            tv2.setTextColor(getResources().getColor(R.color.colorRed));

                            // 获取商品属性
                            finalStyle1[0] = tv2.getText().toString();
                            // Same rule from the other row: a request goes out only once both
                            // holders are non-empty.
                            if (finalStyle[0].length() < 1 || finalStyle1[0].length() < 1) {
                                return;
                            }
                            try {
                                sendPost3(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=goods/stock", "goods_id=" + goods_id + "&attr1=" + toBrowserCode(finalStyle[0], "UTF-8") + "&attr2=" + toBrowserCode(finalStyle1[0], "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            //网络返回后设置信息
                            stockCallback = new Runnable() {
                                @Override
                                public void run() {
                            if (jsonObj3 == null) {
                                Toast.makeText(getActivity(), "请正确选择规格", Toast.LENGTH_SHORT).show();
                            } else {
                                //设置信息
                                product_detail_pop_standard.setText(finalStyle[0] + ", " + finalStyle1[0]);
                                product_detail_pop_price.setText(jsonObj3.getString("mating_price"));
                                Glide.with(getActivity()).load(jsonObj3.getString("img")).into(finalProduct_detail_pop_img1);
                                product_detail_pop_repertory.setText("库存" + jsonObj3.getString("wares_num") + g_unit);

                            }
                                }
                            };
                        }
                    });
                    viewGroup_flowLayout2.addView(tv2);
                    viewGroup_flowLayout2.requestLayout();
                }

            }
        }

        final TextView product_detail_pop_sum_reduce = (TextView) pop_view.findViewById(R.id.product_detail_pop_sum_reduce);
        final TextView product_detail_pop_sum_add = (TextView) pop_view.findViewById(R.id.product_detail_pop_sum_add);
        final TextView product_detail_pop_hint = (TextView) pop_view.findViewById(R.id.product_detail_pop_hint);
        final TextView product_detail_pop_sum_car = (TextView) pop_view.findViewById(R.id.product_detail_pop_sum_car);
        final EditText product_detail_pop_sum = (EditText) pop_view.findViewById(R.id.product_detail_pop_sum);
        // The quantity starts at minimum; the holder lets the anonymous listeners update it.
        final int[] sum = {minimum};
        sum[0] = minimum;
        product_detail_pop_sum.setText("" + sum[0]);
        // Reads the field, falling back to minimum when it is empty, then subtracts one. Going
        // below minimum shows the hint and leaves the field unchanged: with minimum 5, a field of
        // 5 stays 5, while a field of 7 becomes 6.
        product_detail_pop_sum_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (product_detail_pop_sum.getText() != null && !product_detail_pop_sum.getText().toString().equals("")) {
                    sum[0] = Integer.parseInt(product_detail_pop_sum.getText().toString());
                } else {
                    sum[0] = minimum;
                }
                sum[0]--;
                if (sum[0] < minimum) {
                    product_detail_pop_hint.setVisibility(View.VISIBLE);
                } else {
                    product_detail_pop_hint.setVisibility(View.INVISIBLE);
                    product_detail_pop_sum.setText("" + sum[0]);
                }

            }
        });
        // Adds one to the field value, or to 1 when the field is empty, and writes the result; the
        // hint shows while the result is below minimum. With minimum 5 and an empty field it
        // writes 2 and shows the hint.
        product_detail_pop_sum_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (product_detail_pop_sum.getText() != null && !product_detail_pop_sum.getText().toString().equals("")) {
                    sum[0] = Integer.parseInt(product_detail_pop_sum.getText().toString());
                } else {
                    sum[0] = 1;
                }
                sum[0]++;
                Log.i("商品数量", "onClick: " + sum[0]);
                if (sum[0] < minimum) {
                    product_detail_pop_hint.setVisibility(View.VISIBLE);
                } else {
                    product_detail_pop_hint.setVisibility(View.INVISIBLE);
                }
                product_detail_pop_sum.setText("" + sum[0]);

            }
        });

        //立即购买
        TextView product_detail_pop_buy = (TextView) pop_view.findViewById(R.id.product_detail_pop_buy);
        // Number of spec groups, which decides how the buy and cart checks test for a complete
        // choice.
        final int styNum = attrInfo.size();
        // The checks run in order: a spec is chosen, stock data exists, the quantity does not
        // exceed wares_num, and the quantity is at least minimum. goods/is-minimum2 is then asked
        // on a worker thread; code 200 opens ProductOrderActivity with wares_id, the quantity and
        // from "1".
        product_detail_pop_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (styNum == 1) {
                    // With one group, any non-empty spec label counts as chosen; the label is set
                    // only when a stock reply arrives.
                    if (product_detail_pop_standard.getText().length() < 1) {
                        Toast.makeText(getActivity(), "请选择商品规格", Toast.LENGTH_SHORT).show();
                    } else {
                        if (jsonObj3 == null) {
                            Toast.makeText(getActivity(), "请正确选择规格", Toast.LENGTH_SHORT).show();
                        } else {
                            if (Integer.parseInt(product_detail_pop_sum.getText().toString()) > Integer.parseInt(jsonObj3.getString("wares_num"))) {
                                Toast.makeText(getActivity(), "数量不能大于库存", Toast.LENGTH_SHORT).show();
                            } else {
                                if (Integer.parseInt(product_detail_pop_sum.getText().toString()) < minimum) {
                                    product_detail_pop_hint.setVisibility(View.VISIBLE);
                                } else {
                                    product_detail_pop_hint.setVisibility(View.INVISIBLE);
                                    // wares_id is read here, before the thread starts, so the
                                    // request sends the id of the spec checked above.
                                    final String wares_id = jsonObj3.getString("wares_id");
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            BaseHttpUtils util = new BaseHttpUtils();
                                            String str1 = util.sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=goods/is-minimum2", "goods_id=" + goods_id + "&wares_id=" + wares_id + "&num=" + product_detail_pop_sum.getText().toString());
                                            Log.i("立即购买", "run: " + str1 + "::::" + goods_id + ";;;;" + wares_id);
                                            // A null reply shows nothing, and the order screen
                                            // does not open.
                                            if (str1 != null) {
                                                JSONObject jsobject = JSONObject.parseObject(str1.toString());
                                                int code = jsobject.getInteger("code");
                                                if (code == 200) {

                                                    Intent intent = new Intent(getActivity(), ProductOrderActivity.class);
                                                    intent.putExtra("wares_id", wares_id);
                                                    intent.putExtra("sum", product_detail_pop_sum.getText().toString());
                                                    intent.putExtra("from", "1");
                                                    startActivity(intent);
                                                } else {
                                                    // The server's msg is shown on the UI thread
                                                    // through handler, so this worker thread ends.
                                                    showToast(jsobject.getString("msg"));
                                                }


                                            }
                                        }
                                    }).start();

                                }
                            }
                        }
                    }
                } else {
                    // In two-group mode, a comma in the label means both groups are set and a
                    // reply has arrived.
                    if (!product_detail_pop_standard.getText().toString().contains(",")) {
                        Toast.makeText(getActivity(), "请选择商品规格", Toast.LENGTH_SHORT).show();
                    } else {
                        if (jsonObj3 == null) {
                            Toast.makeText(getActivity(), "请正确选择规格", Toast.LENGTH_SHORT).show();
                        } else {
                            if (Integer.parseInt(product_detail_pop_sum.getText().toString()) > Integer.parseInt(jsonObj3.getString("wares_num"))) {
                                Toast.makeText(getActivity(), "数量不能大于库存", Toast.LENGTH_SHORT).show();
                            } else {
                                if (Integer.parseInt(product_detail_pop_sum.getText().toString()) < minimum) {
                                    product_detail_pop_hint.setVisibility(View.VISIBLE);
                                } else {
                                    product_detail_pop_hint.setVisibility(View.INVISIBLE);
                                    final String wares_id = jsonObj3.getString("wares_id");
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            BaseHttpUtils util = new BaseHttpUtils();
                                            String str1 = util.sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=goods/is-minimum2", "goods_id=" + goods_id + "&wares_id=" + wares_id + "&num=" + product_detail_pop_sum.getText().toString());
                                            Log.i("立即购买", "run: " + str1 + "::::" + goods_id + ";;;;" + wares_id);
                                            if (str1 != null) {
                                                JSONObject jsobject = JSONObject.parseObject(str1.toString());
                                                int code = jsobject.getInteger("code");
                                                if (code == 200) {
                                                    Intent intent = new Intent(getActivity(), ProductOrderActivity.class);
                                                    intent.putExtra("wares_id", wares_id);
                                                    intent.putExtra("sum", product_detail_pop_sum.getText().toString());
                                                    intent.putExtra("from", "1");
                                                    startActivity(intent);
                                                } else {
                                                    showToast(jsobject.getString("msg"));
                                                }
                                            }
                                        }
                                    }).start();

                                }
                            }
                        }
                    }
                }

            }
        });

        //加入购物车
        product_detail_pop_sum_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (styNum == 1) {
                    if (product_detail_pop_standard.getText().length() > 0) {
                        if (jsonObj3 == null) {
                            Toast.makeText(getActivity(), "请选择规格", Toast.LENGTH_SHORT).show();
                        } else {
                            if (Integer.parseInt(product_detail_pop_sum.getText().toString()) > Integer.parseInt(jsonObj3.getString("wares_num"))) {
                                Toast.makeText(getActivity(), "数量不能大于库存", Toast.LENGTH_SHORT).show();
                            } else {
                                if (Integer.parseInt(product_detail_pop_sum.getText().toString()) < minimum) {
                                    product_detail_pop_hint.setVisibility(View.VISIBLE);
                                } else {
                                    product_detail_pop_hint.setVisibility(View.INVISIBLE);

                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            BaseHttpUtils util = new BaseHttpUtils();
                                            // Here jsonObj3 is read on the worker thread, so it
                                            // reflects the spec chosen at the moment the thread
                                            // runs.
                                            String str1 = util.sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=goods/is-minimum2", "goods_id=" + goods_id + "&wares_id=" + jsonObj3.getString("wares_id") + "&num=" + product_detail_pop_sum.getText().toString());
                                            Log.i("购物车", "run: " + str1 + "::::" + goods_id + ";;;;" + jsonObj3.getString("wares_id"));
                                            if (str1 != null) {
                                                JSONObject jsobject = JSONObject.parseObject(str1.toString());
                                                int code = jsobject.getInteger("code");
                                                if (code == 200) {
                                                    sendGet2(product_detail_pop_sum.getText().toString());
                                                } else {
                                                    showToast(jsobject.getString("msg"));
                                                }
                                            }
                                        }
                                    }).start();

                                }
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "请选择规格", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (!product_detail_pop_standard.getText().toString().contains(",")) {
                        Toast.makeText(getActivity(), "请选择商品规格", Toast.LENGTH_SHORT).show();
                    } else {
                        if (jsonObj3 == null) {
                            Toast.makeText(getActivity(), "请正确选择规格", Toast.LENGTH_SHORT).show();
                        } else {
                            if (Integer.parseInt(product_detail_pop_sum.getText().toString()) > Integer.parseInt(jsonObj3.getString("wares_num"))) {
                                Toast.makeText(getActivity(), "数量不能大于库存", Toast.LENGTH_SHORT).show();
                            } else {
                                if (Integer.parseInt(product_detail_pop_sum.getText().toString()) < minimum) {
                                    product_detail_pop_hint.setVisibility(View.VISIBLE);
                                } else {
                                    product_detail_pop_hint.setVisibility(View.INVISIBLE);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            BaseHttpUtils util = new BaseHttpUtils();
                                            String str1 = util.sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=goods/is-minimum2", "goods_id=" + goods_id + "&wares_id=" + jsonObj3.getString("wares_id") + "&num=" + product_detail_pop_sum.getText().toString());
                                            Log.i("购物车", "run: " + str1 + "::::" + goods_id + ";;;;" + jsonObj3.getString("wares_id"));
                                            if (str1 != null) {
                                                JSONObject jsobject = JSONObject.parseObject(str1.toString());
                                                int code = jsobject.getInteger("code");
                                                if (code == 200) {
                                                    sendGet2(product_detail_pop_sum.getText().toString());
                                                } else {
                                                    showToast(jsobject.getString("msg"));
                                                }

                                            }

                                        }
                                    }).start();

                                }
                            }
                        }
                    }
                }

            }
        });

        // 设置PopupWindow退出事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });


    }

    /**
     * Percent-encodes every byte of str in encoding enc, ASCII letters included, as two uppercase
     * hex digits. The & 0xff maps negative bytes to 0..255, so byte -25 becomes "%E7", and "a b"
     * becomes "%61%20%62".
     */
    public static String toBrowserCode(String str, String enc) throws UnsupportedEncodingException {
        byte[] bytes = str.getBytes(enc);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            builder.append("%" + String.format("%02X", bytes[i] & 0xff));
        }
        return builder.toString();
    }


    /**
     * 加入购物车
     *
     * @param sum
     */
    private void sendGet2(String sum) {
        String url = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=cart/add&wares_id=" + jsonObj3.getString("wares_id") + "&user_id=" + user_id + "&goods_num=" + sum + "&token=" + user_token;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL mURL = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) mURL.openConnection();
                    // Only HTTP 200 is read; any other status, like every caught exception, ends
                    // the thread with no message to the user.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream stream = conn.getInputStream();
                        String result;
                        try {
                            result = getStringFromInputStream(stream);
                        } finally {
                            stream.close();
                            conn.disconnect();
                        }
                        jsonCar = JSON.parseObject(result);
                        Log.i("dev加入购物车11111", "run: " + jsonCar);

                        // The code is compared as a string, and getString also turns a numeric 200
                        // into "200".
                        if (jsonCar.getString("code").equals("200")) {
                            showToast("加入成功");
                        } else {
                            showToast("加入失败");
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 根据输入流获取字符串信息
     */
    private static String getStringFromInputStream(InputStream is) throws Exception {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));

        StringBuffer buffer = new StringBuffer();
        // 一行一行的数据
        String line = "";
        while ((line = br.readLine()) != null) {
            buffer.append(line);
        }
        return buffer.toString();
    }


    /**
     * 滑块
     */
    private void scrollCursor() {
        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, nowIndex * v_tab_cursor.getWidth(), 0, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(50);

        // fromX is saved before the animation starts so the next tap animates from this tab's
        // position.
        fromX = nowIndex * v_tab_cursor.getWidth();
        v_tab_cursor.startAnimation(translateAnimation);
        for (int i = 0; i < tabTextList.size(); i++) {
            TextView textView = tabTextList.get(i);
            //如果是当前选中，字体就高亮
            textView.setTextColor(getResources().getColor(i == nowIndex ? R.color.colorRed : R.color.black));
        }
    }

    /**
     * 切换fragment
     */
    private void switchFragment(Fragment from, Fragment to) {
        if (nowFragment != to) {
            fragmentTransaction = fragmentManager.beginTransaction();
            if (!to.isAdded()) {
                fragmentTransaction.hide(from).add(R.id.fl_content, to).commitAllowingStateLoss();
            } else {
                fragmentTransaction.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }

    /**
     * 轮播图实现
     */
    public void setLoopView() {
        List<String> imgPathData = new ArrayList<>();
        JSONObject data = jsonObj.getJSONObject("data");
        JSONObject obj = data.getJSONObject("goodsInfo");
        g_unit = obj.getString("g_unit");
        JSONArray photos = obj.getJSONArray("goodsPhoto");
        ll_current_address.setText(obj.getString("address"));
        if (photos.size() != 0) {
            for (int i = 0; i < photos.size(); i++) {
                imgPathData.add(IptInterface.getInstance().getIptInterfaceTou() + photos.getString(i));
            }
            goodsImg = IptInterface.getInstance().getIptInterfaceTou() + photos.getString(0);
            // A single photo turns banner looping off; with no photos the banner gets no pages and
            // goodsImg stays null.
            if (imgPathData.size() == 1) {
                vp_item_goods_img.setCanLoop(false);
            }
            vp_item_goods_img.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new NetworkImageHolderView();
                }
            }, imgPathData);
        }
    }

    /**
     * 将推荐商品两个一组分组
     */
    public static List<List<RecommendProductDetailBean>> handleRecommendGoods(List<RecommendProductDetailBean> recommendProductDetailBeans) {
        List<List<RecommendProductDetailBean>> realData = new ArrayList<>();
        int goodGroupCount = recommendProductDetailBeans.size() / 2;
        if (recommendProductDetailBeans.size() % 2 != 0) {
            goodGroupCount = recommendProductDetailBeans.size() / 2 + 1;
        }
        for (int index = 0; index < goodGroupCount; index++) {
            List<RecommendProductDetailBean> goodGroup = new ArrayList<>();
            // 到达列表末尾时最后一组只取一个
            for (int index2 = 0; index2 < (index * 2 + index2 == recommendProductDetailBeans.size() ? 1 : 2); index2++) {
                RecommendProductDetailBean recommendProductDetailBean = recommendProductDetailBeans.get(index * 2 + index2);
                goodGroup.add(recommendProductDetailBean);
            }
            realData.add(goodGroup);
        }
        return realData;
    }

    public OnButtonClick getOnButtonClick() {
        return onButtonClick;
    }

    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    /**
     * Callback type for the listener held in onButtonClick.
     */
    public interface OnButtonClick {
        void onClick(View v);
    }

    /**
     * Ignores data and behaves like tapping the spec row: it requests goods/standard, and the
     * popup opens when message 111 arrives.
     */
    @Override
    public void setDoBuy(String data) {
        sendPost2(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=goods/standard", "goods_id=" + goods_id);
    }

    /**
     * Releases the ButterKnife bindings made at the end of onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    Unbinder unbinder;
    /**
     * Estimated commission from doReplaseData; it stays null when there is no rate and is passed
     * to the share screen.
     */
    String zhuanYj;

    /**
     * Users without a user_id go to login. Others open the share screen with goods fields from
     * object, which are null if the goods data has not loaded yet.
     */
    @OnClick(R.id.rl_shard)
    public void onViewClicked() {
        if (!user_id.equals("")) {
            startActivity(new Intent(getActivity(), ProductShardActivity.class).putExtra("goods_id", goods_id)
                    .putExtra("recommend_rate", object.getString("recommend_rate"))
                    .putExtra("zhuan", zhuanYj)
                    .putExtra("img", IptInterface.getInstance().getIptInterfaceTou() + object.getString("source_img")).putExtra("price", object.getString("goods_price")).putExtra("name", object.getString("goods_name")));
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }


    /**
     * 商品信息请求
     */
    public void sendPost(final String url, final String params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL reqUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) reqUrl.openConnection();
                    conn.setDoOutput(true);// 允许输出
                    conn.setDoInput(true);
                    conn.setUseCaches(false);// 不使用Cache
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.connect();
                    // 使用输出流发送POST参数
                    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                    dos.writeBytes(params);
                    dos.flush();
                    dos.close();
                    if (200 == conn.getResponseCode()) {
                        StringBuffer sb = new StringBuffer();
                        String readLine = new String();
                        BufferedReader responseReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                        while ((readLine = responseReader.readLine()) != null) {
                            sb.append(readLine).append("\n");
                        }
                        responseReader.close();

                        try {

                            jsonObj = new JSONObject();
                            jsonObj = JSON.parseObject(sb.toString());
                            Log.i("devjsonObj2", "run: " + jsonObj);
                            if (jsonObj != null) {
                                // jsonObj is assigned before the message goes out, so message 1
                                // reads this reply.
                                if (jsonObj.getInteger("code") == 200) {
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                } else if (jsonObj.getInteger("code") == 300) {
                                    Message message = new Message();
                                    message.what = 400;
                                    handler.sendMessage(message);
                                }

                            } else {
                                Message message = new Message();
                                message.what = 500;
                                handler.sendMessage(message);
                            }
                        } catch (com.alibaba.fastjson.JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(500);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 500;
                        handler.sendMessage(message);
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(500);
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(500);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(500);
                }

            }
        }).start();
    }

    /**
     * Tag Handler处理商品信息
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Skips the update if the fragment is no longer attached by the time the reply
                    // arrives.
                    if (getActivity() == null) break;
                    initListener();
                    setRecommendGoods();
                    setLoopView();
                    doReplaseData();
                    doShop();
                    break;
                case 333:
                    WebSettings settings = vp_webview.getSettings();
                    settings.setUseWideViewPort(true);//将图片调整到适合webView的大小
                    settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
                    settings.setSupportZoom(true);//设置支持缩放
                    settings.setBuiltInZoomControls(true);
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

                    // Wraps the description in a page whose style scales images to full width with
                    // 15 px side and top margins; a null description gives an empty body.
                    String head = "<html><header><style type=\"text/css\"> img {width:100%;" +
                            "height:auto;}body {margin-right:15px;margin-left:15px;margin-top:15px;}" +
                            "</style></header><body>";
                    String end = "</body></html>";
                    String html = head + (htmlJson == null ? "" : htmlJson) + end;
                    vp_webview.getSettings().setJavaScriptEnabled(true);
                    vp_webview.setWebViewClient(new WebViewClient());
                    vp_webview.loadDataWithBaseURL(null, HtmlFormat.getNewContent(html), "text/html", "utf-8", null);

                    break;
                case 400:
                    if (getActivity() == null) break;
                    // Reply code 300 ends here: the dialog cannot be cancelled, and its only
                    // button closes the activity.
                    new AlertDialog.Builder(getActivity()).setTitle("温馨提示").setMessage("商品已下架").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    }).setCancelable(false).show();
                    break;
                case 500:
                    if (getActivity() == null) break;
                    // Shared failure path for the page, spec and stock requests; confirming closes
                    // the activity.
                    new AlertDialog.Builder(getActivity()).setTitle("请求数据出现异常").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getActivity().finish();

                        }
                    }).setCancelable(false).show();
                    break;
                case 111:
                    try {
                        showWindow(ll_current_goods);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 888:
                    // Shows the msg from the goods/standard reply when its code is not 200.
                    Toasts.show(getActivity(),jsonObj2.getString("msg"));
                    break;

            }
        }
    };


    /**
     * 商品规格数据
     */
    private void sendPost2(final String url, final String params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL reqUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) reqUrl.openConnection();
                    conn.setDoOutput(true);// 允许输出
                    conn.setDoInput(true);
                    conn.setUseCaches(false);// 不使用Cache
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.connect();
                    // 使用输出流发送POST参数
                    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                    dos.writeBytes(params);
                    dos.flush();
                    dos.close();
                    int responseCode = conn.getResponseCode();
                    Log.i("zzzzzzzzzz22", "run: " + responseCode);
                    if (200 == responseCode) {
                        StringBuffer sb = new StringBuffer();
                        String readLine = new String();
                        BufferedReader responseReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                        while ((readLine = responseReader.readLine()) != null) {
                            sb.append(readLine).append("\n");
                        }
                        responseReader.close();

                        try {
                            jsonObj2 = new JSONObject();
                            jsonObj2 = JSON.parseObject(sb.toString());
                            Log.i("zzzzzzzzzz22", "run: " + jsonObj2);

                            // jsonObj2 is set before either message is sent, because both handler
                            // cases read it.
                            int code = jsonObj2.getInteger("code");
                            if (code != 200) {
                                android.os.Message msg = new android.os.Message();
                                msg.what = 888;
                                handler.sendMessage(msg);
                            } else {
                                Message message = new Message();
                                message.what = 111;
                                handler.sendMessage(message);

                            }
                        } catch (com.alibaba.fastjson.JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Message message = new Message();
                        message.what = 500;
                        handler.sendMessage(message);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        }).start();
    }

    /**
     * Posts one stock query per spec choice and hands its waresInfo to postStock together with
     * this request's number.
     */
    private void sendPost3(final String url, final String params) {
        // The number is taken on the calling UI thread before the worker starts, so it orders
        // requests by tap, not by the arrival of replies.
        final int request = ++stockRequest;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL reqUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) reqUrl.openConnection();
                    conn.setDoOutput(true);// 允许输出
                    conn.setDoInput(true);
                    conn.setUseCaches(false);// 不使用Cache
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.connect();
                    // 使用输出流发送POST参数
                    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                    dos.writeBytes(params);
                    dos.flush();
                    dos.close();
                    if (200 == conn.getResponseCode()) {
                        StringBuffer sb = new StringBuffer();
                        String readLine = new String();
                        BufferedReader responseReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                        while ((readLine = responseReader.readLine()) != null) {
                            sb.append(readLine).append("\n");
                        }
                        responseReader.close();

                        try {
                            JSONObject result = JSON.parseObject(sb.toString());
                            Log.i("devjsonObj3", "run: " + result);
                            JSONObject data = result.getJSONObject("data");
                            // jsonObj3 is assigned only through postStock, on the UI thread, and
                            // only after an HTTP 200 reply that parses; a reply without data sets
                            // it to null. A failed or unparseable reply leaves the previous
                            // selection's stock data in place. It starts out null, which the popup
                            // reads as "no valid spec chosen yet".
                            postStock(request, data == null ? null : data.getJSONObject("waresInfo"));
                            // jsonObj3 may still hold the earlier value here, because postStock
                            // applies the new one later on the UI thread.
                            Log.i("devjsonObj3", "run: " + jsonObj3);

                        } catch (com.alibaba.fastjson.JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Message message = new Message();
                        message.what = 500;
                        handler.sendMessage(message);
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Hands a stock reply to the UI thread. Only the reply to the latest request is kept, and the
     * popup is then updated through stockCallback, unless the page has been left meanwhile.
     */
    private void postStock(final int request, final JSONObject waresInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A later tap raises stockRequest, so an earlier reply is dropped. Taps A then B
                // give requests 1 and 2; if A's reply comes last, 1 differs from 2, and jsonObj3
                // keeps B's data.
                if (request == stockRequest && getActivity() != null) {
                    jsonObj3 = waresInfo;
                    stockCallback.run();
                }
            }
        });
    }

    /**
     * Shows a toast on the UI thread; callable from worker threads.
     */
    private void showToast(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
