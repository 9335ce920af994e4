/*
 * Connects FindSimilarActivity's annotated fields and click method to the layout. The constructor
 * finds tv_zhuan_yongjin and ll_bitui_shard in the source view and sends clicks on the latter to
 * onViewClicked through a debouncing listener. unbind clears those fields, removes the listener
 * and drops the target, so a second unbind throws IllegalStateException.
 */
package com.example.yangm.industrychain4.activity_main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

public class FindSimilarActivity_ViewBinding<T extends FindSimilarActivity> implements Unbinder {
  protected T target;

  private View llBituiShardView;

  @UiThread
  public FindSimilarActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvZhuanYongjin = Utils.findRequiredViewAsType(source, R.id.tv_zhuan_yongjin, "field 'tvZhuanYongjin'", TextView.class);
    View view;
    // findRequiredView fails when the id is absent, and the description string names what was
    // being bound in that error.
    view = Utils.findRequiredView(source, R.id.ll_bitui_shard, "field 'llBituiShard' and method 'onViewClicked'");
    target.llBituiShard = Utils.castView(view, R.id.ll_bitui_shard, "field 'llBituiShard'", LinearLayout.class);
    // The view is kept so unbind can detach its listener without looking it up again.
    llBituiShardView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvZhuanYongjin = null;
    target.llBituiShard = null;

    llBituiShardView.setOnClickListener(null);
    llBituiShardView = null;

    this.target = null;
  }
}
