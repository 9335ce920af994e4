// Stand-in for Android-PullToRefresh's ILoadingLayout (not served here): the labels of a pull's loading row.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setPullLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);
}
