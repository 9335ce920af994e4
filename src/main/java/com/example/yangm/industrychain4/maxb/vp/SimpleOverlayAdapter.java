/*
 * Builds each page as a new ImageView loaded by Glide, and installs a transformer that leaves the
 * current and earlier pages flat while it shrinks, shifts and hides later ones so they stack
 * behind. setImgUrlsAndBindViewPager supplies the data; until then the adapter has no pages.
 */
package com.example.yangm.industrychain4.maxb.vp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;

/**
 * Pictures (each item's "img") in a ViewPager whose next pages lie stacked, smaller, behind the
 * current one. The pages repeat, so the pager can start in the middle and go either way.
 */
public class SimpleOverlayAdapter extends PagerAdapter {
    private Context context;
    private JSONArray imgUrls;

    public SimpleOverlayAdapter(Context context) {
        this.context = context;
    }

    /** layerAmount: how many pages show in the stack. */
    public void setImgUrlsAndBindViewPager(ViewPager vp, JSONArray imgUrls, final int layerAmount) {
        this.imgUrls = imgUrls;
        vp.setOffscreenPageLimit(layerAmount);
        // Drawing in reverse puts pages with a larger position underneath, so the current page
        // stays on top.
        vp.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                if (position <= 0) {
                    page.setTranslationX(0);
                    page.setScaleX(1);
                    page.setScaleY(1);
                    page.setAlpha(1);
                } else {
                    float scale = 1 - 0.1f * position;
                    // For width 1000 at position 1: scale 0.9, translation -1000 + 50 + 30 = -920.
                    // This undoes the page's normal offset, re-centres it after scaling and shifts
                    // it 30 px per step.
                    page.setTranslationX(-page.getWidth() * position + page.getWidth() * (1 - scale) / 2 + 30 * position);
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                    page.setAlpha(position < layerAmount ? 1 : 0);
                }
            }
        });
    }

    @Override
    public int getCount() {
        // Repeating the items 100 times gives room to start mid-range; 4 items give 400 pages, and
        // page 9 shows item 1.
        return imgUrls == null ? 0 : imgUrls.size() * 100;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView img = new ImageView(context);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(imgUrls.getJSONObject(position % imgUrls.size()).getString("img")).into(img);
        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
