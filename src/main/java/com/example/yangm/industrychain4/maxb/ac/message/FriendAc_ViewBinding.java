/*
 * Connects FriendAc to its layout. The constructor finds the required back view and title view in
 * source and assigns them to the target. It routes back-button clicks through a debounced listener
 * to onViewClicked. unbind reverses this once and throws if it is called again.
 */
package com.example.yangm.industrychain4.maxb.ac.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

public class FriendAc_ViewBinding<T extends FriendAc> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener attached in the constructor.
   */
  private View view2131297532;

  @UiThread
  public FriendAc_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if iv_back is missing from source, and the message names the field and method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131297532 = view;
    // Clicks that arrive in quick succession after one already handled are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks the bindings as already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;

    // Detaches the listener so the view no longer refers to the target.
    view2131297532.setOnClickListener(null);
    view2131297532 = null;

    this.target = null;
  }
}
