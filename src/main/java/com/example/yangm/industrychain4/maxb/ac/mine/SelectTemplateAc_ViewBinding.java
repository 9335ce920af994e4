/*
 * Binds views from the source hierarchy into the fields of a SelectTemplateAc and sends clicks on
 * six of them (back, three template rows, preview, share) to the target's single onViewClicked.
 * The constructor looks up each id under source, casts it to its field's type and stores it in the
 * target. For clickable views it also keeps a private reference, so unbind can detach the listener
 * after the target's fields are nulled. unbind may run only once: it clears target at the end, and
 * a second call throws.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.example.yangm.industrychain4.R;

public class SelectTemplateAc_ViewBinding<T extends SelectTemplateAc> implements Unbinder {
  /**
   * Stays non-null until unbind finishes; unbind uses null here to detect a repeated call.
   */
  protected T target;

  /**
   * These references exist only so unbind can remove each click listener. The anonymous listeners
   * capture target, so leaving them attached would keep the target reachable from its views.
   */
  private View viewIvBack;
  private View viewRlTemplate1;
  private View viewRlTemplate2;
  private View viewRlTemplate3;
  private View viewTvPrivew;
  private View viewTvShard;

  @UiThread
  public SelectTemplateAc_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error that findRequiredView raises when the id is
    // missing under source. A layout without this id fails here, at bind time, not later.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // Looked up as a plain View first, because the same View is also needed for the listener
    // below; castView then checks that it really is an ImageView.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener drops a click that arrives right after another debounced click, so
    // a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same method with the clicked View, so the target must
        // tell them apart by id.
        target.onViewClicked(p0);
      }
    });
    // Display-only fields get no listener and no private reference, so unbind only nulls them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    target.tvMenu = Utils.findRequiredViewAsType(source, R.id.tv_menu, "field 'tvMenu'", TextView.class);
    // The local view is reused for each clickable view, so it must be saved into its own field
    // before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.rl_template1, "field 'rlTemplate1' and method 'onViewClicked'");
    target.rlTemplate1 = Utils.castView(view, R.id.rl_template1, "field 'rlTemplate1'", RelativeLayout.class);
    viewRlTemplate1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCheck1 = Utils.findRequiredViewAsType(source, R.id.iv_check1, "field 'ivCheck1'", ImageView.class);
    target.tvCheck1 = Utils.findRequiredViewAsType(source, R.id.tv_check1, "field 'tvCheck1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_template2, "field 'rlTemplate2' and method 'onViewClicked'");
    target.rlTemplate2 = Utils.castView(view, R.id.rl_template2, "field 'rlTemplate2'", RelativeLayout.class);
    viewRlTemplate2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCheck2 = Utils.findRequiredViewAsType(source, R.id.iv_check2, "field 'ivCheck2'", ImageView.class);
    target.tvCheck2 = Utils.findRequiredViewAsType(source, R.id.tv_check2, "field 'tvCheck2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_template3, "field 'rlTemplate3' and method 'onViewClicked'");
    target.rlTemplate3 = Utils.castView(view, R.id.rl_template3, "field 'rlTemplate3'", RelativeLayout.class);
    viewRlTemplate3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCheck3 = Utils.findRequiredViewAsType(source, R.id.iv_check3, "field 'ivCheck3'", ImageView.class);
    target.tvCheck3 = Utils.findRequiredViewAsType(source, R.id.tv_check3, "field 'tvCheck3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_privew, "field 'tvPrivew' and method 'onViewClicked'");
    target.tvPrivew = Utils.castView(view, R.id.tv_privew, "field 'tvPrivew'", TextView.class);
    viewTvPrivew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shard, "field 'tvShard' and method 'onViewClicked'");
    target.tvShard = Utils.castView(view, R.id.tv_shard, "field 'tvShard'", TextView.class);
    viewTvShard = view;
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
    // A local copy lets the null check and the field clearing work on one value even though
    // this.target is cleared at the end.
    T target = this.target;
    // A second unbind lands here because the last step of a successful unbind sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields lets the views be collected if the target outlives its layout.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivMenu = null;
    target.tvMenu = null;
    target.rlTemplate1 = null;
    target.ivCheck1 = null;
    target.tvCheck1 = null;
    target.rlTemplate2 = null;
    target.ivCheck2 = null;
    target.tvCheck2 = null;
    target.rlTemplate3 = null;
    target.ivCheck3 = null;
    target.tvCheck3 = null;
    target.tvPrivew = null;
    target.tvShard = null;

    // Each listener is removed before its reference is dropped; after that nothing here points at
    // the target any more.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRlTemplate1.setOnClickListener(null);
    viewRlTemplate1 = null;
    viewRlTemplate2.setOnClickListener(null);
    viewRlTemplate2 = null;
    viewRlTemplate3.setOnClickListener(null);
    viewRlTemplate3 = null;
    viewTvPrivew.setOnClickListener(null);
    viewTvPrivew = null;
    viewTvShard.setOnClickListener(null);
    viewTvShard = null;

    // Clearing last marks this binding as used up, which is what the check at the top relies on.
    this.target = null;
  }
}
