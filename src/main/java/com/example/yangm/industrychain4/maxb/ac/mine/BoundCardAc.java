/*
 * Binds a withdrawal account: either an Alipay account (type 2) or a bank card (type 1, which also
 * needs the bank name). On entry it asks the presenter for the account already bound. Submitting
 * validates the fields and sends a bind request. Both requests answer through the single
 * showResult callback, so the client field records which request is pending and picks the branch
 * that reads the reply.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.BoundAccountBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.BoundCarPre;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;

/**
 * 绑定提现账户：支付宝（type 2）或银行卡（type 1，另填开户行）。进入时显示已绑定的账户（user/alpjudge）。
 */
public class BoundCardAc extends MvpActivity<BoundCarPre> implements BookInfoContract.IView, View.OnClickListener {
    private EditText etAccount, etName, etBank;
    private RadioGroup rgType;
    private TextView tvAccount;
    private SharedPreferences sp;
    /**
     * 1 means the account lookup is pending, 2 means a bind request is pending. It must be set
     * before each presenter call, because showResult reads it to know how to parse the reply.
     */
    private int client;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_bound_card);
        sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        etAccount = (EditText) findViewById(R.id.et_account);
        etName = (EditText) findViewById(R.id.et_name);
        etBank = (EditText) findViewById(R.id.et_bank);
        rgType = (RadioGroup) findViewById(R.id.rg_type);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The bank-name field is shown only for the bank option and hidden for Alipay.
                etBank.setVisibility(checkedId == R.id.rb_bank ? View.VISIBLE : View.GONE);
            }
        });
        // Checking Alipay here fires the listener above, so the screen opens with Alipay selected
        // and the bank field hidden.
        rgType.check(R.id.rb_alipay);
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("绑定提现账户");
        client = 1;
        // Missing preference values are sent as empty strings rather than skipped.
        mvpPresenter.getAccount(sp.getString(SpUtils.UID, ""), sp.getString(SpUtils.TOKEN, ""));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        boolean bank = rgType.getCheckedRadioButtonId() == R.id.rb_bank;
        // Account and name are always required, and the bank name only when the bank option is
        // chosen. Whitespace-only input counts as empty.
        if (etAccount.getText().toString().trim().length() == 0 || etName.getText().toString().trim().length() == 0 || (bank && etBank.getText().toString().trim().length() == 0)) {
            Toasts.show(this, "请填写完整的账户信息");
            return;
        }
        client = 2;
        showLoading();
        // The type argument is 1 for bank and 2 for Alipay. For Alipay the bank name is sent as an
        // empty string.
        mvpPresenter.boundAccount(sp.getString(SpUtils.UID, ""), etAccount.getText().toString().trim(), etName.getText().toString().trim(), bank ? 1 : 2, bank ? etBank.getText().toString().trim() : "", sp.getString(SpUtils.TOKEN, ""));
    }

    @Override
    protected BoundCarPre createPresenter() {
        return new BoundCarPre(this);
    }

    @Override
    public void showResult(Object result) {
        hideLoading();
        ResponeBean bean = (ResponeBean) result;
        // Lookup reply: the account is shown as bound only when data is present and msg is exactly
        // "yes". Any other combination shows the not-bound text.
        if (client == 1) {
            BoundAccountBean account = (BoundAccountBean) bean.getData();
            tvAccount.setText(account != null && "yes".equals(bean.getMsg()) ? "已绑定：" + account.getAccount() : "尚未绑定提现账户");
        } else if (bean.getCode() == 200) {
            Toasts.show(this, "绑定成功");
            finish();
        } else {
            Toasts.show(this, bean.getMsg());
        }
    }

    @Override
    public void showError(String msg) {
        // The loading dialog is hidden here as well, so a failed request does not leave it
        // showing.
        hideLoading();
        Toasts.clientEx(this);
    }
}
