/*
 * Adds half of leftRight on each side of every item, so neighbours sit leftRight apart (20 gives
 * 10 + 10), and topBottom below each item. No top inset is set.
 */
package com.example.yangm.industrychain4.fragment.weight;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Gaps around a RecyclerView's items, in pixels: leftRight between columns, topBottom below each item. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int leftRight;
    private int topBottom;

    public SpaceItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer halving drops an odd pixel: 15 gives 7 on each side, so items end up 14 apart.
        outRect.left = leftRight / 2;
        outRect.right = leftRight / 2;
        outRect.bottom = topBottom;
    }
}
