package com.example.yangm.industrychain4.maxb.base.contract;

/**
 * What a presenter calls back on its screen: the reply body of a request, or a failure.
 */
public interface BookInfoContract {

    interface IView {
        void showResult(Object result);

        void showError(String msg);
    }
}
