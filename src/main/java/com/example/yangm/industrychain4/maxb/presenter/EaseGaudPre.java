/*
 * Binds a view to the base presenter and adds no requests or state of its own.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;

public class EaseGaudPre extends BasePresenter<BookInfoContract.IView> {

    public EaseGaudPre(BookInfoContract.IView IView) {
        super(IView);
    }
}
