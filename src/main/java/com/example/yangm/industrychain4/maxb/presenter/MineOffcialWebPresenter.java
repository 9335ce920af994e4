/*
 * Fetches OffcialWebSiteBean data for a user and site with one asynchronous Retrofit Call. It
 * stores the body in responeBean and hands it to the view's showResult when the status is 200. A
 * transport failure reaches showError with an empty message.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.OffcialWebSiteBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineOffcialWebPresenter extends BasePresenter<BookInfoContract.IView> {
    private ResponeBean responeBean;
    public MineOffcialWebPresenter(BookInfoContract.IView view) {
        super(view);
    }

    /**
     * Any status other than 200, such as 500, calls no view method, so the view gets no signal for
     * it.
     */
    public void getOffcialWebSiteTab(String userId,String siteId){
        mApiService.getOffcialWebSite(userId, siteId)
                .enqueue(new Callback<ResponeBean<OffcialWebSiteBean>>() {
                    @Override
                    public void onResponse(Call<ResponeBean<OffcialWebSiteBean>> call, Response<ResponeBean<OffcialWebSiteBean>> response) {
                        if (response.code()==200){
                            responeBean=response.body();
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
