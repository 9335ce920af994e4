/*
 * Fetches the list for a given date and passes it to the view. getTodayBitui enqueues a Retrofit
 * call. Its callback stores a status-200 body, a list of ToDayButuiBean, in responeBean and calls
 * showResult, and a failed call produces showError with an empty message.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.ToDayButuiBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TodayBituiPresenter extends BasePresenter<BookInfoContract.IView> {
    public TodayBituiPresenter(BookInfoContract.IView mView) {
        super(mView);
    }

    private ResponeBean responeBean;

    /**
     * date is passed to the API as given, with no parsing or checks here.
     */
    public void getTodayBitui(String date, String token) {
        mApiService.getTodayBitui(date,token).enqueue(new Callback<ResponeBean<List<ToDayButuiBean>>>() {
            @Override
            public void onResponse(Call<ResponeBean<List<ToDayButuiBean>>> call, Response<ResponeBean<List<ToDayButuiBean>>> response) {
                // A non-200 reply leaves responeBean as it was and tells the view nothing.
                if (response.code()==200){
                    responeBean = response.body();
                    if (mView!=null){
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<List<ToDayButuiBean>>> call, Throwable t) {
                if (mView != null){
                    mView.showError("");
                }
            }
        });
    }
}
