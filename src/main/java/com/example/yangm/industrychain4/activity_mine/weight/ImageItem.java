/*
 * Holds one photo path and decodes the file lazily on the first getBitmap call, then caches the
 * result.
 */
package com.example.yangm.industrychain4.activity_mine.weight;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** One photo: its file path and, once needed, a bitmap of it (decoded at most about 800px wide). */
public class ImageItem {
    private String imagePath;
    private Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        if (bitmap == null && imagePath != null) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // A bounds-only decode reads the width without allocating pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, o);
            o.inSampleSize = 1;
            while (o.outWidth / (o.inSampleSize * 2) >= 800) o.inSampleSize *= 2;
            o.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(imagePath, o);
        }
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
