/*
 * Runs a filtered company search and reports the result to the view once the reactive stream
 * completes.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ConpanyBeam;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import io.reactivex.observers.DisposableObserver;

public class SupplyCHainPresenter extends BasePresenter<BookInfoContract.IView> {
    public SupplyCHainPresenter(BookInfoContract.IView mView) {
        super(mView);
    }

    /**
     * Latest search result; set in onNext and read in onComplete.
     */
    private ResponeBean responBean;

    public void search(String keyword, int position, String parkid, String industryId, String area,String token) {
        // position is turned into text by string concatenation, so 3 is sent as "3"; keyword,
        // parkid, industryId, area and token pass through unchanged.
        addSubscription(mApiService.search(keyword, position + "", parkid, industryId, area,token), new DisposableObserver<ResponeBean<ConpanyBeam>>() {
            @Override
            public void onNext(ResponeBean<ConpanyBeam> bean) {
                responBean = bean;
            }

            @Override
            public void onError(Throwable e) {
                mView.showError("请求失败");
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                // onComplete runs only after a normal end; on an error showError fires instead and
                // this step is skipped.
                if (mView!=null){
                    mView.showResult(responBean);
                }
            }
        });
    }
}
