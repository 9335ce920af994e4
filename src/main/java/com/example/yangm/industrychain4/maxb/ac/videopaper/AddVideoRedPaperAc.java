/*
 * Screen where the user enters a total amount and a count for a video red packet and submits them
 * through AddVideoPaperPresenter. initViews sets the layout, puts a CashierInputFilter on the
 * money field and opens the shared preferences that hold the user id. initData mirrors the money
 * text into the total label on every edit. The send click parses both inputs and calls addRedPaper
 * only when both parse. The presenter answers through showResult or showError. On code 200,
 * showResult opens VideoRedPaperPayAc with the new red_id and closes this screen; any other code
 * shows the server message.
 */
package com.example.yangm.industrychain4.maxb.ac.videopaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.AddRedPaperBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.AddVideoPaperPresenter;
import com.example.yangm.industrychain4.maxb.utils.CashierInputFilter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.githang.statusbar.StatusBarCompat;

public class AddVideoRedPaperAc extends MvpActivity<AddVideoPaperPresenter> implements BookInfoContract.IView {
    @BindView(R.id.tv_all_money)
    TextView tvAllMoney;private Double allMoney;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.tv_send)
    TextView tvSend;private int number;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_number)
    EditText tvNumber;
    /**
     * Source of the stored user id sent with each request.
     */
    private SharedPreferences sp;
    private ResponeBean responeBean;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_video_red_paper);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        // Every edit to the money field passes through CashierInputFilter before it reaches the
        // text.
        InputFilter[] filters = {new CashierInputFilter() };
        etMoney.setFilters(filters);
        sp = getSharedPreferences(SpUtils.SP_NAME,
                Context.MODE_PRIVATE);
    }

    @Override
    public void initData() {
        tvTitle.setText("视频红包");
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the trimmed text without parsing it, so typing " 12.5" shows "￥12.5", and
                // an empty field shows just "￥".
                tvAllMoney.setText("￥"+s.toString().trim());
            }
        });
    }

    @Override
    protected AddVideoPaperPresenter createPresenter() {
        return new AddVideoPaperPresenter(this);
    }

    @Override
    public void showResult(Object o) {
        hideLoading();
        // The cast assumes the presenter always delivers a ResponeBean here.
        responeBean= (ResponeBean) o;
        if (responeBean.getCode()!=200){
            Toasts.show(this,responeBean.getMsg());
        }
        else {
           // On success the data payload is cast to AddRedPaperBean, and its red_id is passed to
           // the pay screen under the "red_id" extra key.
           AddRedPaperBean bean = (AddRedPaperBean) responeBean.getData();
           startActivity(new Intent(this,VideoRedPaperPayAc.class)
           .putExtra("red_id",bean.getRed_id()));
           // Closing this form means that backing out of the pay screen does not return to the
           // filled-in form.
           finish();
        }
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        // The presenter's message is ignored; the user only sees the generic client-error toast.
        Toasts.clientEx(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send:
                // Both values are parsed in one try. For count "3" with amount "abc", number
                // becomes 3, the Double parse throws, the toast shows, and no request is sent.
                try {
                    number=Integer.parseInt(tvNumber.getText().toString().trim());
                    allMoney=Double.valueOf(etMoney.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Toasts.show(this,"请输入正确的个数和金额");
                    // This break leaves the switch from inside the catch, which skips the
                    // addRedPaper call below.
                    break;
                }
                // The user id falls back to an empty string when none is stored, and it is sent as
                // is.
                mvpPresenter.addRedPaper(sp.getString(SpUtils.UID,""),
                        allMoney,
                        number);
                break;
        }
    }
}
