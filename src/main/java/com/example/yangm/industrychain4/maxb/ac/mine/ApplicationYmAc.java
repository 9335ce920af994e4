/*
 * Lets a user request a website domain or, when one is already assigned, view and copy it. The
 * launch intent's "type" extra picks the mode in initViews, and initData sets the title and the
 * partly red hint text. Pressing apply sends the trimmed input and the stored user id through the
 * presenter. The presenter answers through showResult or showError, and both close the loading
 * indicator opened before the request. A 200 code moves on to YmFinishAc and closes this screen;
 * any other code shows the server message inline.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.AppLicationYmPresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.githang.statusbar.StatusBarCompat;

public class ApplicationYmAc extends MvpActivity<AppLicationYmPresenter> implements BookInfoContract.IView{
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_ym)
    EditText etYm;
    @BindView(R.id.tv_response)
    TextView tvResponse;
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindView(R.id.tv_hints)
    TextView tvHints;
    @BindView(R.id.tv_ym)
    TextView tvYm;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    /**
     * Holds the last response; it is read only inside showResult.
     */
    private ResponeBean responeBean;
    private String ymString = "";
    private String hint = "样例：\n" +
            "        官网域名格式需按照某平台要求填写，例如\n" +
            " companynamepinyin .shop.example（建议为公司名拼音）\n" +
            "\n" +
            "官网域名申请审核时间为提交后48小时内，如果您需要更换域名，需提交邮件至某平台官方邮箱support@shop.example或拨打官方联系电话4000000000";
    @BindView(R.id.rl_ym_top2)
    RelativeLayout rlYmTop2;
    @BindView(R.id.rl_ym_top1)
    RelativeLayout rlYmTop1;
    /**
     * Launch mode from the intent: 0 reveals the request header, 2 reveals the assigned domain. A
     * missing extra gives -1, which, like any other unlisted value, leaves both headers as the
     * layout defines them.
     */
    private int type;
    /**
     * Set only in mode 2, so in every other mode the copy button puts an empty string on the
     * clipboard.
     */
    private String url = "";
    private SharedPreferences sp;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_application_ym);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        type = getIntent().getIntExtra("type", -1);
        switch (type) {
            case 0:
                rlYmTop1.setVisibility(View.VISIBLE);
                break;
            case 2:
                url = getIntent().getStringExtra("url");
                rlYmTop2.setVisibility(View.VISIBLE);
                tvYm.setText(url);
                // In mode 2 a domain already exists, so the apply button is removed.
                tvApply.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        tvTitle.setText("申请官网网址");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(hint);
        // Highlights the example subdomain in red
        ForegroundColorSpan my = new ForegroundColorSpan(Color.parseColor("#FF0000"));
        // The span covers characters 31 through 49 of hint, because the end index is exclusive.
        // Any edit to hint before or inside that range changes which characters turn red.
        spannableStringBuilder.setSpan(my, 31, 50, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHints.setText(spannableStringBuilder);
    }

    @Override
    protected AppLicationYmPresenter createPresenter() {
        return new AppLicationYmPresenter(this);
    }
    @Override
    public void showError(String error) {
        hideLoading();
        Toasts.clientEx(this);
    }

    @Override
    public void showResult(Object result) {
        hideLoading();
        // The cast throws ClassCastException if the presenter delivers anything other than a
        // ResponeBean.
        responeBean = (ResponeBean) result;
        if (responeBean.getCode() != 200) {
            tvResponse.setText(responeBean.getMsg());
            tvResponse.setVisibility(View.VISIBLE);
        } else {
            // Finishing after starting the next screen keeps back navigation from returning to the
            // filled-in form.
            startActivity(new Intent(ApplicationYmAc.this, YmFinishAc.class));
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_apply, R.id.tv_copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_apply:
                // Trimming makes input made only of spaces count as empty, so it is rejected
                // without a request being sent.
                ymString = etYm.getText().toString().trim();
                if (ymString.equals("")) {
                    Toasts.show(ApplicationYmAc.this, "请输入您想要的官网域名");
                } else {
                    showLoading();
                    // A missing stored user id is sent as an empty string rather than blocking the
                    // request.
                    mvpPresenter.applyDomain(sp.getString(SpUtils.UID, ""), ymString);
                }
                break;
            case R.id.tv_copy:
                // Reached for every copy tap; the copied text is url as set in initViews.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", url));
                Toasts.show(ApplicationYmAc.this, "复制成功");
                break;
            default:
                break;
        }
    }

    /**
     * Also wired to tv_copy: the binding calls this right after onViewClicked(View) on the same
     * tap, and the empty body adds nothing to the copy.
     */
    @OnClick(R.id.tv_copy)
    public void onViewClicked() {
    }
}
