/*
 * Fetches a XieyiBean reply for the view with one parameterless Retrofit call. An HTTP 200 body
 * goes to showResult, and a transport failure goes to showError.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.XieyiBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VipBuyPresent extends BasePresenter<BookInfoContract.IView> {

    /**
     * Replaced by each HTTP 200 reply body and passed to the view right after.
     */
    private ResponeBean responeBean;

    public VipBuyPresent(BookInfoContract.IView view) {
        super(view);
    }

    public void getXieyi(){
        // Nothing is sent with the request, so repeated calls hit the same endpoint; each call
        // enqueues a new request.
        Call<ResponeBean<XieyiBean>> responeBeanCall = mApiService.getXieyi();
        responeBeanCall.enqueue(new Callback<ResponeBean<XieyiBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<XieyiBean>> call, Response<ResponeBean<XieyiBean>> response) {
                // Only HTTP 200 reaches the view. Other statuses produce no callback.
                if (response.code() == 200){
                    responeBean = response.body();
                    if (mView!= null){
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<XieyiBean>> call, Throwable t) {
                // The Throwable is dropped; the view gets only the failure signal.
                if (mView != null){
                    mView.showError("");
                }
            }
        });
    }
}
