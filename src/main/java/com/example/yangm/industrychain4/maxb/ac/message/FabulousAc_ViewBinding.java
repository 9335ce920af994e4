/*
 * Connects FabulousAc's annotated view fields to the views under a given root and routes
 * back-button clicks to the activity's onViewClicked. The constructor looks up each id and fails
 * if a view is missing or of another type. unbind sets the fields back to null and removes the
 * click listener. The activity stays referenced by this binding until unbind runs.
 */
package com.example.yangm.industrychain4.maxb.ac.message;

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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FabulousAc_ViewBinding<T extends FabulousAc> implements Unbinder {
  protected T target;

  /**
   * Held so that unbind can remove the click listener from the back button.
   */
  private View view2131297532;

  @UiThread
  public FabulousAc_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131297532 = view;
    // Taps arriving in quick succession are ignored by the debouncing listener, so a double tap
    // does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rcyFabulous = Utils.findRequiredViewAsType(source, R.id.rcy_fabulous, "field 'rcyFabulous'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'tvHint1'", TextView.class);
    target.tvHint2 = Utils.findRequiredViewAsType(source, R.id.tv_hint2, "field 'tvHint2'", TextView.class);
    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.rcyFabulous = null;
    target.refresh = null;
    target.ivImg = null;
    target.tvHint1 = null;
    target.tvHint2 = null;
    target.llNodata = null;

    // Clearing the listener lets the view stop holding the listener and, through it, the activity.
    view2131297532.setOnClickListener(null);
    view2131297532 = null;

    this.target = null;
  }
}
