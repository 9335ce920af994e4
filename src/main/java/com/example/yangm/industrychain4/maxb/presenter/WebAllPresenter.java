/*
 * Loads two kinds of web content for the view: a tab of site data chosen by type, and a paged list
 * of share text. Both methods enqueue a Retrofit call through the inherited mApiService. Each
 * stores an HTTP 200 reply body in the shared responeBean field and passes it to showResult, or
 * calls showError when the call fails. Both write the same field and the same showResult, so the
 * view must tell OffcialWebSiteBean replies from ShardBean replies itself.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.OffcialWebSiteBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.ShardBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebAllPresenter extends BasePresenter<BookInfoContract.IView> {

    /**
     * Shared by both requests; it holds whichever successful reply arrived last.
     */
    private ResponeBean responeBean;

    public WebAllPresenter(BookInfoContract.IView view) {
        super(view);
    }

    /**
     * 官网首页
     * @param token
     * @param type
     */
    public void getOffcialWebSiteTab(String token,String type){
        // token and type go to the service unchanged; no checks happen here.
        Call<ResponeBean<OffcialWebSiteBean>> offcialWebSite = mApiService.getOffcialWebSite(token, type);
        offcialWebSite.enqueue(new Callback<ResponeBean<OffcialWebSiteBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<OffcialWebSiteBean>> call, Response<ResponeBean<OffcialWebSiteBean>> response) {
                if (response.code() == 200){
                    responeBean = response.body();
                    if (mView!= null){
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<OffcialWebSiteBean>> call, Throwable t) {
                if (mView != null){
                    mView.showError("");
                }
            }
        });
    }

    /**
     * 文案推广
     * @param token
     * @param page
     */
    public void shardWenan(String token,int page){
        // page is forwarded as given, so paging and the starting index are left to the caller and
        // the server.
        Call<ResponeBean<ShardBean>> responeBeanCall = mApiService.shardWenan(token,page);
        responeBeanCall.enqueue(new Callback<ResponeBean<ShardBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<ShardBean>> call, Response<ResponeBean<ShardBean>> response) {
                if (response.code() == 200){
                    responeBean = response.body();
                    if (mView!= null){
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<ShardBean>> call, Throwable t) {
                if (mView != null){
                    mView.showError("");
                }
            }
        });
    }



}
