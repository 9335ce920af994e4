/*
 * Connects seven fields of MineIndustrialChainAc to views found by id in source. Clicks from four
 * of them (the back icon, iv_shiyong, iv_guanli and the video) go to the one onViewClicked method,
 * which tells them apart by id. Each clickable view is also kept in a field here so that unbind
 * can detach its listener. unbind clears the seven target fields, the four listeners and the
 * target, and throws if called again.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.utils.video.IjkVideoView;

public class MineIndustrialChainAc_ViewBinding<T extends MineIndustrialChainAc> implements Unbinder {
  protected T target;

  /**
   * These four fields hold only the clickable views; tvTitle, ivPlay and ivPause are bound without
   * a listener, so unbind only nulls their target fields.
   */
  private View view2131297532;

  private View view2131297612;

  private View view2131297559;

  private View view2131299557;

  @UiThread
  public MineIndustrialChainAc_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131297532 = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous click's
    // re-enable has run, so a quick double tap on the video toggles playback once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_shiyong, "field 'ivShiyong' and method 'onViewClicked'");
    target.ivShiyong = Utils.castView(view, R.id.iv_shiyong, "field 'ivShiyong'", ImageView.class);
    view2131297612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_guanli, "field 'ivGuanli' and method 'onViewClicked'");
    target.ivGuanli = Utils.castView(view, R.id.iv_guanli, "field 'ivGuanli'", ImageView.class);
    view2131297559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPause = Utils.findRequiredViewAsType(source, R.id.iv_pause, "field 'ivPause'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.video, "field 'video' and method 'onViewClicked'");
    // castView throws if the view with this id is not an IjkVideoView, for example when the layout
    // uses a different widget type under this id.
    target.video = Utils.castView(view, R.id.video, "field 'video'", IjkVideoView.class);
    view2131299557 = view;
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
    target.ivPlay = null;
    target.ivShiyong = null;
    target.ivGuanli = null;
    target.ivPause = null;
    target.video = null;

    // Each listener is removed before its reference is dropped; the constructor sets all four
    // fields, so they are non-null on the first unbind.
    view2131297532.setOnClickListener(null);
    view2131297532 = null;
    view2131297612.setOnClickListener(null);
    view2131297612 = null;
    view2131297559.setOnClickListener(null);
    view2131297559 = null;
    view2131299557.setOnClickListener(null);
    view2131299557 = null;

    this.target = null;
  }
}
