/*
 * Lists goods for a user by page and type and sets a rate on one goods item, sending each outcome
 * to the bound view. The listing enqueues a Retrofit call and reports only HTTP 200 responses. The
 * rate change uses an RxJava observable registered with addSubscription and delivers its value in
 * onComplete. Both write the shared responeBean field.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.ToDayButuiBean;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommissionSetPresenter extends BasePresenter<BookInfoContract.IView> {
    private ResponeBean responeBean;

    public CommissionSetPresenter(BookInfoContract.IView IView) {
        super(IView);
    }

    /**
     * Calls the getShangpin endpoint with uid, page and type. On failure the view gets a fixed
     * message and the stack trace is printed.
     */
    public void applyDomain(String uid, String page, String type) {

        mApiService.getShangpin(uid, page, type).enqueue(new Callback<ResponeBean<List<ToDayButuiBean>>>() {
            @Override
            public void onResponse(Call<ResponeBean<List<ToDayButuiBean>>> call, Response<ResponeBean<List<ToDayButuiBean>>> response) {
                if (response.code() == 200) {
                    responeBean = response.body();
                    if (mView != null) {
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<List<ToDayButuiBean>>> call, Throwable t) {
                if (mView != null) {
                    mView.showError("请求失败");
                }
                t.printStackTrace();
            }
        });
    }

    /**
     * rate is sent as a string through setLowerRate for the given goodsId. The view gets the
     * response after completion, or the failure message on error.
     */
    public void setShangp(String uid, String goodsId, String rate) {
        Observable<ResponeBean> setLowerRate = mApiService.setLowerRate(uid, goodsId, rate);
        addSubscription(setLowerRate, new DisposableObserver<ResponeBean>() {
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
