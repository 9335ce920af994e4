/*
 * Looks up the fragment's video RecyclerView and SmartRefreshLayout in the inflated view and
 * writes them into the fragment's fields; unbind sets those fields back to null. Construction is
 * marked for the UI thread, and unbind works only once.
 */
package com.example.yangm.industrychain4.maxb.fm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.example.yangm.industrychain4.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VideoDynamicFragment_ViewBinding<T extends VideoDynamicFragment> implements Unbinder {
  protected T target;


  @UiThread
  public VideoDynamicFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, so a
    // layout change shows up as a failure at bind time.
    target.rcyVideo = Utils.findRequiredViewAsType(source, R.id.rcy_video, "field 'rcyVideo'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws, which flags a double release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcyVideo = null;
    target.refreshLayout = null;


    this.target = null;
  }
}
