/*
 * Binds a BookInfoContract view to the inherited presenter base and adds no requests or state of
 * its own.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;

public class VideoHomePresenter extends BasePresenter<BookInfoContract.IView>{

    public VideoHomePresenter(BookInfoContract.IView view) {
        super(view);
    }

}
