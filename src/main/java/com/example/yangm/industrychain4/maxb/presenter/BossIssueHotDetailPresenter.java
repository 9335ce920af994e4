/*
 * Binds a view to a presenter that adds no methods beyond the BasePresenter constructor.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;

public class BossIssueHotDetailPresenter extends BasePresenter<BookInfoContract.IView> {

    public BossIssueHotDetailPresenter(BookInfoContract.IView view) {
        super(view);
    }
}
