/*
 * Sends an add-red-paper request with content, amount and type. The request is queued
 * asynchronously with Retrofit, and the response body is handed to the bound view's showResult.
 * The callback runs later on Retrofit's callback thread, so the view may already be gone by then.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.AddRedPaperBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddVideoPaperPresenter extends BasePresenter<BookInfoContract.IView> {
    /**
     * Holds the most recent response body. Each new response overwrites it.
     */
    private ResponeBean responeBean;

    public AddVideoPaperPresenter(BookInfoContract.IView view) {
        super(view);
    }

    /**
     * Only an HTTP 200 reaches showResult and a network failure showError. Any other status
     * produces no callback at all.
     */
    public void addRedPaper(String content,Double money,int type) {
        mApiService.addRedPaper(content,money,type).enqueue(new Callback<ResponeBean<AddRedPaperBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<AddRedPaperBean>> call, Response<ResponeBean<AddRedPaperBean>> response) {
                if (response.code() == 200) {
                    responeBean = response.body();
                    // The result is dropped when no view is attached at callback time.
                    if (mView != null) {
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<AddRedPaperBean>> call, Throwable t) {
                if (mView != null) {
                    // Failures reach the view with an empty message, so the view cannot tell
                    // causes apart.
                    mView.showError("");
                }
            }
        });
    }
}
