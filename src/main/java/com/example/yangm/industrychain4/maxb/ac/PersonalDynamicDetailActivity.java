/*
 * Shows another user's profile page with a video tab and an image-text post tab, and lets the
 * viewer follow, chat, or open that user's follow, fan, store and park pages. Every presenter
 * response returns through showResult, and requests form a chain: onResume asks for the user
 * detail, its success asks for video page pageVideo, and that success asks for image-text page 1
 * while isAllLoad is still 1. Pull-to-refresh and load-more on each tab reset or advance that
 * tab's page counter, and showResult either replaces or appends the accumulated list depending on
 * whether the page is 1. initData also opens a WebSocket that announces the current user once
 * connected, and onDestroy closes it.
 */
package com.example.yangm.industrychain4.maxb.ac;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.MerchantStoreActivity;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.home.BossUnionAc;
import com.example.yangm.industrychain4.maxb.ac.home.FansAc;
import com.example.yangm.industrychain4.maxb.ac.home.FollowAc;
import com.example.yangm.industrychain4.maxb.ac.mine.VideoFollowListAc;
import com.example.yangm.industrychain4.maxb.adapter.DynamicImgOrTextAdapter;
import com.example.yangm.industrychain4.maxb.adapter.DynamicVideoAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;
import com.example.yangm.industrychain4.maxb.client.bean.DynamicUserBean;
import com.example.yangm.industrychain4.maxb.client.bean.DynamicVideoBean;
import com.example.yangm.industrychain4.maxb.client.bean.ImgOrTextBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.VideoBean;
import com.example.yangm.industrychain4.maxb.event.VideoFollowListEvent;
import com.example.yangm.industrychain4.maxb.popwindow.IsSavePopwindow;
import com.example.yangm.industrychain4.maxb.presenter.PersonalmicDetailPresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.githang.statusbar.StatusBarCompat;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 他人动态页
 */
public class PersonalDynamicDetailActivity extends MvpActivity<PersonalmicDetailPresenter> implements BookInfoContract.IView, IsSavePopwindow.IsSaveCallBack, DynamicImgOrTextAdapter.DCallBack, DynamicVideoAdapter.VideoCallBack {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_friend)
    ImageView ivFriend;
    @BindView(R.id.riv_head)
    RoundedImageView rivHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_ipt_number)
    TextView tvIptNumber;
    @BindView(R.id.tv_fans_number)
    TextView tvFansNumber;
    @BindView(R.id.tv_follow_number)
    TextView tvFollowNumber;
    @BindView(R.id.tv_praised_number)
    TextView tvPraisedNumber;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.ll_yuanqu)
    LinearLayout llYuanQu;
    @BindView(R.id.tv_send_massage)
    TextView tvSendMassage;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.ll_video)
    LinearLayout llVideo;
    @BindView(R.id.tv_line1)
    TextView tvLine1;
    @BindView(R.id.tv_line2)
    TextView tvLine2;
    @BindView(R.id.tv_dongtai)
    TextView tvDongtai;
    @BindView(R.id.ll_dongtai)
    LinearLayout llDongtai;
    @BindView(R.id.ll_chuchuang)
    LinearLayout llChuchuang;
    @BindView(R.id.refresh_video)
    SmartRefreshLayout refreshVideo;
    @BindView(R.id.rcy_video)
    RecyclerView rcyVideo;
    @BindView(R.id.refresh_img_txt)
    SmartRefreshLayout refreshImgTxt;
    @BindView(R.id.rcy_img_txt)
    RecyclerView rcyImgTxt;
    @BindView(R.id.ll_hint)
    LinearLayout llHint;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.ll_person)
    LinearLayout llPerson;
    @BindView(R.id.ll_number)
    LinearLayout llNumber;
    /**
     * Id of the profile being viewed, read from the "other_id" extra; comparing it with userId
     * decides own-profile behaviour.
     */
    private String other_id = "";
    private int type;
    /**
     * Latest response from the presenter; showResult overwrites it on every call.
     */
    private ResponeBean responeBean;
    private DynamicUserBean dynamicUserBean;
    private DynamicVideoAdapter dynamicVideoAdapter;//视频适配器
    private DynamicImgOrTextAdapter dynamicImgOrTextAdapter;//图文适配器
    private DynamicVideoBean dynamicVideoBean;
    private List<VideoBean> videoBeanList = new ArrayList<>();//视频列表
    private List<VideoBean> videoBeanListAll = new ArrayList<>();//视频列表（所有）
    private List<ImgOrTextBean> imgOrTextBeanList = new ArrayList<>();//图文列表
    private List<ImgOrTextBean> imgOrTextBeanListAll = new ArrayList<>();//图文列表（所有）
    private int lastPageVideo;//视频总页数
    private int lastPageImg;//图文总页数
    private int pageVideo = 1;//视频请求页数
    private int pageImg = 1;//图文请求页数
    /**
     * Local copy of the fan count, adjusted by one on each follow or unfollow result instead of
     * reloading the profile.
     */
    private int fansNum;//粉丝数
    /**
     * Starts at 1 so the first video response chains into an image-text request. Any video refresh
     * or load-more sets it to 2 and nothing sets it back, so later video responses no longer fetch
     * image-text.
     */
    private int isAllLoad = 1;
    private String name;
    private SharedPreferences sp;
    /**
     * Logged-in user's id from SharedPreferences; empty means nobody is logged in, which the click
     * handlers use to send the user to LoginActivity.
     */
    private String userId;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_personal_dynamic_detail);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.white));
        sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        userId = sp.getString(SpUtils.UID, "");
        if (getIntent() != null) {
            other_id = getIntent().getStringExtra("other_id");
            name = getIntent().getStringExtra("name");
        }
        type = getIntent().getIntExtra("type", -1);
        // Viewing one's own profile hides the follow button and the chat icon.
        if (other_id.equals(userId)) {
            tvSendMassage.setVisibility(View.GONE);
            ivFriend.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {
        // A bad socket URL only prints the stack trace; webSocketClient then stays null, which
        // onDestroy checks for.
        try {
            initConnec();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        refreshImgTxt.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes showResult clear imgOrTextBeanListAll and rebuild the
                // adapter instead of appending.
                pageImg = 1;
                mvpPresenter.getDynamincImgOrText(pageImg, other_id);
                // The refresh indicator is closed straight away, before the response arrives.
                refreshImgTxt.finishRefresh(true);
            }
        });
        refreshImgTxt.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // lastPageImg comes from the last image-text response's pagecount, e.g. "3" stops
                // loading once pageImg reaches 3.
                if (pageImg == lastPageImg) {
                    refreshImgTxt.finishLoadMoreWithNoMoreData();
                } else {
                    pageImg++;
                    mvpPresenter.getDynamincImgOrText(pageImg, other_id);
                    refreshImgTxt.finishLoadMore(true);
                }
            }
        });
        refreshVideo.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Marks that the user has driven the video list themselves, which stops further
                // video responses from requesting image-text page 1.
                isAllLoad = 2;
                pageVideo = 1;
                mvpPresenter.getDynamicVideo(pageVideo, userId, other_id);
                refreshVideo.finishRefresh(true);
            }
        });
        refreshVideo.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isAllLoad = 2;
                if (pageVideo == lastPageVideo) {
                    refreshVideo.finishLoadMoreWithNoMoreData();
                } else {
                    pageVideo++;
                    mvpPresenter.getDynamicVideo(pageVideo, userId, other_id);
                    refreshVideo.finishLoadMore(true);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 makes the chained video request replace the list, so returning to
        // this screen shows fresh data from the top.
        pageVideo = 1;
        mvpPresenter.getDynamicUserDetail(other_id, userId);
    }

    @Override
    protected PersonalmicDetailPresenter createPresenter() {
        return new PersonalmicDetailPresenter(this);
    }

    @Override
    public void showResult(Object data) {
        // A code of 200 is read by the request it answers, which the presenter's client tells. A
        // code of 300 is handled as an unfollow result whatever request it answers. Any code other
        // than 200 or 300 only shows the message.
        responeBean = (ResponeBean) data;
        switch (responeBean.getCode()) {
            case 200:
                switch (mvpPresenter.client) {
                    case 1://用户详情
                        dynamicUserBean = (DynamicUserBean) responeBean.getData();
                        // Only 0 and 1 change the park entry; any other value leaves its
                        // visibility as it was.
                        switch (dynamicUserBean.getGarden_is_show()) {
                            case 0:
                                llYuanQu.setVisibility(View.GONE);
                                break;
                            case 1:
                                llYuanQu.setVisibility(View.VISIBLE);
                                break;

                        }
                        tvNickname.setText(dynamicUserBean.getUser_name());
                        Glide.with(this).load(dynamicUserBean.getUser_tou()).into(rivHead);
                        fansNum = dynamicUserBean.getFans();
                        tvIptNumber.setText("配套号：" + dynamicUserBean.getMember());
                        tvFansNumber.setText(dynamicUserBean.getFans() + "");
                        tvFollowNumber.setText(dynamicUserBean.getFollow() + "");
                        tvPraisedNumber.setText(dynamicUserBean.getLike() + "");
                        // Any value other than "1", including an empty one, shows the women icon.
                        if (dynamicUserBean.getSex().equals("1")) {
                            Glide.with(this).load(R.mipmap.mine_man).into(ivSex);
                        } else {
                            Glide.with(this).load(R.mipmap.mine_women).into(ivSex);
                        }
                        tvAddress.setText(dynamicUserBean.getAddress());
                        tvLocation.setText(dynamicUserBean.getDescription());
                        // The button's label doubles as the follow state: onViewClicked reads it
                        // to choose between following and confirming an unfollow.
                        if (dynamicUserBean.getIs_attention().equals("0")) {
                            tvSendMassage.setText("关注");
                        } else {
                            tvSendMassage.setText("取消关注");
                        }
                        // Second step of the chain; pageVideo is 1 here when this came from
                        // onResume.
                        mvpPresenter.getDynamicVideo(pageVideo, userId, other_id);
                        break;
                    case 2://视频列表
                        dynamicVideoBean = (DynamicVideoBean) responeBean.getData();
                        // Integer.valueOf throws NumberFormatException if pagecount is not a
                        // number.
                        lastPageVideo = Integer.valueOf(dynamicVideoBean.getPagecount());
                        videoBeanList = dynamicVideoBean.getData();
                        // Later pages append to the accumulated list and hand the whole list to
                        // the existing adapter.
                        if (pageVideo != 1) {
                            videoBeanListAll.addAll(videoBeanList);
                            if (videoBeanListAll.size() > 0) {
                                dynamicVideoAdapter.setList(videoBeanListAll);
                                dynamicVideoAdapter.updata();
                            }
                        } else {
                            videoBeanListAll.clear();
                            videoBeanListAll.addAll(videoBeanList);
                            if (videoBeanListAll.size() > 0) {
                                // A first non-empty page builds a new adapter with a three-column
                                // grid; the adapter is given this page's list, while
                                // videoBeanListAll keeps its own copy for later appends.
                                dynamicVideoAdapter = new DynamicVideoAdapter(this, videoBeanList, this);
                                rcyVideo.setLayoutManager(new GridLayoutManager(this, 3));
                                rcyVideo.setAdapter(dynamicVideoAdapter);
                            } else if (dynamicVideoAdapter != null) {
                                dynamicVideoAdapter.setList(videoBeanListAll);
                                dynamicVideoAdapter.updata();
                            }
                        }
                        // Third step of the chain, taken only until the user refreshes or pages
                        // the video tab.
                        if (isAllLoad == 1) {
                            pageImg = 1;
                            mvpPresenter.getDynamincImgOrText(pageImg, other_id);
                        }
                        break;
                    case 3://图文列表
                        // The image-text response is parsed with the same bean as videos; its data
                        // list is read as ImgOrTextBean items.
                        dynamicVideoBean = (DynamicVideoBean) responeBean.getData();
                        lastPageImg = Integer.valueOf(dynamicVideoBean.getPagecount());
                        imgOrTextBeanList = dynamicVideoBean.getData();
                        if (pageImg != 1) {
                            imgOrTextBeanListAll.addAll(imgOrTextBeanList);
                            dynamicImgOrTextAdapter.setList(imgOrTextBeanListAll);
                            dynamicImgOrTextAdapter.notifyDataSetChanged();
                        } else {
                            imgOrTextBeanListAll.clear();
                            imgOrTextBeanListAll.addAll(imgOrTextBeanList);
                            if (imgOrTextBeanListAll.size() > 0) {
                                if (other_id.equals(userId)) {
                                    // The third argument is 1 on one's own profile and 0
                                    // otherwise, so the adapter can tell whose posts it shows.
                                    dynamicImgOrTextAdapter = new DynamicImgOrTextAdapter(this, imgOrTextBeanListAll, 1, this);
                                } else {
                                    dynamicImgOrTextAdapter = new DynamicImgOrTextAdapter(this, imgOrTextBeanListAll, 0, this);
                                }

                                rcyImgTxt.setLayoutManager(new LinearLayoutManager(this));
                                rcyImgTxt.setAdapter(dynamicImgOrTextAdapter);
                            }
                        }
                        // Covers an empty result and a later page arriving before any adapter
                        // exists: a fresh adapter over the current list is installed, so an empty
                        // tab replaces stale items.
                        if (dynamicImgOrTextAdapter == null || imgOrTextBeanListAll.isEmpty()) {
                            if (other_id.equals(userId)) {
                                dynamicImgOrTextAdapter = new DynamicImgOrTextAdapter(this, imgOrTextBeanListAll, 1, this);
                            } else {
                                dynamicImgOrTextAdapter = new DynamicImgOrTextAdapter(this, imgOrTextBeanListAll, 0, this);
                            }
                            rcyImgTxt.setLayoutManager(new LinearLayoutManager(this));
                            rcyImgTxt.setAdapter(dynamicImgOrTextAdapter);
                        }
                        break;
                    // Follow succeeded: e.g. fansNum 10 shows 11 and becomes 11, and the label
                    // switches to the unfollow text.
                    case 4://关注、取消关注
                        Toasts.show(this, responeBean.getMsg());
                        tvSendMassage.setText("取消关注");
                        tvFansNumber.setText((fansNum + 1) + "");
                        fansNum++;
                        break;
                }
                break;
            // Unfollow goes through the same follow request; this code tells it apart. E.g.
            // fansNum 11 shows 10 and becomes 10.
            case 300://取消关注
                tvSendMassage.setText("关注");
                tvFansNumber.setText((fansNum - 1) + "");
                fansNum--;
                Toasts.show(this, responeBean.getMsg());
                break;
            default:
                Toasts.show(this, responeBean.getMsg());
                break;
        }

    }

    @Override
    public void showError(String error) {

    }


    @OnClick({R.id.iv_back, R.id.iv_friend, R.id.tv_send_massage, R.id.tv_follow, R.id.tv_follow_number, R.id.tv_fans_number, R.id.tv_fans, R.id.ll_dongtai, R.id.ll_video, R.id.ll_chuchuang, R.id.ll_yuanqu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_friend:
                // Chat needs the other user's name and avatar from the loaded profile, so the
                // click is ignored until the detail response has arrived.
                if (dynamicUserBean == null) break;
                Intent intent = new Intent();
                intent.putExtra("userId", other_id);
                // The sender's own nickname and avatar come from SharedPreferences, empty strings
                // if not saved.
                intent.putExtra(PreferenceManager.kChatUserNick, sp.getString(SpUtils.NICKNAME, ""));
                intent.putExtra(PreferenceManager.kChatUserPic, sp.getString(SpUtils.HEAD, ""));
                intent.putExtra(PreferenceManager.kChatToUserNick, dynamicUserBean.getUser_name());
                intent.putExtra(PreferenceManager.kChatToUserPic, dynamicUserBean.getUser_tou());
                intent.setClass(this, ChatActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_send_massage:
                if (!userId.equals("")) {//已登录
                    // Any label other than "关注" means the user is already followed, so a
                    // confirmation popup (type 3) appears; confirming calls save(), which sends
                    // the same follow request that showResult then reads as an unfollow.
                    if (!tvSendMassage.getText().toString().trim().equals("关注")) {
                        IsSavePopwindow isSavePopwindow = new IsSavePopwindow(this,
                                this, 3);
                        isSavePopwindow.show(tvSendMassage);
                    } else {
                        mvpPresenter.follow(other_id, userId);
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }


                break;
            case R.id.ll_dongtai:
                // Switching tabs only swaps the underline, text colours and which refresh layout
                // is visible; no request is made.
                tvLine1.setVisibility(View.GONE);
                tvLine2.setVisibility(View.VISIBLE);
                tvVideo.setTextColor(getResources().getColor(R.color.txt9));
                tvDongtai.setTextColor(getResources().getColor(R.color.black));
                refreshVideo.setVisibility(View.GONE);
                refreshImgTxt.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_video:
                tvLine1.setVisibility(View.VISIBLE);
                tvLine2.setVisibility(View.GONE);
                tvVideo.setTextColor(getResources().getColor(R.color.black));
                tvDongtai.setTextColor(getResources().getColor(R.color.txt9));
                refreshVideo.setVisibility(View.VISIBLE);
                refreshImgTxt.setVisibility(View.GONE);
                break;

            case R.id.ll_chuchuang:
                // Store availability depends on the loaded profile's level; only "5" opens the
                // store page, any other level shows a toast.
                if (dynamicUserBean == null) break;
                if (dynamicUserBean.getLevel().equals("5")) {
                    Intent intent1 = new Intent(this, MerchantStoreActivity.class);
                    intent1.putExtra("user_id", other_id);
                    startActivity(intent1);
                } else {
                    Toast.makeText(this, "该用户暂未开通商铺", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tv_follow_number:
            case R.id.tv_follow:
                // Both the label and the count open the same list; viewing follows or fans
                // requires a login.
                if (userId.equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, FollowAc.class).putExtra("type", 1).putExtra("other_id", other_id));
                }
                break;
            case R.id.tv_fans_number:
            case R.id.tv_fans:
                if (userId.equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, FansAc.class).putExtra("type", 1).putExtra("other_id", other_id));
                }
                break;

            case R.id.ll_yuanqu:
                // The park page is opened for the viewed user without a login check.
                startActivity(new Intent(this, BossUnionAc.class).putExtra("type", 1).putExtra("uid", other_id));
                break;
        }
    }

    private void initConnec() throws URISyntaxException {
        SSLContext sslContext = null;
        try {
            // If TLS is unavailable sslContext stays null and the next step cannot use it.
            sslContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // 使用系统默认的证书校验
            sslContext.init(null, null, new SecureRandom());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        SSLSocketFactory factory = sslContext.getSocketFactory();
        // The URL comes from IptInterface; a malformed one throws URISyntaxException out to
        // initData.
        webSocketClient = new WebSocketClient(new URI(IptInterface.getInstance().getSocketUrl())) {

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                Log.i("lianjiechenggong", "onOpen: " + handshakedata.getHttpStatusMessage());
                // Once connected, the client announces itself with an empty message, the current
                // userId as sender_id and is_chat "1"; userId may be empty when not logged in.
                Map<String, String> map = new HashMap<>();
                map.put("msg", "");
                map.put("sender_id", userId);
                map.put("is_chat", "1");
                String s = JSON.toJSONString(map);
                Log.i("aalsfijaofiajf", "devonOpen: " + s.toString());
                webSocketClient.send(s);
            }

            // Incoming messages are ignored; the socket is only used to register the current user.
            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.i("lianjiechenggong", "onClose: " + reason);
            }

            @Override
            public void onError(Exception ex) {
                Log.i("lianjiechenggong", "onError: " + ex.toString());
            }
        };
        try {
            // The TLS socket is only set for a wss URL; any other scheme uses the library's plain
            // socket.
            if ("wss".equals(webSocketClient.getURI().getScheme())) webSocketClient.setSocket(factory.createSocket());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // connect() returns before the handshake finishes; onOpen runs later on the client's own
        // thread.
        webSocketClient.connect();
    }

    WebSocketClient webSocketClient;

    @Override
    public void saves(int number) {

    }

    @Override
    public void cacel() {

    }

    @Override
    public void save() {
        // Called when the unfollow popup is confirmed; the server's 300 reply is what turns the
        // label back to "关注".
        mvpPresenter.follow(other_id, userId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connects the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Null when the socket URL was malformed.
        if (webSocketClient != null) {
            webSocketClient.close();
        }
        super.onDestroy();
    }

    /**
     * Called back by the image-text adapter; reloading from page 1 replaces the whole list.
     */
    @Override
    public void delete() {
        pageImg = 1;
        mvpPresenter.getDynamincImgOrText(pageImg, other_id);
    }

    @Override
    public void dianZan(String cid) {

    }

    @Override
    public void guanzhu(String uid) {

    }

    @Override
    public void checkVideo(int seat, List<VideoBean> videoBeans) {
        // A sticky event stays on the bus, so VideoFollowListAc receives the position, list and
        // paging state even though it subscribes after this post; the paging values let it
        // continue loading pages.
        EventBus.getDefault().postSticky(new VideoFollowListEvent(seat, videoBeans, pageVideo, userId, other_id, lastPageVideo));
        startActivity(new Intent(this, VideoFollowListAc.class));
    }
}
