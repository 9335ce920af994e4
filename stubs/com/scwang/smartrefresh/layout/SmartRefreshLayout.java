// Stand-in for com.scwang SmartRefreshLayout (not served here): a FrameLayout around its content; a pull down with the content at its top calls onRefresh, a pull up at its end onLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing, loading, noMoreData;
    private float downY;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Refreshes as a pull down does; false while one runs or with no listener. */
    public boolean autoRefresh() {
        if (refreshing || refreshListener == null) return false;
        refreshing = true;
        refreshListener.onRefresh(this);
        return true;
    }

    /** Loads more as a pull up does; false while loading or refreshing, after no-more-data, or with no listener. */
    public boolean autoLoadMore() {
        if (loading || refreshing || noMoreData || loadMoreListener == null) return false;
        loading = true;
        loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finish(true, delayed, false);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finish(true, 0, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finish(false, delayed, false);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finish(false, 0, false);
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finish(false, 0, true);
    }

    // A finished refresh starts the paging over, so load-more works again after it.
    private RefreshLayout finish(final boolean refresh, int delayed, final boolean noMore) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (refresh) {
                    refreshing = false;
                    noMoreData = false;
                } else {
                    loading = false;
                    noMoreData |= noMore;
                }
            }
        };
        if (delayed > 0) handler.postDelayed(r, delayed);
        else r.run();
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked(), pull = 0;
        if (action == MotionEvent.ACTION_DOWN) downY = e.getY();
        else if (action == MotionEvent.ACTION_UP && (pull = pull(e.getY() - downY)) != 0) e.setAction(MotionEvent.ACTION_CANCEL);
        boolean handled = super.dispatchTouchEvent(e);
        if (pull != 0) e.setAction(MotionEvent.ACTION_UP);
        if (pull > 0) autoRefresh();
        else if (pull < 0) autoLoadMore();
        return handled || action == MotionEvent.ACTION_DOWN;
    }

    // 1: pulled down past 48dp with the content at its top; -1: pulled up past it with the content at its end.
    private int pull(float dy) {
        float min = 48 * getResources().getDisplayMetrics().density;
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (dy > min && (content == null || !content.canScrollVertically(-1))) return 1;
        if (dy < -min && (content == null || !content.canScrollVertically(1))) return -1;
        return 0;
    }
}
