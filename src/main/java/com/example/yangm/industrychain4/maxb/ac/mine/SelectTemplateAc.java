/*
 * Lets the user pick one of three page templates, preview the chosen one and share it through a
 * bottom popup. Setup reads the stored user id and token and opens LoginActivity when the id is
 * empty. Each onResume shows loading and asks the presenter for site data, which comes back
 * through showResult or showError. A 200 result fills title, detail, the preview address web and
 * the ShardBean shard for the current type. Template taps then rebuild web and shard and move the
 * check mark, and the popup sends shard as JSON to a share screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.ShareQqActivity;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.web.WebAllPriviewActivity;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.OffcialWebSiteBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.ShardBean;
import com.example.yangm.industrychain4.maxb.presenter.SelectTemplatePresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.example.yangm.industrychain4.maxb.utils.Utils;
import com.example.yangm.industrychain4.wxapi.WXEntryActivity;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;

/**
 * Serves as the view side of BookInfoContract: the presenter built in createPresenter reports back
 * through showResult with a ResponeBean or through showError with a message.
 */
public class SelectTemplateAc extends MvpActivity<SelectTemplatePresenter>implements BookInfoContract.IView{

    /**
     * Fields marked BindView are filled by ButterKnife.bind in onCreate and stay null until that
     * call.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.rl_template1)
    RelativeLayout rlTemplate1;
    @BindView(R.id.iv_check1)
    ImageView ivCheck1;
    @BindView(R.id.tv_check1)
    TextView tvCheck1;
    @BindView(R.id.rl_template2)
    RelativeLayout rlTemplate2;
    @BindView(R.id.iv_check2)
    ImageView ivCheck2;
    @BindView(R.id.tv_check2)
    TextView tvCheck2;
    @BindView(R.id.rl_template3)
    RelativeLayout rlTemplate3;
    @BindView(R.id.iv_check3)
    ImageView ivCheck3;
    @BindView(R.id.tv_check3)
    TextView tvCheck3;
    @BindView(R.id.tv_privew)
    TextView tvPrivew;
    @BindView(R.id.tv_shard)
    TextView tvShard;
    private String meng;
    /**
     * The selected template, 1 to 3. It starts at 1, so the first load uses share_link2. It
     * decides which link goes into web and shard: 1 maps to share_link2, 2 to share_link and 3 to
     * share_link3.
     */
    private int type = 1;
    private SharedPreferences sp;
    private String userId;
    private String userToken;
    private ResponeBean responeBean;
    private OffcialWebSiteBean offcialWebSiteBean;
    /**
     * The address sent to WebAllPriviewActivity on preview; it stays null until a 200 result or a
     * template tap sets it.
     */
    private String web;
    String title;
    String detail;
    /**
     * The share payload that the popup options send as JSON; it is rebuilt on each 200 result and
     * each template tap so that it matches type.
     */
    private ShardBean shard;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_select_template);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        // getString returns the empty default when no id is stored, so a missing id and an empty
        // one both take the login path below.
        sp = getSharedPreferences(SpUtils.SP_NAME,MODE_PRIVATE);
        userId = sp.getString(SpUtils.UID,"");
        userToken = sp.getString(SpUtils.TOKEN,"");
        if (userId.equals("")){
            finish();
            startActivity(new Intent(SelectTemplateAc.this,LoginActivity.class));
        }

    }

    @Override
    public void initData() {
        tvTitle.setText("模板选择");
    }

    @Override
    protected void onResume() {
        // Fetches again on every resume, so returning from preview, share or login reloads the
        // data. The loading state shown here is cleared in showResult or showError.
        super.onResume();
        showLoading();
        mvpPresenter.getOffcialWebSiteTab(userId,userToken);
    }

    @Override
    protected SelectTemplatePresenter createPresenter() {
        return new SelectTemplatePresenter(this);
    }

    @Override
    public void showResult(Object o) {
        hideLoading();
        responeBean = (ResponeBean) o;
        // Code 200 carries the page data and 303 closes this screen and opens login. Any other code
        // is dropped without feedback.
        switch (responeBean.getCode()){
            case 200:
                offcialWebSiteBean = (OffcialWebSiteBean) responeBean.getData();
                if (offcialWebSiteBean!=null){
                    meng = Utils.isNull(offcialWebSiteBean.getMeng());
                    title = Utils.isNull(offcialWebSiteBean.getCompany());
                    String  slogan = Utils.isNull(offcialWebSiteBean.getSlogan());
                    // fall back to the default slogan when none is set
                    switch (slogan){
                        case "":
                            detail = offcialWebSiteBean.getDefault_slogan();
                            break;
                        default:
                            detail = offcialWebSiteBean.getSlogan();
                            break;
                    }
                    // The nested conditional picks the same link as the switch below: type 2 gives
                    // share_link, type 3 gives share_link3, and anything else gives share_link2.
                    // For example, after the user taps template 3 and the screen resumes, the
                    // reload keeps type 3 and rebuilds shard with share_link3.
                    shard = new ShardBean(title, detail, type == 2 ? offcialWebSiteBean.getShare_link() : type == 3 ? offcialWebSiteBean.getShare_link3() : offcialWebSiteBean.getShare_link2(), offcialWebSiteBean.getUser_tou());

                    // A type outside 1 to 3 would leave web unchanged; this class only ever
                    // assigns 1, 2 or 3. The check marks are not touched here and change only
                    // through select.
                    switch (type){
                        case 1:
                            web = offcialWebSiteBean.getShare_link2();
                            break;
                        case 2:
                            web = offcialWebSiteBean.getShare_link();
                            break;
                        case 3:
                            web = offcialWebSiteBean.getShare_link3();
                            break;
                    }
                }
                break;
            case 303:
                finish();
                startActivity(new Intent(SelectTemplateAc.this,LoginActivity.class));
                break;
        }
    }

    /**
     * Keeps the earlier data, web and shard as they were, and only shows a generic client error
     * toast.
     */
    @Override
    public void showError(String msg) {
        hideLoading();
        Toasts.clientEx(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind looks up the annotated fields and wires onViewClicked in the activity's
        // content view, so it runs after super.onCreate.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    /**
     * Template taps are ignored until a 200 result has filled offcialWebSiteBean, because each one
     * reads its links from it. Each tap keeps type, web and shard in step and then moves the check
     * mark with select.
     */
    @OnClick({R.id.iv_back, R.id.rl_template1, R.id.rl_template2, R.id.rl_template3, R.id.tv_privew, R.id.tv_shard})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_template1:
                if (offcialWebSiteBean == null) break;
                type = 1;
                web = offcialWebSiteBean.getShare_link2();
                shard = new ShardBean(title, detail, offcialWebSiteBean.getShare_link2(), offcialWebSiteBean.getUser_tou());
                select(type);
                break;
            case R.id.rl_template2:
                if (offcialWebSiteBean == null) break;
                type = 2;
                web = offcialWebSiteBean.getShare_link();
                shard = new ShardBean(title, detail, offcialWebSiteBean.getShare_link(), offcialWebSiteBean.getUser_tou());
                select(type);
                break;
            case R.id.rl_template3:
                if (offcialWebSiteBean == null) break;
                type = 3;
                web = offcialWebSiteBean.getShare_link3();
                shard = new ShardBean(title, detail, offcialWebSiteBean.getShare_link3(), offcialWebSiteBean.getUser_tou());
                select(type);
                break;
            // Passes the current web value under the key web, so the page shown is the one for
            // whichever template was last chosen or loaded.
            case R.id.tv_privew:
                startActivity(new Intent(SelectTemplateAc.this, WebAllPriviewActivity.class)
                        .putExtra("web",web));
                break;
            // Opens the share popup. The payload is read from shard when an option is tapped, not
            // when the popup opens.
            case R.id.tv_shard:
                showWindow(tvShard);
                break;
        }
    }

    /**
     * Shows the check image and the txt_108ee9 colour on the chosen template and resets the other
     * two to black; any value other than 1 to 3 changes nothing.
     */
    public void select(int type){
        switch (type){
            case 1:
                ivCheck1.setVisibility(View.VISIBLE);
                ivCheck2.setVisibility(View.GONE);
                ivCheck3.setVisibility(View.GONE);
                tvCheck1.setTextColor(getResources().getColor(R.color.txt_108ee9));
                tvCheck2.setTextColor(getResources().getColor(R.color.black));
                tvCheck3.setTextColor(getResources().getColor(R.color.black));
                break;
            case 2:
                ivCheck1.setVisibility(View.GONE);
                ivCheck2.setVisibility(View.VISIBLE);
                ivCheck3.setVisibility(View.GONE);
                tvCheck1.setTextColor(getResources().getColor(R.color.black));
                tvCheck2.setTextColor(getResources().getColor(R.color.txt_108ee9));
                tvCheck3.setTextColor(getResources().getColor(R.color.black));
                break;
            case 3:
                ivCheck1.setVisibility(View.GONE);
                ivCheck2.setVisibility(View.GONE);
                ivCheck3.setVisibility(View.VISIBLE);
                tvCheck1.setTextColor(getResources().getColor(R.color.black));
                tvCheck2.setTextColor(getResources().getColor(R.color.black));
                tvCheck3.setTextColor(getResources().getColor(R.color.txt_108ee9));
                break;
        }
    }

    private View pop_view;
    private PopupWindow popupWindow;
    /**
     * Builds a new popup from personal_set_about_share_line on every call, replacing pop_view and
     * popupWindow, and then wires its five options.
     */
    private void showWindow(View view) {
        pop_view = LayoutInflater.from(this).inflate(R.layout.personal_set_about_share_line, null);
        popupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable with a background drawable lets the back key or a
        // tap outside the popup close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (popupWindow == null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int popupWidth = wm.getDefaultDisplay().getWidth();
            int offsetX = popupWidth / 2 - popupWindow.getWidth() / 2;
            popupWindow.showAsDropDown(view, offsetX, 0);
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
                // The popup built just above is not yet showing, so this call shows it along the
                // bottom of the screen.
                popupWindow.showAtLocation(pop_view, Gravity.BOTTOM, 0, 0);
        }
        LinearLayout wdLayout = pop_view.findViewById(R.id.personal_set_about_share_wd);
        LinearLayout wfLayout = pop_view.findViewById(R.id.personal_set_about_share_wf);
        LinearLayout qdLayout = pop_view.findViewById(R.id.personal_set_about_share_qd);
        LinearLayout qfLayout = pop_view.findViewById(R.id.personal_set_about_share_qf);
        TextView cancelView = pop_view.findViewById(R.id.personal_set_about_share_cancle);
        // Each option starts a share screen with a flag string that screen reads and the current
        // shard as Gson JSON under the key share, then closes the popup.
        wdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectTemplateAc.this, WXEntryActivity.class);
                intent.putExtra("flag","7");
                intent.putExtra("share",new Gson().toJson(shard));
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        // Same flow as the option above; only the flag differs.
        wfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectTemplateAc.this, WXEntryActivity.class);
                intent.putExtra("flag","8");
                intent.putExtra("share",new Gson().toJson(shard));
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        // The remaining two options go to ShareQqActivity instead, each with its own flag and the
        // same JSON payload.
        qdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectTemplateAc.this, ShareQqActivity.class);
                intent.putExtra("flag","3");
                intent.putExtra("share",new Gson().toJson(shard));
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        qfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectTemplateAc.this, ShareQqActivity.class);
                intent.putExtra("flag","4");
                intent.putExtra("share",new Gson().toJson(shard));
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        // Cancel only closes the popup and keeps type and shard as they were.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }
}
