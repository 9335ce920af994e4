/*
 * Sends one inviteDaimai request carrying a token, id and reason through an enqueued Retrofit
 * call, and passes a 200 body to showResult.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteDaimaiPre extends BasePresenter<BookInfoContract.IView> {

    private ResponeBean responeBean;

    public InviteDaimaiPre(BookInfoContract.IView mView) {
        super(mView);
    }

    public void inviteDaimai(String  token,String id,String reason){
        mApiService.inviteDaimai(token,id,reason).enqueue(new Callback<ResponeBean>() {
            @Override
            public void onResponse(Call<ResponeBean> call, Response<ResponeBean> response) {
                if (response.code() ==200){
                    responeBean = response.body();
                    if (mView != null){
                        mView.showResult(responeBean);
                    }
                }
            }

            // Empty, so a transport failure gives the view no showError, and non-200 statuses are
            // dropped in onResponse as well.
            @Override
            public void onFailure(Call<ResponeBean> call, Throwable t) {
            }
        });
    }
}
