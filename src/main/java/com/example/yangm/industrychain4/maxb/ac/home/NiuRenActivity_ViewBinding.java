/*
 * Connects NiuRenActivity's five bound fields to views in the source hierarchy. Only the back
 * button gets a click listener; it calls the target's no-argument onViewClicked. unbind clears the
 * fields, removes that listener and drops the target, so a second call fails.
 */
package com.example.yangm.industrychain4.maxb.ac.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

public class NiuRenActivity_ViewBinding<T extends NiuRenActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the back button's listener.
   */
  private View ivBackView;

  @UiThread
  public NiuRenActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no argument, so the clicked view is not forwarded.
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rcyNiurenbang = Utils.findRequiredViewAsType(source, R.id.rcy_niurenbang, "field 'rcyNiurenbang'", RecyclerView.class);
    // The progress view is required too, and a layout without ll_progress throws here.
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.rcyNiurenbang = null;
    target.llProgress = null;

    // Removing the listener releases its reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
