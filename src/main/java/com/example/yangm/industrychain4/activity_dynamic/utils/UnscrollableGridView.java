/*
 * GridView that measures to the full height of all its rows, so an enclosing scrolling parent does
 * the scrolling instead of the grid. It also reports taps on empty grid space to an optional
 * listener.
 */
package com.example.yangm.industrychain4.activity_dynamic.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

public class UnscrollableGridView extends GridView {


    public UnscrollableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UnscrollableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnscrollableGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
/**
 * 重写该方法，达到使GridView适应ScrollView的效果
 */
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by 2 to fit
        // the remaining 30. AT_MOST with this very large limit lets the GridView size itself to
        // every row.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
    private UnscrollableGridView.OnTouchBlankListener OnTouchBlankListener;

    public interface OnTouchBlankListener{
        void OnTouchBlank();
    }

    public void setOnTouchBlankListener(UnscrollableGridView.OnTouchBlankListener l) {
        OnTouchBlankListener = l;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        // This fires only on ACTION_UP at a point over no item, where pointToPosition gives
        // INVALID_POSITION, including empty space after the last cell. That event is then consumed
        // and the GridView never handles it. Down and move events, and taps on items, go through
        // normal handling.
        if (OnTouchBlankListener != null && pointToPosition((int) event.getX(), (int) event.getY()) == AdapterView.INVALID_POSITION && event.getAction() == MotionEvent.ACTION_UP)
            //判断是否点击了条目之外
        {
            OnTouchBlankListener.OnTouchBlank();
            return true;
        }

        return super.onTouchEvent(event);
    }
}
