/*
 * Loads a BmBean payload for one id through an asynchronous Retrofit call and forwards the
 * response body to the bound view. A network failure yields an empty-message error, and a non-200
 * reply yields nothing.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.BmBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BmPresenter extends BasePresenter<BookInfoContract.IView> {
    private ResponeBean responeBean;
    public BmPresenter(BookInfoContract.IView view) {
        super(view);
    }

    public void getBmList(String id) {
        // The second argument is always the literal "2", so callers choose only the id.
        mApiService.getBmList(id,"2").enqueue(new Callback<ResponeBean<BmBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<BmBean>> call, Response<ResponeBean<BmBean>> response) {
                if (response.code() == 200) {
                    responeBean = response.body();
                    if (mView != null) {
                        // Only reached for HTTP 200 with a view still attached.
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<BmBean>> call, Throwable t) {
                if (mView != null){
                    mView.showError("");
                }
            }
        });
    }
}
