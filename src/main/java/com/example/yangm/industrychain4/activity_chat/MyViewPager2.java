/*
 * A ViewPager whose paging can be switched off. While the flag is false, it neither intercepts nor
 * handles touches, so swipes go to its children, and scrollTo calls are dropped, which blocks the
 * scrolling that ViewPager performs through scrollTo.
 */
package com.example.yangm.industrychain4.activity_chat;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyViewPager2 extends ViewPager {

    /**
     * Starts true, so the pager behaves like a plain ViewPager until told otherwise.
     */
    private boolean isCanScroll = true;

    public MyViewPager2(Context context) {
        super(context);
    }

    public MyViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect on the next touch or scroll; pages already on screen stay where they are.
     */
    public void setScanScroll(boolean isCanScroll){
        this.isCanScroll = isCanScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (isCanScroll){
            super.scrollTo(x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the event unconsumed, so it passes back up to the parent views.
        return isCanScroll ? super.onTouchEvent(ev):false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isCanScroll ? super.onInterceptTouchEvent(ev):false;
    }

    @Override
    public void clearChildFocus(View child) {
        super.clearChildFocus(child);
    }

}
