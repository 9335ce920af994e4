/*
 * Wraps six Retrofit calls from mApiService, each enqueued with the same callback shape. On status
 * 200 the body is stored in responeBean and passed to showResult. On transport failure showError
 * gets an empty string, and any other status reaches the view through neither. The calls differ
 * only in endpoint, arguments and payload type: FabulousBean, LogisticsBean, SystemMessageBean or
 * none. All six write one field, so it holds whichever response arrived last.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.FabulousBean;
import com.example.yangm.industrychain4.maxb.client.bean.LogisticsBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.SystemMessageBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FabulousPre extends BasePresenter<BookInfoContract.IView> {
    /**
     * Shared by all six callbacks; its raw type lets it take any payload.
     */
    private ResponeBean responeBean;

    public FabulousPre(BookInfoContract.IView mView) {
        super(mView);
    }

    public void fabulous(String id ,int type){
        mApiService.fabulous(id,type).enqueue(new Callback<ResponeBean<FabulousBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<FabulousBean>> call,
                                   Response<ResponeBean<FabulousBean>> response) {
                // A status such as 404 skips both showResult and showError, so the view is not
                // told.
                if (response.code() ==200){
                    responeBean = response.body();
                    if (mView != null){
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<FabulousBean>> call, Throwable t) {
                if (mView != null){
                    // Every failure sends the same empty message, so the view receives no cause
                    // text.
                    mView.showError("");
                }
            }
        });
    }

    /**
     * This method calls messagefollow, not follow. The follows method below is the one that calls
     * mApiService.follow with two user ids.
     */
    public void follow(String id ,int type) {
        mApiService.messagefollow(id, type).enqueue(new Callback<ResponeBean<FabulousBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<FabulousBean>> call,
                                   Response<ResponeBean<FabulousBean>> response) {
                if (response.code() == 200) {
                    responeBean = response.body();
                    if (mView != null) {
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<FabulousBean>> call, Throwable t) {
                if (mView != null){
                    mView.showError("");
                }
            }
        });
    }

    /**
     * Sends only the comment text and type; the reply is read as FabulousBean, as in fabulous and
     * follow.
     */
    public void messageComment(String comment,int type){
        mApiService.messageComment(comment,type).enqueue(new Callback<ResponeBean<FabulousBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<FabulousBean>> call, Response<ResponeBean<FabulousBean>> response) {
                if (response.code() ==200){
                    responeBean = response.body();
                    if (mView != null){
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<FabulousBean>> call, Throwable t) {
                if (mView != null){
                    mView.showError("");
                }
            }
        });
    }

    /**
     * Takes the user and followed ids and expects a ResponeBean with no payload type.
     * FollowPresenter.follow calls the same endpoint with the same arguments but does nothing on
     * failure.
     */
    public void follows(String userId,String followedId){
        mApiService.follow(userId,followedId).enqueue(new Callback<ResponeBean>() {
            @Override
            public void onResponse(Call<ResponeBean> call, Response<ResponeBean> response) {
                if (response.code() ==200){
                    responeBean = response.body();
                    if (mView != null){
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

    /**
     * Forwards to the plural messageLogistics endpoint; the body carries a LogisticsBean.
     */
    public void messageLogistic(String userId,int type){
        mApiService.messageLogistics(userId,type).enqueue(new Callback<ResponeBean<LogisticsBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<LogisticsBean>> call, Response<ResponeBean<LogisticsBean>> response) {
                if (response.code() == 200){
                    responeBean = response.body();
                    if (mView != null){
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<LogisticsBean>> call, Throwable t) {
                if (mView != null){
                    mView.showError("");
                }
            }
        });
    }

    /**
     * s and i are forwarded unchanged as messageSystem's two arguments, and the reply carries a
     * SystemMessageBean.
     */
    public void messageSystem(String s, int i) {
        mApiService.messageSystem(s,i).enqueue(new Callback<ResponeBean<SystemMessageBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<SystemMessageBean>> call, Response<ResponeBean<SystemMessageBean>> response) {
                if (response.code() ==200){
                    responeBean = response.body();
                    if (mView != null){
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<SystemMessageBean>> call, Throwable t) {
                if (mView != null){
                    mView.showError("");
                }
            }
        });
    }
}
