/*
 * Connects LogisticsAc to its layout. The constructor finds each required view in source, casts it
 * to the field's type, and assigns it to the target. It sends back-button clicks through a
 * debounced listener to onViewClicked. unbind nulls all eight fields, detaches the listener, and
 * clears target, so a second call throws instead of acting on released views.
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

public class LogisticsAc_ViewBinding<T extends LogisticsAc> implements Unbinder {
  /**
   * Becomes null after unbind, which marks the bindings as released.
   */
  protected T target;

  /**
   * Kept so that unbind can remove the back button's click listener.
   */
  private View view2131297532;

  @UiThread
  public LogisticsAc_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when iv_back is missing, and the message names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131297532 = view;
    // Drops clicks that follow one already handled too quickly, so onViewClicked does not run
    // twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The list id is rcy_fabulous because the layout is shared, but here the view is stored in
    // rcyFabulous.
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
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.rcyFabulous = null;
    target.refresh = null;
    target.ivImg = null;
    target.tvHint1 = null;
    target.tvHint2 = null;
    target.llNodata = null;

    // Removing the listener stops the view from holding the activity after unbinding.
    view2131297532.setOnClickListener(null);
    view2131297532 = null;

    this.target = null;
  }
}
