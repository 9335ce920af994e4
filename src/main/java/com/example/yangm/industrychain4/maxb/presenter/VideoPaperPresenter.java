/*
 * Makes three red-envelope requests for the view: claiming an envelope, loading share details and
 * checking whether something was already claimed. Each method enqueues one Retrofit call through
 * the inherited mApiService. The body of an HTTP 200 reply goes to showResult, and a transport
 * failure goes to showError. All three methods share the responeBean field, so the view receives
 * an untyped ResponeBean and has to tell the replies apart itself.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.AllDataBean;
import com.example.yangm.industrychain4.maxb.client.bean.GetRedPaperBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.ShardBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoPaperPresenter extends BasePresenter<BookInfoContract.IView> {

    /**
     * Overwritten by each successful reply from any of the three methods; when calls overlap it
     * keeps whichever finished last.
     */
    private ResponeBean responeBean;

    public VideoPaperPresenter(BookInfoContract.IView view) {
        super(view);
    }

    /**
     * 领取红包
     * @param token
     */
    public void receiveRedPaper(String token,String envelopes_id,String user_id){
        // The service method receives user_id before envelopes_id, the reverse of this method's
        // own parameter order.
        Call<ResponeBean<GetRedPaperBean>> responeBeanCall = mApiService.receiveRedPaper(token,user_id, envelopes_id);
        responeBeanCall.enqueue(new Callback<ResponeBean<GetRedPaperBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<GetRedPaperBean>> call, Response<ResponeBean<GetRedPaperBean>> response) {
                // Only HTTP 200 is forwarded. Other statuses produce no call on the view; a
                // network failure reaches showError.
                if (response.code() == 200){
                    responeBean = response.body();
                    if (mView!= null){
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<GetRedPaperBean>> call, Throwable t) {
                if (mView != null) {
                    mView.showError("");
                }
            }
        });
    }

    /**
     * 推广信息
     * @param token
     */
    public void shardDetail(String token,String share_id){
        Call<ResponeBean<ShardBean>> responeBeanCall = mApiService.shardDetail(token,share_id);
        responeBeanCall.enqueue(new Callback<ResponeBean<ShardBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<ShardBean>> call, Response<ResponeBean<ShardBean>> response) {
                // Same filtering as the claim request: a non-200 status is dropped, so the view
                // gets no callback at all.
                if (response.code() == 200){
                    responeBean = response.body();
                    if (mView!= null){
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<ShardBean>> call, Throwable t) {
                if (mView != null) {
                    mView.showError("");
                }
            }
        });
    }

    /**
     * 是否领取过
     * @param token
     */
    public void isGet(String token,String id){
        // id is passed on unchanged alongside token, and the reply body is typed as AllDataBean.
        Call<ResponeBean<AllDataBean>> responeBeanCall = mApiService.isGet(token,id);
        responeBeanCall.enqueue(new Callback<ResponeBean<AllDataBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<AllDataBean>> call, Response<ResponeBean<AllDataBean>> response) {
                // The view is checked for null before each callback, so if mView is null the reply
                // is simply discarded.
                if (response.code() == 200){
                    responeBean = response.body();
                    if (mView!= null){
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<AllDataBean>> call, Throwable t) {
                // The failure reaches showError without any detail from the Throwable.
                if (mView != null) {
                    mView.showError("");
                }
            }
        });
    }
}
