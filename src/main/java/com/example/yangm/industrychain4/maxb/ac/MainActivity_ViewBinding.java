/*
 * Looks up MainActivity's frame container and bottom navigation bar in a source view and stores
 * them on the target's fields. unbind() later clears both fields and the target.
 */
package com.example.yangm.industrychain4.maxb.ac;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.example.yangm.industrychain4.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is only used to describe the failure if the id is missing or the view
    // has the wrong type.
    target.flMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'flMain'", FrameLayout.class);
    target.bnv = Utils.findRequiredViewAsType(source, R.id.bnv, "field 'bnv'", BottomNavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Target is nulled at the end of the first unbind(), so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flMain = null;
    target.bnv = null;

    this.target = null;
  }
}
