/*
 * Binds YmFinishAc's three views to ids inside a root view and routes taps on the back icon and
 * the commit button to target.onViewClicked through debouncing listeners. The title view is only
 * looked up and assigned. unbind clears the three fields, detaches both listeners and releases the
 * target; calling it a second time throws.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

public class YmFinishAc_ViewBinding<T extends YmFinishAc> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove this view's listener.
   */
  private View view2131297532;

  private View view2131299294;

  @UiThread
  public YmFinishAc_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131297532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tv_commit must exist in the layout, or findRequiredView throws with this description.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    view2131299294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null check makes a repeated unbind fail instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.tvCommit = null;

    view2131297532.setOnClickListener(null);
    view2131297532 = null;
    view2131299294.setOnClickListener(null);
    view2131299294 = null;

    this.target = null;
  }
}
