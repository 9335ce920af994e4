/*
 * Picks one of three overloads of the getQukucun request based on a type code, sends it and passes
 * a successful response to the bound view.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.DestockBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DestockingPresenter extends BasePresenter<BookInfoContract.IView> {
    private ResponeBean responeBean;

    public DestockingPresenter(BookInfoContract.IView IView) {

        super(IView);
    }

    /**
     * type selects the argument set. Type 1 sends uid and shangido, type 2 adds did and starttime,
     * and type 3 adds endtime and report instead. For example, type 2 ignores endtime and report.
     * Any other type returns at once, with no request and no view callback.
     */
    public void getQukucun(final int type, String uid, int shangido, int did, String starttime, String endtime, String report) {
        Call<ResponeBean<DestockBean>> call;
        if (type == 1) {
            call = mApiService.getQukucun(uid, shangido);
        } else if (type == 2) {
            call = mApiService.getQukucun(uid, shangido, did, starttime);
        } else if (type == 3) {
            call = mApiService.getQukucun(uid, shangido, endtime, report);
        } else {
            return;
        }

        call.enqueue(new Callback<ResponeBean<DestockBean>>() {
            @Override
            public void onResponse(Call<ResponeBean<DestockBean>> call, Response<ResponeBean<DestockBean>> response) {
                // Only HTTP 200 reaches showResult. Other statuses are dropped without any view
                // callback.
                if (response.code() == 200) {
                    responeBean = response.body();
                    if (mView != null) {
                        mView.showResult(responeBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeBean<DestockBean>> call, Throwable t) {
                if (mView != null){
                    mView.showError("");
                }
            }
        });

    }

}
