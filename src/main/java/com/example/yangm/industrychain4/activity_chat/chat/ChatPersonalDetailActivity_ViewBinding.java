/*
 * Looks up the required row view in the inflated source, casts it into the activity's field and
 * forwards its clicks to onViewClicked. unbind reverses each step, so the activity holds no view
 * and no listener once the screen is torn down.
 */
package com.example.yangm.industrychain4.activity_chat.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

/** Binds rl_yidong_web (the mobile website row) and its click. */
public class ChatPersonalDetailActivity_ViewBinding<T extends ChatPersonalDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener after the target's field has been cleared.
   */
  private View viewRlYidongWeb;

  @UiThread
  public ChatPersonalDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_yidong_web, "field 'rlYidongWeb' and method 'onViewClicked'");
    target.rlYidongWeb = Utils.castView(view, R.id.rl_yidong_web, "field 'rlYidongWeb'", RelativeLayout.class);
    viewRlYidongWeb = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlYidongWeb = null;

    viewRlYidongWeb.setOnClickListener(null);
    viewRlYidongWeb = null;

    this.target = null;
  }
}
