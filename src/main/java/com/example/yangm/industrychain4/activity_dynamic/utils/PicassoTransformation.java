/*
 * Picasso Transformation that resizes each loaded bitmap to a fixed width, the screen width in
 * pixels divided by div, with a height that keeps the source's aspect ratio.
 */
package com.example.yangm.industrychain4.activity_dynamic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import it.sephiroth.android.library.picasso.Transformation;

/*自定义Picasso 的转换类*/
public class PicassoTransformation implements Transformation {
    double targetWidth;
    int screenWidth; //获取在WindowsManager 中的屏幕宽度

    public PicassoTransformation(View view,int div) //div 为屏幕宽度的除数
    {
       //获取WindowsManager，进而获得屏幕的宽度
        WindowManager wm = (WindowManager)view.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics(); wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        // screenWidth/div is integer division done before widening to double, e.g. 1080/7 gives
        // 154.0, not 154.28. A div of 0 throws ArithmeticException.
        targetWidth = screenWidth/div;
    }
    @Override
    public Bitmap transform(Bitmap source) {
        // A zero dimension returns the source untouched, which also avoids dividing by a zero
        // height below.
        if (source.getWidth() == 0 || source.getHeight() == 0) {
            return source;
        }
        //计算出source 的高度和宽度的比例
        double aspectRatio = (double)source.getWidth()/(double)source.getHeight();
        Bitmap result = null;
        if(source != null){
            // Adding 0.5 before truncating rounds to the nearest pixel: a target of 1080 with a
            // 600x400 source gives a ratio of 1.5 and a height of 720.
            result = Bitmap.createScaledBitmap(source, (int)(targetWidth + 0.5),
                    (int)(targetWidth / aspectRatio + 0.5), false);
        } if (result != source) { // Same bitmap is returned if sizes are the same
            // Picasso requires the input bitmap to be recycled whenever a different bitmap is
            // returned.
            source.recycle();
        } return result;
    }
    @Override
    public String key() {
        // Picasso uses this string to tell transformed results apart in its cache.
        return "transformation" + screenWidth;
    } }
