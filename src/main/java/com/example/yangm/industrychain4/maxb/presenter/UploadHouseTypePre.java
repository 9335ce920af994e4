/*
 * Gets an upload token for a given module, bucket and type, and posts a house type's details. Both
 * outcomes reach the view through showResult or showError. The token request enqueues a Retrofit
 * Call directly. The post goes through the inherited addSubscription with an RxJava observer. Both
 * paths store their reply in the shared responeBean field before handing it to the view.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.QiniuTokenBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import io.reactivex.observers.DisposableObserver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadHouseTypePre extends BasePresenter<BookInfoContract.IView> {

    /**
     * Holds the latest reply stored by either method, so a token reply and a post reply can
     * overwrite each other.
     */
    private ResponeBean responeBean;

    public UploadHouseTypePre(BookInfoContract.IView view) {
        super(view);
    }

    public void getQiniuToken(int module, String bucket, String type){
        Call<ResponeBean<QiniuTokenBean>> qiniuToken = mApiService.getQiniuToken(module, bucket,type);
        qiniuToken.enqueue(new Callback<ResponeBean<QiniuTokenBean>>(){

            @Override
            public void onResponse(Call<ResponeBean<QiniuTokenBean>> call, Response<ResponeBean<QiniuTokenBean>> response) {
                // A reply with any status other than 200 is dropped without calling the view.
                if (response.code() == 200){
                    responeBean = response.body();
                    if (mView!= null){
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<QiniuTokenBean>> call, Throwable t) {
                    if (mView != null){
                        mView.showError("");
                    }
            }
        });
    }

    public void postHouseType(String estates_id,String name,String square,String price,String room,String pic,String info){

        // The value from onNext is kept and only forwarded in onComplete, so if the stream
        // completes without emitting, the view receives whatever responeBean already held.
        addSubscription(mApiService.postHouseType(estates_id, name, square, price, room, pic, info), new DisposableObserver<ResponeBean>() {
            @Override
            public void onNext(ResponeBean value) {
                responeBean = value;
            }

            @Override
            public void onError(Throwable e) {
                mView.showError("请求失败");
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                if (mView!= null){
                    mView.showResult(responeBean);
                }
            }
        });


    }

}
