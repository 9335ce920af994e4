// Stand-in for the it.sephiroth Picasso fork's Transformation (not served here): wrapped into a com.squareup.picasso one.
package it.sephiroth.android.library.picasso;

import android.graphics.Bitmap;

public interface Transformation {
    Bitmap transform(Bitmap source);

    String key();
}
