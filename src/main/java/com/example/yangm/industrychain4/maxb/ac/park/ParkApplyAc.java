/*
 * Form for a company to apply to join the park named by the "parkId" extra. On start it loads any
 * existing application and fills in the review status, company name and four images. Each image
 * view picks a picture using its index in IMG_IDS as the request code, and the uploaded key is
 * stored in imgs at that same index. The client field marks the request in flight (1 = load
 * details, 2 = send code, 3 = submit), and showResult branches on it. A valid phone number is
 * required both to request a code and to submit.
 */
package com.example.yangm.industrychain4.maxb.ac.park;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ApplyDetailBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.ParkApplyPre;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;

/**
 * 企业申请入驻园区（extra "parkId"）：公司名、手机验证、企业 logo、营业执照、身份证正反面（上传七牛），
 * 提交 v2/partner/enter-auth。进入时读取已有申请（v2/partner/zone-apply）显示审核状态并回填。
 */
public class ParkApplyAc extends MvpActivity<ParkApplyPre> implements BookInfoContract.IView, View.OnClickListener {
    /**
     * Index order links everything: request code, imgs slot, the image loaded back in showResult
     * and the postPark argument order (logo, certificate, card front, card back).
     */
    private static final int[] IMG_IDS = {R.id.iv_logo, R.id.iv_cert, R.id.iv_card1, R.id.iv_card2};
    /**
     * A slot is null until an upload succeeds or an existing image is loaded; submitting requires
     * all four to be non-null.
     */
    private final String[] imgs = new String[IMG_IDS.length];
    private EditText etCompany, etPhone, etCode;
    private TextView tvStatus;
    private SharedPreferences sp;
    private String parkId;
    private int client;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_park_apply);
        sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        parkId = getIntent().getStringExtra("parkId");
        etCompany = (EditText) findViewById(R.id.et_company);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        for (int id : new int[]{R.id.iv_back, R.id.tv_get_code, R.id.tv_commit, R.id.iv_logo, R.id.iv_cert, R.id.iv_card1, R.id.iv_card2}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("入驻园区");
        client = 1;
        mvpPresenter.getApplyDetail(parkId, sp.getString(SpUtils.UID, ""), sp.getString(SpUtils.TOKEN, ""));
    }

    @Override
    public void onClick(View v) {
        String phone = etPhone.getText().toString().trim();
        // Image clicks are handled before the phone check, so pictures can be chosen before a
        // phone number is entered.
        for (int i = 0; i < IMG_IDS.length; i++) {
            if (v.getId() == IMG_IDS[i]) {
                ParkImg.pick(this, i);
                return;
            }
        }
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (!phone.matches("1\\d{10}")) {
            Toasts.show(this, "请输入正确的手机号");
        } else if (v.getId() == R.id.tv_get_code) {
            // The code request shows no loading indicator; its answer is shown as a toast in the
            // else branch of showResult.
            client = 2;
            mvpPresenter.senMsg(phone);
        } else if (etCompany.getText().toString().trim().length() == 0 || etCode.getText().toString().trim().length() == 0 || imgs[0] == null || imgs[1] == null || imgs[2] == null || imgs[3] == null) {
            Toasts.show(this, "请填写完整并上传全部图片");
        } else {
            client = 3;
            showLoading();
            // enter-auth: boss_id, phone, code, company, img_logo, img_cert, img_card1, img_card2, user_id, token
            mvpPresenter.postPark(parkId, phone, etCode.getText().toString().trim(), etCompany.getText().toString().trim(), imgs[0], imgs[1], imgs[2], imgs[3], sp.getString(SpUtils.UID, ""), sp.getString(SpUtils.TOKEN, ""));
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes at or beyond the array length belong to no image view and are ignored.
        if (resultCode != RESULT_OK || data == null || data.getData() == null || requestCode >= IMG_IDS.length) return;
        Glide.with(this).load(data.getData()).into((ImageView) findViewById(IMG_IDS[requestCode]));
        showLoading();
        ParkImg.upload(this, data.getData(), new ParkImg.Done() {
            @Override
            public void done(String key) {
                hideLoading();
                // Written even when key is null, so a failed upload clears a key stored earlier
                // and the user must pick that image again.
                imgs[requestCode] = key;
                if (key == null) Toasts.show(ParkApplyAc.this, "图片上传失败");
            }
        });
    }

    @Override
    protected ParkApplyPre createPresenter() {
        return new ParkApplyPre(this);
    }

    @Override
    public void showResult(Object result) {
        hideLoading();
        ResponeBean bean = (ResponeBean) result;
        if (bean == null) return;
        if (client == 1) {
            ApplyDetailBean d = (ApplyDetailBean) bean.getData();
            // On a non-200 code or missing data the form is left blank and no message is shown.
            if (bean.getCode() != 200 || d == null) return;
            // The status is clamped to 0..2 before indexing: 1 shows approved, 5 becomes 2
            // (rejected) and -1 becomes 0 (under review).
            tvStatus.setText(new String[]{"审核中", "已通过审核", "审核未通过，请修改后重新提交"}[Math.max(0, Math.min(2, d.getApply_status()))]);
            etCompany.setText(d.getCompany());
            String[] old = {d.getLogo_img(), d.getCert_img(), d.getId_card_front(), d.getId_card_back()};
            for (int i = 0; i < old.length; i++) {
                // Existing image values are copied into imgs, so a resubmission sends them
                // unchanged unless the user picks new ones; a null value keeps that slot empty.
                imgs[i] = old[i];
                Glide.with(this).load(old[i]).into((ImageView) findViewById(IMG_IDS[i]));
            }
        } else if (client == 3 && bean.getCode() == 200) {
            Toasts.show(this, "申请已提交，请等待审核");
            finish();
        } else {
            Toasts.show(this, bean.getCode() == 200 ? "验证码已发送" : bean.getMsg());
        }
    }

    @Override
    public void showError(String msg) {
        // One generic toast covers load, code and submit failures alike.
        hideLoading();
        Toasts.clientEx(this);
    }
}
