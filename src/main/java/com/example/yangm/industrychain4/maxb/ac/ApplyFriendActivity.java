/*
 * Friend-request screen. The user types a note and sends it. The presenter posts it with the
 * receiver, user and token taken from the launching intent. The reply either closes the screen
 * with RESULT_OK or shows the server's message.
 */
package com.example.yangm.industrychain4.maxb.ac;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.ApplyFriendPresenter;
import com.example.yangm.industrychain4.maxb.utils.Toasts;

/**
 * 好友申请：附言后发送（index/add-friend-msg），成功即返回。
 */
public class ApplyFriendActivity extends MvpActivity<ApplyFriendPresenter> implements BookInfoContract.IView, View.OnClickListener {
    private EditText etMsg;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_apply_friend);
        etMsg = (EditText) findViewById(R.id.et_msg);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("好友申请");
    }

    @Override
    public void onClick(View v) {
        // Only back and send carry this listener, so any click that is not back is a send.
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        showLoading();
        // The extras are read at send time; a missing one is passed as null, and an empty note
        // goes out as an empty string.
        mvpPresenter.getApplyFriend(getIntent().getStringExtra("receiverId"), getIntent().getStringExtra("userId"), getIntent().getStringExtra("token"), etMsg.getText().toString());
    }

    @Override
    protected ApplyFriendPresenter createPresenter() {
        return new ApplyFriendPresenter(this);
    }

    @Override
    public void showResult(Object result) {
        hideLoading();
        ResponeBean bean = (ResponeBean) result;
        if (bean.getCode() == 200) {
            Toasts.show(this, "好友申请已发送");
            // Lets a caller that used startActivityForResult know the request was sent.
            setResult(RESULT_OK);
            finish();
        } else {
            Toasts.show(this, bean.getMsg());
        }
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        // The error text is dropped; every failure shows the same generic toast.
        Toasts.clientEx(this);
    }
}
