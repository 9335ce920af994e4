/*
 * Sign-up form for one activity or park, chosen by the "id" extra. Two requests share showResult:
 * asking for an SMS code and submitting the form. The client field records which one was sent last
 * and decides how a 200 reply is read.
 */
package com.example.yangm.industrychain4.maxb.ac.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.BossUnionBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.BossSignUpPresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 活动/园区报名（extra "id"）：姓名、手机（可取验证码）、公司、行业，提交 v2/index/apply-boss-active。
 * 列表页粘性发送的 BossUnionBean 用来显示活动标题。
 */
public class BossSignUpAc extends MvpActivity<BossSignUpPresenter> implements BookInfoContract.IView, View.OnClickListener {
    private EditText etName, etPhone, etCode, etCompany, etIndustry;
    private TextView tvHotTitle;
    /**
     * 0 before any request, 1 after a code request, 2 after a submit.
     */
    private int client;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_boss_sign_up);
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        etCompany = (EditText) findViewById(R.id.et_company);
        etIndustry = (EditText) findViewById(R.id.et_industry);
        tvHotTitle = (TextView) findViewById(R.id.tv_hot_title);
        for (int id : new int[]{R.id.iv_back, R.id.tv_get_code, R.id.tv_commit}) findViewById(id).setOnClickListener(this);
        // Registering delivers any sticky BossUnionBean right away, so tvHotTitle must already be
        // bound above.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("报名");
    }

    @Subscribe(sticky = true)
    public void onBoss(BossUnionBean bean) {
        // A bean with another id, or no id, is ignored and the title stays as laid out.
        if (bean.getId() != null && bean.getId().equals(getIntent().getStringExtra("id"))) tvHotTitle.setText(bean.getTitle());
    }

    @Override
    public void onClick(View v) {
        // Trimmed once and used by both the code request and the submit.
        String phone = etPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_code:
                // Accepts exactly 11 digits starting with 1; ten digits, or a leading 2, fails.
                if (!phone.matches("1\\d{10}")) {
                    Toasts.show(this, "请输入正确的手机号");
                    return;
                }
                client = 1;
                mvpPresenter.getCode(phone);
                break;
            case R.id.tv_commit:
                String name = etName.getText().toString().trim(), company = etCompany.getText().toString().trim();
                // Name, a valid phone, the code and the company are required; industry may be
                // empty.
                if (name.length() == 0 || !phone.matches("1\\d{10}") || etCode.getText().toString().trim().length() == 0 || company.length() == 0) {
                    Toasts.show(this, "请完整填写报名信息");
                    return;
                }
                // The user id comes from shared preferences, "" when absent.
                SharedPreferences sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
                client = 2;
                showLoading();
                // 依 ApiService.applyBossHot 的次序：name, boss_id, phone, user_id, company, industry（presenter 丢掉第 5 个参数）
                mvpPresenter.applyBossHot(name, getIntent().getStringExtra("id"), phone, sp.getString(SpUtils.UID, ""), company, company, etIndustry.getText().toString().trim());
                break;
        }
    }

    @Override
    protected BossSignUpPresenter createPresenter() {
        return new BossSignUpPresenter(this);
    }

    @Override
    public void showResult(Object result) {
        hideLoading();
        ResponeBean bean = (ResponeBean) result;
        if (bean == null) return;
        // A 200 counts as a finished sign-up only after a submit; after a code request it shows
        // "验证码已发送". Any other code shows the server's message, whichever request it answers.
        if (bean.getCode() == 200 && client == 2) {
            Toasts.show(this, "报名成功");
            finish();
        } else {
            Toasts.show(this, bean.getCode() == 200 ? "验证码已发送" : bean.getMsg());
        }
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        Toasts.clientEx(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before destruction so the bus keeps no reference to the closed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
