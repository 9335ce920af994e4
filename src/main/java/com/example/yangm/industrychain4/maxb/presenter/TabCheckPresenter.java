/*
 * Loads the website tab list and one site's data, and saves a tab edit, all reporting through one
 * view. The two reads use Retrofit callbacks that forward a status-200 body to showResult and call
 * showError with an empty message on failure. The edit goes through the inherited addSubscription
 * with a DisposableObserver that reports on completion. All three share responeBean, and nothing
 * marks which request a result answers, so the tab list and the site data reach the view through
 * the same showResult.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.OffcialWebSiteBean;
import com.example.yangm.industrychain4.maxb.client.bean.OffcialWebSiteTabBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import io.reactivex.observers.DisposableObserver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TabCheckPresenter extends BasePresenter<BookInfoContract.IView> {
    public TabCheckPresenter(BookInfoContract.IView mView) {
        super(mView);
    }

    private ResponeBean responeBean;

    /**
     * Takes no id or token, and the tab list request is sent without them.
     */
    public void getOffcialWebSiteTab() {
        mApiService.getOffcialWebSiteTab().enqueue(new Callback<ResponeBean<OffcialWebSiteTabBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<OffcialWebSiteTabBean>> call, Response<ResponeBean<OffcialWebSiteTabBean>> response) {
                if (response.code() == 200) {
                    responeBean = response.body();
                    if (mView != null) {
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<OffcialWebSiteTabBean>> call, Throwable t) {
                if (mView != null){
                    mView.showError("");
                }
            }

        });

    }

    /**
     * Same request as SloganPresenter.getOffcialWebSite, with id and token passed through.
     */
    public void getOffcialWebSite(String id, String token) {
        mApiService.getOffcialWebSite(id, token).enqueue(new Callback<ResponeBean<OffcialWebSiteBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<OffcialWebSiteBean>> call, Response<ResponeBean<OffcialWebSiteBean>> response) {
                if (response.code() == 200) {
                    responeBean = response.body();
                    if (mView != null) {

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

    /**
     * Sends tabid1, name and tabid2 with the token to editTab; onNext stores the bean and
     * onComplete hands it to the view.
     */
    public void upDataUser(String tabid1, String name, String tabid2, String token) {
        addSubscription(mApiService.editTab(tabid1, name, tabid2, token), new DisposableObserver<ResponeBean>() {
            @Override
            public void onNext(ResponeBean bean) {
                responeBean = bean;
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
