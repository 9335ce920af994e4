/*
 * Configures itself in the constructor with a vertical, non-reversed LinearLayoutManager and a
 * PagerSnapHelper, so every scroll or fling settles with one item snapped to the centre, page by
 * page.
 */
package com.example.yangm.industrychain4.maxb.utils.video;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 整屏翻页的竖向视频列表：每次滑动停在一个条目上。
 */
public class VideoPlayRecyclerView extends RecyclerView {
    public VideoPlayRecyclerView(Context context) {
        this(context, null);
    }

    public VideoPlayRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        new PagerSnapHelper().attachToRecyclerView(this);
    }
}
