/*
 * Binds a view to a presenter that adds no requests beyond what BasePresenter supplies.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;

public class BassHotDetailPresenter extends BasePresenter<BookInfoContract.IView> {
    public BassHotDetailPresenter(BookInfoContract.IView view) {
        super(view);
    }
}
