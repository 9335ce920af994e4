/*
 * Sends profile-update and official-site requests through the inherited mApiService and reports
 * each outcome to the BookInfoContract view through showResult or showError. Three methods use
 * Retrofit Call.enqueue. Their callbacks pass the body on only when the status is 200, and send an
 * empty message on transport failure. The two update methods instead hand an RxJava Observable to
 * addSubscription. They keep the last emitted item in responeBean and show it when the stream
 * completes. Every method writes that one field, so it holds whichever response came in last.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.OffcialWebSiteBean;
import com.example.yangm.industrychain4.maxb.client.bean.OffcialWebSiteTabBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditUserDataPresenter  extends BasePresenter<BookInfoContract.IView>{
    /**
     * Written by every callback in this presenter. As a raw ResponeBean it accepts bodies with any
     * payload type.
     */
    private ResponeBean responeBean;

    public EditUserDataPresenter(BookInfoContract.IView mView) {
        super(mView);
    }

    public void getQiniuToken(String token){
       Call<ResponeBean> call = mApiService.getQiniuToken(token);
       call.enqueue(new Callback<ResponeBean>() {
           @Override
           public void onResponse(Call<ResponeBean> call, Response<ResponeBean> response) {
               // Only status 200 reaches showResult. Any other status, such as 401 or 500, calls
               // neither showResult nor showError, so the view gets no callback.
               if (response.code() == 200) {
                   responeBean = response.body();
                   if (mView != null) {
                       mView.showResult(responeBean);
                   }
               }
           }

           @Override
           public void onFailure(Call<ResponeBean> call, Throwable t) {
            if (mView != null){
                // Transport failures such as a missing network end here with an empty message, so
                // the text carries no cause.
                mView.showError("");
            }
           }
       });
    }
    /**
     * Same 200-only flow as getQiniuToken, with the name sent alongside the token and an
     * OffcialWebSiteBean payload.
     */
    public void getOffcialWebSite(String token,String name){
        Call<ResponeBean<OffcialWebSiteBean>> call = mApiService.getOffcialWebSite(token,name);
        call.enqueue(new Callback<ResponeBean<OffcialWebSiteBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<OffcialWebSiteBean>> call, Response<ResponeBean<OffcialWebSiteBean>> response) {
                if (response.code() == 200){
                    responeBean = response.body();
                    if (mView != null){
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
     * Picks one of eight endpoints by type, and each receives the same token, name and message.
     * For example, type 3 sends upDataUserSex(token, name, message) and type 8 sends
     * upDataUserCompany.
     */
    public void upDataUser(int type,String token,String name,String message){
        Observable<ResponeBean> observable = null;
        switch (type){
            case 1:
                observable = mApiService.upDataUserTou(token,name,message);
                break;
            case 2:
                observable = mApiService.upDataUserName(token,name,message);
                break;
            case 3:
                observable = mApiService.upDataUserSex(token,name,message);
                break;
            case 4:
                observable = mApiService.upDataUserAge(token,name,message);
                break;
            case 5:
                observable = mApiService.upDataUserPhone(token,name,message);
                break;
            case 6:
                observable = mApiService.upDataUserWechat(token,name,message);
                break;
            case 7:
                observable = mApiService.upDataUserImgs(token,name,message);
                break;
            case 8:
                observable = mApiService.upDataUserCompany(token,name,message);
                break;
        }
        // A type outside 1 to 8 leaves observable null, so nothing is sent and the view gets
        // neither a result nor an error.
        if (observable !=null) {
            addSubscription(observable, new DisposableObserver<ResponeBean>() {
                @Override
                public void onNext(ResponeBean value) {
                    // Only stores the item; if several arrive, the last one is what onComplete
                    // shows.
                    responeBean = value;
                }

                @Override
                public void onError(Throwable e) {
                    // onError ends the stream without onComplete, so showResult is not called for
                    // this request.
                    mView.showError("请求失败");
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {
                    // If the stream completed without an item, this shows whatever the field held
                    // before, or null if nothing was stored yet.
                    if (mView != null) {
                        mView.showResult(responeBean);
                    }
                }
            });
        }
     }

    public void getOffcialWebSiteTab() {
        Call<ResponeBean<OffcialWebSiteTabBean>> call = mApiService.getOffcialWebSiteTab();
        call.enqueue(new Callback<ResponeBean<OffcialWebSiteTabBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<OffcialWebSiteTabBean>> call,
                                   Response<ResponeBean<OffcialWebSiteTabBean>> response) {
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
     * Single-endpoint form of upDataUser: editTab also receives a key, and the result follows the
     * same onNext then onComplete path.
     */
    public void upDataUsers(String token, String key, String name, String message) {
        addSubscription(mApiService.editTab(token, key, name, message),
                new DisposableObserver<ResponeBean>() {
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
                        if (mView != null) {
                            mView.showResult(responeBean);
                        }
                    }
                });
    }
}
