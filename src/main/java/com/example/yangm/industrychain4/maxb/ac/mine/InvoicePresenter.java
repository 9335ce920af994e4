/*
 * Sends two invoice requests through mApiService and reports each outcome to the
 * BookInfoContract.IView. getInvoiceType uses a Retrofit Callback, while applicationInvoice hands
 * an RxJava observable to addSubscription together with a DisposableObserver. Both paths store the
 * response in the shared responeBean field before passing it to showResult, and both send failures
 * to showError.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.InvoiceBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvoicePresenter extends BasePresenter<BookInfoContract.IView> {
    /**
     * Shared by both requests: applicationInvoice's onComplete shows whatever this field holds,
     * which is the last value stored by either call.
     */
    private ResponeBean responeBean;
    public InvoicePresenter(BookInfoContract.IView view) {
        super(view);
    }

    public void getInvoiceType() {
        mApiService.getInvoiceType().enqueue(new Callback<ResponeBean<List<InvoiceBean>>>() {
            @Override
            public void onResponse(Call<ResponeBean<List<InvoiceBean>>> call, Response<ResponeBean<List<InvoiceBean>>> response) {
                // Only HTTP 200 reaches the view as a result. Any other status code is reported to
                // the view as an error.
                if (response.code() == 200) {
                    responeBean = response.body();
                    if (mView != null) {
                        mView.showResult(responeBean);
                    }
                } else if (mView != null) {
                    mView.showError("");
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<List<InvoiceBean>>> call, Throwable t) {
                if (mView != null){
                    mView.showError("");
                }
            }
        });

    }

    public void applicationInvoice(String id, String fapiao, String fapiaoName, String code) {
        addSubscription(mApiService.appplicationInvoice(id, fapiao, fapiaoName, code), new DisposableObserver<ResponeBean>() {
            @Override
            public void onNext(ResponeBean responeBean) {
                // Only stores the body; the view is told in onComplete, once the stream ends.
                InvoicePresenter.this.responeBean = responeBean;
            }

            @Override
            public void onError(Throwable e) {
                // Unlike getInvoiceType, this error path passes a fixed message text rather than
                // an empty string.
                mView.showError("请求失败");
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                if (mView != null) {
                    // If the stream completes without emitting, the view receives the value left
                    // by an earlier request, or null if there was none.
                    mView.showResult(responeBean);
                }
            }
        });
    }

}
