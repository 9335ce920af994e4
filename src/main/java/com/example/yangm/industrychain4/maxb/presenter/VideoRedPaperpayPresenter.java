/*
 * Binds a BookInfoContract view to the inherited presenter base without adding requests, fields or
 * methods beyond the constructor.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;

public class VideoRedPaperpayPresenter extends BasePresenter<BookInfoContract.IView> {
    public VideoRedPaperpayPresenter(BookInfoContract.IView view) {
        super(view);
    }
}
