/*
 * Base class for support fragments that have a presenter. The presenter exists from onCreate,
 * before initView builds the view, so both initView and initData can use it. A single progress
 * dialog is tied to the activity the fragment had when loading was first shown, and it is reused
 * after that. onDestroy closes the dialog and detaches the presenter, which also disposes its
 * pending requests.
 */
package com.example.yangm.industrychain4.maxb.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment with a presenter: onCreate makes the presenter, onCreateView returns initView's view
 * (the subclass binds it), and onViewCreated runs initData. The presenter is detached in onDestroy.
 */
public abstract class MvpFragment<P extends BasePresenter> extends Fragment {

    protected P mvpPresenter;
    private ProgressDialog loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mvpPresenter = createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    protected abstract P createPresenter();

    public abstract View initView(LayoutInflater inflater, Bundle savedInstanceState);

    public abstract void initData();

    public void showLoading() {
        // With no activity attached, yet or any more, there is no context for the dialog, so
        // nothing is shown.
        if (getActivity() == null) {
            return;
        }
        if (loading == null) {
            loading = new ProgressDialog(getActivity());
            loading.setMessage("加载中...");
        }
        // Calling showLoading twice in a row still shows only one dialog.
        if (!loading.isShowing()) {
            loading.show();
        }
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        hideLoading();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
        super.onDestroy();
    }
}
