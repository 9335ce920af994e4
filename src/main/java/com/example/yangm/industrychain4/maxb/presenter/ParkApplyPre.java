/*
 * Runs three requests for a BookInfoContract view: sending a message to a phone number, submitting
 * a postParkQyApply form, and loading ApplyDetailBean data. The first two go through
 * addSubscription with an RxJava Observable and DisposableObserver. They store the emitted reply
 * in onNext and show it in onComplete. The detail load queues a Retrofit Call and shows the body
 * only on status 200. All three share the responeBean field.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ApplyDetailBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import io.reactivex.observers.DisposableObserver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParkApplyPre extends BasePresenter<BookInfoContract.IView> {
    /**
     * Holds the last reply from any of the three requests and is the value passed to showResult.
     */
    private ResponeBean responeBean;

    public ParkApplyPre(BookInfoContract.IView view) {
        super(view);
    }


    /**
     * The phone string is passed to senMsg as is. If the stream ends without emitting, showResult
     * receives the earlier stored reply.
     */
    public void senMsg(String phone){
        addSubscription(mApiService.senMsg(phone),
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


    /**
     * Ten string fields are forwarded in the same order to postParkQyApply. An error shows a fixed
     * failure message and prints the stack trace.
     */
    public void postPark(String userId,String addressId,String name,String description,String icon,String parkType,String parkArea,String type,String contacts,String phone ){
        addSubscription(mApiService.postParkQyApply(userId, addressId, name, description, icon, parkType, parkArea, type, contacts, phone),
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

    /**
     * Argument order is parkId, type, userId on both this method and the service call. A non-200
     * status calls no view method.
     */
    public void getApplyDetail(String parkId,String type,String userId){
        mApiService.getApplyDetail(parkId, type, userId)
                .enqueue(new Callback<ResponeBean<ApplyDetailBean>>() {
                    @Override
                    public void onResponse(Call<ResponeBean<ApplyDetailBean>> call, Response<ResponeBean<ApplyDetailBean>> response) {
                        if (response.code()==200){
                            responeBean=response.body();
                            if (mView!=null){
                                mView.showResult(responeBean);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponeBean<ApplyDetailBean>> call, Throwable t) {
                        if (mView != null){
                            mView.showError("");
                        }
                    }
                });
    }

}
