/*
 * Binds a payment account for a user and fetches the bound account of a given type, reporting
 * results to the bound view. Binding uses an RxJava observable registered with addSubscription and
 * holds the value until onComplete. Fetching enqueues a Retrofit call and reports only HTTP 200
 * responses. Both paths write the same responeBean field.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.BoundAccountBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoundCarPre extends BasePresenter<BookInfoContract.IView> {
    private ResponeBean responeBean;

    public BoundCarPre(BookInfoContract.IView IView) {
        super(IView);
    }

    /**
     * Here type is an int, while getAccount takes its type as a String. Both values go to the API
     * service unchanged.
     */
    public void boundAccount(String uid, String account, String name, int type, String bank, String code) {
        Observable<ResponeBean> bounAccount = mApiService.bounAccount(uid, account, name, type, bank, code);
        addSubscription(bounAccount, new DisposableObserver<ResponeBean>() {
            @Override
            public void onNext(ResponeBean value) {
                responeBean = value;
            }

            @Override
            public void onError(Throwable e) {
                // An error ends the stream without onComplete, so the view learns only of the
                // failure.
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

    public void getAccount(String uid, String type) {
        mApiService.getAccount(uid, type).enqueue(new Callback<ResponeBean<BoundAccountBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<BoundAccountBean>> call, Response<ResponeBean<BoundAccountBean>> response) {
                // Any status other than 200 produces neither showResult nor showError.
                if (response.code() == 200) {
                    responeBean = response.body();
                    if (mView != null) {
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<BoundAccountBean>> call, Throwable t) {
                if (mView != null){
                    mView.showError("");
                }
            }
        });
    }
}
