/*
 * Fills ProductDeatilInfoFragment's tvFanyong, rlShard and rlYongjin fields from an inflated view
 * and sends clicks on rl_shard to the fragment's onViewClicked. unbind clears those fields and the
 * listener, and it may be called only once for each binding.
 */
package com.example.yangm.industrychain4.activilty_product.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

public class ProductDeatilInfoFragment_ViewBinding<T extends ProductDeatilInfoFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener after the target's field has been cleared.
   */
  private View rlShardView;

  @UiThread
  public ProductDeatilInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvFanyong = Utils.findRequiredViewAsType(source, R.id.tv_fanyong, "field 'tvFanyong'", TextView.class);
    View view;
    // Throws if rl_shard is missing from source; the quoted text only names the expected field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.rl_shard, "field 'rlShard' and method 'onViewClicked'");
    target.rlShard = Utils.castView(view, R.id.rl_shard, "field 'rlShard'", RelativeLayout.class);
    rlShardView = view;
    // The debouncing listener ignores further clicks until the main thread enables it again after
    // the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rlYongjin = Utils.findRequiredViewAsType(source, R.id.rl_yongjin, "field 'rlYongjin'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvFanyong = null;
    target.rlShard = null;
    target.rlYongjin = null;

    rlShardView.setOnClickListener(null);
    rlShardView = null;

    this.target = null;
  }
}
