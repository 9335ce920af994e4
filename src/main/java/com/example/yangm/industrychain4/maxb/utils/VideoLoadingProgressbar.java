/*
 * Drives its own animation: each draw advances progress by 2 out of 100 and, while the view is
 * visible, asks for another draw 16 ms later.
 */
package com.example.yangm.industrychain4.maxb.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 视频缓冲中的加载条：一条从中间向两边展开的细线，可见时循环。
 */
public class VideoLoadingProgressbar extends View {
    private Paint paint = new Paint();
    private int progress;

    public VideoLoadingProgressbar(Context context) {
        this(context, null);
    }

    public VideoLoadingProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        progress = (progress + 2) % 100;
        // E.g. width 400 at progress 50 gives half 100, a 200 px line at the centre; alpha falls
        // to 59 at progress 98, then progress wraps to 0.
        float half = w * progress / 200f;
        paint.setAlpha(255 - progress * 2);
        canvas.drawRect(w / 2f - half, 0, w / 2f + half, getHeight(), paint);
        if (getVisibility() == VISIBLE) postInvalidateDelayed(16);
    }
}
