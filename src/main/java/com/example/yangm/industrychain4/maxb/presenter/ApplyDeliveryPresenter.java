/*
 * Offers two independent asynchronous requests, one keyed by an id and one by a status. Both store
 * the body in the same responeBean field and report to the same showResult. If both are in flight,
 * the view receives two results in arrival order and must tell them apart by content. Each request
 * ignores non-200 replies, and a network failure yields an empty-message error.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ApplyDeliveryBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyDeliveryPresenter extends BasePresenter<BookInfoContract.IView> {
    /**
     * Shared by both requests and overwritten by whichever reply arrives last.
     */
    private ResponeBean responeBean;

    public ApplyDeliveryPresenter(BookInfoContract.IView view) {
        super(view);
    }

    /**
     * Sends the id to the deliverRm endpoint. The body is typed as an ApplyDeliveryBean payload.
     */
    public void shardWenan(String id) {
        mApiService.deliverRm(id).enqueue(new Callback<ResponeBean<ApplyDeliveryBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<ApplyDeliveryBean>> call, Response<ResponeBean<ApplyDeliveryBean>> response) {
                if (response.code() == 200) {
                    responeBean = response.body();
                    if (mView != null) {
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<ApplyDeliveryBean>> call, Throwable t) {
                if (mView != null){
                    mView.showError("");
                }
            }
        });
    }

    /**
     * Sends the status string to applyMv. The body type is untyped, unlike shardWenan.
     */
    public void applyMv(String status) {
        mApiService.applyMv(status).enqueue(new Callback<ResponeBean>() {
            @Override
            public void onResponse(Call<ResponeBean> call, Response<ResponeBean> response) {
                if (response.code() == 200) {
                    responeBean = response.body();
                    if (mView != null) {
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean> call, Throwable t) {
                if (mView != null){
                    mView.showError("");
                }
            }
        });
    }

}
