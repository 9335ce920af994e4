/*
 * Connects CheckHeadAc's four annotated fields to views found in a source view and routes taps on
 * the back icon and menu text to onViewClicked; unbind undoes all of it.
 */
package com.example.yangm.industrychain4.maxb.chatui.maxb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

public class CheckHeadAc_ViewBinding<T extends CheckHeadAc> implements Unbinder {
  protected T target;

  private View view2131297532;

  private View view2131299406;

  @UiThread
  public CheckHeadAc_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Clickable views are kept so that unbind can detach their listeners after the target's fields
    // are nulled.
    view2131297532 = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_menu, "field 'tvMenu' and method 'onViewClicked'");
    target.tvMenu = Utils.castView(view, R.id.tv_menu, "field 'tvMenu'", TextView.class);
    view2131299406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rcyHead = Utils.findRequiredViewAsType(source, R.id.rcy_head, "field 'rcyHead'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.tvMenu = null;
    target.rcyHead = null;

    view2131297532.setOnClickListener(null);
    view2131297532 = null;
    view2131299406.setOnClickListener(null);
    view2131299406 = null;

    this.target = null;
  }
}
