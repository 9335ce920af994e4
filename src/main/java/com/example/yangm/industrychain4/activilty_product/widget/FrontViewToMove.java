/*
 * Attaches one touch listener to a row's front view. It follows the finger's raw x, clamps the
 * view's translation between minus a quarter of its width and zero, and snaps the view open or
 * shut on release.
 */
package com.example.yangm.industrychain4.activilty_product.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/** Lets a row's front view slide left on a swipe to uncover what lies behind it (a delete button); a tap stays a click. */
public class FrontViewToMove {
    private float downX;

    public FrontViewToMove(final View frontView, final ListView listView) {
        frontView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float max = v.getWidth() / 4f;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Subtracting the current translation lets a drag start from an already
                        // opened row without jumping.
                        downX = event.getRawX() - v.getTranslationX();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Keeps the ListView from taking over the gesture as a scroll while the
                        // row moves.
                        listView.requestDisallowInterceptTouchEvent(true);
                        v.setTranslationX(Math.max(-max, Math.min(0, event.getRawX() - downX)));
                        return true;
                    case MotionEvent.ACTION_UP:
                        // A closed row released within 10 px counts as a tap; with no break, the
                        // code then falls into the snap below. A width of 400 gives max 100: a
                        // release at -60, past -50, opens fully to -100, while one at -40 closes.
                        if (v.getTranslationX() == 0 && Math.abs(event.getRawX() - downX) < 10) v.performClick();
                    case MotionEvent.ACTION_CANCEL:
                        v.setTranslationX(v.getTranslationX() < -max / 2 ? -max : 0);
                        return true;
                }
                return false;
            }
        });
    }
}
