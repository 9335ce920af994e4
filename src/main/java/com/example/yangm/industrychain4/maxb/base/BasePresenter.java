package com.example.yangm.industrychain4.maxb.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.example.yangm.industrychain4.maxb.client.http.ApiService;
import com.example.yangm.industrychain4.maxb.client.http.RetrofitHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds the screen (an Activity or a support Fragment) and the Retrofit service. The screen
 * detaches it in onDestroy: mView turns null and the Rx requests still running are disposed.
 */
public class BasePresenter<V> {

    protected V mView;
    protected ApiService mApiService;
    private CompositeDisposable mCompositeDisposable;

    public BasePresenter(V view) {
        mView = view;
        Context context = view instanceof Context ? (Context) view
                : view instanceof Fragment ? ((Fragment) view).getActivity() : null;
        mApiService = RetrofitHelper.getInstance(context == null ? null : context.getApplicationContext())
                .getServer();
    }

    public void detachView() {
        mView = null;
        onUnsubscribe();
    }

    /** Runs the request off the main thread and delivers to the observer on it. */
    @SuppressWarnings("unchecked")
    public void addSubscription(Observable observable, DisposableObserver observer) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(observer);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void onUnsubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }
}
