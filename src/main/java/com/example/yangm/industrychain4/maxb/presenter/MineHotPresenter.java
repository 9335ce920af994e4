/*
 * Loads a list of BossUnionBean entries and sends a cancel request for a BookInfoContract view.
 * getCourse queues a Retrofit Call and shows the body only on status 200. cacelHot passes an
 * RxJava Observable and observer to addSubscription and shows the reply once the stream completes.
 * Both write the same responeBean field, which showResult receives.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.BossUnionBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineHotPresenter extends BasePresenter<BookInfoContract.IView> {
    /**
     * Shared by both requests, so it holds whichever reply arrived last.
     */
    private ResponeBean responeBean;
    public MineHotPresenter(BookInfoContract.IView view) {
        super(view);
    }

    /**
     * pageNow is passed as a string to getBossLists; a non-200 status calls neither showResult nor
     * showError.
     */
    public void getCourse(String userId,String courseId,String pageNow,String type){
        mApiService.getBossLists(userId,courseId,pageNow,type)
                .enqueue(new Callback<ResponeBean<List<BossUnionBean>>>() {
                    @Override
                    public void onResponse(Call<ResponeBean<List<BossUnionBean>>> call, Response<ResponeBean<List<BossUnionBean>>> response) {

                        if (response.code()==200){
                            responeBean=response.body();
                            if (mView!=null){
                                mView.showResult(responeBean);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponeBean<List<BossUnionBean>>> call, Throwable t) {
                        if (mView != null){
                            mView.showError("");
                        }
                    }
                });
    }

    /**
     * onNext only stores the reply and onComplete shows it. A stream that completes without
     * emitting shows the previous reply in the field, such as an earlier getCourse body, or null.
     */
    public void cacelHot(String userId,String bossId,String url){
        addSubscription(mApiService.cacelHot(userId, bossId, url),
                new DisposableObserver<ResponeBean>() {
                    @Override
                    public void onNext(ResponeBean bean) {
                        responeBean=bean;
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
