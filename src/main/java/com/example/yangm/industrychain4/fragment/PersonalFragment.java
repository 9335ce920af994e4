/*
 * Builds the signed-in user's personal page: the header, the buyer and seller order badges, and a
 * grid of shortcut rows that each open another activity. onCreateView reads user_id and user_token
 * from the "usermessagefile" preferences. onResume, and a pull in either direction, start two
 * background requests: a GET to sell/order-num whose JSON reaches handler as what 600, and a POST
 * to index/my-data through sendPost, which stores the response's data object in obj and posts what
 * 1 so doData fills the page on the main thread. doData writes several fields back into the same
 * preferences and starts one more order-count request. onClick sends a user with an empty user_id
 * to LoginActivity, and many branches route by obj fields such as is_auth, level and role_id.
 */
package com.example.yangm.industrychain4.fragment;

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
import android.support.v4.app.Fragment;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.TagAliasOperatorHelper;
import com.example.yangm.industrychain4.activilty_product.AddressManagerActivity;
import com.example.yangm.industrychain4.activilty_product.ProductShopcarActivity;
import com.example.yangm.industrychain4.activity_chain.MyIndustrychain2Activity;
import com.example.yangm.industrychain4.activity_main.InviteGiftActivity;
import com.example.yangm.industrychain4.activity_mine.AllOrder2Activity;
import com.example.yangm.industrychain4.activity_mine.AllOrderActivity;
import com.example.yangm.industrychain4.activity_mine.CreaterOpenActivity;
import com.example.yangm.industrychain4.activity_mine.RefundServiceActivity;
import com.example.yangm.industrychain4.activity_mine.SellerRefundServiceActivity;
import com.example.yangm.industrychain4.activity_mine.ShareQqActivity;
import com.example.yangm.industrychain4.activity_mine.WantPresenterActivity;
import com.example.yangm.industrychain4.activity_mine.mine_approve.EnterDetailActivity;
import com.example.yangm.industrychain4.activity_mine.mine_chain.IndustryPartnerPeopleActivity;
import com.example.yangm.industrychain4.activity_mine.mine_collect.PersonalCollectActivity;
import com.example.yangm.industrychain4.activity_mine.mine_dynamic.FriendDynamicActivity;
import com.example.yangm.industrychain4.activity_mine.mine_dynamic.PersonalDynamicActivity;
import com.example.yangm.industrychain4.activity_mine.mine_member.MemberCenterActivity;
import com.example.yangm.industrychain4.activity_mine.mine_set.PersonalDataActivity;
import com.example.yangm.industrychain4.activity_mine.mine_set.PersonalSetActivity;
import com.example.yangm.industrychain4.activity_mine.mine_wallet.PersonalWalletActivity;
import com.example.yangm.industrychain4.activity_mine.store_manage.GoodsIssueActivity;
import com.example.yangm.industrychain4.activity_mine.store_manage.StoreManageActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.home.NamingAgentActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.EnterpriseEntryActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.MineOffcialWebsiteActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.VipBuyAc;
import com.example.yangm.industrychain4.maxb.ac.web.HelpBuyActivity;
import com.example.yangm.industrychain4.myview.CircleImageView;
import com.example.yangm.industrychain4.wxapi.WXEntryActivity;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class PersonalFragment extends Fragment implements View.OnClickListener {

    /**
     * Root layout inflated in onCreateView; initView finds every widget inside it, so initView
     * must not run before the inflate.
     */
    View view;
    /**
     * Scratch Bundle and Intent shared by the order-row branches of onClick; each click overwrites
     * both before starting an activity.
     */
    Bundle bundle;
    Intent intent;
    /**
     * Header image of the order block; the id switch button swaps its background between two
     * mipmaps as the page toggles between buyer and seller.
     */
    private ImageView personal_linearlayout_fourorder_switch;
    //sign
    private ImageView personal_agent_approve_icon;
    /**
     * Buyer order row (five counts) and seller order row (four counts); each id-switch toggle
     * shows one and hides the other.
     */
    private LinearLayout personal_linearlayout_fivemenu;
    private LinearLayout personal_linearlayout_four;
    /**
     * Acts as a buyer/seller toggle only when is_auth is "5"; for other states the same press
     * opens an entry or purchase page.
     */
    private Button personal_background_idswitch;
    /**
     * Bound by ButterKnife in onCreateView after initView. Handler case 1 checks it for null, so
     * doData runs only while the views are bound.
     */
    @BindView(R.id.tv_shard_name)
    TextView tvShardName;
    private LinearLayout ll_mine_offcial_web;
    /**
     * True means the buyer layout is showing and the next valid switch press moves to the seller
     * layout; the branch at the switch flips it after updating the UI.
     */
    boolean isSeller=true;

    private RelativeLayout personal_relativelayout_creater;
    private ImageView personal_relativelayout_creater_icon;

    /**
     * Review badge next to the issue text, shown by setSign only when is_auth is "3".
     */
    @BindView(R.id.iv_isshenhe)
    ImageView ivIsShenhe;
    @BindView(R.id.tv_issue_commdity)
    TextView tvIssueCommdity;
    Unbinder unbinder;
    /**
     * Text form of obj's is_auth, built by string concatenation in doData, so a missing key
     * becomes "null"; it stays null until the first doData.
     */
    private String authStatus;
    /**
     * Set from goods_experience_status; "0" and "1" pick the issue-text wording and the click
     * route, and any other value leaves both unchanged.
     */
    private String issueHint = "";//商品发布的提示语是下一步发布还是下一步完善

    /**
     * Static, so every instance and any other class reading these fields see the same values;
     * user_id and user_token come from preferences in onCreateView, while phone is set in doData.
     */
    public static String user_id,user_token,phone;

    /**
     * Seller order block and its four tappable rows, each opening AllOrder2Activity or the seller
     * refund page.
     */
    private RelativeLayout personal_linearlayout_fourorder,fourorder_wait_pay,fourorder_wait_sendgoods,
            fourorder_wait_acceptgoods,fourorder_service;
    /**
     * Seller badges, filled only by handler case 600 from a sell/order-num response.
     */
    private TextView fourorder_wait_paysum,fourorder_wait_sendgoods_sum,fourorder_wait_acceptgoods_sum,fourorder_service_sum;

    private ImageView persona_background_style,personal_background_img,personal_relativelayout_vip_icon;
    private LinearLayout personal_relativelayout_mydynamic,personal_relativelayout_frienddynamic,personal_relativelayout_share,personal_relativelayout_newuser,personal_relativelayout_hehuo;
    private RelativeLayout personal_relativelayout_namingagent,personal_relativelayout_approve;
    private ImageView personal_relativelayout_namingagent_icon;
    //邀请礼品
    private TextView grift_name;
    /**
     * Buyer badges, filled by doData from the my-data counts.
     */
    private TextView wait_pay_sum,wait_sendgoods_sum,wait_acceptgoods_sum,wait_evaluate_sum,refund_service_sum;
    private RelativeLayout personal_linearlayout_allorder;
    private RelativeLayout wait_pay, wait_sendgoods,wait_acceptgoods,wait_evaluate,refund_service;
    private LinearLayout personal_relativelayout_presenter,personal_relativelayout_shopcar,personal_relativelayout_chain;
    private RelativeLayout personal_relativelayout_vip,personal_relativelayout_shopmanager;
    private LinearLayout personal_relativelayout_wallet,personal_relativelayout_location;
    private LinearLayout personal_relativelayout_gift;
    private LinearLayout personal_relativelayout_collect;
    private PullToRefreshScrollView personal_fragment_refreshview;


    /**
     * Both are recreated on every share tap by showWindow, and the share listeners dismiss the
     * newest window.
     */
    private View pop_view;
    private PopupWindow popupWindow;
    private CircleImageView personal_background_roundimg;
    private TextView persona_background_name,personal_ipt_member;
    private LinearLayout personal_relativelayout_set;
    /**
     * Data object from the last my-data response with code 200. It is written on sendPost's worker
     * thread before the what-1 message is sent, and it stays null until then, which is why many
     * click branches test it.
     */
    JSONObject obj;
    JSONObject helper;
    /**
     * Created with the fragment's thread looper, so handleMessage runs on the main thread. Message
     * what 1 means obj is ready; what 600 carries the raw sell/order-num JSON string in msg.obj.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // Skips the update once the fragment is detached or unbound, since doData
                    // touches the activity and ButterKnife views.
                    if (getActivity() != null && tvShardName != null) {
                        doData();
                    }
                    break;
                case 600:
                    try {
                        // All four counts are read before any badge changes, so a missing key
                        // throws while unboxing and the catch below leaves every seller badge as
                        // it was.
                        JSONObject objjj=JSONObject.parseObject((String)msg.obj);
                        JSONObject data=objjj.getJSONObject("data");
                        int obligation_count=data.getInteger("obligation_count");//待付款
                        int send_count=data.getInteger("send_count");
                        int receipt_count=data.getInteger("receipt_count");
                        int customer_service=data.getInteger("customer_service");
                        // A zero count hides its badge completely; a count such as 3 shows the
                        // badge with the text "3".
                        if (obligation_count==0){
                            fourorder_wait_paysum.setVisibility(View.GONE);
                        }else{
                            fourorder_wait_paysum.setVisibility(View.VISIBLE);
                            fourorder_wait_paysum.setText(obligation_count+"");

                        }

                        if (send_count==0){
                            fourorder_wait_sendgoods_sum.setVisibility(View.GONE);
                        }else{
                            fourorder_wait_sendgoods_sum.setVisibility(View.VISIBLE);
                            fourorder_wait_sendgoods_sum.setText(send_count+"");

                        }

                        if (receipt_count==0){
                            fourorder_wait_acceptgoods_sum.setVisibility(View.GONE);
                        }else{
                            fourorder_wait_acceptgoods_sum.setVisibility(View.VISIBLE);
                            fourorder_wait_acceptgoods_sum.setText(receipt_count+"");

                        }

                        if (customer_service==0){
                            fourorder_service_sum.setVisibility(View.GONE);
                        }else{
                            fourorder_service_sum.setVisibility(View.VISIBLE);
                            fourorder_service_sum.setText(customer_service+"");

                        }


                    }catch (Exception e){

                    }

                    break;
            }
        }
    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the layout's root parameters are therefore not applied against
        // the container.
        view = inflater.inflate(R.layout.fragment_personal, null);
        initView();
        // Reads the same "usermessagefile" preferences that doData later writes; an empty string
        // means no user is logged in and gates every login check in onClick.
        SharedPreferences sp=getActivity().getSharedPreferences("usermessagefile",Context.MODE_PRIVATE);
        user_id=sp.getString("user_id","");
        user_token=sp.getString("user_token","");
        Log.i("user_token", "onCreateView: "+"user_id:"+user_id);
        // Registered here rather than in initView, and it must stay after initView, because that
        // is where the field is assigned.
        personal_relativelayout_set.setOnClickListener(this);

        // Fills the @BindView fields and wires onViewClicked. Before this call tvShardName,
        // ivIsShenhe and tvIssueCommdity are null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Looks up every widget from view, registers this fragment as the click listener, and sets up
     * the pull-to-refresh container; it only reads views, so no network work starts here.
     */
    private void initView() {
        personal_linearlayout_fourorder_switch = (ImageView)view.findViewById(R.id.personal_linearlayout_fourorder_switch);
        personal_linearlayout_fivemenu = (LinearLayout)view.findViewById(R.id.personal_linearlayout_fivemenu);
        personal_linearlayout_four = (LinearLayout)view.findViewById(R.id.personal_linearlayout_four);
        personal_linearlayout_fourorder=(RelativeLayout)view.findViewById(R.id.personal_linearlayout_fourorder);
        fourorder_wait_pay=(RelativeLayout)view.findViewById(R.id.personal_linearlayout_fourorder_wait_pay);
        fourorder_wait_sendgoods=(RelativeLayout)view.findViewById(R.id.personal_linearlayout_fourorder_wait_sendgoods);
        fourorder_wait_acceptgoods=(RelativeLayout)view.findViewById(R.id.personal_linearlayout_fourorder_wait_acceptgoods);
        personal_relativelayout_gift=(LinearLayout)view.findViewById(R.id.personal_relativelayout_gift);
        ll_mine_offcial_web = (LinearLayout)view.findViewById(R.id.ll_mine_offcial_web);
        personal_relativelayout_hehuo=(LinearLayout)view.findViewById(R.id.personal_relativelayout_hehuo);
        personal_relativelayout_hehuo.setOnClickListener(this);
        ll_mine_offcial_web.setOnClickListener(this);
        personal_relativelayout_gift.setOnClickListener(this);
        personal_relativelayout_creater_icon = (ImageView)view.findViewById(R.id.personal_relativelayout_creater_icon);
        personal_relativelayout_creater=(RelativeLayout)view.findViewById(R.id.personal_relativelayout_creater);
        personal_relativelayout_creater.setOnClickListener(this);


        fourorder_service=(RelativeLayout)view.findViewById(R.id.personal_linearlayout_fourorder_service);



        personal_linearlayout_fourorder.setOnClickListener(this);
        fourorder_wait_pay.setOnClickListener(this);
        fourorder_wait_sendgoods.setOnClickListener(this);
        fourorder_wait_acceptgoods.setOnClickListener(this);
        fourorder_service.setOnClickListener(this);
        fourorder_wait_paysum=(TextView)view.findViewById(R.id.personal_linearlayout_fourorder_wait_paysum);
        fourorder_wait_sendgoods_sum=(TextView)view.findViewById(R.id.personal_linearlayout_fourorder_wait_sendgoods_sum);
        fourorder_wait_acceptgoods_sum=(TextView)view.findViewById(R.id.personal_linearlayout_fourorder_wait_acceptgoods_sum);
        fourorder_service_sum=(TextView)view.findViewById(R.id.personal_linearlayout_fourorder_service_sum);



        personal_fragment_refreshview=(PullToRefreshScrollView)view.findViewById(R.id.personal_fragment_refreshview);
            personal_background_img=(ImageView)view.findViewById(R.id.personal_background_img);
        personal_background_idswitch=(Button)view.findViewById(R.id.personal_background_idswitch);
        personal_background_idswitch.setOnClickListener(this);

        // Both pull directions are enabled, and both listeners below run the same reload, so
        // pulling up does not page in more data.
        personal_fragment_refreshview.setMode(PullToRefreshBase.Mode.BOTH);

        // 设置上下拉的提示文字
        ILoadingLayout startLabels = personal_fragment_refreshview
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新");
        startLabels.setReleaseLabel("松开刷新");
        ILoadingLayout endLabels = personal_fragment_refreshview
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("松开加载更多");

        personal_fragment_refreshview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    // Waits 1500 ms on the main thread, then starts the seller-count thread and
                    // the my-data POST. onRefreshComplete runs right after starting them, so the
                    // spinner stops before either response arrives.
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The query string starts with "&" and is passed to
                                        // BaseHttpUtils.sendGet apart from the base URL.
                                        String url=IptInterface.getInstance().getIptInterfaceTou() +"index.php?r=sell/order-num";
                                        String param = "&user_id=" + user_id + "&token=" + user_token;

                                        String result = new BaseHttpUtils().sendGet(url,param);
                                        // Only a substring test for "200" anywhere in the body;
                                        // handler case 600 does the real parsing and discards
                                        // responses it cannot read.
                                        if (result.contains("200")) {
                                            Message message = new Message();
                                            message.what = 600;
                                            message.obj = result;
                                            handler.sendMessage(message);
                                        }
                                    }
                                }).start();
                                // Same user_id and token as the GET; the POST body carries them as
                                // form fields.
                                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index/my-data", "user_id=" + user_id + "&token=" + user_token);
                                // 最后要调用这个方法停止刷新
                                personal_fragment_refreshview.onRefreshComplete();
                            }
                        }, 1500);
                    }

                    // Ends the pull-up animation at once and then runs the same delayed reload as
                    // a pull down, calling onRefreshComplete a second time after 1500 ms.
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        personal_fragment_refreshview.onRefreshComplete();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String url=IptInterface.getInstance().getIptInterfaceTou() +"index.php?r=sell/order-num";
                                        String param = "&user_id=" + user_id + "&token=" + user_token;

                                        String result = new BaseHttpUtils().sendGet(url,param);
                                        Log.i("卖家订单数量", "run: "+result);
                                        if (result.contains("200")) {
                                            Message message = new Message();
                                            message.what = 600;
                                            message.obj = result;
                                            handler.sendMessage(message);
                                        }
                                    }
                                }).start();
                                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index/my-data", "user_id=" + user_id + "&token=" + user_token);
                                // 最后要调用这个方法停止刷新
                                personal_fragment_refreshview.onRefreshComplete();
                            }
                        }, 1500);
                    }
                });
        // The lines below find the shortcut rows, buyer order rows and header views; each tappable
        // one gets this fragment as its listener.
        personal_ipt_member = (TextView)view.findViewById(R.id.personal_ipt_member);
        personal_relativelayout_location = (LinearLayout)view.findViewById(R.id.personal_relativelayout_location);
        personal_linearlayout_allorder=(RelativeLayout)view.findViewById(R.id.personal_linearlayout_allorder);
        personal_relativelayout_shopcar =view.findViewById(R.id.personal_relativelayout_shopcar);
        personal_relativelayout_set = (LinearLayout)view.findViewById(R.id.personal_relativelayout_set);
        personal_relativelayout_presenter =view.findViewById(R.id.personal_relativelayout_presenter);
        personal_relativelayout_chain =view.findViewById(R.id.personal_relativelayout_chain);
        personal_relativelayout_wallet =view.findViewById(R.id.personal_relativelayout_wallet);
        personal_relativelayout_vip=view.findViewById(R.id.personal_relativelayout_vip);
        personal_relativelayout_namingagent=(RelativeLayout)view.findViewById(R.id.personal_relativelayout_namingagent);
        personal_relativelayout_namingagent_icon = (ImageView)view.findViewById(R.id.personal_relativelayout_namingagent_icon);
        personal_relativelayout_approve=(RelativeLayout)view.findViewById(R.id.personal_relativelayout_approve);
        personal_relativelayout_shopmanager=(RelativeLayout)view.findViewById(R.id.personal_relativelayout_shopmanager);
        personal_relativelayout_mydynamic =(LinearLayout) view.findViewById(R.id.personal_relativelayout_mydynamic);
        personal_relativelayout_collect=(LinearLayout) view.findViewById(R.id.personal_relativelayout_collect);
        personal_relativelayout_location.setOnClickListener(this);
        personal_linearlayout_allorder.setOnClickListener(this);
        personal_relativelayout_shopcar.setOnClickListener(this);
        personal_relativelayout_presenter.setOnClickListener(this);
        personal_relativelayout_chain.setOnClickListener(this);
        personal_relativelayout_wallet.setOnClickListener(this);
        personal_relativelayout_vip.setOnClickListener(this);
        personal_relativelayout_namingagent.setOnClickListener(this);
        personal_relativelayout_approve.setOnClickListener(this);
        personal_relativelayout_shopmanager.setOnClickListener(this);
        personal_relativelayout_mydynamic.setOnClickListener(this);
        personal_relativelayout_collect.setOnClickListener(this);
        // Buyer order rows; onClick maps each one to a style code for AllOrderActivity.
        wait_pay =(RelativeLayout) view.findViewById(R.id.personal_linearlayout_wait_pay);
        wait_sendgoods =(RelativeLayout) view.findViewById(R.id.personal_linearlayout_wait_sendgoods);
        wait_acceptgoods =(RelativeLayout) view.findViewById(R.id.personal_linearlayout_wait_acceptgoods);
        wait_evaluate =(RelativeLayout) view.findViewById(R.id.personal_linearlayout_wait_evaluate);
        refund_service =(RelativeLayout) view.findViewById(R.id.personal_linearlayout_refund_service);
        wait_pay.setOnClickListener(this);
        wait_sendgoods.setOnClickListener(this);
        wait_acceptgoods.setOnClickListener(this);
        wait_evaluate.setOnClickListener(this);
        refund_service.setOnClickListener(this);
        wait_pay_sum=(TextView)view.findViewById(R.id.personal_linearlayout_wait_pay_sum);
        wait_sendgoods_sum=(TextView)view.findViewById(R.id.personal_linearlayout_wait_sendgoods_sum);
        wait_acceptgoods_sum=(TextView)view.findViewById(R.id.personal_linearlayout_wait_acceptgoods_sum);
        wait_evaluate_sum=(TextView)view.findViewById(R.id.personal_linearlayout_wait_evaluate_sum);
        refund_service_sum=(TextView)view.findViewById(R.id.personal_linearlayout_refund_service_sum);
        persona_background_name=(TextView)view.findViewById(R.id.persona_background_name);
        persona_background_style=(ImageView)view.findViewById(R.id.persona_background_style);
        // Tapping the avatar opens the profile page, or LoginActivity when no usable user id is
        // stored.
        personal_background_roundimg=(CircleImageView)view.findViewById(R.id.personal_background_roundimg);
        personal_background_roundimg.setOnClickListener(this);
        personal_relativelayout_vip_icon=(ImageView)view.findViewById(R.id.personal_relativelayout_vip_icon);
        personal_agent_approve_icon=(ImageView)view.findViewById(R.id.personal_agent_approve_icon);
        personal_relativelayout_frienddynamic = (LinearLayout) view.findViewById(R.id.personal_relativelayout_frienddynamic);
        personal_relativelayout_frienddynamic.setOnClickListener(this);
        grift_name= (TextView) view.findViewById(R.id.personal_relativelayout_gift_name);
        personal_relativelayout_share= (LinearLayout) view.findViewById(R.id.personal_relativelayout_share);
        personal_relativelayout_share.setOnClickListener(this);
        personal_relativelayout_newuser= (LinearLayout) view.findViewById(R.id.personal_relativelayout_newuser);
        personal_relativelayout_newuser.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (user_id != null && user_id.length() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String url=IptInterface.getInstance().getIptInterfaceTou() +"index.php?r=sell/order-num";
                    String param = "&user_id=" + user_id + "&token=" + user_token;

                    String result = new BaseHttpUtils().sendGet(url,param);
                    Log.i("卖家订单数量", "run: "+result);
                    // Same substring check as in the refresh listeners; a body with no "200" sends
                    // no message and the seller badges keep their values.
                    if (result.contains("200")) {
                        Message message = new Message();
                        message.what = 600;
                        message.obj = result;
                        handler.sendMessage(message);
                    }
                }
            }).start();
            sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index/my-data", "user_id=" + user_id + "&token=" + user_token);

        }
    }
    /**
     * Runs on the main thread from handler case 1 and reads everything from obj. It writes user
     * fields to preferences, fills the header and buyer badges, sets the VIP, agent and auth
     * marks, and starts another seller-count request. The editor's puts are saved by the single
     * commit below, after is_auth and goods_experience_status are added.
     */
    private void doData(){
        // helper may be null if the key is absent; the wallet row then passes no helper.
        helper =obj.getJSONObject("helper");
        SharedPreferences sPreferences=getActivity().getSharedPreferences("usermessagefile",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sPreferences.edit();
        editor.putString("user_name",obj.getString("user_name"));
        editor.putString("user_img",obj.getString("user_tou"));
        editor.putString("user_member",obj.getString("member"));
        editor.putString("user_phone",obj.getString("phone"));
        editor.putString("user_is_helper",obj.getString("is_helper"));
        // A fixed resize query is appended to the avatar URL before Picasso loads it into the
        // round image.
        Picasso.with(getActivity()).load(obj.getString("user_tou")+"?imageView/1/w/300/h/300/q/60").into(personal_background_roundimg);
        persona_background_name.setText(obj.getString("user_name"));
        personal_ipt_member.setText(obj.getString("member"));
        // Only the string "1" shows the maker icon; a missing key or any other value hides it, and
        // INVISIBLE keeps its layout space.
        if (obj.getString("is_maker") != null && obj.getString("is_maker").equals("1")) {
            personal_relativelayout_creater_icon.setVisibility(View.VISIBLE);
        } else {
            personal_relativelayout_creater_icon.setVisibility(View.INVISIBLE);
        }


        // Kept in the static field so the settings branch of onClick can pass it to
        // PersonalSetActivity.
        phone = obj.getString("phone");
        Log.i("手机号码", "doData: "+phone);
        // setVipStyle leaves the VIP marks unchanged when is_member is absent.
        setVipStyle((String)obj.get("is_member"));
        String ifCheck  =(String)obj.get("is_agent");
        // Only "1" shows the naming-agent icon; other values and null hide it.
        if (ifCheck!=null&&ifCheck.equals("1")) {
            personal_relativelayout_namingagent_icon.setVisibility(View.VISIBLE);
        } else {
            personal_relativelayout_namingagent_icon.setVisibility(View.INVISIBLE);
        }

        // 保存入驻状态和商品发布状态
        authStatus = obj.get("is_auth")+"";
        // Must be assigned before setSign, which may call setIssueCommdity and read issueHint.
        issueHint = obj.getString("goods_experience_status");
        editor.putString("goods_experience_status",issueHint);
        editor.putString("is_auth",authStatus+"");
        editor.commit();
        Log.i("入驻状态", "doData: "+authStatus);
        // authStatus is never null here; for example, a numeric is_auth of 5 becomes "5", and a
        // missing key becomes "null", which falls to setSign's hide-everything branch.
        setSign(authStatus);

        // The buyer badges follow the same rule as the seller ones: zero hides the badge, and any
        // other count is shown as text.
        if (obj.getInteger("obligation_count")==0){
            wait_pay_sum.setVisibility(View.GONE);
        }else{
            wait_pay_sum.setVisibility(View.VISIBLE);
            wait_pay_sum.setText(obj.getInteger("obligation_count")+"");

        }

        //待发货

        if (obj.getInteger("send_count")==0){
            wait_sendgoods_sum.setVisibility(View.GONE);
        }else{
            wait_sendgoods_sum.setVisibility(View.VISIBLE);
            wait_sendgoods_sum.setText(obj.getInteger("send_count")+"");

        }
        //待收货

        if (obj.getInteger("receipt_count")==0){
            wait_acceptgoods_sum.setVisibility(View.GONE);
        }else{
            wait_acceptgoods_sum.setVisibility(View.VISIBLE);
            wait_acceptgoods_sum.setText(obj.getInteger("receipt_count")+"");

        }
        //待评价

        if (obj.getInteger("evaluate_count")==0){
            wait_evaluate_sum.setVisibility(View.GONE);
        }else{
            wait_evaluate_sum.setVisibility(View.VISIBLE);
            wait_evaluate_sum.setText(obj.getInteger("evaluate_count")+"");

        }

        if (obj.getInteger("refund_count")==0){
            refund_service_sum.setVisibility(View.GONE);
        }else{
            refund_service_sum.setVisibility(View.VISIBLE);
            refund_service_sum.setText(obj.getInteger("refund_count")+"");

        }


        // A missing recommend_title keeps the text already in tvShardName, unlike role_title
        // below, which is set even when it is null.
        if (obj.getString("recommend_title")!=null) {
            tvShardName.setText(obj.getString("recommend_title"));
        }

        grift_name.setText(obj.getString("role_title"));

        // A second sell/order-num request after every my-data response, so one resume or pull
        // starts this request twice and handler case 600 may run twice.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url=IptInterface.getInstance().getIptInterfaceTou() +"index.php?r=sell/order-num";
                String param = "&user_id=" + user_id + "&token=" + user_token;

                String result = new BaseHttpUtils().sendGet(url,param);
                Log.i("卖家订单数量", "run: "+result);
                if (result.contains("200")) {
                    Message message = new Message();
                    message.what = 600;
                    message.obj = result;
                    handler.sendMessage(message);
                }
            }
        }).start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.personal_relativelayout_shopcar:
                if (user_id!=null&&user_id.length()>=1){
                    startActivity(new Intent(getActivity(),ProductShopcarActivity.class));


                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));

                }


                break;
            case R.id.personal_relativelayout_wallet :
                if (user_id!=null&&user_id.length()>=1){
                    // Passes the stored credentials so the wallet page can make its own requests.
                    Intent intent =new Intent(getActivity(),PersonalWalletActivity.class);
                    intent.putExtra("user_id",user_id);
                    intent.putExtra("user_token",user_token);
                    // helper is set only by doData. Until a my-data response has been handled,
                    // helper is null and no helper is passed.
                    intent.putExtra("helper",helper==null?null:helper.toString());

                    startActivity(intent);

                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));

                }


                break;
            //收获地址
            case R.id.personal_relativelayout_location:
                if (user_id!=null&&user_id.length()>=1){
                    Intent intent = new Intent(getActivity(), AddressManagerActivity.class);
                    intent.putExtra("user_id",user_id);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;

            //点击VIP图标，跳转到会员中心
            case R.id.personal_relativelayout_vip :
                if (user_id!=null&&user_id.length()>=1){
                    // obj null means no my-data response has been handled yet, so the toast asks
                    // the user to check the network instead of opening the member center with
                    // empty extras.
                    if (obj!=null) {

                        startActivity(new Intent(getActivity(), MemberCenterActivity.class).putExtra("url", obj.getString("user_tou")).putExtra("user_name", obj.getString("user_name")).putExtra("is_member", obj.getString("is_member")).putExtra("user_id", user_id).putExtra("user_token", user_token));

                    }else{
                        Toast.makeText(getActivity(),"请检测网络设置",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }
                break;
            //设置
            case R.id.personal_relativelayout_set:
                if (user_id!=null&&user_id.length()>=1){
                    // With a user but no obj yet, the tap is ignored, and no toast is shown in
                    // this branch.
                    if (obj!=null) {
                        Intent intent = new Intent(getActivity(), PersonalSetActivity.class);
                        intent.putExtra("user_id", user_id);
                        intent.putExtra("phone", phone);
                        intent.putExtra("user_token",user_token);
                        startActivity(intent);
                    }
                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));

                }
                break;
            case R.id.personal_relativelayout_creater://跳转创客
                if (user_id!=null&&user_id.length()>=1){
                    if (obj!=null) {
                        // role_id goes through string concatenation, so a missing value is sent as
                        // "null", and title is forwarded as a JSON string.
                        startActivity(new Intent(getActivity(),CreaterOpenActivity.class)
                        .putExtra("is_maker",obj.getString("is_maker"))
                        .putExtra("url",obj.getString("link"))
                        .putExtra("title",obj.getJSONObject("title").toJSONString())
                        .putExtra("role_title",obj.getString("role_title"))
                                .putExtra("role_id", obj.getInteger("role_id")+""));

                    }else{
                        Toast.makeText(getActivity(),"请刷新重试",Toast.LENGTH_SHORT).show();

                    }

                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));

                }
                break;
            case R.id.personal_relativelayout_namingagent://跳转命名代言
                if (user_id!=null&&user_id.length()>=1){
                    Intent intent = new Intent(getActivity(), NamingAgentActivity.class);
                    intent.putExtra("user_id",user_id);
                    intent.putExtra("user_token",user_token);
                    startActivity(intent);
                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }
                break;
            case R.id.personal_relativelayout_gift://跳转创客
                if (user_id!=null&&user_id.length()>=1){
                    if (obj!=null) {
                         // role_id 2 or 3 opens the invite-gift page with share_page_title as its
                         // title; 1 opens the maker page with the same extras as the maker row;
                         // any other role does nothing.
                         if (obj.getInteger("role_id")==2||obj.getInteger("role_id")==3){
                        startActivity(new Intent(getActivity(),InviteGiftActivity.class)
                                .putExtra("url",obj.getString("link"))
                                .putExtra("title",obj.getJSONObject("title").toJSONString())
                                .putExtra("role_title",obj.getString("share_page_title"))
                                .putExtra("role_id", obj.getInteger("role_id")+""));
                    }else if (obj.getInteger("role_id")==1){
                        startActivity(new Intent(getActivity(),CreaterOpenActivity.class)
                                .putExtra("is_maker",obj.getString("is_maker"))
                                .putExtra("url",obj.getString("link"))
                                .putExtra("title",obj.getJSONObject("title").toJSONString())
                                .putExtra("role_title",obj.getString("role_title"))
                                .putExtra("role_id", obj.getInteger("role_id")+""));
                    }

                }else{
                        Toast.makeText(getActivity(),"请刷新重试",Toast.LENGTH_SHORT).show();

                    }

                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));

                }
                break;
            case R.id.personal_relativelayout_hehuo://跳转行业伙伴
                // The only shortcut row that opens its page without checking for a logged-in user.
                startActivity(new Intent(getActivity(),IndustryPartnerPeopleActivity.class));
                break;
            case R.id.personal_relativelayout_frienddynamic:
                if (user_id!=null&&user_id.length()>=1){
                    startActivity(new Intent(getActivity(),FriendDynamicActivity.class));
                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }
                break;

            case R.id.personal_relativelayout_mydynamic:
                if (user_id!=null&&user_id.length()>=1){
                    startActivity(new Intent(getActivity(),PersonalDynamicActivity.class));
                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }

                break;
            //入驻申请
            case R.id.personal_relativelayout_approve:

                if (user_id!=null&&user_id.length()>=1){

                    if (obj!=null) {
                        // is_auth is compared as text: "3" opens the entry detail, "1" opens the
                        // VIP purchase page, and any other non-empty value opens enterprise entry
                        // with that state. For example, an is_auth of 4 sends enter_state "4", and
                        // a missing key sends "null".
                        String flag = "" + obj.get("is_auth");

                        //提交审核中的状态
                        if (flag.equals("3")) {

                            startActivity(new Intent(getActivity(), EnterDetailActivity.class).putExtra("style", flag));


                        } else if(flag.equals("1")){
                            startActivity(new Intent(getActivity(),VipBuyAc.class));
                        }else if (!flag.equals("")) {
                            Intent intent = new Intent(getActivity(), EnterpriseEntryActivity.class);
                            intent.putExtra("user_id", user_id);
                            intent.putExtra("enter_state", flag);
                            intent.putExtra("user_token", user_token);
                            startActivity(intent);
                        }

                    }else{
                        Toast.makeText(getActivity(),"请检测网络设置",Toast.LENGTH_SHORT).show();
                    }

                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));

                }


                break;
            //店铺管理
            case R.id.personal_relativelayout_shopmanager:
                if (user_id!=null&&user_id.length()>=1){
                    if (obj!=null) {


                        // level is tested before is_auth, so a level of "5" always opens store
                        // management. The equals call matches only the string "5", not a numeric
                        // 5.
                        String flag = "" + obj.get("is_auth");

                        //已审核状态(跳转店铺管理)
                        if (obj.get("level").equals("5")) {


                            startActivity(new Intent(getActivity(), StoreManageActivity.class).putExtra("enter_state", flag));


                        } else if (flag.equals("3")) { //提交审核中的状态(跳转入驻详情)

                            startActivity(new Intent(getActivity(), EnterDetailActivity.class).putExtra("style", flag));


                        } else if (flag.equals("1")){
                            startActivity(new Intent(getActivity(),VipBuyAc.class));
                        }else if (!flag.equals("")) { //默认状态(跳转店铺入驻页面)

                            Intent intent = new Intent(getActivity(), EnterpriseEntryActivity.class);
                            intent.putExtra("user_id", user_id);
                            intent.putExtra("enter_state", flag);
                            intent.putExtra("user_token", user_token);
                            startActivity(intent);

                        }
                    }else{
                        Toast.makeText(getActivity(),"请检测网络设置",Toast.LENGTH_SHORT).show();

                    }

                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));

                }



                break;
            case R.id.personal_relativelayout_collect://收藏
                if (user_id != null && user_id.length() >= 1) {
                    Intent intent = new Intent(getActivity(), PersonalCollectActivity.class);
                    intent.putExtra("user_id", user_id);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.personal_relativelayout_chain://产业链
                if (user_id!=null&&user_id.length()>=1){
                    startActivity(new Intent(getActivity(),MyIndustrychain2Activity.class));
                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));

                }
                break;
            case R.id.personal_relativelayout_presenter:
                if (user_id!=null&&user_id.length()>=1){
                    startActivity(new Intent(getActivity(),WantPresenterActivity.class));

                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));

                }
                break;
            // Buyer rows open AllOrderActivity with style "0" for all orders, "1" awaiting
            // payment, "2" awaiting shipment, "3" awaiting receipt and "4" awaiting review.
            case R.id.personal_linearlayout_allorder :
                if (user_id!=null&&user_id.length()>=1){
                    intent = new Intent(getActivity(), AllOrderActivity.class);
                    bundle= new Bundle();
                    bundle.putString("style", "0");
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);


                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));

                }
                break;
            // Seller rows open AllOrder2Activity with codes "0" to "3" in the same order; the
            // fourth seller row opens the seller refund page instead.
            case R.id.personal_linearlayout_fourorder :
                if (user_id!=null&&user_id.length()>=1){
                    intent = new Intent(getActivity(), AllOrder2Activity.class);
                    bundle= new Bundle();
                    bundle.putString("style", "0");
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));

                }
                break;
            case R.id.personal_linearlayout_wait_pay  :
                if (user_id!=null&&user_id.length()>=1){
                    intent = new Intent(getActivity(), AllOrderActivity.class);
                    bundle= new Bundle();
                    bundle.putString("style", "1");
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);

                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));

                }
                break;
            case R.id.personal_linearlayout_wait_sendgoods   :
                if (user_id!=null&&user_id.length()>=1){
                    intent = new Intent(getActivity(), AllOrderActivity.class);
                    bundle= new Bundle();
                    bundle.putString("style", "2");
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);

                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));

                }
                break;
            case R.id.personal_linearlayout_fourorder_wait_pay :
                if (user_id!=null&&user_id.length()>=1){
                    intent = new Intent(getActivity(), AllOrder2Activity.class);
                    bundle= new Bundle();
                    bundle.putString("style", "1");
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));

                }
                break;
            case R.id.personal_linearlayout_fourorder_wait_sendgoods :
                if (user_id!=null&&user_id.length()>=1){
                    intent = new Intent(getActivity(), AllOrder2Activity.class);
                    bundle= new Bundle();
                    bundle.putString("style", "2");
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));

                }
                break;
            case R.id.personal_linearlayout_wait_acceptgoods     :
                if (user_id!=null&&user_id.length()>=1){
                    intent = new Intent(getActivity(), AllOrderActivity.class);
                    bundle= new Bundle();
                    bundle.putString("style", "3");
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));

                }
                break;

            case R.id.personal_linearlayout_fourorder_wait_acceptgoods      :
                if (user_id != null && user_id.length() >= 1) {
                    intent = new Intent(getActivity(), AllOrder2Activity.class);
                    bundle = new Bundle();
                    bundle.putString("style", "3");
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                }
                break;

            case R.id.personal_linearlayout_fourorder_service   :
                if (user_id!=null&&user_id.length()>=1){
                    // Unlike the order rows, the refund pages take user_id and token as extras
                    // instead of a style code.
                    intent = new Intent(getActivity(), SellerRefundServiceActivity.class);
                    intent.putExtra("user_id",user_id);
                    intent.putExtra("user_token",user_token);
                    getActivity().startActivity(intent);
                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));

                }
                break;



            case R.id.personal_linearlayout_wait_evaluate            :
                if (user_id!=null&&user_id.length()>=1){
                    intent = new Intent(getActivity(), AllOrderActivity.class);
                    bundle= new Bundle();
                    bundle.putString("style", "4");
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));

                }
                break;
            case R.id.personal_linearlayout_refund_service       :
                if (user_id!=null&&user_id.length()>=1){
                    Intent intent = new Intent(getActivity(), RefundServiceActivity.class);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("user_token", user_token);
                    startActivity(intent);
                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));

                }
                break;
            case R.id.personal_relativelayout_share:
                // Opens the share popup without checking login or obj; each share target reads
                // obj's share object when tapped.
                showWindow(personal_relativelayout_share);

                break;
            case R.id.personal_relativelayout_newuser:

                if (user_id!=null&&user_id.length()>=1){
                        startActivity(new Intent(getActivity(),HelpBuyActivity.class));
                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }
                break;
            case R.id.personal_background_roundimg :
                if (user_id!=null&&user_id.length()>1){
                    startActivity(new Intent(getActivity(), PersonalDataActivity.class).putExtra("user_id", user_id));
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                }
                break;

            case R.id.personal_background_idswitch:

                // The switch does nothing until my-data has loaded, and it also does nothing for
                // is_auth values other than 5, 4, 3 and 1.
                if (obj!=null) {

                    String flag = "" + obj.get("is_auth");

                    //已审核状态
                    if (flag.equals("5")) {
                        // Moving to the seller view also fetches fresh seller counts, since those
                        // badges are filled only by case 600. Moving back to the buyer view needs
                        // no request because doData already filled the buyer badges.
                        if (isSeller) {
                            personal_background_img.setBackground(getActivity().getResources().getDrawable(R.mipmap.personal_fragment_bg2));
                            personal_background_idswitch.setText("切换买家");
                            personal_linearlayout_fourorder_switch.setBackground(getActivity().getResources().getDrawable(R.mipmap.fragment_personal_order2));
                            personal_linearlayout_fivemenu.setVisibility(View.GONE);
                            personal_linearlayout_four.setVisibility(View.VISIBLE);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String url=IptInterface.getInstance().getIptInterfaceTou() +"index.php?r=sell/order-num";
                                    String param = "&user_id=" + user_id + "&token=" + user_token;

                                    String result = new BaseHttpUtils().sendGet(url,param);
                                    Log.i("卖家订单数量", "run: "+result);
                                    if (result.contains("200")) {
                                        Message message = new Message();
                                        message.what = 600;
                                        message.obj = result;
                                        handler.sendMessage(message);
                                    }
                                }
                            }).start();

                        } else {
                            personal_background_img.setBackground(getActivity().getResources().getDrawable(R.mipmap.personal_fragment_bg));
                            personal_background_idswitch.setText("切换卖家");
                            personal_linearlayout_fourorder_switch.setBackground(getActivity().getResources().getDrawable(R.mipmap.fragment_personal_order3));
                            personal_linearlayout_fivemenu.setVisibility(View.VISIBLE);
                            personal_linearlayout_four.setVisibility(View.GONE);
                        }
                        // Flipped after the UI changes, so isSeller now describes the direction of
                        // the next press.
                        isSeller = !isSeller;
                        //入驻审核中
                    } else if (flag.equals("4")) {
                        Intent intent = new Intent(getActivity(), EnterpriseEntryActivity.class);
                        intent.putExtra("user_id", user_id);
                        intent.putExtra("enter_state", flag);
                        intent.putExtra("user_token", user_token);
                        startActivity(intent);
                        //提交审核中
                    } else if (flag.equals("3")) {
                        startActivity(new Intent(getActivity(), EnterDetailActivity.class).putExtra("style", "3"));
                    } else if (flag.equals("1")){
                        startActivity(new Intent(getActivity(),VipBuyAc.class));
                    }
                }
                break;
            case R.id.ll_mine_offcial_web:
                if (obj!=null) {
                    // Sends obj's user_role as the "roid" extra; the row ignores taps until obj is
                    // loaded.
                    startActivity(new Intent(getActivity(), MineOffcialWebsiteActivity.class)
                    .putExtra("roid",obj.getInteger("user_role")));
                }
                break;
        }
    }

    private void showWindow(View parent) {
        // Inflates a new share layout and PopupWindow on every call, replacing the fields, so
        // earlier windows are no longer referenced here.
        pop_view = LayoutInflater.from(getActivity()).inflate(R.layout.personal_set_about_share_line, null);


        popupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside touch, so a tap outside the popup
        // closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (popupWindow == null) {
            WindowManager m = (WindowManager)getActivity() .getSystemService(Context.WINDOW_SERVICE);
            Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
            int x = d.getWidth()/2;//像素,
            int xOff = x-popupWindow.getWidth()/2;
            int y = 0;
            popupWindow.showAsDropDown(parent, xOff, y);
        } else {
            // The new window is not showing yet, so this shows it at the bottom of the window that
            // holds parent.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            }
        }
        LinearLayout layout_wd = (LinearLayout) pop_view.findViewById(R.id.personal_set_about_share_wd);
        LinearLayout layout_wf = (LinearLayout) pop_view.findViewById(R.id.personal_set_about_share_wf);
        LinearLayout layout_qd = (LinearLayout) pop_view.findViewById(R.id.personal_set_about_share_qd);
        LinearLayout layout_qf = (LinearLayout) pop_view.findViewById(R.id.personal_set_about_share_qf);
        TextView cancle_txv = (TextView) pop_view.findViewById(R.id.personal_set_about_share_cancle);
        // The two WeChat targets open WXEntryActivity with flag "1" or "2", the two QQ targets
        // open ShareQqActivity with the same flags, and every target forwards obj's share object
        // as JSON and then dismisses the popup.
        layout_wd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WXEntryActivity.class);
                intent.putExtra("flag", "1");
                intent.putExtra("share",obj.getJSONObject("share").toJSONString());
                startActivity(intent);
                popupWindow.dismiss();

            }
        });
        layout_wf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WXEntryActivity.class);
                intent.putExtra("flag", "2");
                intent.putExtra("share",obj.getJSONObject("share").toJSONString());
                startActivity(intent);
                popupWindow.dismiss();


            }
        });
        layout_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShareQqActivity.class);
                intent.putExtra("flag", "1");
                intent.putExtra("share",obj.getJSONObject("share").toJSONString());
                startActivity(intent);
                popupWindow.dismiss();


            }
        });
        layout_qf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShareQqActivity.class);
                intent.putExtra("flag", "2");
                intent.putExtra("share",obj.getJSONObject("share").toJSONString());
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        cancle_txv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the popup and starts nothing.
                popupWindow.dismiss();
            }
        });

    }

    /**
     * HttpUrlConnection方式来进行
     *
     * @param urlStr
     * @param param
     *            a=2 任意字符串
     */
    public void sendPost(final String urlStr, final String param) {
        // The whole request runs on a new thread; results return to the main thread only through
        // handler, except the login-error dialog, which this thread shows on its own looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConn = null;
                try {
                    URL url = new URL(urlStr);// 建立连接
                    urlConn = (HttpURLConnection) url
                            .openConnection();

                    // Output must be enabled before connect for the form body to be written, and
                    // caching is off so each refresh reaches the server.
                    urlConn.setDoOutput(true);
                    urlConn.setDoInput(true);
                    urlConn.setUseCaches(false);
                    urlConn.setRequestMethod("POST");
                    urlConn.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    urlConn.setRequestProperty("Connection", "Keep-Alive");
                    urlConn.setRequestProperty("Charset", "UTF-8");
                    urlConn.connect();// 建立从主机到服务器的连接

                    // 将参数写入到输出流中

                    DataOutputStream out = new DataOutputStream(
                            urlConn.getOutputStream());
                    // writeBytes writes only the low byte of each char, so param must be ASCII.
                    // For example, "user_id=12&token=ab" is sent unchanged.
                    out.writeBytes(param);
                    out.flush();
                    out.close();

                    // 读取服务器响应，必须读取，否则提交不成功
                    int code = urlConn.getResponseCode();
                    Log.i("devtag我的1111", "run: "+code);
                    // Only HTTP 200 reads the body; any other status posts a toast through
                    // handler, because a Toast needs the main thread.
                    if (HttpURLConnection.HTTP_OK == code) {
                        final StringBuffer buffer = new StringBuffer();
                        String line = new String();
                        BufferedReader bufferedReader = new BufferedReader(
                                new InputStreamReader(
                                        urlConn.getInputStream(), "UTF-8"));
                        while ((line = bufferedReader.readLine()) != null) {
                            // Lines are rejoined with newlines before the JSON parse.
                            buffer.append(line).append("\n");
                        }
                        bufferedReader.close();
                        try {
                            JSONObject json = JSON.parseObject(buffer.toString());
                            Log.i("devtag我的1111", "run: "+json.toString());
                            // obj is assigned before the message is sent, so handler case 1 always
                            // sees this response's data.
                            if (json.getInteger("code")==200){
                                obj=json.getJSONObject("data");
                                Message msg=new Message();
                                msg.what=1;
                                handler.sendMessage(msg);

                            }else if (json.getInteger("code")==101||json.getInteger("code")==303||json.getInteger("code")==304){
                                Looper.prepare();
                                // Hands TagAliasOperatorHelper a bean with action 3 and the
                                // current user_id as alias, under a newly incremented shared
                                // sequence number.
                                TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                                tagAliasBean.action = 3;
                                TagAliasOperatorHelper.sequence++;

                                tagAliasBean.alias = user_id;

                                tagAliasBean.isAliasAction = true;
                                TagAliasOperatorHelper.getInstance().handleAction(getActivity().getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);

                                new AlertDialog.Builder(getActivity())
                                        .setTitle("登录异常").setMessage(json.getString("msg"))
                                        .setPositiveButton("确定",new DialogInterface.OnClickListener() {

                                            // Opens login, finishes the host activity and quits
                                            // this thread's looper, so Looper.loop returns, the
                                            // thread ends, and finally disconnects.
                                            public void onClick(DialogInterface arg0,
                                                                int arg1) {
                                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                                getActivity().finish();
                                                arg0.dismiss();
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
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(),"我的接口问题",Toast.LENGTH_SHORT).show();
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
                    // Runs on every path, including the login-error path once its looper has quit.
                    if (urlConn != null) {
                        urlConn.disconnect();
                    }
                }
            }
        }).start();

    }


    /**
     * "0" hides the VIP background and icon, any other non-null value shows both, and null changes
     * nothing.
     */
    private void setVipStyle(String is_vip) {
        if (is_vip!=null){
            if (is_vip.equals("0")){
                persona_background_style.setVisibility(View.GONE);
                personal_relativelayout_vip_icon.setVisibility(View.INVISIBLE);
            }else {
                persona_background_style.setVisibility(View.VISIBLE);
                personal_relativelayout_vip_icon.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * "3" (pending) shows both review marks with the pending logo and sets the issue text from
     * issueHint. "5" shows the approved logo, hides the review badge and sets a fixed quick-issue
     * text. Other non-null values hide both marks and also use issueHint; null changes nothing.
     */
    private void setSign(String sign) {
        if (sign != null) {
            if (sign.equals("3")) {//待审核
                personal_agent_approve_icon.setVisibility(View.VISIBLE);
                ivIsShenhe.setVisibility(View.VISIBLE);
                ivIsShenhe.setBackground(getActivity().getResources().getDrawable(R.mipmap.personal_agent_approve_logo2));
                personal_agent_approve_icon.setBackground(getActivity().getResources().getDrawable(R.mipmap.personal_agent_approve_logo2));
                setIssueCommdity();
            } else if (sign.equals("5")) {        //已经审核通过了
                personal_agent_approve_icon.setVisibility(View.VISIBLE);
                personal_agent_approve_icon.setBackground(getActivity().getResources().getDrawable(R.mipmap.personal_agent_approve_logo));
                ivIsShenhe.setVisibility(View.INVISIBLE);
                tvIssueCommdity.setText("+  快速发布商品");
            } else {
                personal_agent_approve_icon.setVisibility(View.INVISIBLE);
                ivIsShenhe.setVisibility(View.INVISIBLE);
                setIssueCommdity();
            }
        }
    }

    /**
     * Only "0" and "1" change the text; any other hint leaves the layout's default wording.
     */
    private void setIssueCommdity() {
        switch (issueHint) {
            case "0":
                tvIssueCommdity.setText("+  发布商品，开店第一步");
                break;
            case "1":
                tvIssueCommdity.setText("+  完善店铺信息，开店第二步");
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound views are cleared. doData runs only while they are bound, and
        // onViewClicked assumes the view still exists.
        unbinder.unbind();
    }

    @OnClick(R.id.tv_issue_commdity)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_issue_commdity:
                // authStatus is null until doData has run; it is then treated as "", which falls
                // to the default case.
                switch (authStatus == null ? "" : authStatus) {
                    case "5":
                        startActivity(new Intent(getActivity(), GoodsIssueActivity.class));
                        break;
                    default:
                        switch (issueHint) {
                            case "0":
                                startActivity(new Intent(getActivity(), GoodsIssueActivity.class));
                                break;
                            case "1":

                                // With hint "1" but no obj loaded yet, the tap is ignored.
                                if (obj!=null) {

                                    String flag = "" + obj.get("is_auth");

                                    //已审核状态
                                    if (obj.get("level").equals("5")) {


                                        startActivity(new Intent(getActivity(), StoreManageActivity.class).putExtra("enter_state", flag));


                                    } else if (flag.equals("3")) { //提交审核中的状态

                                        startActivity(new Intent(getActivity(), EnterDetailActivity.class).putExtra("style", flag));


                                    } else if (flag.equals("1")){
                                        startActivity(new Intent(getActivity(),VipBuyAc.class));
                                    }else if (!flag.equals("")) { //默认状态

                                        Intent intent = new Intent(getActivity(), EnterpriseEntryActivity.class);
                                        intent.putExtra("user_id", user_id);
                                        intent.putExtra("enter_state", flag);
                                        intent.putExtra("user_token", user_token);
                                        startActivity(intent);

                                    }
                                }
                                break;
                        }
                        break;
                }
                break;
        }
    }
}
