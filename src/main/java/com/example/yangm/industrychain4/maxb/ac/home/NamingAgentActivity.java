/*
 * Shows the category naming-agent page: a three-column grid of six fixed benefit cards, the
 * signed-in user's avatar and nickname, and how many categories that user has already named.
 * initViews opens the private preferences file, and initData reads the stored uid from it. If a
 * uid exists, initData asks the presenter for the user's named categories, and the answer arrives
 * later in showResult as a ResponeBean. Without a uid it opens LoginActivity instead. Clicks on
 * four views are routed through onViewClicked.
 */
package com.example.yangm.industrychain4.maxb.ac.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.ServeTermsActivity;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.main_naming.DredgeNamingAgentActivity;
import com.example.yangm.industrychain4.activity_mine.mine_wallet.NamingAgentMerchantActivity;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.adapter.NamingAgentRecyAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.NamingBRecyBean;
import com.example.yangm.industrychain4.maxb.client.bean.NamingBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.NamingAgentPresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类冠名代理
 */

public class NamingAgentActivity extends MvpActivity<NamingAgentPresenter> implements BookInfoContract.IView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.riv_head)
    RoundedImageView rivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_yifenlei)
    TextView tvYifenlei;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.rcy_naming_agent)
    RecyclerView rcyNamingAgent;
    @BindView(R.id.tv_check_yiguanming)
    TextView tvCheckYiguanming;
    @BindView(R.id.tv_choice)
    TextView tvChoice;
    /**
     * Set in initViews and read by initData for uid, avatar, nickname and token, so it must be
     * opened before initData runs or getString throws a NullPointerException.
     */
    private SharedPreferences sp;
    /**
     * initData appends six cards to this list on every call and never clears it, so a second call
     * would show each card twice.
     */
    private List<NamingBRecyBean> namingList = new ArrayList<>();
    private NamingAgentRecyAdapter namingAgentRecyAdapter;
    /**
     * Stays null when no uid is stored, yet the tv_check_yiguanming click still passes it as the
     * "user_id" extra.
     */
    private String user_id;
    private ResponeBean responeBean;
    /**
     * showResult replaces this with the response array, which may be null.
     */
    private List<NamingBean> namingBeans;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_naming_agent_maxb);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        sp = getSharedPreferences(SpUtils.SP_NAME, MODE_PRIVATE);
    }

    @Override
    public void initData() {
        namingList.add(new NamingBRecyBean(R.mipmap.naming_ppys, "品牌优势", "分类LOGO替换成您的品牌LOGO，宣传品牌，扩大知名度。                  "));
        namingList.add(new NamingBRecyBean(R.mipmap.naming_mb_zdx, "目标针对性强", "分类LOGO展示后，配套采销客户更精准，获取更多的合作机会。"));
        namingList.add(new NamingBRecyBean(R.mipmap.naming_jdcbyy, "降低运营成本", "成为冠名期间，同样可享受“会员”的所有特权，并且展示置顶，躺收分类收益。"));
        namingList.add(new NamingBRecyBean(R.mipmap.naming_spxxzd, "商品信息置顶", "您的商品在分类页和商品列表页展示置顶。商品强势曝光，大大增加了知名度以及订单量。"));
        namingList.add(new NamingBRecyBean(R.mipmap.naming_cylxx, "产业链信息置顶", "构产业链群发时您的公司有限展示，无限精准客户主动上门找你做生意。"));
        namingList.add(new NamingBRecyBean(R.mipmap.naming_tz, "躺赚分类收益", "冠名期限内，此分类有其他缴费会员你躺收会员收益。"));

        namingAgentRecyAdapter = new NamingAgentRecyAdapter(this, namingList);
        // A span of 3 lays the six cards out as two rows of three.
        rcyNamingAgent.setLayoutManager(new GridLayoutManager(this, 3));
        rcyNamingAgent.setAdapter(namingAgentRecyAdapter);
        // The empty-string default means a missing uid key and an empty stored uid both lead to
        // the login screen.
        if (!sp.getString(SpUtils.UID, "").equals("")) {
            namingBeans = new ArrayList<>();
            user_id = sp.getString(SpUtils.UID, "");
            // The query suffix appended to the stored avatar URL asks the image server for a 300
            // by 300 version.
            Glide.with(this).load(sp.getString(SpUtils.HEAD, "") + "?imageView/1/w/300/h/300/q/60").into(rivHead);
            tvName.setText(sp.getString(SpUtils.NICKNAME, ""));

            // The reply does not come back here; the presenter delivers it through showResult or
            // showError.
            mvpPresenter.namingAgenSize(user_id, sp.getString(SpUtils.TOKEN, ""));//查询已冠名的分类数量
        } else {
            // This activity is not finished, so it stays beneath the login screen in the back
            // stack.
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    protected NamingAgentPresenter createPresenter() {
        return new NamingAgentPresenter(this);
    }

    @Override
    public void showResult(Object result) {
        // These are unchecked casts: the presenter must deliver a ResponeBean whose arr is a List
        // of NamingBean, or a ClassCastException follows.
        responeBean = (ResponeBean) result;
        namingBeans = (List<NamingBean>) responeBean.getArr();
        // A null array counts as zero. For example, a two-entry array shows 已冠名2个. The limit of
        // three named categories is only stated in the text; nothing here enforces it.
        if (namingBeans != null) {
            tvYifenlei.setText("已冠名" + namingBeans.size() + "个商品分类（每个账号最多可冠名3个）");
        } else {
            tvYifenlei.setText("已冠名0个商品分类（每个账号最多可冠名3个）");
        }
    }

    /**
     * Errors are ignored, so tvYifenlei keeps whatever text the layout gave it.
     */
    @Override
    public void showError(String err_msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding after super.onCreate fills the @BindView fields and attaches the @OnClick
        // handler.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_agreement, R.id.tv_choice, R.id.tv_check_yiguanming})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_agreement:
                // The agreement page gets its URL from the IptInterface base address plus a fixed
                // path, with a title extra for its header.
                startActivity(new Intent(this, ServeTermsActivity.class)
                        .putExtra("url", IptInterface.getInstance().getIptInterfaceTou2() + "index.php?r=app/classification")
                        .putExtra("title", "冠名代理协议"));
                break;
            case R.id.tv_check_yiguanming:
                startActivity(new Intent(this, NamingAgentMerchantActivity.class).putExtra("user_id", user_id));
                break;
            // Only this branch finishes the screen after starting the next one, so pressing back
            // from DredgeNamingAgentActivity skips this page.
            case R.id.tv_choice:
                Intent intent = new Intent();
                intent.setClass(this, DredgeNamingAgentActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}
