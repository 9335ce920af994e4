/*
 * Fetches one page of naming agent entries for a user through an RxJava observable and passes the
 * result to the bound view once the stream completes.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.NamingBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class ChuangKepresenter extends BasePresenter<BookInfoContract.IView> {
    private ResponeBean responeBean;
    public ChuangKepresenter(BookInfoContract.IView IView) {
        super(IView);
    }

    /**
     * page is forwarded as a string exactly as given. The last emitted value is kept in
     * responeBean and handed to the view only in onComplete. An error yields a fixed failure
     * message instead.
     */
    public void namingAgenSize(String uid, String page){
        Observable<ResponeBean<List<NamingBean>>> namingAgentSize = mApiService.namingAgentSize(uid, page);
        addSubscription(namingAgentSize, new DisposableObserver<ResponeBean<List<NamingBean>>>() {
            @Override
            public void onNext(ResponeBean<List<NamingBean>> value) {
                responeBean=value;
            }

            @Override
            public void onError(Throwable e) {
                mView.showError("请求失败");
                e.printStackTrace();

            }

            @Override
            public void onComplete() {
                if (mView!=null)
                    mView.showResult(responeBean);
            }
        });
    }
}
