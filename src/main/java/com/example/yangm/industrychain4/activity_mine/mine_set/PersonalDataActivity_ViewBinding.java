/*
 * Binds the views of PersonalDataActivity onto its fields and routes clicks on the location and
 * personality rows to its onViewClicked method. The constructor looks up each view in the given
 * source view, stores it on the target, and keeps the two clickable rows in private fields so
 * unbind can later detach their listeners. Calling unbind clears every bound field and listener
 * and drops the target, so it may be called only once.
 */
package com.example.yangm.industrychain4.activity_mine.mine_set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

public class PersonalDataActivity_ViewBinding<T extends PersonalDataActivity> implements Unbinder {
  protected T target;

  private View rlLocationView;

  private View rlGexingView;

  @UiThread
  public PersonalDataActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTuiguangIdentity = Utils.findRequiredViewAsType(source, R.id.tv_tuiguang_identity, "field 'tvTuiguangIdentity'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    // Required lookups throw an exception naming the field when the id is absent from the layout,
    // so layout ids and bound fields must be changed together.
    view = Utils.findRequiredView(source, R.id.rl_location, "field 'rlLocation' and method 'onViewClicked'");
    target.rlLocation = Utils.castView(view, R.id.rl_location, "field 'rlLocation'", RelativeLayout.class);
    rlLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvGexing = Utils.findRequiredViewAsType(source, R.id.tv_gexing, "field 'tvGexing'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_gexing, "field 'rlGexing' and method 'onViewClicked'");
    target.rlGexing = Utils.castView(view, R.id.rl_gexing, "field 'rlGexing'", RelativeLayout.class);
    rlGexingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTuiguangIdentity = null;
    target.tvLocation = null;
    target.rlLocation = null;
    target.tvGexing = null;
    target.rlGexing = null;

    rlLocationView.setOnClickListener(null);
    rlLocationView = null;
    rlGexingView.setOnClickListener(null);
    rlGexingView = null;

    this.target = null;
  }
}
