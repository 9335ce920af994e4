/*
 * Loads a list of CourseBean items with one argument-free Retrofit call. It passes a 200 body to
 * showResult and sends an empty message to showError on transport failure.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.CourseBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IntroductionPrsenter extends BasePresenter<BookInfoContract.IView> {
    private ResponeBean responeBean;

    public IntroductionPrsenter(BookInfoContract.IView mView) {
        super(mView);
    }

    public void getCourse(){
        mApiService.getCourse().enqueue(new Callback<ResponeBean<List<CourseBean>>>() {
            @Override
            public void onResponse(Call<ResponeBean<List<CourseBean>>> call,
                                   Response<ResponeBean<List<CourseBean>>> response) {
               // Any other status, for example 500, ends here with no call to the view. The
               // payload is a List of CourseBean rather than a single bean.
               if (response.code() == 200){
                   responeBean = response.body();
                   if (mView != null){
                       mView.showResult(responeBean);
                   }
               }
            }

            @Override
            public void onFailure(Call<ResponeBean<List<CourseBean>>> call, Throwable t) {
                if (mView != null){
                    mView.showError("");
                }
            }
        });
    }
}
