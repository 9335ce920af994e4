/*
 * Loads a user's saved invoice details and saves edited invoice fields, reporting each result to
 * the bound view. Loading enqueues a Retrofit call and reports only HTTP 200 responses. Saving
 * uses an RxJava observable registered with addSubscription and delivers its value on completion.
 * Both write the shared responeBean field, so it holds whichever response was stored last.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.InvoiceDetailBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditInvoiceTemplatePresenter extends BasePresenter<BookInfoContract.IView> {
    private ResponeBean responeBean;

    public EditInvoiceTemplatePresenter(BookInfoContract.IView IView) {

        super(IView);
    }

    /**
     * Calls getCheckInvoice and passes the whole InvoiceDetailBean response for uid to the view,
     * not just a type. Statuses other than 200 produce no callback.
     */
    public void getInvoiceType(String uid) {
        mApiService.getCheckInvoice(uid).enqueue(new Callback<ResponeBean<InvoiceDetailBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<InvoiceDetailBean>> call, Response<ResponeBean<InvoiceDetailBean>> response) {
                if (response.code() == 200) {
                    responeBean = response.body();
                    if (mView != null) {
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<InvoiceDetailBean>> call, Throwable t) {
                if (mView != null){
                    mView.showError("");
                }
            }
        });
    }

    /**
     * All nine fields go to editInvoice in this order. The server response is held in onNext and
     * shown in onComplete, or a failure message is shown on error.
     */
    public void editInvoice(String uid, String type, String title, String taxNumber, String address, String phone, String bank, String account, String email) {
        Observable<ResponeBean> editInvoice = mApiService.editInvoice(uid, type, title, taxNumber, address, phone, bank, account, email);
        addSubscription(editInvoice, new DisposableObserver<ResponeBean>() {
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
