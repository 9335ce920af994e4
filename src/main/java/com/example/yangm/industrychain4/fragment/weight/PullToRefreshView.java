/*
 * Wraps one content view between a header bar and a footer bar that grow as the user drags.
 * onInterceptTouchEvent takes a gesture only when the content cannot scroll further that way and a
 * listener for that end is set. onTouchEvent then sizes the bar to half the drag. Releasing at or
 * past a 60dp threshold holds the bar there, sets refreshing and calls the listener. Touches pass
 * to the content until a complete method clears the flag.
 */
package com.example.yangm.industrychain4.fragment.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one scrolling view (a list or grid). Pulling it down past its top refreshes (header
 * listener), pulling it up past its bottom loads more (footer listener); the listener ends either
 * with onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private TextView header;
    private TextView footer;
    /**
     * Holds the Y of the touch-down, reset where a pull starts; drag distance is measured from it.
     */
    private float lastY;
    /** 1 pulling the header, -1 the footer, 0 neither. */
    private int pulling;
    private boolean refreshing;
    private final int touchSlop;
    /**
     * 60dp in pixels, for example 180px at density 3. It is both the release point and the bar
     * height during a refresh.
     */
    private final int threshold;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = bar();
        footer = bar();
    }

    private TextView bar() {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        // The bars start at zero height, so they take no space until pulled.
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first XML child counts as content. Weight 1 with zero height makes it fill
        // whatever space the bars leave.
        View content = getChildAt(0);
        if (content != null) {
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        // Header at index 0 and footer last, which puts the content at index 1.
        addView(header, 0);
        addView(footer);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void onHeaderRefreshComplete() {
        // Both complete methods clear the same flag, so either one ends a refresh, but each
        // collapses only its own bar.
        refreshing = false;
        setHeight(header, 0);
    }

    public void onFooterRefreshComplete() {
        refreshing = false;
        setHeight(footer, 0);
    }

    private View content() {
        // More than two children means a content view sits between the bars.
        return getChildCount() > 2 ? getChildAt(1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) return false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts with no bar chosen.
                lastY = ev.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                View content = content();
                // canScrollVertically(-1) being false means the content is at its top. A missing
                // content view always allows the pull.
                if (dy > touchSlop && headerListener != null && (content == null || !content.canScrollVertically(-1))) {
                    pulling = 1;
                } else if (dy < -touchSlop && footerListener != null && (content == null || !content.canScrollVertically(1))) {
                    pulling = -1;
                }
                if (pulling != 0) {
                    // Restarting the distance here lets the bar grow from zero instead of jumping
                    // by the slop.
                    lastY = ev.getY();
                    // Returning true takes the rest of the gesture from the content and sends
                    // moves to onTouchEvent.
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling == 0 || refreshing) return super.onTouchEvent(ev);
        TextView bar = pulling == 1 ? header : footer;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The direction sign makes a footer pull positive too. For example, dragging 400px
                // gives a 200px bar, and dragging back past the start clamps to 0.
                int h = Math.max(0, (int) ((ev.getY() - lastY) * pulling / 2));
                setHeight(bar, h);
                bar.setText(h < threshold ? (pulling == 1 ? "下拉刷新" : "上拉加载更多") : "松开刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real release at or past the threshold refreshes; a cancel always
                // collapses the bar.
                if (bar.getLayoutParams().height >= threshold && ev.getAction() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    setHeight(bar, threshold);
                    bar.setText(pulling == 1 ? "正在刷新..." : "正在加载...");
                    // This end's listener is non-null because interception required it.
                    if (pulling == 1) headerListener.onHeaderRefresh(this);
                    else footerListener.onFooterRefresh(this);
                } else {
                    setHeight(bar, 0);
                }
                // Cleared so events fall back to normal handling until the next pull.
                pulling = 0;
                return true;
        }
        // Other actions, such as extra pointers, are consumed during a pull.
        return true;
    }

    private void setHeight(View bar, int height) {
        // Changes the bar's own layout params in place, then asks for a new layout.
        bar.getLayoutParams().height = height;
        bar.requestLayout();
    }
}
