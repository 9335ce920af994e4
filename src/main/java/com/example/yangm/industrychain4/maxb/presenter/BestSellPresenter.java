/*
 * Requests one page of best-seller items as a list of ToDayButuiBean entries. The call is queued
 * asynchronously with Retrofit, and the whole response body goes to the bound view. Only a 200
 * reply or a network failure reaches the view.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.ToDayButuiBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BestSellPresenter extends BasePresenter<BookInfoContract.IView>{
    private ResponeBean responeBean;
    public BestSellPresenter(BookInfoContract.IView view) {
        super(view);
    }

    /**
     * page and size are passed through as strings unchanged, for example "1" and "20" ask for the
     * first page of twenty.
     */
    public void getBestSeller(String page, String size) {
        mApiService.getBestSeller(page,size).enqueue(new Callback<ResponeBean<List<ToDayButuiBean>>>() {
            @Override
            public void onResponse(Call<ResponeBean<List<ToDayButuiBean>>> call, Response<ResponeBean<List<ToDayButuiBean>>> response) {
                if (response.code() == 200) {
                    // Stored in the field as well as forwarded, and replaced on the next reply.
                    responeBean = response.body();
                    if (mView != null) {
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<List<ToDayButuiBean>>> call, Throwable t) {
                if (mView != null){
                    // An empty message is sent, so the view supplies its own error text.
                    mView.showError("");
                }
            }
        });
    }
}
