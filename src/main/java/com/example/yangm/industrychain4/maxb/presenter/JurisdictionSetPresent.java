/*
 * Presenter for a BookInfoContract view that adds nothing beyond the BasePresenter constructor and
 * issues no requests.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;

public class JurisdictionSetPresent extends BasePresenter<BookInfoContract.IView> {
    public JurisdictionSetPresent(BookInfoContract.IView view) {
        super(view);
    }
}
