/*
 * Loads official website data for an id and passes it to the view. The callback stores a
 * status-200 body in responeBean before calling showResult, and calls showError with an empty
 * message when the call fails.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.OffcialWebSiteBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectTemplatePresenter extends BasePresenter<BookInfoContract.IView> {
    public SelectTemplatePresenter(BookInfoContract.IView mView) {
        super(mView);
    }

    private ResponeBean responeBean;

    /**
     * Despite its name, this calls getOffcialWebSite, the same request
     * SloganPresenter.getOffcialWebSite makes, not the tab request TabCheckPresenter sends.
     */
    public void getOffcialWebSiteTab(String id, String token) {
        mApiService.getOffcialWebSite(id,token).enqueue(new Callback<ResponeBean<OffcialWebSiteBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<OffcialWebSiteBean>> call, Response<ResponeBean<OffcialWebSiteBean>> response) {
                // Any status other than 200, such as 401, leaves the view untouched.
                if (response.code()==200) {
                    responeBean = response.body();
                    if (mView!=null){
                        mView.showResult(responeBean);
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponeBean<OffcialWebSiteBean>> call, Throwable t) {
                if (mView != null){
                    mView.showError("");
                }
            }
        });
    }
}
