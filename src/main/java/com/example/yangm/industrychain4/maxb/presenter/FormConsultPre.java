/*
 * Posts one form as an RxJava stream passed to addSubscription. onNext keeps the item in
 * responeBean, onComplete shows it, and onError sends a fixed message to showError.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import io.reactivex.observers.DisposableObserver;

public class FormConsultPre extends BasePresenter<BookInfoContract.IView> {

    private ResponeBean responeBean;

    public FormConsultPre(BookInfoContract.IView mView) {
        super(mView);
    }

    /**
     * The method and endpoint names differ: i, password, name and type go unchanged to
     * postGroupName.
     */
    public void postHouseType(int i,String password,String name,String type){
    addSubscription(mApiService.postGroupName(i,password,name,type),
            new DisposableObserver<ResponeBean>() {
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
                    // If the stream completes without an item, this shows the field's earlier
                    // value, or null.
                    if (mView != null) {
                        mView.showResult(responeBean);
                    }
                }
            });
    }
}
