package com.example.yangm.industrychain4.myview;

import android.content.Context;
import android.util.AttributeSet;

/** A chat picture: a FullPhotoView at most a third of the screen wide (a tap shows it whole). */
public class FullPhotoView2 extends FullPhotoView {

    public FullPhotoView2(Context context) {
        super(context);
    }

    public FullPhotoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int maxWidth(int width) {
        return Math.min(width, getResources().getDisplayMetrics().widthPixels / 3);
    }
}
