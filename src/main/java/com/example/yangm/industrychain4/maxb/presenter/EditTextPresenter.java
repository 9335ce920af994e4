/*
 * Saves one text field of a user's profile, choosing among three update endpoints by type, and
 * fetches an official web site entry, sending results to the bound view. Updates use RxJava
 * observables registered with addSubscription and report on completion. The site fetch enqueues a
 * Retrofit call and reports only HTTP 200 responses. Both paths share the responeBean field.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.OffcialWebSiteBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditTextPresenter extends BasePresenter<BookInfoContract.IView> {
    private ResponeBean responeBean;

    public EditTextPresenter(BookInfoContract.IView IView) {
        super(IView);
    }

    public void upDataUser(int type, String uid, String text, String colum) {
        // Starts as null so that an unmatched type falls through the switch and is caught by the
        // null check below.
        Observable<ResponeBean> observable = null;
        // 1 selects upDataUserJianjie, 2 selects upDataUserNeed and 3 selects upDataUserResorse,
        // each with the same uid, text and colum. A type of 4, for example, leaves observable
        // null, and the method returns with no request and no view callback.
        switch (type) {
            case 1:
                observable = mApiService.upDataUserJianjie(uid, text, colum);
                break;
            case 2:
                observable = mApiService.upDataUserNeed(uid, text, colum);
                break;
            case 3:
                observable = mApiService.upDataUserResorse(uid, text, colum);
                break;
        }
        if (observable != null) {
            addSubscription(observable, new DisposableObserver<ResponeBean>() {
                @Override
                public void onNext(ResponeBean value) {
                    responeBean = value;
                }

                @Override
                public void onError(Throwable e) {
                    mView.showError("请求失败");
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {
                    if (mView != null) {
                        mView.showResult(responeBean);
                    }
                }
            });
        }
    }

    public void getOffcialWebSite(String uid, String type) {
        mApiService.getOffcialWebSite(uid, type).enqueue(new Callback<ResponeBean<OffcialWebSiteBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<OffcialWebSiteBean>> call, Response<ResponeBean<OffcialWebSiteBean>> response) {
                // Statuses other than 200 are ignored. Transport failures show an empty error
                // message.
                if (response.code() == 200) {
                    responeBean = response.body();
                    if (mView != null) {
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<OffcialWebSiteBean>> call, Throwable t) {
                if (mView != null){
                    mView.showError("");
                }
            }
        });
    }
}
