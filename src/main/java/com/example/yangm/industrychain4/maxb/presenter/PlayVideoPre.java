/*
 * Fetches a video's details and a shared post's details, and follows a user, all reporting to one
 * BookInfoContract view. Each method enqueues a Retrofit call. Its callback stores the body in
 * responeBean and passes it to showResult on status 200, or calls showError with an empty message
 * when the call fails. Unlike PersonalmicDetailPresenter, nothing here marks which request a
 * result answers.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.ShardBean;
import com.example.yangm.industrychain4.maxb.client.bean.VideoBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayVideoPre extends BasePresenter<BookInfoContract.IView> {
    public PlayVideoPre(BookInfoContract.IView mView) {
        super(mView);
    }

    /**
     * Last body received from any of the three requests; a later response replaces an earlier one.
     */
    private ResponeBean responeBean;

    /**
     * Loads the video identified by vid; the token comes first here, while follow takes user_id
     * before token.
     */
    public void videoDetail(String token, String vid) {
        mApiService.videoDetail(token,vid).enqueue(new Callback<ResponeBean<VideoBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<VideoBean>> call, Response<ResponeBean<VideoBean>> response) {
                if (response.code()==200){
                    responeBean = response.body();
                    if (mView!=null){
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<VideoBean>> call, Throwable t) {
                if (mView!=null){
                    mView.showError("");
                }
            }
        });
    }

    //关注
    public void follow(String user_id,String token){
        // Calls the same follow method of mApiService that PersonalmicDetailPresenter uses; the
        // body is an untyped ResponeBean.
        mApiService.follow(user_id,token).enqueue(new Callback<ResponeBean>() {
            @Override
            public void onResponse(Call<ResponeBean> call, Response<ResponeBean> response) {
                if (response.code()==200){
                    responeBean = response.body();
                    if (mView!=null){
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean> call, Throwable t) {
                if (mView!=null){
                    mView.showError("");
                }
            }
        });
    }
    //获取动态分享详情
    public void shardDetail(String token,String vid) {
        // Loads the shared post vid into a ShardBean body; a non-200 status produces neither
        // showResult nor showError.
        mApiService.shardDetail(token,vid).enqueue(new Callback<ResponeBean<ShardBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<ShardBean>> call, Response<ResponeBean<ShardBean>> response) {
                if (response.code()==200){
                    responeBean = response.body();
                    if (mView!=null){
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<ShardBean>> call, Throwable t) {
                if (mView!=null){
                    mView.showError("");
                }
            }
        });
    }
}
