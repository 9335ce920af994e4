/*
 * Attaches a BookInfoContract view to BasePresenter; only the constructor is declared, and the
 * rest is inherited.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;

public class ProductShardPresenter extends BasePresenter<BookInfoContract.IView> {
    public ProductShardPresenter(BookInfoContract.IView mView) {
        super(mView);
    }
}
