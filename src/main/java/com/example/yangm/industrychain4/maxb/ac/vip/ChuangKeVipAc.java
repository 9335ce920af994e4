/*
 * Shows a membership page in one of three forms, chosen by the integer "type" extra (1, 2 or 3).
 * initViews sets the layout and reads the stored preferences and the extra. initData fills in the
 * user's avatar and nickname, sets the title, reveals one header block and builds the fixed
 * benefits grid through addList. Only type 3 asks the presenter for data, and its reply comes back
 * through showResult to fill in the named-category count and the shortest remaining days.
 * onViewClicked sends the four clickable views to other screens, and the renewal target also
 * depends on type.
 */
package com.example.yangm.industrychain4.maxb.ac.vip;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.CreaterOpenPayActivity;
import com.example.yangm.industrychain4.activity_mine.main_naming.DredgeNamingAgentActivity;
import com.example.yangm.industrychain4.activity_mine.mine_member.OpenMemberActivity;
import com.example.yangm.industrychain4.activity_mine.mine_wallet.NamingAgentMerchantActivity;
import com.example.yangm.industrychain4.maxb.adapter.ChuangkeRecyAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.NamingBRecyBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.ChuangKepresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.githang.statusbar.StatusBarCompat;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**创客 产业通  会员开通页面
 * **/
public class ChuangKeVipAc extends MvpActivity<ChuangKepresenter> implements BookInfoContract.IView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_head)
    RoundedImageView rlHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_xufei)
    TextView tvXufei;
    @BindView(R.id.rl_ck_or_cyt)
    RelativeLayout rlCkOrCyt;
    @BindView(R.id.riv_gm_head)
    RoundedImageView rivGmHead;
    @BindView(R.id.tv_gm_name)
    TextView tvGmName;
    @BindView(R.id.tv_gm_time)
    TextView tvGmTime;
    @BindView(R.id.tv_need_gm)
    TextView tvNeedGm;
    @BindView(R.id.tv_mine_gm)
    TextView tvMineGm;
    @BindView(R.id.rl_gm)
    RelativeLayout rlGm;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.rcy_quanyi)
    RecyclerView rcyQuanyi;
    /**
     * Benefit entries for the grid, created in initData and filled once by addList, so its size is
     * fixed by type: 6, 10 or 15 entries.
     */
    private List<NamingBRecyBean> mList;
    private ChuangkeRecyAdapter chuangkeRecyAdapter;
    /**
     * Opened in initViews and read again in initData and for the token, so initViews must run
     * before initData.
     */
    private SharedPreferences sp;

    @Override
    public void initViews() {
        // The layout must be set before ButterKnife.bind in onCreate can find the views and before
        // initData writes to them.
        setContentView(R.layout.ac_vip_detail);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.txt2f));
        sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        // A missing extra gives 0, which matches no case anywhere: no title, no header block
        // revealed, an empty grid and a renewal button that does nothing.
        type = getIntent().getIntExtra("type",0);
        // Empty string when no uid is stored; it is still passed as is to the presenter and to the
        // merchant screen.
        user_id = sp.getString(SpUtils.UID,"");

    }

    @Override
    public void initData() {
        // Both avatars load the same stored URL with a fixed query appended; when no head is
        // stored, the URL is just that query.
        Glide.with(this).load(sp.getString(SpUtils.HEAD, "") + "?imageView/1/w/300/h/300/q/60").into(rivGmHead);
        Glide.with(this).load(sp.getString(SpUtils.HEAD, "") + "?imageView/1/w/300/h/300/q/60").into(rlHead);
        tvName.setText(sp.getString(SpUtils.NICKNAME,""));
        tvGmName.setText(sp.getString(SpUtils.NICKNAME,""));

        // Types 1 and 2 share the rlTop header, while type 3 shows rlGm instead and is the only
        // case that loads remote data.
        switch (type){
            case 1: //创客
                tvTitle.setText("创客会员");
                rlTop.setVisibility(View.VISIBLE);
                break;
            case 2: //产业通
                tvTitle.setText("产业通会员");
                rlTop.setVisibility(View.VISIBLE);
                break;
            case 3: //产业冠名会员
                tvTitle.setText("产业冠名会员");
                rlGm.setVisibility(View.VISIBLE);
                // The reply is handled by showResult, which fills tvTime and tvGmTime, so those
                // keep their layout text until it arrives.
                mvpPresenter.namingAgenSize(user_id, sp.getString(SpUtils.TOKEN,""));
                break;
        }
        // The list must exist before addList fills it.
        mList = new ArrayList<>();
        addList();
    }


    @Override
    protected ChuangKepresenter createPresenter() {
        return new ChuangKepresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, then binding assigns every @BindView field and wires the
        // click listeners that call onViewClicked.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private int type;//1:创客   2：产业通   3：产业冠名
    private String user_id;
    /**
     * One handler for the four clickable views wired by ChuangKeVipAc_ViewBinding, chosen by view
     * id.
     */
    @OnClick({R.id.iv_back, R.id.tv_mine_gm, R.id.tv_need_gm, R.id.tv_xufei})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_mine_gm:
                // Passes the stored user id, which may be empty, as the user_id extra.
                startActivity(new Intent(this, NamingAgentMerchantActivity.class).putExtra("user_id",user_id));
                break;
            case R.id.tv_need_gm:
                Intent intent = new Intent();
                intent.setClass(this, DredgeNamingAgentActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_xufei:
                // The renewal target depends on type; type 0 matches no case and does nothing.
                switch (type){
                    case 1: //创客
                        startActivity(new Intent(this, CreaterOpenPayActivity.class));
                        // Only the type 1 path closes this page, so going back from the pay screen
                        // skips it; types 2 and 3 leave it on the back stack.
                        finish();
                        break;
                    case 2: //产业通
                        startActivity(new Intent(this, OpenMemberActivity.class));
                        break;
                    case 3: //产业冠名会员
                        startActivity(new Intent(this, DredgeNamingAgentActivity.class));
                        break;
                }
                break;
        }
    }

    @Override
    public void showResult(Object o) {
        // The index/agent answer (type 3): arr holds one entry per named category, each with the
        // days its naming has left (Countdown); the nearest end is shown.
        ResponeBean responeBean = (ResponeBean) o;
        // A missing reply or array changes nothing, and the header keeps its layout text.
        if (responeBean == null || responeBean.getArr() == null) return;
        // Round-tripping through a JSON string turns whatever getArr returns into a JSONArray
        // whose entries can be read by key.
        JSONArray arr = JSON.parseArray(JSON.toJSONString(responeBean.getArr()));
        tvTime.setText("已冠名" + arr.size() + "个商品分类");
        // -1 means no entry has been read yet; fastjson's getIntValue gives 0 for a missing key,
        // so such an entry counts as 0 days. Example: Countdown values 12, 5 and 30 set days to
        // 12, then 5, and the text becomes 剩余5天.
        int days = -1;
        for (int i = 0; i < arr.size(); i++) if (days < 0 || arr.getJSONObject(i).getIntValue("Countdown") < days) days = arr.getJSONObject(i).getIntValue("Countdown");
        // With an empty array, days stays -1 and tvGmTime keeps its old text, while tvTime shows 0
        // categories.
        if (days >= 0) tvGmTime.setText("剩余" + days + "天");
    }

    @Override
    public void showError(String msg) {

    }

    /**
     * Fills mList by type and attaches a new adapter; type 3 takes type 2's first nine entries,
     * adds five of its own, then ends with the same share entry.
     */
    private void addList() {
        switch (type){
            case 1: //创客
                mList.add(new NamingBRecyBean(R.mipmap.vip_ck_1, "移动官网"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_ck_2, "短视频红包裂变"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_ck3, "线上商城"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_ck_4, "活动俱乐部"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_ck_5, "裂变带货"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_ck_6, "分享有礼"));
                break;

            case 2://产业通
                mList.add(new NamingBRecyBean(R.mipmap.vip_cyt_1, "分销裂变体系"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_cyt_2, "大众帮卖"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_cyt_3, "一键连接30w-用户"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_ck_1, "移动官网"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_ck_2, "短视频红包裂变"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_ck3, "线上商城"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_cyt_7, "100+分销带货"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_ck_4, "活动俱乐部"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_cyt_9, "客户管理"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_ck_6, "分享有礼"));
                break;

            case 3: //产业冠名会员
                mList.add(new NamingBRecyBean(R.mipmap.vip_cyt_1, "分销裂变体系"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_cyt_2, "大众帮卖"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_cyt_3, "一键连接30w-用户"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_ck_1, "移动官网"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_ck_2, "短视频红包裂变"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_ck3, "线上商城"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_cyt_7, "100+分销带货"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_ck_4, "活动俱乐部"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_cyt_9, "客户管理"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_cygm_1, "品牌强势曝光"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_cygm_2, "商品信息置顶"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_cygm_3, "产业链信息置顶-用户"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_cygm_4, "财富增长俱乐部"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_cygm_5, "躺赚分类收益"));
                mList.add(new NamingBRecyBean(R.mipmap.vip_ck_6, "分享有礼"));

                break;
        }

        chuangkeRecyAdapter = new ChuangkeRecyAdapter(this, mList);
        // Four columns: type 1's 6 entries fill rows of 4 and 2, type 2's 10 fill 4, 4 and 2, and
        // type 3's 15 fill 4, 4, 4 and 3.
        rcyQuanyi.setLayoutManager(new GridLayoutManager(this, 4));
        rcyQuanyi.setAdapter(chuangkeRecyAdapter);
    }
}
