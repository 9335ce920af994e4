/*
 * Combines two request styles for one view. getQiniuToken and getParkDetail queue Retrofit calls
 * and report in onResponse or onFailure. postBossHot and postPark hand an observable to
 * BasePresenter's addSubscription and report from a DisposableObserver. All four write the shared
 * responeBean field and call the same showResult, so overlapping requests reach the view in
 * arrival order. In the observable path a result is delivered only on completion, and an error
 * goes to showError with a fixed failure text.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.OtherBean;
import com.example.yangm.industrychain4.maxb.client.bean.ParkDetailBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import io.reactivex.observers.DisposableObserver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BossIssuePresenter extends BasePresenter<BookInfoContract.IView> {
    /**
     * Written by every request in this class; the last writer wins.
     */
    private ResponeBean responeBean;

    public BossIssuePresenter(BookInfoContract.IView view) {
        super(view);
    }

    /**
     * Only an HTTP 200 reply or a network failure reaches the view.
     */
    public void getQiniuToken(String pid) {
        mApiService.getQiniuToken(pid).enqueue(new Callback<ResponeBean>() {
            @Override
            public void onResponse(Call<ResponeBean> call, Response<ResponeBean> response) {
                if (response.code() == 200) {
                    responeBean = response.body();
                    if (mView != null) {
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean> call, Throwable t) {
                if (mView != null){
                    mView.showError("");
                }
            }
        });
    }

    /**
     * The seventeen arguments go to the API in exactly this order, so swapping any two tag strings
     * changes what is posted.
     */
    public void postBossHot(String title, String content, String type, String cover, String video, String tag, String tag1, String tag2, String tag3, String tag4, String tag5, String tag6, String tag7, String tag8, String tag9, String tag10, int status) {
        addSubscription(mApiService.postBossHot(title, content, type, cover, video, tag, tag1, tag2, tag3, tag4, tag5, tag6, tag7, tag8, tag9, tag10, status),
                new DisposableObserver<ResponeBean<OtherBean>>() {
                    @Override
                    public void onNext(ResponeBean<OtherBean> otherBeanResponeBean) {
                        // The item is only stored here. The view gets it in onComplete, so if
                        // several items arrived only the last would be shown.
                        responeBean = otherBeanResponeBean;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Under the RxJava contract, onComplete does not follow an error, so the
                        // view sees either this error or a result, never both.
                        mView.showError("请求失败");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // If the stream completes without any onNext, showResult receives whatever
                        // responeBean already held, which may be an earlier request's body or
                        // null.
                        if (mView != null) {
                            mView.showResult(responeBean);
                        }
                    }
                });
    }

    /**
     * A Retrofit callback like getQiniuToken. type is an int while page and size are strings, in
     * that argument order.
     */
    public void getParkDetail(int type,String page,String size) {
        mApiService.getParkDetail(type,page,size).enqueue(new Callback<ResponeBean<ParkDetailBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<ParkDetailBean>> call, Response<ResponeBean<ParkDetailBean>> response) {
                if (response.code() == 200) {
                    responeBean = response.body();
                    if (mView != null) {
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<ParkDetailBean>> call, Throwable t) {
                if (mView != null){
                    mView.showError("");
                }
            }
        });
    }

    /**
     * Uses the same observable flow as postBossHot: the value is stored in onNext and delivered in
     * onComplete. type and the eight tags are passed in this order.
     */
    public void postPark(int type,String tag1,String tag2,String tag3,String tag4,String tag5, String tag6, String tag7, String tag8) {
        addSubscription(mApiService.postPark(type,tag1 ,tag2,tag3,tag4, tag5, tag6, tag7, tag8),
                new DisposableObserver<ResponeBean<ParkDetailBean>>() {
                    @Override
                    public void onNext(ResponeBean<ParkDetailBean> bn) {
                        responeBean = bn;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError("请求失败");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Delivers the stored park reply only when a view is attached.
                        if (mView != null) {
                            mView.showResult(responeBean);
                        }
                    }
                });
    }

}
