/*
 * Binds JurisdictionActivity's layout with ButterKnife. The constructor finds each required view
 * in source and writes it straight into the activity's fields, which is why those fields cannot be
 * private, and it hooks iv_back to onViewClicked. unbind reverses this and can run only once.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

public class JurisdictionActivity_ViewBinding<T extends JurisdictionActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the back button's listener.
   */
  private View view2131297532;

  @UiThread
  public JurisdictionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131297532 = view;
    // The debouncing listener ignores clicks that arrive before the previous click has been
    // handled, which damps rapid double taps on the back button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.cbCheck = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'cbCheck'", CheckBox.class);
    target.rcyXiaji = Utils.findRequiredViewAsType(source, R.id.rcy_xiaji, "field 'rcyXiaji'", RecyclerView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvTopHint = Utils.findRequiredViewAsType(source, R.id.tv_top_hint, "field 'tvTopHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.cbCheck = null;
    target.rcyXiaji = null;
    target.tvHint = null;
    target.tvTopHint = null;

    // Detaching the listener drops its reference to the activity.
    view2131297532.setOnClickListener(null);
    view2131297532 = null;

    this.target = null;
  }
}
