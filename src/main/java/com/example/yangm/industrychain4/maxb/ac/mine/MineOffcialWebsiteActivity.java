/*
 * Shows the signed-in user's official-site menu. initViews reads the stored uid and token and the
 * roid extra, and sends the user to login when no uid is stored; every onResume asks the presenter
 * for site data with those credentials. showResult keeps the returned OffcialWebSiteBean, fills
 * the header and builds the ShardBean used for sharing, or opens login on code 303. Each menu tap
 * opens VipBuyAc when roid is 0 and its own screen otherwise, some of them only once site data has
 * loaded. showWindow builds a popup whose entries pass the ShardBean as JSON to WXEntryActivity or
 * ShareQqActivity.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.ShareQqActivity;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.web.WebAllActivity;
import com.example.yangm.industrychain4.maxb.ac.web.WebAllPriviewActivity;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.OffcialWebSiteBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.ShardBean;
import com.example.yangm.industrychain4.maxb.presenter.MineOffcialWebPresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Utils;
import com.example.yangm.industrychain4.wxapi.WXEntryActivity;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

public class MineOffcialWebsiteActivity extends MvpActivity<MineOffcialWebPresenter> implements BookInfoContract.IView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.riv_head)
    RoundedImageView rivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_vip_sy)
    TextView tvVipSy;
    @BindView(R.id.tv_gongju_hint)
    TextView tvGongjuHint;
    @BindView(R.id.ll_offcial_website_make)
    LinearLayout llOffcialWebsiteMake;
    @BindView(R.id.ll_offcial_website_issue)
    LinearLayout llOffcialWebsiteIssue;
    @BindView(R.id.ll_application_ym)
    LinearLayout llApplicationYm;
    @BindView(R.id.ll_production_process)
    LinearLayout llProductionProcess;
    @BindView(R.id.ll_fanyong)
    LinearLayout llFanyong;
    @BindView(R.id.ll_invite_daimai)
    LinearLayout llInviteDaimai;
    @BindView(R.id.ll_jurisdiction)
    LinearLayout llJurisdiction;
    private ResponeBean responeBean;
    private OffcialWebSiteBean offcialWebSiteBean;
    private SharedPreferences sp;
    private String userId;
    private String userToken;
    /**
     * Read from the roid intent extra with -1 as the default. Menu taps test only roid != 0, so a
     * missing extra (-1) gets the same access as any nonzero value, and only an explicit 0 sends
     * every entry to VipBuyAc.
     */
    private int roid;
    /**
     * Copied from the bean on each successful response and passed as the level extra; it stays 0
     * until the first response arrives.
     */
    private int level;
    /**
     * The Utils.isNull result for the site's meng value, passed on as the meng extra; it is null
     * until a successful response arrives.
     */
    private String meng;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_mine_offcial_website);
        StatusBarCompat.setStatusBarColor(MineOffcialWebsiteActivity.this, getResources().getColor(R.color.white));
        // Empty strings are the defaults when no user is stored.
        sp = getSharedPreferences(SpUtils.SP_NAME, MODE_PRIVATE);
        userId = sp.getString(SpUtils.UID, "");
        userToken = sp.getString(SpUtils.TOKEN, "");
        roid = getIntent().getIntExtra("roid", -1);
        // finish() does not stop this method, so startActivity still runs and the login screen
        // opens while this activity is removed from the back stack.
        if (userId.equals("")) {
            finish();
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected MineOffcialWebPresenter createPresenter() {
        return new MineOffcialWebPresenter(this);
    }

    @Override
    public void showResult(Object data) {
        responeBean = (ResponeBean) data;
        int type = responeBean.getCode();
        switch (type) {
            case 200:
                // offcialWebSiteBean is set only here, on code 200; the click handlers that read
                // it do nothing until this response has arrived.
                offcialWebSiteBean = (OffcialWebSiteBean) responeBean.getData();
                // A 200 response with null data clears the bean, so the taps that need site data
                // stop working again, but it leaves the header, level, meng and share data from
                // any earlier response.
                if (offcialWebSiteBean != null) {
                    level = offcialWebSiteBean.getLevel();
                    tvTitle.setText(offcialWebSiteBean.getShop_name());
                    // The fixed query suffix is added only for this load; the share data below
                    // receives the avatar URL without it.
                    Glide.with(this).load(offcialWebSiteBean.getUser_tou() + "?imageView/1/w/300/h/300/q/60").into(rivHead);
                    tvName.setText(offcialWebSiteBean.getUser_name());
                    meng = Utils.isNull(offcialWebSiteBean.getMeng());
                    String company = Utils.isNull(offcialWebSiteBean.getCompany());
                    String slogan = Utils.isNull(offcialWebSiteBean.getSlogan());
                    // Trace: when the normalized slogan is empty, the server's default slogan is
                    // used; otherwise the raw getSlogan() value, not the normalized one, goes into
                    // the share data.
                    switch (slogan) {
                        case "":
                            slogan = offcialWebSiteBean.getDefault_slogan();
                            break;
                        default:
                            slogan = offcialWebSiteBean.getSlogan();
                            break;
                    }
                    // shard is rebuilt on each successful response, so share taps serialize the
                    // data from the latest one; before any such response it is null.
                    shard = new ShardBean(company, slogan, offcialWebSiteBean.getShare_link(), offcialWebSiteBean.getUser_tou());
                    new Gson().toJson(shard);
                }
                break;
            // Code 303 closes this screen and opens login; any other code is
            // ignored without feedback.
            case 303:
                finish();
                startActivity(new Intent(this, LoginActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here instead of once in initData refreshes the header and bean each time the
        // user returns from a screen opened from this menu.
        mvpPresenter.getOffcialWebSiteTab(userId, userToken);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.iv_back, R.id.riv_head, R.id.ll_offcial_website_make, R.id.ll_offcial_website_issue, R.id.ll_application_ym, R.id.ll_production_process, R.id.ll_fanyong, R.id.ll_invite_daimai, R.id.ll_jurisdiction})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.riv_head:
                // roid is checked before the bean, so with roid 0 this entry opens VipBuyAc even
                // before any site data has loaded.
                if (roid != 0) {
                    if (offcialWebSiteBean == null) break;
                    // Opens the preview screen with the share link as web plus level and meng; the
                    // next entry passes the same extras to WebAllActivity instead.
                    startActivity(new Intent(MineOffcialWebsiteActivity.this, WebAllPriviewActivity.class).putExtra("web", offcialWebSiteBean.getShare_link()).putExtra("level", level).putExtra("meng", meng));
                } else {
                    startActivity(new Intent(MineOffcialWebsiteActivity.this, VipBuyAc.class));
                }
                break;
            case R.id.ll_offcial_website_make:
                if (roid != 0) {
                    if (offcialWebSiteBean == null) break;
                    startActivity(new Intent(MineOffcialWebsiteActivity.this, WebAllActivity.class).putExtra("web", offcialWebSiteBean.getShare_link()).putExtra("level", level).putExtra("meng", meng));
                } else {
                    startActivity(new Intent(MineOffcialWebsiteActivity.this, VipBuyAc.class));
                }
                break;
            case R.id.ll_offcial_website_issue:
                if (roid != 0) {
                    if (offcialWebSiteBean == null) break;
                    // Unlike the two entries above, this passes web and meng but no level.
                    startActivity(new Intent(MineOffcialWebsiteActivity.this, SelectTemplateAc.class).putExtra("web", offcialWebSiteBean.getShare_link()).putExtra("meng", meng));
                } else {
                    startActivity(new Intent(MineOffcialWebsiteActivity.this, VipBuyAc.class));
                }
                break;
            case R.id.ll_application_ym:
                if (roid != 0) {
                    if (offcialWebSiteBean == null) break;
                    // Domain status picks the screen: 0 opens ApplicationYmAc with type 0, 2 opens
                    // it with type 2 and the domain name as url, 1 opens YmFinishAc, and any other
                    // value does nothing.
                    int status = offcialWebSiteBean.getDomain_status();
                    switch (status) {
                        case 0:
                            startActivity(new Intent(this, ApplicationYmAc.class).putExtra("type", 0));
                            break;
                        case 2:
                            startActivity(new Intent(this, ApplicationYmAc.class).putExtra("type", 2).putExtra("url", offcialWebSiteBean.getDomain_name()));
                            break;
                        case 1:
                            startActivity(new Intent(this, YmFinishAc.class));
                            break;
                    }
                } else {
                    startActivity(new Intent(MineOffcialWebsiteActivity.this, VipBuyAc.class));
                }

                break;
            case R.id.ll_production_process:
                // This entry and the three below do not read the bean, so with a nonzero roid they
                // open even before the site data has loaded.
                if (roid != 0) {
                    startActivity(new Intent(this, MaleOffcialWebCourseActivity.class));
                } else {
                    startActivity(new Intent(MineOffcialWebsiteActivity.this, VipBuyAc.class));
                }
                break;
            case R.id.ll_fanyong:
                if (roid != 0) {
                    // ll_fanyong opens JurisdictionSetAc, while ll_jurisdiction below opens
                    // JurisdictionActivity.
                    startActivity(new Intent(this, JurisdictionSetAc.class));
                } else {
                    startActivity(new Intent(MineOffcialWebsiteActivity.this, VipBuyAc.class));
                }
                break;
            case R.id.ll_invite_daimai:
                if (roid != 0) {
                    startActivity(new Intent(this, InviteDaimaiAc.class));
                } else {
                    startActivity(new Intent(MineOffcialWebsiteActivity.this, VipBuyAc.class));
                }
                break;
            case R.id.ll_jurisdiction:
                if (roid != 0) {
                    startActivity(new Intent(this, JurisdictionActivity.class));
                } else {
                    startActivity(new Intent(MineOffcialWebsiteActivity.this, VipBuyAc.class));
                }
                break;
        }
    }

    //分享弹窗部分
    private View pop_view;
    /**
     * Created anew on every showWindow call; the listeners below dismiss whichever window this
     * field holds when they run.
     */
    private PopupWindow popupWindow;
    /**
     * Written by showResult and read only when a share entry is tapped, so a tap reflects the
     * latest successful response.
     */
    private ShardBean shard;

    private void showWindow(View v) {
        //填充view
        pop_view = LayoutInflater.from(this).inflate(R.layout.personal_set_about_share_line, null);
        //声明弹出窗口
        popupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击返回键弹出消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // On older platform versions, PopupWindow dismisses on an outside touch only when it has a
        // background, which is why an empty BitmapDrawable is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        if (popupWindow == null) {
            //获取屏幕的宽度
            int width = (((WindowManager) this.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth()) / 2;
            int drop_right = width - popupWindow.getWidth() / 2;
            popupWindow.showAsDropDown(v, drop_right, 0);

        }else if (popupWindow != null &&  popupWindow.isShowing()){
            popupWindow.dismiss();
        }else {
            //设置窗口显示的位置
            popupWindow.showAtLocation(pop_view, Gravity.BOTTOM, 0, 0);
        }
        //得到控件
        LinearLayout wd = (LinearLayout) pop_view.findViewById(R.id.personal_set_about_share_wd);
        LinearLayout wf = (LinearLayout) pop_view.findViewById(R.id.personal_set_about_share_wf);
        LinearLayout qd = (LinearLayout) pop_view.findViewById(R.id.personal_set_about_share_qd);
        LinearLayout qf = (LinearLayout) pop_view.findViewById(R.id.personal_set_about_share_qf);
        TextView cancle = (TextView) pop_view.findViewById(R.id.personal_set_about_share_cancle);
        //设置onclick事件
        wd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(MineOffcialWebsiteActivity.this, WXEntryActivity.class);
                // The four share entries differ only in target activity and flag value: 7 and 8 go
                // to WXEntryActivity, 3 and 4 to ShareQqActivity, each with the same share JSON.
                intent1.putExtra("flag", "7");
                // shard is serialized at tap time; if no successful response has arrived it is
                // null, and Gson writes the text null.
                intent1.putExtra("share", new Gson().toJson(shard));
                startActivity(intent1);
                // The popup is dismissed after the share activity is started, so it is gone when
                // the user returns.
                popupWindow.dismiss();
            }
        });
        wf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(MineOffcialWebsiteActivity.this, WXEntryActivity.class);
                intent1.putExtra("flag", "8");
                intent1.putExtra("share",new Gson().toJson(shard));
                startActivity(intent1);
                popupWindow.dismiss();
            }
        });

        qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到QQ
                Intent intent2 = new Intent(MineOffcialWebsiteActivity.this, ShareQqActivity.class);
                intent2.putExtra("flag", "3");
                intent2.putExtra("share",new Gson().toJson(shard));
                startActivity(intent2);
                popupWindow.dismiss();
            }
        });
        qf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(MineOffcialWebsiteActivity.this, ShareQqActivity.class);
                intent2.putExtra("flag", "4");
                intent2.putExtra("share",new Gson().toJson(shard));
                startActivity(intent2);
                popupWindow.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the popup; no intent is sent.
                popupWindow.dismiss();
            }
        });
    }
}
