/*
 * Loads one page of red-envelope records for the view. The reply body goes to the view on HTTP
 * 200, and showError is called when the call itself fails.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.RedPaperRecordBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoPaperReceivePresenter extends BasePresenter<BookInfoContract.IView> {

    /**
     * Keeps the last record page delivered; each HTTP 200 reply replaces it just before the view
     * sees it.
     */
    private ResponeBean responeBean;

    public VideoPaperReceivePresenter(BookInfoContract.IView view) {
        super(view);
    }

    /**
     * 红包记录
     * @param token
     */
    public void  receiveRedPaper(String token,int page){
        // Despite its name, this loads the record list through redPaperRecord, passing page
        // through unchanged. Only HTTP 200 replies reach showResult; a network failure reaches
        // showError.
        Call<ResponeBean<RedPaperRecordBean>> responeBeanCall = mApiService.redPaperRecord(token,page);
        // The call runs asynchronously, and the method returns before either callback fires.
        responeBeanCall.enqueue(new Callback<ResponeBean<RedPaperRecordBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<RedPaperRecordBean>> call, Response<ResponeBean<RedPaperRecordBean>> response) {
                // A non-200 status, such as a server error, produces neither showResult nor
                // showError, so the view is not told about it.
                if (response.code() == 200){
                    responeBean = response.body();
                    if (mView!= null){
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<RedPaperRecordBean>> call, Throwable t) {
                // The Throwable is not passed on; the view learns only that the request failed.
                if (mView!= null){
                    mView.showError("");
                }
            }
        });
    }


}
