/*
 * Edits the invoice header template and applies for an invoice. Two presenters share this view:
 * templatePresenter loads and saves the template, and mvpPresenter fetches the invoice types and
 * submits the application. Every reply arrives at the single showResult, so client records the
 * pending request (1 template load, 2 template save, 3 type list, 4 application). That value picks
 * how the data is read. The chosen type id from the popup is kept in type and is required before
 * applying.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.adapter.InvoicePopAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.InvoiceBean;
import com.example.yangm.industrychain4.maxb.client.bean.InvoiceDetailBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.popwindow.InvoicePopwindow;
import com.example.yangm.industrychain4.maxb.presenter.EditInvoiceTemplatePresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;

import java.util.List;

/**
 * 发票：上半部分是发票抬头模板（v2/financial/invoice 读取，invoice-store 保存），
 * 下半部分选发票类型（invoice-type）、填备注后申请开票（invoice-application-store）。
 */
public class InvoiceActivity extends MvpActivity<InvoicePresenter> implements BookInfoContract.IView, View.OnClickListener, InvoicePopAdapter.InvoicePopCallBack {
    private EditText etName, etTaxId, etAddress, etPhone, etBankName, etBankAccount, etEmail, etRemark;
    private TextView tvType;
    /**
     * A second presenter on the same view. Its replies also land in showResult, so client must
     * describe its request too.
     */
    private EditInvoiceTemplatePresenter templatePresenter;
    private SharedPreferences sp;
    /**
     * Id of the type picked in the popup. It stays null until a choice is made, and applying is
     * refused while it is null.
     */
    private String type;
    /**
     * The request whose reply showResult expects next: 1 template load, 2 template save, 3 type
     * list, 4 application.
     */
    private int client;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_invoice);
        sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        etName = (EditText) findViewById(R.id.et_name);
        etTaxId = (EditText) findViewById(R.id.et_tax_id);
        etAddress = (EditText) findViewById(R.id.et_address);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etBankName = (EditText) findViewById(R.id.et_bank_name);
        etBankAccount = (EditText) findViewById(R.id.et_bank_account);
        etEmail = (EditText) findViewById(R.id.et_email);
        etRemark = (EditText) findViewById(R.id.et_remark);
        tvType = (TextView) findViewById(R.id.tv_type);
        for (int id : new int[]{R.id.iv_back, R.id.tv_save_template, R.id.tv_type, R.id.tv_commit}) findViewById(id).setOnClickListener(this);
        templatePresenter = new EditInvoiceTemplatePresenter(this);
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("发票");
        client = 1;
        // The reply to this call is read as an InvoiceDetailBean and fills the template fields.
        templatePresenter.getInvoiceType(sp.getString(SpUtils.UID, ""));
    }

    @Override
    public void onClick(View v) {
        String uid = sp.getString(SpUtils.UID, ""), token = sp.getString(SpUtils.TOKEN, "");
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save_template:
                // Only the header is required. All other template fields may be sent empty.
                if (etName.getText().toString().trim().length() == 0) {
                    Toasts.show(this, "请填写发票抬头");
                    return;
                }
                client = 2;
                showLoading();
                templatePresenter.editInvoice(uid, token, etName.getText().toString().trim(), etTaxId.getText().toString().trim(), etAddress.getText().toString().trim(),
                        etPhone.getText().toString().trim(), etBankName.getText().toString().trim(), etBankAccount.getText().toString().trim(), etEmail.getText().toString().trim());
                break;
            case R.id.tv_type:
                // The type list is fetched again on every tap, and its reply opens the picker
                // popup.
                client = 3;
                mvpPresenter.getInvoiceType();
                break;
            case R.id.tv_commit:
                // Both the type and the stored login are read at click time, so a type chosen
                // earlier stays in effect until another is picked.
                if (type == null) {
                    Toasts.show(this, "请选择发票类型");
                    return;
                }
                client = 4;
                showLoading();
                mvpPresenter.applicationInvoice(uid, token, etRemark.getText().toString().trim(), type);
                break;
        }
    }

    /**
     * Popup callback. It stores the id for submission and shows the name on the type field.
     */
    @Override
    public void checkInvoice(InvoiceBean bean) {
        type = bean.getId();
        tvType.setText(bean.getName());
    }

    @Override
    protected InvoicePresenter createPresenter() {
        return new InvoicePresenter(this);
    }

    @Override
    public void showResult(Object result) {
        // hideLoading is called for every reply, including the load and list requests that never
        // showed the dialog.
        hideLoading();
        ResponeBean bean = (ResponeBean) result;
        if (bean == null) return;
        // A template detail reply is always filled in, even if client has since moved to 3. For
        // example, if the type button is tapped before the template load returns, client is 3 but
        // the data is an InvoiceDetailBean, so case 1 runs instead of a failing list cast. Clients
        // 2 and 4 fall to default.
        switch (client == 3 && bean.getData() instanceof InvoiceDetailBean ? 1 : client) {
            case 1:
                InvoiceDetailBean d = (InvoiceDetailBean) bean.getData();
                // An absent template leaves the fields as typed.
                if (d == null) return;
                etName.setText(d.getName());
                etTaxId.setText(d.getTax_id());
                etAddress.setText(d.getAddress());
                etPhone.setText(d.getPhone());
                etBankName.setText(d.getBank_name());
                etBankAccount.setText(d.getBank_account());
                etEmail.setText(d.getEmail());
                break;
            case 3:
                List<InvoiceBean> types = (List<InvoiceBean>) bean.getData();
                // The popup opens only for a non-empty list and is anchored on the type field.
                if (types != null && types.size() > 0) new InvoicePopwindow(this, types, this).show(tvType);
                break;
            default:
                // On code 200 the saved-template or application-sent text is shown, depending on
                // client. Otherwise the server msg is shown.
                Toasts.show(this, bean.getCode() == 200 ? (client == 2 ? "模板已保存" : "申请已提交") : bean.getMsg());
                // Only a successful application closes the screen. A saved template keeps it open
                // so the user can go on to apply.
                if (bean.getCode() == 200 && client == 4) finish();
                break;
        }
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        Toasts.clientEx(this);
    }
}
