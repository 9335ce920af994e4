/*
 * Presenter for a BookInfoContract view that only forwards its view to BasePresenter and defines
 * no requests.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;

public class MineIndustralChainPresenter extends BasePresenter<BookInfoContract.IView> {
    public MineIndustralChainPresenter(BookInfoContract.IView view) {
        super(view);
    }
}
