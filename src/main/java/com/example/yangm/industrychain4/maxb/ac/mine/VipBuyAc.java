/*
 * Shows a membership purchase screen with three plans (创客, 产业通, 产业购买), a grid of the chosen plan's
 * benefits, and links to that plan's service agreement and to the privacy terms. The launching
 * intent's "type" extra becomes pageType. In modes 1 and 3 that value hides the other two plan
 * cards and supplies goodsId or helpsellUrl for the creator payment screen. Tapping a card sets
 * type, highlights that card and rebuilds the grid from the matching list; the buy button then
 * opens the screen for the selected plan. Agreement URLs come back from the presenter into
 * xieyiBean, which both terms links read.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.ServeTermsActivity;
import com.example.yangm.industrychain4.activity_mine.CreaterOpenPayActivity;
import com.example.yangm.industrychain4.activity_mine.main_naming.DredgeNamingAgentActivity;
import com.example.yangm.industrychain4.activity_mine.mine_member.OpenMemberActivity;
import com.example.yangm.industrychain4.maxb.adapter.ChuangkeRecyAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.NamingBRecyBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.XieyiBean;
import com.example.yangm.industrychain4.maxb.presenter.VipBuyPresent;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员购买
 */
public class VipBuyAc extends MvpActivity<VipBuyPresent> implements BookInfoContract.IView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * The ll* views carry the checked or unchecked background, while the rl* views are the tap
     * targets; rlVipCyt and rlVipCygm are the two hidden in modes 1 and 3.
     */
    @BindView(R.id.ll_vip_ck)
    LinearLayout llVipCk;
    @BindView(R.id.rl_vip_ck)
    RelativeLayout rlVipCk;
    @BindView(R.id.ll_vip_cyt)
    LinearLayout llVipCyt;
    @BindView(R.id.rl_vip_cyt)
    RelativeLayout rlVipCyt;
    @BindView(R.id.ll_vip_cygm)
    LinearLayout llVipCygm;
    @BindView(R.id.rl_vip_cygm)
    RelativeLayout rlVipCygm;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.rcy_quanyi)
    RecyclerView rcyQuanyi;
    @BindView(R.id.tv_vip_xieyi)
    TextView tvVipXieyi;
    @BindView(R.id.tv_yinsi)
    TextView tvYinsi;
    @BindView(R.id.tv_type)
    TextView tvType;
    /**
     * Benefit lists for the three plans, filled once by addList and shown one at a time in
     * rcyQuanyi.
     */
    private List<NamingBRecyBean> ckList;
    private List<NamingBRecyBean> cytList;
    private List<NamingBRecyBean> cyGmList;
    private ChuangkeRecyAdapter chuangkeRecyAdapter;
    /**
     * Latest presenter response; its data is used only when its code is 200.
     */
    private ResponeBean responeBean;
    /**
     * Agreement and privacy URLs, null until a response with code 200 arrives; both terms links
     * check for null before reading it.
     */
    private XieyiBean xieyiBean;
    /**
     * Selected plan; it starts at 1, matching the ckList grid that initData shows first, and each
     * card tap sets it together with the checked background.
     */
    private int type = 1;//1 创客  2 产业通  3 产业购买
    /**
     * Entry mode from the intent's "type" extra, 0 when the extra is absent; it decides which plan
     * cards are visible and which extras the creator payment screen receives.
     */
    private int pageType;

    /**
     * Set only when pageType is 3, then passed on to the payment screen; it stays null if the
     * extra is missing.
     */
    private String helpsellUrl;
    /**
     * Set only when pageType is 1, then passed on to the payment screen together with pageType.
     */
    private String goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.ac_vip_buy);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.txt2f));
        pageType = getIntent().getIntExtra("type", 0);
        // Example: launched with type=3, the 产业通 and 产业购买 cards become INVISIBLE, which keeps
        // their space in the layout but stops them taking taps, so type can only be 1 and the buy
        // button goes to the creator payment screen.
        switch (pageType) {
            case 1:
                goodsId = getIntent().getStringExtra("goodsId");
                rlVipCygm.setVisibility(View.INVISIBLE);
                rlVipCyt.setVisibility(View.INVISIBLE);
                break;
            // Mode 2, and any other value including the 0 from a missing extra, leaves all three
            // cards visible and stores no extras.
            case 2:
                break;
            case 3:
                helpsellUrl = getIntent().getStringExtra("helpsellUrl");
                rlVipCygm.setVisibility(View.INVISIBLE);
                rlVipCyt.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void initData() {
        // The agreement request goes out first; its result returns through showResult and fills
        // xieyiBean.
        mvpPresenter.getXieyi();
        tvTitle.setText("会员购买");
        ckList = new ArrayList<>();
        cytList = new ArrayList<>();
        cyGmList = new ArrayList<>();

        // The lists are filled before the adapter below is given ckList, so the first grid shows
        // the six creator benefits.
        addList();

        chuangkeRecyAdapter = new ChuangkeRecyAdapter(VipBuyAc.this, ckList);
        // Four columns: the six creator benefits lay out as 4 + 2 over two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(VipBuyAc.this, 4);
        rcyQuanyi.setLayoutManager(gridLayoutManager);
        rcyQuanyi.setAdapter(chuangkeRecyAdapter);
    }

    /**
     * Builds 6 creator benefits, 10 for 产业通, and 15 for 产业购买, which repeats the first nine 产业通
     * entries, adds five of its own and ends with 分享有礼. The same image resources appear in several
     * lists, so changing one resource changes every list that uses it.
     */
    private void addList() {
        //创客权益
        ckList.add(new NamingBRecyBean(R.mipmap.vip_ck_1, "移动官网"));
        ckList.add(new NamingBRecyBean(R.mipmap.vip_ck_2, "短视频红包裂变"));
        ckList.add(new NamingBRecyBean(R.mipmap.vip_ck3, "线上商城"));
        ckList.add(new NamingBRecyBean(R.mipmap.vip_ck_4, "活动俱乐部"));
        ckList.add(new NamingBRecyBean(R.mipmap.vip_ck_5, "裂变带货"));
        ckList.add(new NamingBRecyBean(R.mipmap.vip_ck_6, "分享有礼"));
        //产业通权益
        cytList.add(new NamingBRecyBean(R.mipmap.vip_cyt_1, "分销裂变体系"));
        cytList.add(new NamingBRecyBean(R.mipmap.vip_cyt_2, "大众帮卖"));
        cytList.add(new NamingBRecyBean(R.mipmap.vip_cyt_3, "一键连接30w-用户"));
        cytList.add(new NamingBRecyBean(R.mipmap.vip_ck_1, "移动官网"));
        cytList.add(new NamingBRecyBean(R.mipmap.vip_ck_2, "短视频红包裂变"));
        cytList.add(new NamingBRecyBean(R.mipmap.vip_ck3, "线上商城"));
        cytList.add(new NamingBRecyBean(R.mipmap.vip_cyt_7, "100+分销带货"));
        cytList.add(new NamingBRecyBean(R.mipmap.vip_ck_4, "活动俱乐部"));
        cytList.add(new NamingBRecyBean(R.mipmap.vip_cyt_9, "客户管理"));
        cytList.add(new NamingBRecyBean(R.mipmap.vip_ck_6, "分享有礼"));
        //产业购买权益
        cyGmList.add(new NamingBRecyBean(R.mipmap.vip_cyt_1, "分销裂变体系"));
        cyGmList.add(new NamingBRecyBean(R.mipmap.vip_cyt_2, "大众帮卖"));
        cyGmList.add(new NamingBRecyBean(R.mipmap.vip_cyt_3, "一键连接30w-用户"));
        cyGmList.add(new NamingBRecyBean(R.mipmap.vip_ck_1, "移动官网"));
        cyGmList.add(new NamingBRecyBean(R.mipmap.vip_ck_2, "短视频红包裂变"));
        cyGmList.add(new NamingBRecyBean(R.mipmap.vip_ck3, "线上商城"));
        cyGmList.add(new NamingBRecyBean(R.mipmap.vip_cyt_7, "100+分销带货"));
        cyGmList.add(new NamingBRecyBean(R.mipmap.vip_ck_4, "活动俱乐部"));
        cyGmList.add(new NamingBRecyBean(R.mipmap.vip_cyt_9, "客户管理"));

        cyGmList.add(new NamingBRecyBean(R.mipmap.vip_cygm_1, "品牌强势曝光"));
        cyGmList.add(new NamingBRecyBean(R.mipmap.vip_cygm_2, "商品信息置顶"));
        cyGmList.add(new NamingBRecyBean(R.mipmap.vip_cygm_3, "产业链信息置顶-用户"));
        cyGmList.add(new NamingBRecyBean(R.mipmap.vip_cygm_4, "财富增长俱乐部"));
        cyGmList.add(new NamingBRecyBean(R.mipmap.vip_cygm_5, "躺赚分类收益"));
        cyGmList.add(new NamingBRecyBean(R.mipmap.vip_ck_6, "分享有礼"));
    }

    @Override
    protected VipBuyPresent createPresenter() {
        // The presenter is given this activity as its view, so its results come back through
        // showResult and showError.
        return new VipBuyPresent(this);
    }

    @Override
    public void showResult(Object result) {
        // Any code other than 200 leaves xieyiBean unchanged, so agreement URLs from an earlier
        // success stay usable.
        responeBean = (ResponeBean) result;
        if (responeBean.getCode() == 200) {
            xieyiBean = (XieyiBean) responeBean.getData();
        }
    }

    /**
     * Errors are shown as a toast; a failed request leaves xieyiBean as it was, null if nothing has
     * arrived yet, and the agreement links request it again when tapped.
     */
    @Override
    public void showError(String msg) {
        Toasts.clientEx(this);
    }

    /**
     * A single handler for the seven tappable views, branching on the tapped view's id.
     */
    @OnClick({R.id.iv_back, R.id.tv_buy, R.id.tv_vip_xieyi, R.id.tv_yinsi, R.id.rl_vip_ck, R.id.rl_vip_cyt, R.id.rl_vip_cygm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_vip_ck:
                //创客
                type = 1;
                // Only one of the three ll* views gets the checked shape, and each card branch
                // resets the other two, so the highlight always matches type.
                llVipCk.setBackground(getResources().getDrawable(R.drawable.shape_vip_check));
                llVipCyt.setBackground(getResources().getDrawable(R.drawable.shape_vip_uncheck));
                llVipCygm.setBackground(getResources().getDrawable(R.drawable.shape_vip_uncheck));

                // Each tap sets a new adapter over the chosen list and a new four-column layout
                // manager, so the grid is rebuilt from scratch; 产业通's 10 benefits give rows of 4,
                // 4 and 2.
                chuangkeRecyAdapter = new ChuangkeRecyAdapter(VipBuyAc.this, ckList);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(VipBuyAc.this, 4);
                rcyQuanyi.setLayoutManager(gridLayoutManager);
                rcyQuanyi.setAdapter(chuangkeRecyAdapter);
                break;
            case R.id.rl_vip_cyt:
                //产业通
                type = 2;
                llVipCk.setBackground(getResources().getDrawable(R.drawable.shape_vip_uncheck));
                llVipCyt.setBackground(getResources().getDrawable(R.drawable.shape_vip_check));
                llVipCygm.setBackground(getResources().getDrawable(R.drawable.shape_vip_uncheck));

                chuangkeRecyAdapter = new ChuangkeRecyAdapter(VipBuyAc.this, cytList);
                GridLayoutManager gridLayoutManager1 = new GridLayoutManager(VipBuyAc.this, 4);
                rcyQuanyi.setLayoutManager(gridLayoutManager1);
                rcyQuanyi.setAdapter(chuangkeRecyAdapter);
                break;
            case R.id.rl_vip_cygm:
                //产业购买
                type = 3;
                llVipCk.setBackground(getResources().getDrawable(R.drawable.shape_vip_uncheck));
                llVipCyt.setBackground(getResources().getDrawable(R.drawable.shape_vip_uncheck));
                llVipCygm.setBackground(getResources().getDrawable(R.drawable.shape_vip_check));

                // 产业购买's 15 benefits fill four rows: 4, 4, 4 and 3.
                chuangkeRecyAdapter = new ChuangkeRecyAdapter(VipBuyAc.this, cyGmList);
                GridLayoutManager gridLayoutManager2 = new GridLayoutManager(VipBuyAc.this, 4);
                rcyQuanyi.setLayoutManager(gridLayoutManager2);
                rcyQuanyi.setAdapter(chuangkeRecyAdapter);
                break;
            // The plan chosen through the cards picks the target screen; in modes 1 and 3 the
            // other cards are hidden, so only the creator branch can run there.
            case R.id.tv_buy:
                //购买
                switch (type) {
                    case 1:
                        //创客
                        switch (pageType) {
                            // Only the creator branch forwards pageType with its extra and
                            // finishes this screen; the other two plans leave it on the back
                            // stack.
                            case 1:
                                //创客 商品 购买
                                startActivity(new Intent(VipBuyAc.this, CreaterOpenPayActivity.class).putExtra("type", pageType).putExtra("goodsId", goodsId));
                                finish();
                                break;
                            // default sits before case 3 but runs only when pageType is neither 1
                            // nor 3, for example 0 from a missing extra, or 2.
                            default:
                                //创客 升级  购买
                                startActivity(new Intent(VipBuyAc.this, CreaterOpenPayActivity.class));
                                finish();
                                break;
                            case 3:
                                //创客  推广 购买
                                startActivity(new Intent(VipBuyAc.this, CreaterOpenPayActivity.class).putExtra("type", pageType).putExtra("helpsellUrl", helpsellUrl));
                                finish();
                                break;
                        }
                        break;
                    case 2:
                        //产业通
                        startActivity(new Intent(this, OpenMemberActivity.class));
                        break;
                    case 3:
                        //产业购买
                        startActivity(new Intent(this, DredgeNamingAgentActivity.class));
                        break;
                }
                break;
            // Without agreement data the tap only requests it again and opens nothing; the user
            // has to tap once more after it arrives.
            case R.id.tv_vip_xieyi:
                //协议
                if (xieyiBean == null) {
                    mvpPresenter.getXieyi();
                    break;
                }
                switch (type) {
                    // Each plan opens the shared terms screen with its own URL from xieyiBean and
                    // a matching title.
                    case 1:
                        //创客
                        startActivity(new Intent(VipBuyAc.this, ServeTermsActivity.class).putExtra("url", xieyiBean.getMaker()).putExtra("title", "创客服务协议"));
                        break;
                    case 2:
                        //产业通
                        startActivity(new Intent(VipBuyAc.this, ServeTermsActivity.class).putExtra("url", xieyiBean.getMember()).putExtra("title", "产业通服务协议"));
                        break;
                    case 3:
                        //产业购买
                        startActivity(new Intent(VipBuyAc.this, ServeTermsActivity.class).putExtra("url", xieyiBean.getNaming()).putExtra("title", "分类冠名代理服务协议"));
                        break;
                }
                break;
            // The privacy terms are the same for every plan, so type is not consulted.
            case R.id.tv_yinsi:
                //隐私
                if (xieyiBean == null) {
                    mvpPresenter.getXieyi();
                    break;
                }
                startActivity(new Intent(VipBuyAc.this, ServeTermsActivity.class).putExtra("url", xieyiBean.getPrivacy()).putExtra("title", "隐私条款"));
                break;
        }
    }
}
