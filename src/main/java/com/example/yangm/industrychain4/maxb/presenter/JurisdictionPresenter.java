/*
 * Sends three server requests for a BookInfoContract view and passes each reply to the view's
 * showResult, or reports problems through showError. getXiaji queues a Retrofit Call
 * asynchronously. addOrDeleteXiaji and addOrDeleteShop pass an RxJava Observable and a
 * DisposableObserver to addSubscription. All three store their reply in one responeBean field
 * before showing it.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.JurisdictionBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import io.reactivex.observers.DisposableObserver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JurisdictionPresenter extends BasePresenter<BookInfoContract.IView> {
    /**
     * Last reply stored by any request in this presenter; a later request overwrites an earlier
     * one's reply.
     */
    private ResponeBean responeBean;
    public JurisdictionPresenter(BookInfoContract.IView view) {
        super(view);
    }

    /**
     * Only a 200 status reaches showResult; another status such as 404 triggers neither view
     * method, and a transport failure goes to onFailure with an empty message.
     */
    public void  getXiaji(String areaId,String userId ){
        mApiService.getXiaji(areaId,userId)
                .enqueue(new Callback<ResponeBean<JurisdictionBean>>() {
                    @Override
                    public void onResponse(Call<ResponeBean<JurisdictionBean>> call, Response<ResponeBean<JurisdictionBean>> response) {
                        if (response.code()==200){
                            responeBean = response.body();
                            if (mView!=null){
                                mView.showResult(responeBean);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponeBean<JurisdictionBean>> call, Throwable t) {
                        if (mView != null){
                            mView.showError("");
                        }
                    }
                });
    }
    /**
     * The reply is saved in onNext and shown only in onComplete. If the stream completes without
     * emitting, showResult gets whatever the field already held. For example, after getXiaji
     * stored its body, an empty completion here would show that body again.
     */
    public void  addOrDeleteXiaji(String areaId,String userId,String memberId,String type){
        addSubscription(mApiService.addOrDeleteXiaji(areaId, userId, memberId, type),
                new DisposableObserver<ResponeBean>() {
                    @Override
                    public void onNext(ResponeBean bean) {
                        responeBean=bean;
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Rx delivers either onError or onComplete, so a failed request reaches
                        // showError with a fixed message and never showResult.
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

    /**
     * Same flow as addOrDeleteXiaji, with a shop id in place of the area id.
     */
    public void  addOrDeleteShop(String shopId,String userId,String memberId,String type){
        addSubscription(mApiService.addOrDeleteShop(shopId, userId, memberId, type),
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
