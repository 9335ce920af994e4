/*
 * Connects TabCheckActivity's annotated fields to views found in a given view tree, and routes
 * clicks on the back icon, the two label rows and the save text to onViewClicked. The constructor
 * looks up each required view by id and casts it to its field's type. It keeps the clickable views
 * so that unbind can later detach their listeners and clear every field.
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

public class TabCheckActivity_ViewBinding<T extends TabCheckActivity> implements Unbinder {
  /**
   * Becomes null after unbind, so a second unbind throws.
   */
  protected T target;

  private View ivBackView;

  private View rlCheckZcTabView;

  private View rlCheckHyTableView;

  private View tvSavaView;

  @UiThread
  public TabCheckActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error if the id is absent from source. The description string
    // names the field and the method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread posts its reset, so a
    // fast double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that take no clicks are looked up and cast in one step and are not kept for unbinding.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvZcTable = Utils.findRequiredViewAsType(source, R.id.tv_zc_table, "field 'tvZcTable'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_check_zc_tab, "field 'rlCheckZcTab' and method 'onViewClicked'");
    target.rlCheckZcTab = Utils.castView(view, R.id.rl_check_zc_tab, "field 'rlCheckZcTab'", RelativeLayout.class);
    rlCheckZcTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHyTab = Utils.findRequiredViewAsType(source, R.id.tv_hy_tab, "field 'tvHyTab'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_check_hy_table, "field 'rlCheckHyTable' and method 'onViewClicked'");
    target.rlCheckHyTable = Utils.castView(view, R.id.rl_check_hy_table, "field 'rlCheckHyTable'", RelativeLayout.class);
    rlCheckHyTableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sava, "field 'tvSava' and method 'onViewClicked'");
    target.tvSava = Utils.castView(view, R.id.tv_sava, "field 'tvSava'", TextView.class);
    tvSavaView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.tvZcTable = null;
    target.rlCheckZcTab = null;
    target.tvHyTab = null;
    target.rlCheckHyTable = null;
    target.tvSava = null;

    // Listeners are removed from the stored views so that those views no longer reference target
    // after unbinding.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlCheckZcTabView.setOnClickListener(null);
    rlCheckZcTabView = null;
    rlCheckHyTableView.setOnClickListener(null);
    rlCheckHyTableView = null;
    tvSavaView.setOnClickListener(null);
    tvSavaView = null;

    this.target = null;
  }
}
