/*
 * Binds a BookInfoContract view to BasePresenter and adds no requests of its own, so all behavior
 * is inherited.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;

public class PayMentPresent extends BasePresenter<BookInfoContract.IView> {
    public PayMentPresent(BookInfoContract.IView mView) {
        super(mView);
    }
}
