/*
 * Fetches a page of friend applications through an asynchronous Retrofit call and passes the
 * response body to the bound view. A network failure reports an empty error message, and a non-200
 * reply reports nothing.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * des：申请好友
 **/
public class ApplyFriendPresenter extends BasePresenter<BookInfoContract.IView> {
    private ResponeBean responeBean;

    public ApplyFriendPresenter(BookInfoContract.IView view) {
        super(view);
    }

    /**
     * All four values go to the API as strings in the order page, size, type, status. No parsing
     * or range checks happen here.
     */
    public void getApplyFriend(String page, String size, String type, String status) {
        mApiService.getApplyFriend(page,size,type,status).enqueue(new Callback<ResponeBean>() {
            @Override
            public void onResponse(Call<ResponeBean> call, Response<ResponeBean> response) {
                if (response.code() == 200) {
                    responeBean = response.body();
                    // The view is notified only if it is still attached when the reply arrives.
                    if (mView != null) {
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
}
