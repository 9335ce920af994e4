/*
 * Helpers for photo files. saveBitmap writes a bitmap as JPEG at quality 90. readPictureDegree
 * maps the EXIF orientation tag to 0, 90, 180 or 270, and rotaingImageView turns a bitmap by such
 * an angle. A caller reads the degree from the file, then rotates the decoded bitmap by it.
 */
package com.example.yangm.industrychain4.activity_mine.weight;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves photos to files and turns them upright by their EXIF orientation. */
public class FileUtils {

    /** Writes bitmap to path as JPEG and returns it. */
    public static Bitmap saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) return null;
        try {
            File f = new File(path);
            // Creates any missing parent folders so the stream can open.
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            // A write failure is only logged, and the same bitmap is returned either way.
            e.printStackTrace();
        }
        return bitmap;
    }

    /** The rotation in degrees that the photo's EXIF data asks for. */
    public static int readPictureDegree(String path) {
        try {
            // A missing tag and any orientation not listed here, such as normal or flipped, fall
            // through to 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the input unchanged for 0 or null. Otherwise it returns a new filtered bitmap whose
     * width and height swap for 90 and 270.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        if (angle == 0 || bitmap == null) return bitmap;
        Matrix m = new Matrix();
        m.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }
}
