/*
 * Binds JurisdictionSetAc's layout with ButterKnife. Six views are written into the activity's
 * fields, and five of them get a debouncing click listener that calls onViewClicked with the
 * clicked view, which the activity tells apart by id. Each clickable view is also kept in a field
 * here so that unbind can detach its listener; tvTitle is bound without one. unbind clears the
 * activity's fields and the listeners, and it can run only once.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

public class JurisdictionSetAc_ViewBinding<T extends JurisdictionSetAc> implements Unbinder {
  protected T target;

  /**
   * One field per clickable view, held only so unbind can reach it.
   */
  private View view2131297532;

  private View view2131296605;

  private View view2131296606;

  private View view2131299286;

  private View view2131299515;

  @UiThread
  public JurisdictionSetAc_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Clickable views are looked up untyped and cast separately, since the raw View is also stored
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131297532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, passed on so the shared handler can switch on its id.
        target.onViewClicked(p0);
      }
    });
    // Bound with no listener, because the activity only sets its text.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_check, "field 'cbCheck' and method 'onViewClicked'");
    target.cbCheck = Utils.castView(view, R.id.cb_check, "field 'cbCheck'", CheckBox.class);
    view2131296605 = view;
    // A CheckBox toggles before its click listener runs, so the handler reads the new checked
    // state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_check1, "field 'cbCheck1' and method 'onViewClicked'");
    target.cbCheck1 = Utils.castView(view, R.id.cb_check1, "field 'cbCheck1'", CheckBox.class);
    view2131296606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_daimai, "field 'tvCheckDaimai' and method 'onViewClicked'");
    target.tvCheckDaimai = Utils.castView(view, R.id.tv_check_daimai, "field 'tvCheckDaimai'", TextView.class);
    view2131299286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xiajishouquan, "field 'tvXiajishouquan' and method 'onViewClicked'");
    target.tvXiajishouquan = Utils.castView(view, R.id.tv_xiajishouquan, "field 'tvXiajishouquan'", TextView.class);
    view2131299515 = view;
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
    // Throws on a second call, after the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.cbCheck = null;
    target.cbCheck1 = null;
    target.tvCheckDaimai = null;
    target.tvXiajishouquan = null;

    // Removing each listener drops its reference to the activity.
    view2131297532.setOnClickListener(null);
    view2131297532 = null;
    view2131296605.setOnClickListener(null);
    view2131296605 = null;
    view2131296606.setOnClickListener(null);
    view2131296606 = null;
    view2131299286.setOnClickListener(null);
    view2131299286 = null;
    view2131299515.setOnClickListener(null);
    view2131299515 = null;

    // Clearing target marks the binding as spent.
    this.target = null;
  }
}
