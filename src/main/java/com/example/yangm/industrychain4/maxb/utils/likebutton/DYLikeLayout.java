/*
 * Routes its touches to a GestureDetector. A double tap adds a heart at the touch point and
 * reports a like; a single tap is reported only once no second tap follows. The callback is
 * optional, and without one the heart still shows.
 */
package com.example.yangm.industrychain4.maxb.utils.likebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.yangm.industrychain4.R;

/**
 * 视频画面上的手势层：双击点赞（在点击处冒出一颗红心），单击暂停或继续。
 */
public class DYLikeLayout extends FrameLayout {
    private LikeClickCallBack likeClickCallBack;
    private GestureDetector detector;

    public DYLikeLayout(Context context) {
        this(context, null);
    }

    public DYLikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the rest of the gesture coming to this view;
                // without it no tap would be detected.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                showHeart(e.getX(), e.getY());
                if (likeClickCallBack != null) likeClickCallBack.onLikeListener();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (likeClickCallBack != null) likeClickCallBack.onSingleListener();
                return true;
            }
        });
    }

    private void showHeart(float x, float y) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.ic_heart_on);
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        // The heart is centred horizontally on the touch, with its bottom at the touch point; at
        // density 2 it is 160 px, so a tap at (300, 500) puts it at 220, 340.
        lp.leftMargin = (int) x - size / 2;
        lp.topMargin = (int) y - size;
        addView(heart, lp);
        // The end action removes each heart after its 700 ms rise and fade, so repeated double
        // taps leave no views behind.
        heart.animate().alpha(0f).translationY(-size).setDuration(700).withEndAction(new Runnable() {
            @Override
            public void run() {
                removeView(heart);
            }
        }).start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public void setLikeClickCallBack(LikeClickCallBack likeClickCallBack) {
        this.likeClickCallBack = likeClickCallBack;
    }

    public interface LikeClickCallBack {
        void onLikeListener();

        void onSingleListener();
    }
}
