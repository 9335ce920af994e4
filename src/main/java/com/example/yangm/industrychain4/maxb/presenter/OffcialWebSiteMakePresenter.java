/*
 * Presenter for a BookInfoContract view that declares a private responeBean field but no requests,
 * so nothing in this class ever assigns it.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

public class OffcialWebSiteMakePresenter extends BasePresenter<BookInfoContract.IView> {
    private ResponeBean responeBean;

    public OffcialWebSiteMakePresenter(BookInfoContract.IView view) {
        super(view);
    }
}
