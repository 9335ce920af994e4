/*
 * Connects ChuangKeVipAc to its layout. The constructor looks up every view the activity declares
 * with @BindView, stores each one in the matching activity field, and hooks four of them to
 * onViewClicked. It keeps its own references to those four clickable views so that unbind can
 * detach their listeners after clearing the activity's fields. ButterKnife.bind in the activity's
 * onCreate creates this object.
 */
package com.example.yangm.industrychain4.maxb.ac.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ChuangKeVipAc_ViewBinding<T extends ChuangKeVipAc> implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener; the other three View fields serve the same
   * purpose for their views.
   */
  private View ivBackView;

  private View tvXufeiView;

  private View tvNeedGmView;

  private View tvMineGmView;

  @UiThread
  public ChuangKeVipAc_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for the four views that need both a field and a click listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores further clicks from any such listener until the main
    // thread runs its pending reset, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so onViewClicked can branch on its id.
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_xufei, "field 'tvXufei' and method 'onViewClicked'");
    target.tvXufei = Utils.castView(view, R.id.tv_xufei, "field 'tvXufei'", TextView.class);
    tvXufeiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlCkOrCyt = Utils.findRequiredViewAsType(source, R.id.rl_ck_or_cyt, "field 'rlCkOrCyt'", RelativeLayout.class);
    target.rivGmHead = Utils.findRequiredViewAsType(source, R.id.riv_gm_head, "field 'rivGmHead'", RoundedImageView.class);
    target.tvGmName = Utils.findRequiredViewAsType(source, R.id.tv_gm_name, "field 'tvGmName'", TextView.class);
    target.tvGmTime = Utils.findRequiredViewAsType(source, R.id.tv_gm_time, "field 'tvGmTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_need_gm, "field 'tvNeedGm' and method 'onViewClicked'");
    target.tvNeedGm = Utils.castView(view, R.id.tv_need_gm, "field 'tvNeedGm'", TextView.class);
    tvNeedGmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_gm, "field 'tvMineGm' and method 'onViewClicked'");
    target.tvMineGm = Utils.castView(view, R.id.tv_mine_gm, "field 'tvMineGm'", TextView.class);
    tvMineGmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlGm = Utils.findRequiredViewAsType(source, R.id.rl_gm, "field 'rlGm'", RelativeLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.rcyQuanyi = Utils.findRequiredViewAsType(source, R.id.rcy_quanyi, "field 'rcyQuanyi'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references into the view tree; activity code that
    // runs afterwards sees null views.
    target.ivBack = null;
    target.tvTitle = null;
    target.rlHead = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvXufei = null;
    target.rlCkOrCyt = null;
    target.rivGmHead = null;
    target.tvGmName = null;
    target.tvGmTime = null;
    target.tvNeedGm = null;
    target.tvMineGm = null;
    target.rlGm = null;
    target.rlTop = null;
    target.tvType = null;
    target.rcyQuanyi = null;

    // Each anonymous listener holds target, so removing them stops the views from keeping the
    // activity reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvXufeiView.setOnClickListener(null);
    tvXufeiView = null;
    tvNeedGmView.setOnClickListener(null);
    tvNeedGmView = null;
    tvMineGmView.setOnClickListener(null);
    tvMineGmView = null;

    // Done last, after the fields are cleared and the listeners removed.
    this.target = null;
  }
}
