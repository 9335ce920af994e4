/*
 * Base class for activities that have a presenter. The subclass's createPresenter supplies the
 * presenter, and onDestroy detaches it. The first showLoading makes one progress dialog that is
 * reused afterwards, and hideLoading and dismissProgressDialog both just close it.
 */
package com.example.yangm.industrychain4.maxb.base;

import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * An activity with a presenter: onCreate makes the presenter, then initViews (which sets the
 * layout), then initData. The presenter is detached in onDestroy.
 */
public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity {

    protected P mvpPresenter;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initViews and initData, so both can already call the presenter.
        mvpPresenter = createPresenter();
        initViews();
        initData();
    }

    protected abstract P createPresenter();

    public abstract void initViews();

    public abstract void initData();

    public void showLoading() {
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setMessage("加载中...");
        }
        // Skipped while the activity is finishing, because its window is going away.
        if (!loading.isShowing() && !isFinishing()) {
            loading.show();
        }
    }

    public void hideLoading() {
        dismissProgressDialog();
    }

    public void dismissProgressDialog() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
        super.onDestroy();
    }
}
