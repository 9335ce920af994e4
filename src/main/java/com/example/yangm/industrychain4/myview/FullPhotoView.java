package com.example.yangm.industrychain4.myview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows a picture across its whole width, as tall as the picture's proportions ask; a tap shows
 * the full picture over the whole screen, and a tap there closes it.
 */
public class FullPhotoView extends AppCompatImageView implements View.OnClickListener {

    public FullPhotoView(Context context) {
        this(context, null);
    }

    public FullPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /** The widest the picture may be, given the width offered. */
    protected int maxWidth(int width) {
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || width == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        width = maxWidth(width);
        setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
    }

    @Override
    public void onClick(View v) {
        if (getDrawable() == null) return;
        final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView full = new ImageView(getContext());
        full.setImageDrawable(getDrawable().getConstantState() != null ? getDrawable().getConstantState().newDrawable() : getDrawable());
        full.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(full);
        dialog.show();
    }
}
