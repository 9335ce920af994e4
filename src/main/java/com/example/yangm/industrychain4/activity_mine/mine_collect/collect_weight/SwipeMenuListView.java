/*
 * Wraps any ListAdapter so each row becomes a Row that holds the adapter's view plus a strip of
 * buttons built from the SwipeMenuCreator, placed just past the row's right edge.
 * onInterceptTouchEvent records where a gesture starts and which row it hit. startSwipe decides
 * when the gesture has become a horizontal swipe, and onTouchEvent then scrolls that row left by
 * the finger's travel, clamped to the menu width, and snaps it open or shut on release. The one
 * open row is held in opened; touching another row, rebinding the row or tapping a button closes
 * it. Rows ask for their menu only when constructed, so the creator must be set before rows are
 * created.
 */
package com.example.yangm.industrychain4.activity_mine.mine_collect.collect_weight;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows slide left under the finger to show the buttons of a SwipeMenu made by the
 * menu creator. A tap on a button calls the OnMenuItemClickListener and closes the row.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * position is the row's last bound adapter position and index is the button's place in
         * menu order. The returned boolean is ignored: the row closes either way.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator creator;
    private OnMenuItemClickListener menuListener;
    /**
     * Start of the current gesture, the origin for both the swipe test and the scroll offset.
     */
    private float downX, downY;
    /**
     * touched is the row under the finger at the down event, or null; opened is the single row
     * left showing its menu.
     */
    private Row touched, opened;
    private boolean swiping;
    /**
     * The touched row's scrollX at the down event, so dragging an already open row continues from
     * its current offset.
     */
    private int startScroll;
    /**
     * System touch slop in px; horizontal travel must exceed it before a swipe starts.
     */
    private final int slop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuListener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter inner) {
        // A null adapter passes through unwrapped. Otherwise count, items and ids are forwarded,
        // and only the views are replaced.
        super.setAdapter(inner == null ? null : new BaseAdapter() {
            {
                // Relays the inner adapter's notifications so the list refreshes when the caller
                // updates its own adapter.
                inner.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        notifyDataSetInvalidated();
                    }
                });
            }

            @Override
            public int getCount() {
                return inner.getCount();
            }

            @Override
            public Object getItem(int i) {
                return inner.getItem(i);
            }

            @Override
            public long getItemId(int i) {
                return inner.getItemId(i);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, and the inner adapter gets back the content view it made last
                // time as its convertView, so its own recycling still works.
                Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
                View content = inner.getView(position, row.content, row);
                // A new content view replaces the old one at index 0, ahead of menuView.
                if (content != row.content) {
                    if (row.content != null) row.removeView(row.content);
                    row.content = content;
                    row.addView(content, 0);
                }
                row.position = position;
                // A recycled row may still be scrolled open from another position, so it is reset
                // and, if it was the open row, forgotten.
                row.scrollTo(0, 0);
                if (opened == row) opened = null;
                return row;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On each down the gesture restarts, and any open row other than the one now touched snaps
        // shut at once.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            int p = pointToPosition((int) downX, (int) downY);
            // pointToPosition gives an adapter position; subtracting the first visible position
            // turns it into a child index.
            View v = p == INVALID_POSITION ? null : getChildAt(p - getFirstVisiblePosition());
            touched = v instanceof Row ? (Row) v : null;
            if (opened != null && opened != touched) {
                opened.scrollTo(0, 0);
                opened = null;
            }
            startScroll = touched == null ? 0 : touched.getScrollX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            // Once a move qualifies, the list takes the gesture away from its children, so later
            // moves reach onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        // Needs a row with a non-empty menu, horizontal travel past the slop and more horizontal
        // than vertical travel. With slop 16, dx -30 and dy 10 starts a swipe, while dx -30 and dy
        // 40 leaves the list to scroll. Once set, the flag holds until release.
        if (!swiping && touched != null && touched.menuWidth() > 0 && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            swiping = true;
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (startSwipe(ev)) {
                    // A cancel sent to the ListView's own handling stops its scrolling and pressed
                    // state while the row is dragged.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    // Dragging left adds to the scroll. With startScroll 0 and a 160px menu, dx
                    // -80 gives 80 (half open), dx -300 clamps to 160, and a right drag on a
                    // closed row clamps to 0.
                    int x = (int) (startScroll - (ev.getX() - downX));
                    touched.scrollTo(Math.max(0, Math.min(x, touched.menuWidth())), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // The row snaps to the nearer end. With a 160px menu, scrollX 81 opens it and
                    // 80 closes it.
                    boolean open = touched.getScrollX() > touched.menuWidth() / 2;
                    touched.scrollTo(open ? touched.menuWidth() : 0, 0);
                    opened = open ? touched : null;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** A row: the adapter's view at full width and the menu to its right. */
    private class Row extends ViewGroup {
        View content;
        LinearLayout menuView;
        SwipeMenu menu = new SwipeMenu();
        int position;

        Row(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            // Each row gets its own SwipeMenu. With no creator the menu stays empty, menuWidth is
            // 0 and the row never swipes.
            if (creator != null) creator.create(menu);
            for (int i = 0; i < menu.items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.items.get(i);
                TextView b = new TextView(context);
                b.setGravity(Gravity.CENTER);
                b.setText(item.title);
                b.setTextColor(item.titleColor);
                // A titleSize of 0 keeps the TextView's default size.
                if (item.titleSize > 0) b.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                b.setBackground(item.background);
                b.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is read at click time, so it is the one last bound in getView.
                        // The scrollTo below is the Row's own.
                        if (menuListener != null) menuListener.onMenuItemClick(position, menu, index);
                        scrollTo(0, 0);
                        opened = null;
                    }
                });
                menuView.addView(b, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
            addView(menuView);
        }

        /**
         * Sum of the item widths in px, recomputed on each call; it is both the scroll limit and
         * the base of the snap threshold.
         */
        int menuWidth() {
            int w = 0;
            for (SwipeMenuItem item : menu.items) w += item.width;
            return w;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Width comes from the list. Height is the content's exact layout height when one is
            // set, otherwise its unconstrained natural height.
            int w = MeasureSpec.getSize(widthMeasureSpec), h = 0;
            if (content != null) {
                LayoutParams lp = content.getLayoutParams();
                int hs = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hs);
                h = content.getMeasuredHeight();
            }
            // The menu gets the content's height, so the buttons fill the row.
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            setMeasuredDimension(w, h);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int w = r - l, h = b - t;
            if (content != null) content.layout(0, 0, w, h);
            // The menu lies just past the right edge, out of view until scrollX brings it in.
            menuView.layout(w, 0, w + menuWidth(), h);
        }
    }
}
