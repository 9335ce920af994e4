/*
 * Invites another user, identified by the number they enter, to sell for the current user. The
 * presenter sends the request and showResult handles its reply. The screen closes only when the
 * invite succeeds.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.InviteDaimaiPre;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;

/**
 * 邀请代卖：按配套号邀请他人为我代卖（v2/mobile/add-invite-sell）。
 */
public class InviteDaimaiAc extends MvpActivity<InviteDaimaiPre> implements BookInfoContract.IView, View.OnClickListener {
    private EditText etMember;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_invite_daimai);
        etMember = (EditText) findViewById(R.id.et_member);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("邀请代卖");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (etMember.getText().toString().trim().length() == 0) {
            Toasts.show(this, "请输入对方的配套号");
        } else {
            SharedPreferences sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
            // The number is trimmed before sending. The uid and token come from the stored login
            // and default to empty strings.
            mvpPresenter.inviteDaimai(sp.getString(SpUtils.UID, ""), etMember.getText().toString().trim(), sp.getString(SpUtils.TOKEN, ""));
        }
    }

    @Override
    protected InviteDaimaiPre createPresenter() {
        return new InviteDaimaiPre(this);
    }

    @Override
    public void showResult(Object result) {
        ResponeBean bean = (ResponeBean) result;
        // On code 200 the screen confirms and closes. Otherwise the server's msg is shown and the
        // input stays, so it can be corrected and resent.
        if (bean.getCode() == 200) {
            Toasts.show(this, "邀请已发送");
            finish();
        } else {
            Toasts.show(this, bean.getMsg());
        }
    }

    @Override
    public void showError(String msg) {
        // Network or client errors show a generic toast and keep the screen open.
        Toasts.clientEx(this);
    }
}
