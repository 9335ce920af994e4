/*
 * Loads a user's dynamic profile in pieces and follows that user, sending every result through the
 * view's single showResult. Each of the four public methods enqueues one Retrofit call. Its
 * success callback stores the body in the shared responeBean, sets client to that request's code,
 * then calls showResult. Because the calls are asynchronous, results can arrive in any order, so
 * the view must read client when showResult runs rather than track what it asked for last.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.DynamicUserBean;
import com.example.yangm.industrychain4.maxb.client.bean.DynamicVideoBean;
import com.example.yangm.industrychain4.maxb.client.bean.ImgOrTextBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.VideoBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalmicDetailPresenter extends BasePresenter<BookInfoContract.IView> {
    public PersonalmicDetailPresenter(BookInfoContract.IView mView) {
        super(mView);
    }
    /**
     * Shared by all four callbacks and overwritten by whichever response arrives last; no
     * per-request copy is kept.
     */
    private ResponeBean responeBean;
    /**
     * Which request the response handed to showResult answers: 1 user detail, 2 video list, 3
     * image/text list, 4 follow. Each callback sets it just before showResult, so a response is
     * read as its own type whatever was requested after it.
     */
    public int client;

    /**
     * Requests the profile of user_id; on status 200 the view receives it with client set to 1.
     */
    public void getDynamicUserDetail(String user_id, String token) {
        mApiService.getDynamicUserDetail(user_id,token).enqueue(new Callback<ResponeBean<DynamicUserBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<DynamicUserBean>> call, Response<ResponeBean<DynamicUserBean>> response) {
                if (response.code()==200){
                    responeBean = response.body();
                    if (mView!=null){
                        // client is set just before showResult, and only when a view exists, so
                        // the value the view reads matches the body it is given.
                        client = 1;
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<DynamicUserBean>> call, Throwable t) {

            }
        });
    }

    /**
     * Requests page page of user_id's videos; the body nests VideoBean inside DynamicVideoBean,
     * and the view sees it with client 2.
     */
    public void getDynamicVideo(int page, String user_id, String token) {
        mApiService.getDynamincVideo(page,user_id,token).enqueue(new Callback<ResponeBean<DynamicVideoBean<VideoBean>>>() {
            @Override
            public void onResponse(Call<ResponeBean<DynamicVideoBean<VideoBean>>> call, Response<ResponeBean<DynamicVideoBean<VideoBean>>> response) {
                // A status other than 200 skips the view entirely, so client keeps the value from
                // the previous response.
                if (response.code()==200){
                    responeBean = response.body();
                    if (mView!=null){
                        client = 2;
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<DynamicVideoBean<VideoBean>>> call, Throwable t) {

            }
        });
    }

    /**
     * Same kind of list request as getDynamicVideo, but for image or text posts and without a
     * token argument; results arrive with client 3.
     */
    public void getDynamincImgOrText(int page, String user_id) {
        mApiService.getDynamincImgOrText(page,user_id).enqueue(new Callback<ResponeBean<DynamicVideoBean<ImgOrTextBean>>>() {
            @Override
            public void onResponse(Call<ResponeBean<DynamicVideoBean<ImgOrTextBean>>> call, Response<ResponeBean<DynamicVideoBean<ImgOrTextBean>>> response) {
                if (response.code()==200){
                    responeBean = response.body();
                    if (mView!=null){
                        client = 3;
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<DynamicVideoBean<ImgOrTextBean>>> call, Throwable t) {

            }
        });
    }

    //关注
    public void follow(String user_id, String token) {
        // Follows user_id. The result arrives through the same showResult as the other requests,
        // so the view tells them apart by client.
        mApiService.follow(user_id,token).enqueue(new Callback<ResponeBean>() {
            @Override
            public void onResponse(Call<ResponeBean> call, Response<ResponeBean> response) {
                if (response.code()==200){
                    responeBean = response.body();
                    if (mView!=null){
                        client = 4;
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
