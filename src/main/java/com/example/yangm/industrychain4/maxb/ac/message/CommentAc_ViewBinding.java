/*
 * Connects CommentAc's annotated view fields to the views under a given root and wires the back
 * button to the activity's onViewClicked. The constructor looks up each id and fails if a view is
 * missing or has the wrong type. unbind reverses every assignment and removes the click listener.
 * The binding keeps a reference to the activity until unbind clears it.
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

public class CommentAc_ViewBinding<T extends CommentAc> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener from the back button.
   */
  private View view2131297532;

  @UiThread
  public CommentAc_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131297532 = view;
    // The debouncing listener ignores taps that come in rapid succession, so a quick double tap
    // does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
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
    // A second unbind throws, because the first one cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.rcyFabulous = null;
    target.refresh = null;
    target.ivImg = null;
    target.tvHint1 = null;
    target.tvHint2 = null;
    target.llNodata = null;

    // Removing the listener drops the listener's reference to the activity along with the view's.
    view2131297532.setOnClickListener(null);
    view2131297532 = null;

    this.target = null;
  }
}
