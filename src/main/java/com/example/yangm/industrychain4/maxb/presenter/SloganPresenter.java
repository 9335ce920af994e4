/*
 * Reads a site's official website data and saves edited slogan fields. getOffcialWebSite uses a
 * Retrofit callback that forwards a status-200 body to showResult. upDataUser passes the
 * editSlogan request to the inherited addSubscription with a DisposableObserver. Both write
 * responeBean, which is then handed to the view.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.OffcialWebSiteBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import io.reactivex.observers.DisposableObserver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SloganPresenter extends BasePresenter<BookInfoContract.IView> {
    /**
     * Package-private rather than private; both requests write it, so the latest result replaces
     * the previous one.
     */
    ResponeBean responeBean;
    public SloganPresenter(BookInfoContract.IView mView) {
        super(mView);
    }

    public void getOffcialWebSite(String id, String token) {
        mApiService.getOffcialWebSite(id,token).enqueue(new Callback<ResponeBean<OffcialWebSiteBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<OffcialWebSiteBean>> call, Response<ResponeBean<OffcialWebSiteBean>> response) {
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

    /**
     * Sends userId, title, description, keywords and logo with the token to editSlogan; the view
     * hears only after the stream completes.
     */
    public void upDataUser(String userId, String title, String description, String keywords, String logo, String token) {
        addSubscription(mApiService.editSlogan(userId,title,description,keywords,logo,token), new DisposableObserver<ResponeBean>() {
            @Override
            public void onNext(ResponeBean responeBean) {
                // The qualified name is needed because the parameter responeBean shadows the
                // field; a plain assignment would set the parameter to itself and leave the field
                // unchanged.
                SloganPresenter.this.responeBean = responeBean;
            }

            @Override
            public void onError(Throwable e) {
                mView.showError("请求失败");
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                if (mView!=null){
                    mView.showResult(responeBean);
                }
            }
        });
    }
}
