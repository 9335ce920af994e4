/*
 * Adds a gap of size pixels after each grid cell in getItemOffsets and paints its right and bottom
 * strips in onDraw with one paint, so the space reserved and the lines drawn share one thickness.
 * Cells that end a line across lose the gap on that side; e.g. with spanCount 3, positions 2, 5
 * and 8.
 */
package com.example.yangm.industrychain4.maxb.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.yangm.industrychain4.R;

/** Thin lines between the cells of a grid of spanCount columns (rows, when horizontal). */
public class MyItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint = new Paint();
    private int size;
    private int orientation;
    private int spanCount;

    public MyItemDecoration(Context context, int orientation, int spanCount) {
        this.orientation = orientation;
        this.spanCount = spanCount;
        // One pixel per density unit, never below 1: density 2.75 gives 2, and density 0.75 gives
        // 0, which is raised to 1.
        size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.item_divider));
    }

    /** Whether the cell at position ends its line across, so no line follows it. */
    private boolean lastInLine(int position) {
        // spanCount must be nonzero. NO_POSITION (-1) also counts as last, since 0 % spanCount is
        // 0.
        return (position + 1) % spanCount == 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean last = lastInLine(parent.getChildAdapterPosition(view));
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, last ? 0 : size, size);
        } else {
            outRect.set(0, 0, size, last ? 0 : size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            // Extending this strip past the right edge fills the corner below the right strip.
            c.drawRect(v.getLeft(), v.getBottom(), v.getRight() + size, v.getBottom() + size, paint);
            c.drawRect(v.getRight(), v.getTop(), v.getRight() + size, v.getBottom(), paint);
        }
    }
}
