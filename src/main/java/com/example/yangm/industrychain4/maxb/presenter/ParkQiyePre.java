/*
 * Fetches one page of a park's list from the API and passes it to the view held by BasePresenter.
 * getParkDetail enqueues an asynchronous Retrofit call. Its callback stores the body in
 * responeBean and hands it to showResult, or calls showError with an empty message when the call
 * fails outright.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ParkQiyeBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParkQiyePre extends BasePresenter<BookInfoContract.IView> {
    public ParkQiyePre(BookInfoContract.IView mView) {
        super(mView);
    }


    /**
     * Holds the latest body; each successful response overwrites it.
     */
    private ResponeBean responeBean;

    public void getParkDetail(String token, int page, int pageSize, String keyword, String parkId) {
        mApiService.getParkList(token, page, pageSize, keyword, parkId).enqueue(new Callback<ResponeBean<ParkQiyeBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<ParkQiyeBean>> call, Response<ResponeBean<ParkQiyeBean>> response) {
                // Only status 200 reaches the view; any other code, such as 404 or 500, ends here
                // with no call to the view.
                if (response.code()==200) {
                    responeBean = response.body();
                    if (mView!=null){
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<ParkQiyeBean>> call, Throwable t) {
                if (mView!=null){
                    mView.showError("");
                }
            }
        });
    }
}
