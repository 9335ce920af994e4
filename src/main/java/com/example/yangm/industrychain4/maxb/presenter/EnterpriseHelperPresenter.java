/*
 * Binds a BookInfoContract view to BasePresenter and adds no requests of its own.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;

public class EnterpriseHelperPresenter extends BasePresenter<BookInfoContract.IView> {
    public EnterpriseHelperPresenter(BookInfoContract.IView mView) {
        super(mView);
    }
}
