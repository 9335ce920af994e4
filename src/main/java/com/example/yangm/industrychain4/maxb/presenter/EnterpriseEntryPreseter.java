/*
 * Sends one senMsg request with a phone number as an RxJava stream handed to addSubscription.
 * onNext keeps the item in responeBean, onComplete shows it, and onError sends a fixed message to
 * showError.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import io.reactivex.observers.DisposableObserver;

public class EnterpriseEntryPreseter extends BasePresenter<BookInfoContract.IView> {
    private ResponeBean responeBean;

    public EnterpriseEntryPreseter(BookInfoContract.IView mView) {
        super(mView);
    }

    public void senMsg(String phone) {
        addSubscription(mApiService.senMsg(phone), new DisposableObserver<ResponeBean>() {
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
                // With no item emitted, this shows the previous call's value, or null on the first
                // call.
                if (mView != null) {
                    mView.showResult(responeBean);
                }
            }
        });
    }
}
