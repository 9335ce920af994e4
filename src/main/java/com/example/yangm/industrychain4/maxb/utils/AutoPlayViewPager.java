/*
 * Moves the pager on one page every three seconds through a Runnable that re-posts itself,
 * wrapping from the last page back to the first. Attaching to a window starts the cycle and
 * detaching stops it, and a touch pauses it until the finger lifts or the gesture is cancelled.
 */
package com.example.yangm.industrychain4.maxb.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的 ViewPager：每 3 秒翻到下一页，手指按住时暂停。
 */
public class AutoPlayViewPager extends ViewPager {
    private static final int DELAY = 3000;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With zero or one page nothing moves, but the Runnable still re-posts itself, so
            // paging starts again once more pages are added.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // The modulo wraps around: with 4 pages, item 3 goes to (3+1)%4 = 0.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            postDelayed(this, DELAY);
        }
    };

    public AutoPlayViewPager(Context context) {
        this(context, null);
    }

    public AutoPlayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Removing the old callback first keeps only one pending, so repeated start calls do not
        // speed up the paging.
        removeCallbacks(next);
        postDelayed(next, DELAY);
    }

    public void stop() {
        removeCallbacks(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            stop();
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            start();
        }
        return super.dispatchTouchEvent(ev);
    }
}
