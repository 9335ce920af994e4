/*
 * Sends two requests through the shared API service, one asking for a verification code by phone
 * and one submitting an application with personal and work details, and reports each outcome to
 * the bound view. Both register an RxJava observable with addSubscription. Each observer keeps the
 * emitted response in responeBean and gives it to the view only in onComplete, so the view sees
 * the result after the stream finishes. Both methods write the same field.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

public class BossSignUpPresenter extends BasePresenter<BookInfoContract.IView> {
    /**
     * Holds the latest response from either request. It is written in onNext, read in onComplete
     * and stays set between calls.
     */
    private ResponeBean responeBean;

    public BossSignUpPresenter(BookInfoContract.IView IView) {
        super(IView);
    }

    public void getCode(String phone) {
        Observable<ResponeBean> code = mApiService.getCode(phone);
        addSubscription(code, new DisposableObserver<ResponeBean>() {
            @Override
            public void onNext(ResponeBean value) {
                responeBean = value;
            }

            @Override
            public void onError(Throwable e) {
                // Under the RxJava contract an error ends the stream without onComplete, so on
                // failure the view gets only this message and no result.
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

    // the fifth argument is not sent to the server
    public void applyBossHot(String uid, String name, String phone, String code, String company, String position, String industry) {
        Observable<ResponeBean> applyBossHot = mApiService.applyBossHot(uid, name, phone, code, position, industry);
        addSubscription(applyBossHot, new DisposableObserver<ResponeBean>() {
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
