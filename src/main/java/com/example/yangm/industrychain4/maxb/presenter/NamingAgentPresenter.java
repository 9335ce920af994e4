/*
 * Requests a list of NamingBean entries through an RxJava Observable passed to addSubscription
 * with a DisposableObserver. The reply is saved in responeBean when emitted and shown through
 * showResult when the stream completes. An error shows a fixed failure message instead.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.NamingBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class NamingAgentPresenter extends BasePresenter<BookInfoContract.IView> {
    private ResponeBean responeBean;
    public NamingAgentPresenter(BookInfoContract.IView view) {
        super(view);
    }

    /**
     * If the stream completes without emitting, showResult receives the field's earlier value,
     * which is null when no reply arrived before.
     */
    public void namingAgenSize( String userId,String acticleId){
        addSubscription(mApiService.namingAgentSize(userId,acticleId),
                new DisposableObserver<ResponeBean<List<NamingBean>>>() {
                    @Override
                    public void onNext(ResponeBean<List<NamingBean>> bean) {
                        responeBean=bean;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError("请求失败");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        if (mView!=null){
                            mView.showResult(responeBean);
                        }
                    }
                });
    }
}
