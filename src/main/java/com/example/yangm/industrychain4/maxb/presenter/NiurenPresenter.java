/*
 * Fetches NiurenBean data with one asynchronous Retrofit Call that takes no arguments. On status
 * 200 it stores the body in responeBean and passes it to showResult. A transport failure calls
 * showError with an empty message.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.NiurenBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NiurenPresenter extends BasePresenter<BookInfoContract.IView> {
    private ResponeBean responeBean;
    public NiurenPresenter(BookInfoContract.IView view) {
        super(view);
    }
    /**
     * A non-200 status such as 404 leaves the view without a result or an error.
     */
    public void getNiurenbang(){
        mApiService.getNiurenbang().enqueue(new Callback<ResponeBean<NiurenBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<NiurenBean>> call, Response<ResponeBean<NiurenBean>> response) {
                if (response.code()==200){
                    responeBean = response.body();
                    if (mView!=null){
                        mView.showResult(responeBean);
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponeBean<NiurenBean>> call, Throwable t) {
                if (mView != null){
                    mView.showError("");
                }
            }
        });
    }
}
