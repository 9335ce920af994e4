/*
 * Drives the account screen. On each resume it posts the stored user id and token to the my-data
 * endpoint on a worker thread, keeps the returned data object in obj, and sends message 1 to
 * handler so that doData fills the header, role badge, issue-goods hint and menu list on the main
 * thread. The screen switches between a personal panel and a seller panel. Showing the seller
 * panel also requests seller order counts, which come back as message 600 and set the four order
 * badges. initData separately fetches a gift-bag object and, through mHandler, shows a popup when
 * the server marks it automatic. Most click paths read obj, so they depend on a my-data response
 * having arrived first.
 */
package com.example.yangm.industrychain4.maxb.fm;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.TagAliasOperatorHelper;
import com.example.yangm.industrychain4.activilty_product.AddressManagerActivity;
import com.example.yangm.industrychain4.activilty_product.ProductShopcarActivity;
import com.example.yangm.industrychain4.activity_dynamic.SendDynamicActivity;
import com.example.yangm.industrychain4.activity_main.InviteGiftActivity;
import com.example.yangm.industrychain4.activity_mine.AllOrder2Activity;
import com.example.yangm.industrychain4.activity_mine.AllOrderActivity;
import com.example.yangm.industrychain4.activity_mine.SellerRefundServiceActivity;
import com.example.yangm.industrychain4.activity_mine.ShareQqActivity;
import com.example.yangm.industrychain4.activity_mine.mine_approve.EnterDetailActivity;
import com.example.yangm.industrychain4.activity_mine.mine_collect.PersonalCollectActivity;
import com.example.yangm.industrychain4.activity_mine.mine_set.PersonalDataActivity;
import com.example.yangm.industrychain4.activity_mine.mine_set.PersonalSetActivity;
import com.example.yangm.industrychain4.activity_mine.mine_wallet.PersonalWalletActivity;
import com.example.yangm.industrychain4.activity_mine.store_manage.GoodsIssueActivity;
import com.example.yangm.industrychain4.activity_mine.store_manage.StoreManageActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.PersonalDynamicDetailActivity;
import com.example.yangm.industrychain4.maxb.ac.home.DestockingActivity;
import com.example.yangm.industrychain4.maxb.ac.home.FansAc;
import com.example.yangm.industrychain4.maxb.ac.home.FollowAc;
import com.example.yangm.industrychain4.maxb.ac.mine.ApplyDeliveryAc;
import com.example.yangm.industrychain4.maxb.ac.mine.ApplyDeliveryResultAc;
import com.example.yangm.industrychain4.maxb.ac.mine.EnterpriseEntryActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.HelpSellAc;
import com.example.yangm.industrychain4.maxb.ac.mine.MineOffcialWebsiteActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.VipBuyAc;
import com.example.yangm.industrychain4.maxb.ac.vip.ChuangKeVipAc;
import com.example.yangm.industrychain4.maxb.ac.web.WebHelpSellAc;
import com.example.yangm.industrychain4.maxb.adapter.PersonMenuAdapter1;
import com.example.yangm.industrychain4.maxb.adapter.PersonMenuAdapter2;
import com.example.yangm.industrychain4.maxb.base.MvpFragment;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.PersonBean;
import com.example.yangm.industrychain4.maxb.event.MainFmEvent;
import com.example.yangm.industrychain4.maxb.popwindow.LibaoPopwindow;
import com.example.yangm.industrychain4.maxb.popwindow.PersonMenuPop;
import com.example.yangm.industrychain4.maxb.presenter.PersonFmPresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.example.yangm.industrychain4.maxb.utils.Utils;
import com.example.yangm.industrychain4.wxapi.WXEntryActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the click target for three callbacks: check receives positions from the popup menu,
 * menu receives row titles from the menu adapter, and the presenter view contract's two methods
 * are left empty.
 */
public class PersonFragment extends MvpFragment<PersonFmPresenter> implements PersonMenuPop.PersonMenuCallBack, PersonMenuAdapter2.MenuCallBack, BookInfoContract.IView {
    private View view;
    /**
     * These static fields can be read as PersonFragment.user_id and so on. initView loads the id
     * and token from shared preferences, and doData sets phone from each my-data response.
     */
    public static String phone;
    public static String user_id;
    public static String user_token;
    /**
     * This Intent is reused. openAc only changes its target class, so any extras already put on it
     * stay attached. After an order click has replaced it with an intent carrying the "style"
     * bundle, later openAc calls send that extra too.
     */
    private Intent intent;
    private Bundle bundle;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.personal_linearlayout_fourorder)
    RelativeLayout personalLinearlayoutFourorder;
    @BindView(R.id.personal_linearlayout_fourorder_wait_pay)
    RelativeLayout personalLinearlayoutFourorderWaitPay;
    @BindView(R.id.personal_linearlayout_fourorder_wait_sendgoods)
    RelativeLayout personalLinearlayoutFourorderWaitSendgoods;
    @BindView(R.id.personal_linearlayout_fourorder_wait_acceptgoods)
    RelativeLayout personalLinearlayoutFourorderWaitAcceptgoods;
    @BindView(R.id.personal_linearlayout_fourorder_service)
    RelativeLayout personalLinearlayoutFourorderService;
    @BindView(R.id.personal_background_idswitch)
    Button personalBackgroundIdswitch;
    @BindView(R.id.personal_background_idswitch1)
    Button personalBackgroundIdswitch1;
    private SharedPreferences sp;
    @BindView(R.id.riv_head)
    RoundedImageView rivHead;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.personal_linearlayout_four)
    LinearLayout personalLinearlayoutFour;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_follow_number)
    TextView tvFollowNumber;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_fans_number)
    TextView tvFansNumber;
    @BindView(R.id.tv_praised_number)
    TextView tvPraisedNumber;
    @BindView(R.id.ll_number)
    LinearLayout llNumber;
    @BindView(R.id.tv_ipt_number)
    TextView tvIptNumber;
    @BindView(R.id.ll_ipt_number)
    LinearLayout llIptNumber;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    /**
     * Holds the data object from the latest my-data reply with code 200. sendPost writes it on a
     * worker thread before posting message 1, and doData and the click handlers read it on the
     * main thread. It is null until the first such reply.
     */
    JSONObject obj;

    /**
     * Holds the text form of obj's is_auth, set by doData. It stays null before the first doData,
     * and the issue-goods click checks for that.
     */
    private String isAuth;

    private PersonMenuAdapter1 personMenuAdapter;
    @BindView(R.id.rcy_menu)
    RecyclerView rcyMenu;
    @BindView(R.id.ll_vip_detail)
    LinearLayout llVipDetail;
    @BindView(R.id.tv_vip_year)
    TextView tvVipYear;
    @BindView(R.id.iv_vip_hint)
    ImageView ivVipHint;
    @BindView(R.id.ll_person)
    LinearLayout llPerson;
    @BindView(R.id.personal_linearlayout_fourorder_switch)
    ImageView personalLinearlayoutFourorderSwitch;
    @BindView(R.id.tv_edit_person)
    TextView tvEditPerson;
    @BindView(R.id.rl_issue_commodity)
    RelativeLayout rlIssueCommodity;
    Unbinder unbinder;
    private LibaoPopwindow libaoPopwindow;
    @BindView(R.id.ll_hint)
    LinearLayout llHint;
    @BindView(R.id.rl_hint)
    RelativeLayout rlHint;
    @BindView(R.id.rl_bg_pop)
    RelativeLayout rlBgPop;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.ll_shangjia)
    RelativeLayout rlShangjia;
    @BindView(R.id.personal_linearlayout_fourorder_wait_paysum)
    TextView personalLinearlayoutFourorderWaitPaysum;
    @BindView(R.id.personal_linearlayout_fourorder_wait_sendgoods_sum)
    TextView personalLinearlayoutFourorderWaitSendgoodsSum;
    @BindView(R.id.personal_linearlayout_fourorder_wait_acceptgoods_sum)
    TextView personalLinearlayoutFourorderWaitAcceptgoodsSum;
    @BindView(R.id.personal_linearlayout_fourorder_service_sum)
    TextView personalLinearlayoutFourorderServiceSum;
    @BindView(R.id.iv_shard_yl)
    ImageView ivShardYl;
    @BindView(R.id.riv_head1)
    RoundedImageView rivHead1;
    @BindView(R.id.iv_menu1)
    ImageView ivMenu1;
    @BindView(R.id.persona_background_name)
    TextView personaBackgroundName;
    @BindView(R.id.iv_qiye_set)
    ImageView ivQiyeSet;
    @BindView(R.id.iv_fm_set)
    ImageView ivFmSet;
    @BindView(R.id.personal_ipt_member)
    TextView personalIptMember;
    @BindView(R.id.persona_background_style)
    ImageView personaBackgroundStyle;
    private JSONObject liBaoObject;
    @BindView(R.id.tv_issue_commdity)
    TextView tvIssueCommdity;
    /**
     * Holds goods_experience_status as copied by doData. The values "0" and "1" choose both the
     * hint text in setIssueCommdity and the issue-goods click route.
     */
    private String issueHint = "";

    /**
     * Stays at -1 until doData runs. On the first doData, a value of 0 selects the personal menu
     * and any other value selects the seller menu.
     */
    private int userRole = -1;
    private List<PersonBean> personMenu = new ArrayList<>();
    /**
     * Stays false until the first doData finishes. Later doData calls skip panel selection, so a
     * refresh keeps the panel and adapter the user last chose.
     */
    private boolean isResume = false;

    @Override
    protected PersonFmPresenter createPresenter() {
        // Passes this fragment to the presenter as its view. The presenter's callbacks, showError
        // and showResult, do nothing here.
        return new PersonFmPresenter(this);
    }

    @Override
    public void showError(String e) {

    }

    @Override
    public void showResult(Object result) {

    }

    /**
     * 赋值
     */
    @Override
    public void initData() {
        // isPop works as a one-time flag. When no value is stored, the overlay rlBgPop is shown
        // and "1" is saved, so later runs skip the overlay. sp is assigned in initView, so this
        // needs initView to have run first.
        if (sp.getString("isPop", "").equals("")) {
            rlBgPop.setVisibility(View.VISIBLE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("isPop", "1");
            // commit writes synchronously, so the flag is on disk before the request thread
            // starts.
            edit.commit();
        }
        // Fetches the gift bag on its own thread. A reply with code 200 and a non-null data object
        // goes to mHandler as message 8. Any other outcome sends nothing, and the popup never
        // appears.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(500);
                // user_id is the static value loaded in initView. It is read when the thread runs,
                // after the 500 ms pause.
                String resultMyData = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=v2/shop/gift-bag", "&user_id=" + user_id);
                if (resultMyData != null) {
                    JSONObject jsonObject = JSONObject.parseObject(resultMyData);
                    if (jsonObject != null) {
                        // The reply must contain an integer "code". getInteger returns null for a
                        // missing key, and comparing that with 200 unboxes it, which throws on
                        // this worker thread.
                        if (jsonObject.getInteger("code") == 200) {
                            if (jsonObject.getJSONObject("data") != null) {
                                //礼包赋值
                                Message message = new Message();
                                // 8 is the only message code that mHandler acts on.
                                message.what = 8;
                                message.obj = jsonObject.getJSONObject("data");
                                mHandler.sendMessage(message);
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 视图初始化
     *
     * @return
     */
    @Override
    public View initView(LayoutInflater inflater, Bundle savedInstanceState) {
         // Inflates the layout without a parent. The view is bound to the @BindView fields later,
         // in onCreateView.
         View homeView = inflater.inflate(R.layout.fm_maxb_person, null);
        intent = new Intent();
        sp = getActivity().getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        // Loads id and token here, before onResume runs, because sendPost and the gift-bag request
        // build their parameters from these static fields.
        user_id = sp.getString(SpUtils.UID, "");
        user_token = sp.getString(SpUtils.TOKEN, "");
        return homeView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Shows the gift popup again each time the fragment becomes visible, as long as the
            // last gift-bag object had is_auto equal to 1. If no gift data has arrived,
            // liBaoObject is null and nothing is shown.
            if (liBaoObject != null && liBaoObject.getInteger("is_auto") == 1) {
                libaoPopwindow = new LibaoPopwindow(getActivity(), liBaoObject);
                libaoPopwindow.show(ivFmSet);
            }

        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View personFmView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds after super has built the view, so every @BindView field is null before this
        // returns. onDestroyView releases the Unbinder.
        unbinder = ButterKnife.bind(this, personFmView);
        return personFmView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests my-data again on every resume, so coming back from the profile, settings or
        // order screens refreshes the header. The form body is built by plain concatenation of id
        // and token.
        sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index/my-data", "user_id=" + PersonFragment.user_id + "&token=" + PersonFragment.user_token);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound views. Message 1 checks getView() before calling doData so
        // that a late reply does not touch the cleared views.
        unbinder.unbind();
    }

    /**
     * Views whose resource ids appear in this list send their clicks here, and the switch below
     * matches them against R.id constants. A case whose id is not in the list never runs.
     */
    @OnClick({2131298768, 2131297610, 2131299280, 2131297601, 2131297826, 2131299330, 2131299320, 2131297582,
            2131299422, 2131299381, 2131298204, 2131298742, 2131299331, 2131299321, 2131299440, 2131297775, 2131297756,
            2131299315, 2131297555, 2131297609, 2131297768, 2131299402, 2131297782, 2131297583, 2131298743, 2131298205,
            2131298199, 2131298200, 2131298313, 2131298321, 2131298318, 2131298325, 2131298324, 2131298327, 2131298326,
            2131298323, 2131298322, 2131298320, 2131298319, 2131298317, 2131299386, 2131298803, 2131297804})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_location:
            case R.id.tv_nickname:
            case R.id.riv_head:
            case R.id.ll_location:
            case R.id.riv_head1:
            case R.id.persona_background_name:
            case R.id.tv_edit_person:
                //跳转到 个人信息界面
                openAc(PersonalDataActivity.class);
                break;
            case R.id.ll_vip_detail:
                // user_role 1, 2 and 3 open ChuangKeVipAc with the same number as "type"; any
                // other role does nothing, and so does a click before obj is loaded.
                if (obj == null) break;
                switch (obj.getInteger("user_role")) {
                    case 1:
                        startActivity(new Intent(getActivity(), ChuangKeVipAc.class).putExtra("type", 1));
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(), ChuangKeVipAc.class).putExtra("type", 2));
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(), ChuangKeVipAc.class).putExtra("type", 3));
                        break;
                }
                break;
            case R.id.iv_fm_set:
            case R.id.iv_qiye_set:
                // 个人设置
                openAc(PersonalSetActivity.class);
                break;
            case R.id.iv_menu1:
            case R.id.iv_menu:
                // Both menu icons anchor the popup to ivMenu. Taps on the popup's rows come back
                // through check(position).
                new PersonMenuPop(getActivity(), this).show(ivMenu);
                break;
            case R.id.iv_shard_yl: {
                // role_id chooses the target. A role_id of 2 or 3 opens the invite page with
                // share_page_title, and 1 opens VipBuyAc with is_maker and role_title. Any other
                // role_id does nothing. The title field must be a JSON object, because its JSON
                // text is passed on.
                if (obj != null) {
                    if (obj.getInteger("role_id") == 2||obj.getInteger("role_id") == 3) {
                        startActivity(new Intent(getActivity(), InviteGiftActivity.class).putExtra("url", obj.getString("link")).putExtra("title", obj.getJSONObject("title").toJSONString())
                                .putExtra("role_title", obj.getString("share_page_title")).putExtra("role_id",""+obj.getInteger("role_id")));
                    }
                    else if(obj.getInteger("role_id") == 1){
                        startActivity(new Intent(getActivity(), VipBuyAc.class).putExtra("is_maker",obj.getString("is_maker")).putExtra("url",obj.getString("link")).putExtra("title", obj.getJSONObject("title").toJSONString())
                                .putExtra("role_title", obj.getString("role_title")).putExtra("role_id",""+obj.getInteger("role_id")));
                    }
                } else {
                    Toast.makeText(getActivity(), "请刷新重试", Toast.LENGTH_SHORT).show();
                }

            }
            break;
            // Shows the seller panel with the three-group menu from addMenu(2). It then starts the
            // seller order-count request, whose result comes back as message 600 and sets the
            // badges.
            case R.id.personal_background_idswitch: {
                //切换卖家
                personMenuAdapter = new PersonMenuAdapter1(getActivity(), addMenu(2), this);
                rcyMenu.setLayoutManager(new LinearLayoutManager(getActivity()));
                rcyMenu.setAdapter(personMenuAdapter);
                rlShangjia.setVisibility(View.VISIBLE);
                llPerson.setVisibility(View.GONE);
                //卖家订单数量接口
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Any response text containing "200" counts as success. A null result is
                        // ignored.
                        String resultMyData = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=sell/order-num", "&user_id=" + user_id + "&token=" + user_token);
                        Log.i("卖家订单数量", "run: " + resultMyData);
                        if (resultMyData != null && resultMyData.contains("200")) {
                            Message message = new Message();
                            message.what = 600;
                            message.obj = resultMyData;
                            handler.sendMessage(message);
                        }
                    }
                }).start();
                break;
            }
            // Returns to the personal panel, whose menu has a single group. No count request is
            // made, so the seller badges keep their last values.
            case R.id.personal_background_idswitch1:
                //切换个人
                rlShangjia.setVisibility(View.GONE);
                llPerson.setVisibility(View.VISIBLE);
                personMenuAdapter = new PersonMenuAdapter1(getActivity(), addMenu(1), this);
                rcyMenu.setLayoutManager(new LinearLayoutManager(getActivity()));
                rcyMenu.setAdapter(personMenuAdapter);
                break;
            // This id is listed only so that the click is absorbed and nothing happens.
            case R.id.personal_linearlayout_four:
                break;
            // The four order entries all open AllOrder2Activity and differ only in the "style"
            // extra: "0" for all orders, "1" awaiting payment, "2" awaiting shipment and "3"
            // awaiting receipt. Each replaces the shared intent field.
            case R.id.personal_linearlayout_fourorder:
                //进入全部订单页面
                intent = new Intent(getActivity(), AllOrder2Activity.class);
                bundle = new Bundle();
                bundle.putString("style", "0");
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                break;
            case R.id.personal_linearlayout_fourorder_wait_pay:
                //进入待付款页面
                intent = new Intent(getActivity(), AllOrder2Activity.class);
                bundle = new Bundle();
                bundle.putString("style", "1");
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                break;
            case R.id.personal_linearlayout_fourorder_wait_sendgoods:
                //进入待发货页面
                intent = new Intent(getActivity(), AllOrder2Activity.class);
                bundle = new Bundle();
                bundle.putString("style", "2");
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                break;
            case R.id.personal_linearlayout_fourorder_wait_acceptgoods:
                //进入待收货页面
                intent = new Intent(getActivity(), AllOrder2Activity.class);
                bundle = new Bundle();
                bundle.putString("style", "3");
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                break;
            case R.id.personal_linearlayout_fourorder_service:
                //退货订单
                intent = new Intent(getActivity(), SellerRefundServiceActivity.class);
                intent.putExtra("user_id", user_id);
                intent.putExtra("user_token", user_token);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_bg_pop:
                // Both the overlay background and its cancel text hide the first-run overlay shown
                // by initData.
                rlBgPop.setVisibility(View.GONE);
                break;
            case R.id.tv_cancel:
                rlBgPop.setVisibility(View.GONE);
                break;
            case R.id.tv_follow:
            case R.id.tv_follow_number:
                // type 2 combined with the user's own id as other_id opens the lists for this
                // account. Fans below use the same pair.
                startActivity(new Intent(getActivity(), FollowAc.class).putExtra("type", 2).putExtra("other_id", PersonFragment.user_id));
                break;
            case R.id.tv_fans:
            case R.id.tv_fans_number:
                startActivity(new Intent(getActivity(), FansAc.class).putExtra("type", 2).putExtra("other_id", PersonFragment.user_id));
                break;
            case R.id.tv_issue_commdity:
                // A click before doData has run does nothing. "5" opens GoodsIssueActivity
                // directly. Otherwise issueHint decides: "0" also opens it, "1" runs the
                // store-setup flow, and anything else does nothing.
                if (isAuth == null) break;
                switch (isAuth) {
                    case "5":
                        startActivity(new Intent(getActivity(), GoodsIssueActivity.class));
                        break;
                    default:
                        switch (issueHint) {
                            case "0":
                                startActivity(new Intent(getActivity(), GoodsIssueActivity.class));
                                break;
                            case "1":
                                // The store-setup route works like this. If level equals the
                                // string "5", store management opens with the is_auth text.
                                // Otherwise "3" opens the enterprise details, "1" opens membership
                                // purchase, and any other non-empty state opens the entry form
                                // with id, token and state. A missing is_auth becomes the text
                                // "null", which is non-empty, so the entry form opens.
                                if (obj != null) {
                                    String agent = obj.get("is_auth") + "";
                                    // equals compares the raw JSON value, so this branch is taken
                                    // only when level was stored as a string.
                                    if (obj.get("level").equals("5")) {
                                        startActivity(new Intent(getActivity(), StoreManageActivity.class).putExtra("enter_state", agent));
                                    } else {
                                        if (agent.equals("3")) {
                                            startActivity(new Intent(getActivity(), EnterDetailActivity.class).putExtra("style", agent));
                                        } else if (agent.equals("1")) {
                                            startActivity(new Intent(getActivity(), VipBuyAc.class));
                                        } else {
                                            if (!agent.equals("")) {
                                                Intent intent = new Intent(getActivity(), EnterpriseEntryActivity.class);
                                                intent.putExtra("user_id", user_id);
                                                intent.putExtra("enter_state", agent);
                                                intent.putExtra("user_token", user_token);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                        break;
                }
                break;
        }
    }

    /*弹出菜单点击事件*/
    @Override
    public void check(int position) {
        // Positions 1 to 6 map to the six popup rows, and any other position is ignored. Position
        // 2 opens AllOrderActivity with style "0", not the AllOrder2Activity used by the order
        // badges.
        switch (position) {
            case 1:
                //弹出菜单 购物车
                openAc(ProductShopcarActivity.class);
                break;
            case 2:
                //弹出菜单 我的订单
                intent = new Intent(getActivity(), AllOrderActivity.class);
                bundle = new Bundle();
                bundle.putString("style", "0");
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                break;
            case 3:
                //弹出菜单 我的收藏
                openAc(PersonalCollectActivity.class);
                break;
            case 4:
                //弹出菜单 我的钱包
                openAc(PersonalWalletActivity.class);
                break;
            case 5:
                //弹出菜单 我的地址
                openAc(AddressManagerActivity.class);
                break;
            case 6:
                //弹出菜单 设置
                openAc(PersonalSetActivity.class);
                break;
        }
    }

    /**
     * 页面跳转方法
     */
    public void openAc(Class activity) {
        // Changes only the target of the shared intent before starting it. Extras already on that
        // intent go along with it.
        intent.setClass(getActivity(), activity);
        startActivity(intent);
    }

    /**
     * post请求,并且解析
     *
     * @param url
     * @param param
     */
    public void sendPost(final String url, final String param) {
        // Sends param as a form-encoded POST body on a new thread and reads the reply line by
        // line. With code 200 it stores data in obj and sends message 1, so doData runs on the
        // main thread. Codes 101, 303 and 304 remove the push alias and show a login dialog that
        // blocks this thread. HTTP failures post a toast, and exceptions are only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    java.net.URL httpUrl = new java.net.URL(url);
                    conn = (HttpURLConnection) httpUrl.openConnection();
                    //设置允许写出数据,默认为false
                    conn.setDoOutput(true);
                    //设置允许从服务器读取数据,默认为true
                    conn.setDoInput(true);
                    //设置缓存,默认为true
                    conn.setUseCaches(false);
                    //设置请求的方法,默认为GET
                    conn.setRequestMethod("POST");
                    //设置Content-Type 请求的数据格式
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    //设置请求文本格式
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.connect();

                    //开始向服务器写出数据
                    //创建流对象,与conn链接
                    DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                    //向流中写入数据
                    out.writeBytes(param);

                    out.flush();
                    out.close();

                    int responseCode = conn.getResponseCode();
                    Log.i("alex我的1111", "run: " + responseCode);
                    // Only HTTP 200 reaches the JSON handling. Every other status goes to the
                    // toast branch below.
                    if (HttpURLConnection.HTTP_OK == responseCode) {
                        // 获取响应的输入流对象
                        StringBuffer buf = new StringBuffer();
                        String line = new String();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                        // 循环读取
                        while ((line = reader.readLine()) != null) {
                            buf.append(line);
                            // Adds a newline after each line. The JSON parser accepts this as
                            // whitespace.
                            buf.append("\n");
                        }
                        reader.close();
                        try {
                            // A reply that is not JSON, or has no code, throws into the catch
                            // below. That catch only prints the stack trace, so obj and the screen
                            // keep their previous data.
                            JSONObject jsonObject = JSON.parseObject(buf.toString());
                            Log.i("alex我的1111", "run: " + jsonObject.toString());
                            if (jsonObject.getInteger("code") == 200) {
                                // obj is assigned before the message is sent, so doData reads this
                                // new object when message 1 is handled.
                                obj = jsonObject.getJSONObject("data");
                                Message message = new Message();
                                message.what = 1;
                                // handler was built with the no-argument Handler constructor when
                                // the fragment was constructed, so it delivers on that thread's
                                // looper.
                                handler.sendMessage(message);
                            } else if (jsonObject.getInteger("code") == 101 || jsonObject.getInteger("code") == 303 || jsonObject.getInteger("code") == 304) {
                                // Gives this worker thread a message loop so that the dialog can
                                // be built and shown from it. Looper.loop below blocks the thread
                                // until the OK button quits the loop.
                                Looper.prepare();
                                TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                                tagAliasBean.action = 3;//删除别名
                                // The shared sequence is incremented before use, so each alias
                                // request carries a new number.
                                TagAliasOperatorHelper.sequence++;
                                tagAliasBean.alias = PersonFragment.user_id;
                                tagAliasBean.isAliasAction = true;
                                // getActivity() must still return the host here. If the fragment
                                // is detached, this call and the dialog builder throw, and the
                                // catch only prints it.
                                TagAliasOperatorHelper.getInstance().handleAction(getActivity().getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
                                // The dialog cannot be cancelled, so back presses and outside taps
                                // do not close it. OK is the only way to end Looper.loop.
                                new AlertDialog.Builder(getActivity())
                                        .setTitle("登录异常")
                                        .setMessage(jsonObject.getString("msg"))
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // OK opens the login screen, finishes the host
                                                // activity, dismisses the dialog and quits this
                                                // thread's loop. Looper.loop then returns, and the
                                                // finally block disconnects.
                                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                                getActivity().finish();
                                                dialog.dismiss();
                                                Looper.myLooper().quit();
                                            }
                                        })
                                        .setCancelable(false)
                                        .show();
                                Looper.loop();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any HTTP status other than 200 shows a toast; the page stays open.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "我的接口问题", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after every path, including the login dialog once its loop has ended,
                    // so the connection is always closed.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    //更新信息
    private void doData() {
        // Runs on the main thread from message 1, and only while the fragment still has a view.
        // is_auth may arrive as a number or a string, so concatenation turns it into text. A
        // missing key gives "null".
        isAuth = obj.get("is_auth") + "";
        // The reply must contain an integer user_role. A missing value cannot be unboxed into int
        // and throws here, before any view is updated.
        userRole = obj.getInteger("user_role");

        // Only the first call chooses the panel and builds the adapter. Later refreshes from
        // onResume keep whatever panel and adapter the user switched to.
        if (!isResume) {
            //有身份的用户默认显示卖家菜单，否则显示个人菜单
            if (userRole != 0) {
                // Any role other than 0 starts on the seller panel and requests order counts right
                // away. That request is the same one the seller-switch click sends.
                personMenuAdapter = new PersonMenuAdapter1(getActivity(), addMenu(2), this);
                personalBackgroundIdswitch.setText("切换卖家");
                rlShangjia.setVisibility(View.VISIBLE);
                llPerson.setVisibility(View.GONE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String resultMyData = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=sell/order-num", "&user_id=" + user_id + "&token=" + user_token);
                        Log.i("卖家订单数量", "run: " + resultMyData);
                        if (resultMyData != null && resultMyData.contains("200")) {
                            Message message = new Message();
                            message.what = 600;
                            message.obj = resultMyData;
                            handler.sendMessage(message);
                        }
                    }
                }).start();
            } else {
                // help_sell_url is stored only when user_role is 0, which is the only case in
                // which the "我要帮卖" row reads it.
                helpsellUrl = obj.getString("help_sell_url");
                personMenuAdapter = new PersonMenuAdapter1(getActivity(), addMenu(1), this);
                personalBackgroundIdswitch.setText("切换卖家");
            }
        }

        isResume = true;
        rcyMenu.setLayoutManager(new LinearLayoutManager(getActivity()));
        // On later calls this attaches the adapter built earlier, by the first call or by a panel
        // switch, together with a new layout manager.
        rcyMenu.setAdapter(personMenuAdapter);
        helper = obj.getJSONObject("helper");
        // Caches profile fields for other screens. The same editor also receives
        // goods_experience_status and is_auth further down and is committed once at the end of the
        // method.
        SharedPreferences.Editor edit = getActivity().getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE).edit();
        edit.putString("user_name", obj.getString("user_name"));
        edit.putString("user_img", obj.getString("user_tou"));
        edit.putString("user_member", obj.getString("member"));
        edit.putString("user_phone", obj.getString("phone"));
        edit.putString("user_is_helper", obj.getString("is_helper"));
        // The same avatar URL, with a resize query appended, is loaded into both avatar views so
        // that both panels show it.
        Picasso.with(getActivity()).load(obj.getString("user_tou") + "?imageView/1/w/300/h/300/q/60").into(rivHead);
        Picasso.with(getActivity()).load(obj.getString("user_tou") + "?imageView/1/w/300/h/300/q/60").into(rivHead1);

        tvFollowNumber.setText(obj.getString("follow_num"));
        tvFansNumber.setText(obj.getString("fans_num"));
        tvPraisedNumber.setText(obj.getString("like_num"));
        tvLocation.setText(obj.getString("description"));
        tvAddress.setText(obj.getString("address"));
        // Roles 1, 2 and 3 show the role-time text and a role-specific badge icon. For any other
        // role, the two badge views keep the visibility they already had.
        switch (obj.getInteger("user_role")) {
            case 1:
                tvVipYear.setVisibility(View.VISIBLE);
                ivVipHint.setVisibility(View.VISIBLE);
                tvVipYear.setText(Utils.isNull(obj.getString("user_role_time")));
                Glide.with(getActivity()).load(R.mipmap.icon_ck).into(ivVipHint);
                break;
            case 2:
                tvVipYear.setVisibility(View.VISIBLE);
                ivVipHint.setVisibility(View.VISIBLE);
                tvVipYear.setText(Utils.isNull(obj.getString("user_role_time")));
                Glide.with(getActivity()).load(R.mipmap.icon_tong).into(ivVipHint);
                break;
            case 3:
                tvVipYear.setVisibility(View.VISIBLE);
                ivVipHint.setVisibility(View.VISIBLE);
                tvVipYear.setText(Utils.isNull(obj.getString("user_role_time")));
                Glide.with(getActivity()).load(R.mipmap.icon_gm).into(ivVipHint);
                break;
        }
        // The reply must contain sex, because equals is called on the returned string. Any value
        // other than "1" shows the female icon.
        if (obj.getString("sex").equals("1"))
            Glide.with(getActivity()).load(R.mipmap.mine_man).into(ivSex);
        else
            Glide.with(getActivity()).load(R.mipmap.mine_women).into(ivSex);

        tvNickname.setText(obj.getString("user_name"));

        personaBackgroundName.setText(obj.getString("user_name"));

        personalIptMember.setText(obj.getString("member"));
        // The member value fills two views: the plain member text and the number line with its
        // fixed prefix.
        tvIptNumber.setText("配套号:" + obj.getString("member"));
        phone = obj.getString("phone");
        Log.i("手机号码", "doData: " + phone);
        String is_agent = (String) obj.get("is_agent");
        String goods_experience_status = obj.getString("goods_experience_status");
        // issueHint is read by setIssueCommdity, which switches on it as a string. So
        // goods_experience_status must be present for setSign to complete.
        issueHint = goods_experience_status;
        edit.putString("goods_experience_status", goods_experience_status);
        edit.putString("is_auth", isAuth);
        // Committed here, after every key has been added, so all the cached fields are written at
        // once.
        edit.commit();
        Log.i("入驻状态", "doData: " + isAuth);
        // Sets the issue-goods hint from the is_auth text just cached.
        setSign(isAuth);
    }

    /**
     * is_auth "5" gets the quick-issue text. Every other non-null value, "3" included, takes its
     * text from issueHint. A null state leaves the text unchanged.
     */
    private void setSign(String isAuth) {
        if (isAuth != null) {
            if (isAuth.equals("3")) {
                setIssueCommdity();
            } else if (isAuth.equals("5")) {
                tvIssueCommdity.setText("+  快速发布商品");
            } else {
                setIssueCommdity();
            }
        }
    }

    private void setIssueCommdity() {
        // Values other than "0" and "1" leave the hint text as it was.
        switch (issueHint) {
            case "0":
                tvIssueCommdity.setText("+  发布商品，开店第一步");
                break;
            case "1":
                tvIssueCommdity.setText("+  完善店铺信息，开店第二步");
                break;
        }

    }

    //推荐弹窗
    private PopupWindow popupWindow;
    private View pop_view;

    /**
     * Builds a new share popup on each call. Because the window has just been created and is not
     * showing, the final branch is the one taken, and it appears at the bottom of parent. The four
     * rows open WXEntryActivity or ShareQqActivity with flag "1" or "2", and each dismisses the
     * popup.
     */
    private void showWindow(View parent) {
        pop_view = LayoutInflater.from(getActivity()).inflate(
                R.layout.personal_set_about_share_line, null);
        //为View创建窗体
        popupWindow = new PopupWindow(pop_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置焦点
        popupWindow.setFocusable(true);
        //点击别处会消失
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that the outside-touchable setting can dismiss the
        // window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        if (popupWindow == null) {
            WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            int xPos = display.getWidth() / 2 - popupWindow.getWidth() / 2;
            popupWindow.showAsDropDown(parent, xPos, 0);
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }

        // Listeners are attached after the window is shown. This works because they are set on the
        // same view the window displays.
        LinearLayout wd = (LinearLayout) pop_view.findViewById(R.id.personal_set_about_share_wd);
        LinearLayout wf = (LinearLayout) pop_view.findViewById(R.id.personal_set_about_share_wf);
        LinearLayout qd = (LinearLayout) pop_view.findViewById(R.id.personal_set_about_share_qd);
        LinearLayout qf = (LinearLayout) pop_view.findViewById(R.id.personal_set_about_share_qf);
        TextView cancle = (TextView) pop_view.findViewById(R.id.personal_set_about_share_cancle);
        wd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WXEntryActivity.class);
                intent.putExtra("flag", "1");
                // Needs obj to be loaded and to hold a "share" object, whose JSON text is passed
                // on.
                intent.putExtra("share", obj.getJSONObject("share").toJSONString());
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        wf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WXEntryActivity.class);
                intent.putExtra("flag", "2");
                intent.putExtra("share", obj.getJSONObject("share").toJSONString());
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShareQqActivity.class);
                intent.putExtra("flag", "1");
                intent.putExtra("share", obj.getJSONObject("share").toJSONString());
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        qf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShareQqActivity.class);
                intent.putExtra("flag", "2");
                intent.putExtra("share", obj.getJSONObject("share").toJSONString());
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 菜单条目数据
     */
    public List<PersonBean> addMenu(int role_id) {
        // A role_id of 2 builds the seller menu: three groups made from sub-lists 2, 3 and 4. A
        // role_id of 1 builds the personal menu: one group from sub-list 1. Any other value gives
        // an empty list.
        List<PersonBean> personBeen = new ArrayList<>();
        switch (role_id) {
            case 2:
                personBeen.add(new PersonBean("产品工具", R.mipmap.mine_yx, addMenuXiaji(2)));
                personBeen.add(new PersonBean("综合服务", R.mipmap.zonghe_service, addMenuXiaji(3)));
                personBeen.add(new PersonBean("产品服务", R.mipmap.person_chanpin_service, addMenuXiaji(4)));
                break;
            case 1:
                personBeen.add(new PersonBean("综合服务", R.mipmap.zonghe_service, addMenuXiaji(1)));
                break;
        }

        return personBeen;
    }

    /**
     * An entry with an empty first argument is one whose title menu() handles by name. Every other
     * entry carries a fully qualified activity class name.
     */
    public List<PersonBean.PersonBeanXiaji> addMenuXiaji(int role_id) {
        List<PersonBean.PersonBeanXiaji> xiaji2s = new ArrayList<>();

        switch (role_id) {
            case 1:
                xiaji2s.add(new PersonBean.PersonBeanXiaji("", "我要帮卖", R.mipmap.mine_fx));
                xiaji2s.add(new PersonBean.PersonBeanXiaji("com.example.yangm.industrychain4.activity_mine.mine_wallet.PersonalWalletActivity", "我的钱包", R.mipmap.fragment_personal_wallet));
                xiaji2s.add(new PersonBean.PersonBeanXiaji("com.example.yangm.industrychain4.maxb.ac.mine.VipBuyAc", "会员购买", R.mipmap.fragment_personal_vip));
                xiaji2s.add(new PersonBean.PersonBeanXiaji("com.example.yangm.industrychain4.activity_mine.mine_dynamic.FriendDynamicActivity", "朋友圈", R.mipmap.fragment_personal_frienddynamic));
                xiaji2s.add(new PersonBean.PersonBeanXiaji("", "我的动态", R.mipmap.fragment_personal_dynamic));
                xiaji2s.add(new PersonBean.PersonBeanXiaji("com.example.yangm.industrychain4.maxb.ac.home.BossUnionAc", "园区招商", R.mipmap.person_add_yuanqu));
                xiaji2s.add(new PersonBean.PersonBeanXiaji("", "成为店主", R.mipmap.chengweidianzhu));
                xiaji2s.add(new PersonBean.PersonBeanXiaji("com.example.yangm.industrychain4.activity_mine.WantPresenterActivity", "我要推荐", R.mipmap.main_fragment_point_img5));
                xiaji2s.add(new PersonBean.PersonBeanXiaji("com.example.yangm.industrychain4.maxb.ac.web.HelpBuyActivity", "新手引导", R.mipmap.personal_set_newuserlogo));
                xiaji2s.add(new PersonBean.PersonBeanXiaji("com.example.yangm.industrychain4.activity_mine.mine_set.PersonalSetActivity", "设置", R.mipmap.person_sets));
                break;
            case 2:
                xiaji2s.add(new PersonBean.PersonBeanXiaji("", "移动官网", R.mipmap.yidong));
                xiaji2s.add(new PersonBean.PersonBeanXiaji("", "短视频", R.mipmap.mine_video));
                xiaji2s.add(new PersonBean.PersonBeanXiaji("", "分享有礼", R.mipmap.personal_set_giftlogo));
                xiaji2s.add(new PersonBean.PersonBeanXiaji("", "去库存", R.mipmap.mine_fx));
                xiaji2s.add(new PersonBean.PersonBeanXiaji("", "线上商城", R.mipmap.mine_shop));
                xiaji2s.add(new PersonBean.PersonBeanXiaji("com.example.yangm.industrychain4.maxb.ac.home.BossUnionAc", "园区招商", R.mipmap.person_yuanqu_zhangs));
                break;
            case 3:


                xiaji2s.add(new PersonBean.PersonBeanXiaji("com.example.yangm.industrychain4.maxb.ac.mine.VipBuyAc", "会员购买", R.mipmap.fragment_personal_vip));
                xiaji2s.add(new PersonBean.PersonBeanXiaji("com.example.yangm.industrychain4.activity_mine.mine_wallet.PersonalWalletActivity", "我的钱包", R.mipmap.fragment_personal_wallet));
                xiaji2s.add(new PersonBean.PersonBeanXiaji("", "商铺管理", R.mipmap.fragment_personal_shopmanager));
                // Only the "企业入驻" entry receives isAuth, and it is read when the list is built. A
                // seller menu built by a click before the first doData therefore passes null.
                xiaji2s.add(new PersonBean.PersonBeanXiaji("", "企业入驻", R.mipmap.fragment_agent_approve,isAuth));
                xiaji2s.add(new PersonBean.PersonBeanXiaji("", "短视频带货", R.mipmap.delivery));
                xiaji2s.add(new PersonBean.PersonBeanXiaji("com.example.yangm.industrychain4.maxb.ac.mine.MineIndustrialChainAc", "产业链", R.mipmap.fragment_personal_chain));
                break;
            case 4:
                xiaji2s.add(new PersonBean.PersonBeanXiaji("com.example.yangm.industrychain4.maxb.ac.web.HelpBuyActivity", "新手引导", R.mipmap.personal_set_newuserlogo));
                xiaji2s.add(new PersonBean.PersonBeanXiaji("", "推荐app", R.mipmap.personal_set_sharelogo));
                xiaji2s.add(new PersonBean.PersonBeanXiaji("com.example.yangm.industrychain4.activity_mine.mine_chain.IndustryPartnerPeopleActivity", "申请分类", R.mipmap.main_fragment_point_img5));
                xiaji2s.add(new PersonBean.PersonBeanXiaji("", "分类冠名", R.mipmap.main_fragment_point_img2));
                xiaji2s.add(new PersonBean.PersonBeanXiaji("com.example.yangm.industrychain4.activity_mine.mine_set.PersonalSetActivity", "设置", R.mipmap.person_sets));
                break;
        }
        return xiaji2s;
    }

    @Override
    public void menu(String title) {
        switch (title) {
            case "我的动态":
                // The name extra comes from the NICKNAME key in shared preferences, not from obj.
                startActivity(new Intent(getActivity(), PersonalDynamicDetailActivity.class).putExtra("type", 1).putExtra("other_id", PersonFragment.user_id).putExtra("name", sp.getString(SpUtils.NICKNAME, "")));
                break;
            case "我要帮卖":
                // Role 0 opens the web help-sell page with the helpsellUrl that doData stored for
                // that role. Every other role opens HelpSellAc with type 1.
                if (obj.getInteger("user_role") != 0)
                    startActivity(new Intent(getActivity(), HelpSellAc.class).putExtra("type", 1));
                else
                    startActivity(new Intent(getActivity(), WebHelpSellAc.class).putExtra("helpsellUrl", helpsellUrl));
                break;
            case "移动官网":
                // The page opens only when obj's phone is non-empty. Otherwise a toast explains
                // that no phone number is bound.
                if (!obj.getString("phone").equals(""))
                    startActivity(new Intent(getActivity(), MineOffcialWebsiteActivity.class).putExtra("roid", obj.getInteger("user_role")));
                else
                    Toasts.show(getActivity(), "您好，您的账号未绑定手机号故无法使用该功能");
                break;
            case "分享有礼":
                if (obj != null) {
                    // Uses the same role_id routing as the iv_shard_yl click: 2 or 3 opens the
                    // invite page, 1 opens VipBuyAc, and other ids do nothing.
                    if (obj.getInteger("role_id") == 2||obj.getInteger("role_id") == 3) {
                        startActivity(new Intent(getActivity(), InviteGiftActivity.class).putExtra("url", obj.getString("link")).putExtra("title", obj.getJSONObject("title").toJSONString())
                                .putExtra("role_title", obj.getString("share_page_title")).putExtra("role_id",""+obj.getInteger("role_id")));
                    }
                    else if(obj.getInteger("role_id") == 1){
                        startActivity(new Intent(getActivity(), VipBuyAc.class).putExtra("is_maker",obj.getString("is_maker")).putExtra("url",obj.getString("link")).putExtra("title", obj.getJSONObject("title").toJSONString())
                                .putExtra("role_title", obj.getString("role_title")).putExtra("role_id",""+obj.getInteger("role_id")));
                    }
                } else {
                    Toast.makeText(getActivity(), "请刷新重试", Toast.LENGTH_SHORT).show();
                }
                break;
            case "线上商城":
                // Posts MainFmEvent(6) on the default EventBus instead of starting an activity.
                EventBus.getDefault().post(new MainFmEvent(6));
                break;
            case "商铺管理":
                // Uses the same routing as the issue-goods store-setup path, except that an
                // is_auth of "1" is not sent to VipBuyAc. It reaches the entry form like any other
                // non-empty state.
                if (obj != null) {
                    String agent = obj.get("is_auth") + "";
                    if (obj.get("level").equals("5")) {
                        startActivity(new Intent(getActivity(), StoreManageActivity.class).putExtra("enter_state", agent));
                    } else {
                        if (agent.equals("3")) {
                            startActivity(new Intent(getActivity(), EnterDetailActivity.class).putExtra("style", agent));
                        } else {
                            if (!agent.equals("")) {
                                Intent intent = new Intent(getActivity(), EnterpriseEntryActivity.class);
                                intent.putExtra("user_id", user_id);
                                intent.putExtra("enter_state", agent);
                                intent.putExtra("user_token", user_token);
                                startActivity(intent);
                            }
                        }
                    }
                }
                break;
            case "短视频":
                startActivity(new Intent(getActivity(), SendDynamicActivity.class).putExtra("roid", obj.getInteger("role_id")));
                break;
            case "企业入驻":
                // Skips the level check. "3" opens the enterprise details and any other non-empty
                // state opens the entry form. If obj is null, only a toast appears.
                if (obj != null) {
                    String agent = obj.get("is_auth") + "";
                    if (agent.equals("3")) {
                        startActivity(new Intent(getActivity(), EnterDetailActivity.class).putExtra("style", agent));
                    } else {
                        if (!agent.equals("")) {
                            Intent intent = new Intent(getActivity(), EnterpriseEntryActivity.class);
                            intent.putExtra("user_id", user_id);
                            intent.putExtra("enter_state", agent);
                            intent.putExtra("user_token", user_token);
                            startActivity(intent);
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "请检测网络设置", Toast.LENGTH_SHORT).show();
                }
                break;
            case "推荐app":
                showWindow(rcyMenu);
                break;
            case "短视频带货":
                // An mv_apply_status of "0" opens the result page. Any other value opens the
                // application form with both the is_auth text and the status.
                if (obj.getString("mv_apply_status").equals("0")) {
                    startActivity(new Intent(getActivity(), ApplyDeliveryResultAc.class));
                } else {
                    startActivity(new Intent(getActivity(), ApplyDeliveryAc.class).putExtra("isAuth", obj.get("is_auth") + "").putExtra("mv_apply_status", obj.getString("mv_apply_status")));
                }
                break;
            case "分类冠名":
                startActivity(new Intent(getActivity(), ChuangKeVipAc.class).putExtra("type", 3));
                break;
            case "去库存":
                // Passes the row title on as the title extra for the target screen.
                startActivity(new Intent(getActivity(), DestockingActivity.class).putExtra("title", title));
                break;
            case "成为店主":
                // Does the same as the seller-switch click: it builds the seller menu, swaps the
                // panels and requests the order counts that message 600 turns into badges.
                personMenuAdapter = new PersonMenuAdapter1(getActivity(), addMenu(2), this);
                rcyMenu.setLayoutManager(new LinearLayoutManager(getActivity()));
                rcyMenu.setAdapter(personMenuAdapter);
                rlShangjia.setVisibility(View.VISIBLE);
                llPerson.setVisibility(View.GONE);
                //卖家订单数量接口
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String resultMyData = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=sell/order-num", "&user_id=" + user_id + "&token=" + user_token);
                        Log.i("卖家订单数量", "run: " + resultMyData);
                        if (resultMyData != null && resultMyData.contains("200")) {
                            Message message = new Message();
                            message.what = 600;
                            message.obj = resultMyData;
                            handler.sendMessage(message);
                        }
                    }
                }).start();
                break;
        }
    }

    /**
     * Receives two messages on the main thread: 1 for a stored my-data reply and 600 for the
     * seller order-count JSON.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Skipped once the view is gone, because doData writes to bound views. obj
                    // still holds the new data, and the next resume requests it again anyway.
                    if (getView() != null) doData();
                    break;
                case 600:
                    try {
                        // Example:
                        // {"data":{"obligation_count":2,"send_count":0,"receipt_count":1,"customer_service":0}}
                        // shows "2" on the payment badge and "1" on the receipt badge, and hides
                        // the other two. A parse failure or a missing count is caught silently,
                        // and the badges stay as they were.
                        JSONObject dataJson = JSONObject.parseObject((String) msg.obj).getJSONObject("data");
                        int obligation_count = dataJson.getInteger("obligation_count");//待付款
                        int send_count = dataJson.getInteger("send_count");//待发货
                        int receipt_count = dataJson.getInteger("receipt_count");//待到货
                        int customer_service = dataJson.getInteger("customer_service");//退货
                        // A count of zero hides its badge instead of showing "0". Any non-zero
                        // count is shown as plain text.
                        if (obligation_count == 0) {
                            personalLinearlayoutFourorderWaitPaysum.setVisibility(View.GONE);
                        } else {
                            personalLinearlayoutFourorderWaitPaysum.setVisibility(View.VISIBLE);
                            personalLinearlayoutFourorderWaitPaysum.setText(obligation_count + "");
                        }
                        if (send_count == 0) {
                            personalLinearlayoutFourorderWaitSendgoodsSum.setVisibility(View.GONE);
                        } else {
                            personalLinearlayoutFourorderWaitSendgoodsSum.setVisibility(View.VISIBLE);
                            personalLinearlayoutFourorderWaitSendgoodsSum.setText(send_count + "");
                        }
                        if (receipt_count == 0) {
                            personalLinearlayoutFourorderWaitAcceptgoodsSum.setVisibility(View.GONE);
                        } else {
                            personalLinearlayoutFourorderWaitAcceptgoodsSum.setVisibility(View.VISIBLE);
                            personalLinearlayoutFourorderWaitAcceptgoodsSum.setText(receipt_count + "");
                        }
                        if (customer_service == 0) {
                            personalLinearlayoutFourorderServiceSum.setVisibility(View.GONE);
                        } else {
                            personalLinearlayoutFourorderServiceSum.setVisibility(View.VISIBLE);
                            personalLinearlayoutFourorderServiceSum.setText(customer_service + "");
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };
    /**
     * Set by doData only when user_role is 0. It is read only by the "我要帮卖" row.
     */
    private String helpsellUrl;

    /**
     * Handles only message 8 from initData. That message carries the gift-bag data object as
     * msg.obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8:
                    // hideLoading is called only here, when a gift-bag object arrives. A failed
                    // gift request sends no message.
                    hideLoading();
                    liBaoObject = (JSONObject) msg.obj;
                    // The object is kept in liBaoObject so that onHiddenChanged can show the popup
                    // again. Here the popup appears at once only when is_auto is 1, anchored at
                    // the settings icon.
                    if (liBaoObject.getInteger("is_auto") == 1) {
                        libaoPopwindow = new LibaoPopwindow(getActivity(), liBaoObject);
                        libaoPopwindow.show(ivFmSet);
                    }
                    break;
            }


        }
    };
    /**
     * Set by doData from obj's helper object on every refresh.
     */
    JSONObject helper;
}
