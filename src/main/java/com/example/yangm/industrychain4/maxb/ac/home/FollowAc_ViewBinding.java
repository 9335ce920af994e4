/*
 * Binds a FollowAc instance to its views. The constructor finds each view by id, casts it and
 * stores it in the activity's field, and attaches click handlers to the back button and the hot
 * label that call onViewClicked. unbind clears all of these, detaches both listeners and drops the
 * activity reference, so a second call throws.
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

public class FollowAc_ViewBinding<T extends FollowAc> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can detach its listener.
   */
  private View ivBackView;

  private View tvHotView;

  @UiThread
  public FollowAc_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id throws, with a message built from this description.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Repeated taps in quick succession are filtered out before onViewClicked is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views need no click handler, so they are looked up and cast in a single call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rcyFollow = Utils.findRequiredViewAsType(source, R.id.rcy_follow, "field 'rcyFollow'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_hot, "field 'tvHot' and method 'onViewClicked'");
    target.tvHot = Utils.castView(view, R.id.tv_hot, "field 'tvHot'", TextView.class);
    tvHotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
    target.tvMenu = Utils.findRequiredViewAsType(source, R.id.tv_menu, "field 'tvMenu'", TextView.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; target is set to null on the last line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.rcyFollow = null;
    target.tvHot = null;
    target.llNodata = null;
    target.tvMenu = null;
    target.ivMenu = null;

    // Detaching the listeners releases their hold on the activity through target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvHotView.setOnClickListener(null);
    tvHotView = null;

    this.target = null;
  }
}
