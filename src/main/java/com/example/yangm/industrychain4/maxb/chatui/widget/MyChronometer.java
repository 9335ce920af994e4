/*
 * A Chronometer whose window-visibility callback always reports VISIBLE; the three constructors
 * only pass their arguments through to the base view.
 */
package com.example.yangm.industrychain4.maxb.chatui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

public class MyChronometer extends Chronometer {
    public MyChronometer(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyChronometer(Context context) {
        super(context);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // The base Chronometer stops ticking when told its window is hidden, so forcing VISIBLE
        // keeps the count running off screen.
        super.onWindowVisibilityChanged(VISIBLE);//无论传入什么状态，都按可见处理
    }
}
