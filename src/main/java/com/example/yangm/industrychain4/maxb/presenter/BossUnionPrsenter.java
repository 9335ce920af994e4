/*
 * Loads paged lists of boss entries, optionally filtered by province and city, and runs a park
 * search by keyword, passing each parsed response to the bound view. Each method enqueues a
 * Retrofit Call directly, so results arrive through a Callback rather than through
 * addSubscription. Every success path stores the body in responeBean before handing it to the
 * view.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.BossUnionBean;
import com.example.yangm.industrychain4.maxb.client.bean.ParkSearchBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BossUnionPrsenter extends BasePresenter<BookInfoContract.IView> {
    /**
     * Shared by all three requests, and each successful response overwrites it.
     */
    private ResponeBean responeBean;

    public BossUnionPrsenter(BookInfoContract.IView IView) {
        super(IView);
    }

    public void getCourse(String uid, String page) {
        mApiService.getBossList(uid, page).enqueue(new Callback<ResponeBean<List<BossUnionBean>>>() {
            @Override
            public void onResponse(Call<ResponeBean<List<BossUnionBean>>> call, Response<ResponeBean<List<BossUnionBean>>> response) {
                // Only HTTP 200 counts as success. A status such as 404 or 500 also reaches
                // onResponse but is dropped without calling showError, so the view gets no
                // callback at all.
                if (response.code() == 200) {
                    responeBean = response.body();
                    if (mView != null) {
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<List<BossUnionBean>>> call, Throwable t) {
                // onFailure covers transport or conversion errors. The view receives an empty
                // message and has to supply its own error text.
                if (mView != null){
                    mView.showError("");
                }
            }
        });
    }

    /**
     * Works like the two-argument overload but calls the getBossLists endpoint and adds province
     * and city.
     */
    public void getCourse(String uid, String page, String province, String city) {
        mApiService.getBossLists(uid, page, province, city).enqueue(new Callback<ResponeBean<List<BossUnionBean>>>() {
            @Override
            public void onResponse(Call<ResponeBean<List<BossUnionBean>>> call, Response<ResponeBean<List<BossUnionBean>>> response) {
                if (response.code() == 200) {
                    responeBean = response.body();
                    if (mView != null) {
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
     * Results reach the same showResult method as the boss lists, so the callback alone does not
     * tell the view which request produced them.
     */
    public void searchPark(String key) {
        mApiService.searchPark(key).enqueue(new Callback<ResponeBean<List<ParkSearchBean>>>() {
            @Override
            public void onResponse(Call<ResponeBean<List<ParkSearchBean>>> call, Response<ResponeBean<List<ParkSearchBean>>> response) {
                if (response.code() == 200) {
                    responeBean = response.body();
                    if (mView != null) {
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<List<ParkSearchBean>>> call, Throwable t) {
                if (mView != null){
                    mView.showError("");
                }
            }
        });

    }
}
