/*
 * Reads a list and saves a name and logo through the API, reporting both to one view. applyDomain
 * uses a Retrofit callback. setShangp passes the API's reactive stream and a DisposableObserver to
 * the inherited addSubscription. Both write the shared responeBean and pass it to showResult, and
 * both failure paths call showError with a fixed message and print the stack trace.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.ToDayButuiBean;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetShangpPresent extends BasePresenter<BookInfoContract.IView> {
    public SetShangpPresent(BookInfoContract.IView mView) {
        super(mView);
    }

    private ResponeBean responeBean;

    /**
     * Despite the name, this fetches from getShangp; the body is a list of ToDayButuiBean, the
     * same type TodayBituiPresenter receives.
     */
    public void applyDomain(String token) {
        mApiService.getShangp(token).enqueue(new Callback<ResponeBean<List<ToDayButuiBean>>>() {
            @Override
            public void onResponse(Call<ResponeBean<List<ToDayButuiBean>>> call, Response<ResponeBean<List<ToDayButuiBean>>> response) {
                if (response.code()==200){
                    responeBean = response.body();
                    if (mView!=null){
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<List<ToDayButuiBean>>> call, Throwable t) {
                if (mView!=null){
                    mView.showError("请求失败");
                }
                // Runs whether or not a view is attached, so the failure is still printed to
                // standard error.
                t.printStackTrace();
            }
        });
    }

    public void setShangp(String name, String logo, String token) {
        // onNext only stores the bean, and the view hears in onComplete. An error ends the stream
        // without onComplete, so the view gets showError instead.
        addSubscription(mApiService.setShangp(name,logo,token), new DisposableObserver<ResponeBean>() {
            @Override
            public void onNext(ResponeBean bean) {
                responeBean = bean;
            }

            @Override
            public void onError(Throwable e) {
                mView.showError("请求失败");
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                if (mView!=null){
                    mView.showResult(responeBean);
                }
            }
        });
    }
}
