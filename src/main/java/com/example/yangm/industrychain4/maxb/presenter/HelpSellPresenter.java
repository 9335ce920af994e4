/*
 * Fetches paged HelpSellBean lists from two endpoints, helpSellList and yuanqu, with enqueued
 * Retrofit calls. Both callbacks store a 200 body in responeBean before passing it to showResult.
 * On transport failure they send an empty message to showError, and the view hears nothing for
 * other statuses. Both write one field, so it keeps the later response.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.HelpSellBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HelpSellPresenter extends BasePresenter<BookInfoContract.IView> {

    private ResponeBean responeBean;

    public HelpSellPresenter(BookInfoContract.IView mView) {
        super(mView);
    }

    /**
     * page is an int here, unlike the String pages in FollowPresenter. Only status 200 and failures
     * reach the view.
     */
    public void helpSellList(int page){
        mApiService.helpSellList(page).enqueue(new Callback<ResponeBean<HelpSellBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<HelpSellBean>> call, Response<ResponeBean<HelpSellBean>> response) {
                if (response.code() ==200){
                    responeBean = response.body();
                    if (mView != null){
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<HelpSellBean>> call, Throwable t) {
                if (mView != null){
                    mView.showError("");
                }
            }
        });
    }

    /**
     * Sends a password along with the int page. The reply has the same HelpSellBean payload as
     * helpSellList, so the view cannot tell the two apart by type.
     */
    public void yuanqu(int page, String password) {
        mApiService.yuanqu(page,password).enqueue(new Callback<ResponeBean<HelpSellBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<HelpSellBean>> call, Response<ResponeBean<HelpSellBean>> response) {
                if (response.code() ==200){
                    responeBean = response.body();
                    if (mView != null){
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<HelpSellBean>> call, Throwable t) {
                // An empty message is all the view receives here, whatever caused the failure.
                if (mView != null){
                    mView.showError("");
                }
            }
        });
    }
}
