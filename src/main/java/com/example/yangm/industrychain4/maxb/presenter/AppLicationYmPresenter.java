/*
 * Submits a domain application with a remark through an asynchronous Retrofit call and forwards
 * the raw ResponeBean to the bound view. The body is kept in a field, and only an attached view is
 * notified.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppLicationYmPresenter extends BasePresenter<BookInfoContract.IView>{
    private ResponeBean responeBean;
    public AppLicationYmPresenter(BookInfoContract.IView view) {
        super(view);
    }

    /**
     * The view hears about a 200 reply and a failure. Other status codes end silently.
     */
    public void applyDomain(String domain,String remark) {
        // The call is queued and returns at once, and the result arrives later in the callbacks.
        mApiService.applyDomain(domain,remark).enqueue(new Callback<ResponeBean>() {
            @Override
            public void onResponse(Call<ResponeBean> call, Response<ResponeBean> response) {
                if (response.code() == 200) {
                    responeBean = response.body();
                    // The result is skipped when the view has been detached in the meantime.
                    if (mView != null) {
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean> call, Throwable t) {
                if (mView != null) {
                    // An empty message is passed, so the view shows its own generic error text.
                    mView.showError("");
                }
            }
        });
    }
}
