// Stand-in for Android-PullToRefresh's PullToRefreshBase (not served here): a vertical LinearLayout around a real scrolling view; a pull past its start (or, in BOTH mode, its end) shows a label row and calls the listener until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode { PULL_FROM_START, BOTH }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    // Pull, refreshing and release labels of the start row and of the end row.
    private final CharSequence[][] labels = {{"下拉刷新…", "正在刷新…", "放开以刷新…"}, {"上拉加载…", "正在加载…", "放开以加载…"}};
    protected final TextView startLabel, endLabel;
    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        startLabel = label(context);
        endLabel = label(context);
        refreshableView = createRefreshableView(context);
        if (startLabel.getParent() == null) super.addView(startLabel, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(endLabel, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView label(Context context) {
        TextView v = new TextView(context);
        v.setGravity(android.view.Gravity.CENTER);
        v.setPadding(0, 24, 0, 24);
        v.setVisibility(GONE);
        return v;
    }

    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return refreshableView;
    }

    // Children from layout XML go into the refreshable view.
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                set(0, label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                set(1, label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                set(2, label);
            }

            private void set(int i, CharSequence label) {
                if (includeStart) labels[0][i] = label;
                if (includeEnd) labels[1][i] = label;
            }
        };
    }

    public void onRefreshComplete() {
        refreshing = false;
        show(0, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) downY = e.getY();
        float pulled = pulled(e.getY() - downY);
        boolean release = Math.abs(pulled) > 48 * getResources().getDisplayMetrics().density;
        if (action == MotionEvent.ACTION_MOVE && !refreshing) show(pulled, release ? 2 : 0);
        boolean start = action == MotionEvent.ACTION_UP && release;
        if (start) {
            refreshing = true;
            show(pulled, 1);
            e.setAction(MotionEvent.ACTION_CANCEL);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !refreshing) {
            show(0, 0);
        }
        boolean handled = super.dispatchTouchEvent(e);
        if (start) {
            e.setAction(MotionEvent.ACTION_UP);
            if (listener != null && pulled > 0) listener.onPullDownToRefresh(this);
            else if (listener != null) listener.onPullUpToRefresh(this);
        }
        return handled || action == MotionEvent.ACTION_DOWN;
    }

    // How far a drag of dy pulls past an edge it may refresh from: > 0 down at the start, < 0 up at the end (BOTH mode), else 0.
    private float pulled(float dy) {
        if (refreshing) return 0;
        if (dy > 0 && !refreshableView.canScrollVertically(-1)) return dy;
        if (dy < 0 && mode == Mode.BOTH && !refreshableView.canScrollVertically(1)) return dy;
        return 0;
    }

    // Shows the start row (pulled > 0) or the end row (pulled < 0) with label i, and hides the other.
    private void show(float pulled, int i) {
        startLabel.setVisibility(pulled > 0 ? VISIBLE : GONE);
        endLabel.setVisibility(pulled < 0 ? VISIBLE : GONE);
        if (pulled != 0) (pulled > 0 ? startLabel : endLabel).setText(labels[pulled > 0 ? 0 : 1][i]);
    }
}
