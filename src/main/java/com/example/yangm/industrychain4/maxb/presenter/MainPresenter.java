/*
 * Presenter for a BookInfoContract view that only hands its view to BasePresenter and defines no
 * requests.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;

public class MainPresenter extends BasePresenter<BookInfoContract.IView> {
    public MainPresenter(BookInfoContract.IView view) {
        super(view);
    }
}
