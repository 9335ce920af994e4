/*
 * Connects VideoFollowListAc's annotated fields to views: the constructor looks up the list view,
 * back button and refresh layout in source, failing if any is missing, and routes back-button
 * clicks through a debouncing listener to onViewClicked. unbind clears those fields and the
 * listener and may run only once.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.utils.video.VideoPlayRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VideoFollowListAc_ViewBinding<T extends VideoFollowListAc> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the back button.
   */
  private View view2131624935;

  @UiThread
  public VideoFollowListAc_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rvVideo, "field 'rvVideo'", VideoPlayRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131624935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvVideo = null;
    target.ivBack = null;
    target.refresh = null;

    view2131624935.setOnClickListener(null);
    view2131624935 = null;

    this.target = null;
  }
}
