package com.example.yangm.industrychain4.maxb.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {

    /** Draws view, laid out at width × height, on a white bitmap. */
    public static Bitmap createViewBitmap(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }

    /** Saves bitmap as a PNG in the folder path (or at the file path); returns the file's path, or null. */
    public static String saveBitmapToFile(Bitmap bitmap, String path) {
        File file = new File(path);
        if (path.endsWith("/") || file.isDirectory()) {
            file.mkdirs();
            file = new File(file, System.currentTimeMillis() + ".png");
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /** A WeChat share thumbnail: JPEG bytes under WeChat's 32 KB limit. */
    public static byte[] compressImageWx(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        do {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > 32 * 1024 && quality > 0);
        while (out.size() > 32 * 1024 && (bitmap.getWidth() > 1 || bitmap.getHeight() > 1)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2),
                    Math.max(1, bitmap.getHeight() / 2), true);
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality + 10, out);
        }
        return out.toByteArray();
    }
}
