package com.example.yangm.industrychain4.maxb.fm;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;

public class MessagePresent extends BasePresenter<BookInfoContract.IView> {

    public MessagePresent(BookInfoContract.IView view) {
        super(view);
    }
}
