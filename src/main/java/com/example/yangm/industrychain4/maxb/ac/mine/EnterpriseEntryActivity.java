/*
 * Second step of company onboarding. It shows a summary of the step-one details carried in the
 * intent extras, asks for a mobile number and SMS code, and then submits everything. The SMS code
 * request goes through the presenter and is answered in showResult. The final submission instead
 * posts form data directly on a background thread and handles the JSON reply itself. If the
 * "companyName" extra is absent, the screen forwards to the first step and closes before building
 * any views.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.mine_approve.EnterSuccessActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.EnterpriseEntryPreseter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;

import java.net.URLEncoder;

/**
 * 企业入驻第二步：核对第一步（EnterpriseEntryOneActivity）填的企业信息，验证联系手机后提交（auth/enter）。
 * 从菜单直接进来（没有第一步的资料）时先转到第一步。
 */
public class EnterpriseEntryActivity extends MvpActivity<EnterpriseEntryPreseter> implements BookInfoContract.IView, View.OnClickListener {
    /**
     * Null when initViews redirected, because setContentView is skipped in that case.
     */
    private EditText etPhone, etCode;

    @Override
    public void initViews() {
        // A missing companyName means step one was not done. The enter_state extra is passed along
        // so the first step gets it.
        if (getIntent().getStringExtra("companyName") == null) {
            startActivity(new Intent(this, EnterpriseEntryOneActivity.class).putExtra("enter_state", getIntent().getStringExtra("enter_state")));
            finish();
            return;
        }
        setContentView(R.layout.ac_enterprise_entry);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        for (int id : new int[]{R.id.iv_back, R.id.tv_get_code, R.id.tv_commit}) findViewById(id).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // After a redirect the activity is finishing and has no layout, so the title and summary
        // lookups below would find no views.
        if (isFinishing()) return;
        Intent i = getIntent();
        ((TextView) findViewById(R.id.tv_title)).setText("企业入驻");
        ((TextView) findViewById(R.id.tv_company)).setText(i.getStringExtra("companyName") + "\n" + i.getStringExtra("chanye") + "\n" + i.getStringExtra("storeName") + "\n" + i.getStringExtra("yunyingName") + "  " + i.getStringExtra("yunyingIdCardCode"));
    }

    @Override
    public void onClick(View v) {
        // Read before the back check because every branch except back needs it.
        final String phone = etPhone.getText().toString().trim();
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (!phone.matches("1\\d{10}")) {
            Toasts.show(this, "请输入正确的手机号");
        } else if (v.getId() == R.id.tv_get_code) {
            mvpPresenter.senMsg(phone);
        } else if (etCode.getText().toString().trim().length() == 0) {
            Toasts.show(this, "请输入验证码");
        } else {
            commit(phone);
        }
    }

    /**
     * Builds a form-encoded body from the stored login, the phone, the code and five step-one
     * extras, then posts it off the UI thread. The loading dialog stays up until the reply is
     * handled on the UI thread.
     */
    private void commit(String phone) {
        Intent i = getIntent();
        SharedPreferences sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        // These four values are appended as they are, without URL encoding.
        final StringBuilder params = new StringBuilder("user_id=" + sp.getString(SpUtils.UID, "") + "&token=" + sp.getString(SpUtils.TOKEN, "") + "&phone=" + phone + "&code=" + etCode.getText().toString().trim());
        // Each pair is the form field name followed by the intent extra it is read from. cate_id
        // uses the same name for both.
        String[][] fields = {{"company_name", "companyName"}, {"shop_name", "storeName"}, {"cate_id", "cate_id"}, {"od_name", "yunyingName"}, {"od_card_num", "yunyingIdCardCode"}};
        try {
            // Each extra is URL-encoded as UTF-8. A missing extra becomes the string "null",
            // because String.valueOf is given a null reference.
            for (String[] f : fields) params.append("&").append(f[0]).append("=").append(URLEncoder.encode(String.valueOf(i.getStringExtra(f[1])), "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        showLoading();
        // The network call must not run on the main thread. All UI work afterwards goes back
        // through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String s = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=auth/enter", params.toString());
                // A null response is passed on as a null json, which the UI branch reports as a
                // generic submit failure.
                final JSONObject json = s == null ? null : JSONObject.parseObject(s);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // Only code 200 counts as success. It opens EnterSuccessActivity with
                        // title "2" and closes this screen.
                        if (json != null && json.getIntValue("code") == 200) {
                            startActivity(new Intent(EnterpriseEntryActivity.this, EnterSuccessActivity.class).putExtra("title", "2"));
                            finish();
                        } else {
                            Toasts.show(EnterpriseEntryActivity.this, json == null ? "提交失败" : json.getString("msg"));
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected EnterpriseEntryPreseter createPresenter() {
        return new EnterpriseEntryPreseter(this);
    }

    /**
     * Only the SMS code request reaches this callback, because the submission uses its own thread.
     */
    @Override
    public void showResult(Object result) {
        ResponeBean bean = (ResponeBean) result;
        Toasts.show(this, bean.getCode() == 200 ? "验证码已发送" : bean.getMsg());
    }

    @Override
    public void showError(String msg) {
        Toasts.clientEx(this);
    }
}
