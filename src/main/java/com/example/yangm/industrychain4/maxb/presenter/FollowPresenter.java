/*
 * Requests the followList and fansList pages and the follow endpoint, each through an enqueued
 * Retrofit call. On status 200 the body goes into responeBean and on to showResult. Every
 * onFailure here is empty, so a transport failure and a non-200 status both leave the view without
 * any callback.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.FansBean;
import com.example.yangm.industrychain4.maxb.client.bean.FollowBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowPresenter extends BasePresenter<BookInfoContract.IView> {

    private ResponeBean responeBean;

    public FollowPresenter(BookInfoContract.IView mView) {
        super(mView);
    }

    /**
     * page is a String, for example "1", passed straight to the API.
     */
    public void followList(String token,String page){
        mApiService.followList(token,page).enqueue(new Callback<ResponeBean<FollowBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<FollowBean>> call, Response<ResponeBean<FollowBean>> response) {
                if (response.code() ==200){
                    responeBean = response.body();
                    if (mView != null){
                        mView.showResult(responeBean);
                    }
                }
            }

            // Nothing reaches the view on failure, so a screen waiting for showError on this
            // request is never notified.
            @Override
            public void onFailure(Call<ResponeBean<FollowBean>> call, Throwable t) {}
        });
    }

    public void fansList(String token, String page) {
        mApiService.fansList(token, page).enqueue(new Callback<ResponeBean<FansBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<FansBean>> call, Response<ResponeBean<FansBean>> response) {
                if (response.code() ==200){
                    responeBean = response.body();
                    if (mView != null){
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<FansBean>> call, Throwable t) {
            }
        });
    }

    /**
     * Same endpoint and arguments as FabulousPre.follows, but failures are dropped here.
     */
    public void follow(String userId,String followedId){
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
            }
        });
    }

}
