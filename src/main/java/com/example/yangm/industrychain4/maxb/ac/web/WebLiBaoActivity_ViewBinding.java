/*
 * Binds WebLiBaoActivity's views: the constructor looks up the back button, title, menu icon and
 * WebView by id in the source view, assigns them to the activity's fields, and routes back-button
 * clicks to onViewClicked. unbind clears those fields and the click listener, and it may be called
 * only once.
 */
package com.example.yangm.industrychain4.maxb.ac.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

public class WebLiBaoActivity_ViewBinding<T extends WebLiBaoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the back button.
   */
  private View view2131297532;

  @UiThread
  public WebLiBaoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131297532 = view;
    // ButterKnife's debouncing listener ignores clicks that arrive right after one it has just
    // handled, so a quick double tap does not step back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.ivMenu = null;
    target.webview = null;

    view2131297532.setOnClickListener(null);
    view2131297532 = null;

    this.target = null;
  }
}
