/*
 * Wires the activity's annotated fields when ButterKnife.bind runs. The constructor finds six
 * views in the given root, assigns them to the activity's fields and sends clicks on the two hint
 * buttons and the promotion row to onViewClicked. It keeps the three clickable views so that
 * unbind can detach their listeners and null every field; a second unbind throws.
 */
package com.example.yangm.industrychain4.activity_mine.mine_wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

public class PersonalWalletActivity_ViewBinding<T extends PersonalWalletActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses its null state to detect a repeated
   * call.
   */
  protected T target;

  /**
   * The click views are kept apart from the target's fields so their listeners can still be
   * removed after those fields are nulled.
   */
  private View keyongClickView;

  private View suodingClickView;

  private View tuiguangClickView;

  @UiThread
  public PersonalWalletActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup: if the id is missing from the layout or has another type, it throws with
    // the quoted field description.
    target.tvKeyong = Utils.findRequiredViewAsType(source, R.id.tv_keyong, "field 'tvKeyong'", TextView.class);
    // One view serves as both a field and a click source, so it is found once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.bt_keyong, "field 'btKeyong' and method 'onViewClicked'");
    target.btKeyong = Utils.castView(view, R.id.bt_keyong, "field 'btKeyong'", TextView.class);
    keyongClickView = view;
    // DebouncingOnClickListener ignores a second click in the same frame, so a double tap opens
    // only one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSuoding = Utils.findRequiredViewAsType(source, R.id.tv_suoding, "field 'tvSuoding'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_suoding, "field 'btSuoding' and method 'onViewClicked'");
    target.btSuoding = Utils.castView(view, R.id.bt_suoding, "field 'btSuoding'", TextView.class);
    suodingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlCenter = Utils.findRequiredViewAsType(source, R.id.rl_center, "field 'rlCenter'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_tuiguang, "field 'rlTuiguang' and method 'onViewClicked'");
    target.rlTuiguang = Utils.castView(view, R.id.rl_tuiguang, "field 'rlTuiguang'", RelativeLayout.class);
    tuiguangClickView = view;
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
    // Guards against a second unbind, since the click views would already be null at that point.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvKeyong = null;
    target.btKeyong = null;
    target.tvSuoding = null;
    target.btSuoding = null;
    target.rlCenter = null;
    target.rlTuiguang = null;

    // Each listener is cleared before its reference is dropped, so the views no longer hold the
    // activity.
    keyongClickView.setOnClickListener(null);
    keyongClickView = null;
    suodingClickView.setOnClickListener(null);
    suodingClickView = null;
    tuiguangClickView.setOnClickListener(null);
    tuiguangClickView = null;

    this.target = null;
  }
}
