/*
 * Shows the entry form screen and hands a result back to whoever opened it: the save button sets
 * RESULT_OK and closes, while back closes without setting a result. The presenter and the two view
 * callbacks exist because the base class and contract require them. They do nothing on this
 * screen.
 */
package com.example.yangm.industrychain4.maxb.ac.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.presenter.EntrtFormPresenter;

/**
 * 报名表：保存即确认并返回。
 */
public class EntryFormAc extends MvpActivity<EntrtFormPresenter> implements BookInfoContract.IView {
    /**
     * Bound by ButterKnife.bind in onCreate, so these fields are null until that call has run.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_entry_form);
    }

    @Override
    public void initData() {
        tvTitle.setText("报名表");
    }

    @Override
    protected EntrtFormPresenter createPresenter() {
        return new EntrtFormPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife resolves the @BindView ids against the current content view, so it runs
        // after super.onCreate has set the layout.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_save})
    public void onViewClicked(View view) {
        // Only the save button sets RESULT_OK. Back leaves the default result, so the caller can
        // tell a confirmation from a cancel.
        if (view.getId() == R.id.tv_save) setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showResult(Object result) {
    }

    @Override
    public void showError(String msg) {
    }
}
