package com.example.yangm.industrychain4.activity_mine.mine_collect.collect_weight;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button of a row's swipe menu: background, width in px, title, its size (sp) and colour. */
public class SwipeMenuItem {
    Drawable background;
    int width;
    String title;
    int titleSize;
    int titleColor;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
