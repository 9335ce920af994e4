/*
 * Binds a BookInfoContract view to the inherited presenter base. getVideo takes a video's string
 * id, and responeBean is declared to hold a reply.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

public class VideoPlayPresenter extends BasePresenter<BookInfoContract.IView> {

    private ResponeBean responeBean;

    public VideoPlayPresenter(BookInfoContract.IView view) {
        super(view);
    }

    public void getVideo(String id){
    }
}
