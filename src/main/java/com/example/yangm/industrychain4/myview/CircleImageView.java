/*
 * Subclasses the library's round image view under this app's package, adding only the two
 * constructors used from code and layouts.
 */
package com.example.yangm.industrychain4.myview;

import android.content.Context;
import android.util.AttributeSet;

/** A round image (the served de.hdodenhof CircleImageView). */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
