/*
 * Connects VipBuyAc's annotated fields and click handler to views inside a given root view. The
 * constructor finds each id in source, checks the view against the field's type and stores it on
 * target. For the seven tappable views it also keeps the view in a private field and installs a
 * debouncing listener that forwards the tap to target.onViewClicked. unbind reverses this: it
 * nulls the target's view fields, removes each listener and drops the target, so it can run once
 * per binding.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

/**
 * T lets the same binding serve VipBuyAc or any subclass of it.
 */
public class VipBuyAc_ViewBinding<T extends VipBuyAc> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  protected T target;

  /**
   * Each of these private view fields exists only so unbind can detach the click listener it
   * installed; there is one per clickable id.
   */
  private View view2131297532;

  private View view2131298851;

  private View view2131298853;

  private View view2131298852;

  private View view2131299508;

  private View view2131299521;

  private View view2131299275;

  @UiThread
  public VipBuyAc_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131297532 = view;
    // The listener passes the clicked view on, and onViewClicked picks its branch from that view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click binding are looked up and type-checked in a single call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llVipCk = Utils.findRequiredViewAsType(source, R.id.ll_vip_ck, "field 'llVipCk'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_vip_ck, "field 'rlVipCk' and method 'onViewClicked'");
    target.rlVipCk = Utils.castView(view, R.id.rl_vip_ck, "field 'rlVipCk'", RelativeLayout.class);
    view2131298851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llVipCyt = Utils.findRequiredViewAsType(source, R.id.ll_vip_cyt, "field 'llVipCyt'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_vip_cyt, "field 'rlVipCyt' and method 'onViewClicked'");
    target.rlVipCyt = Utils.castView(view, R.id.rl_vip_cyt, "field 'rlVipCyt'", RelativeLayout.class);
    view2131298853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llVipCygm = Utils.findRequiredViewAsType(source, R.id.ll_vip_cygm, "field 'llVipCygm'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_vip_cygm, "field 'rlVipCygm' and method 'onViewClicked'");
    target.rlVipCygm = Utils.castView(view, R.id.rl_vip_cygm, "field 'rlVipCygm'", RelativeLayout.class);
    view2131298852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onViewClicked'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    view2131299275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The grid is bound here; VipBuyAc sets its adapter and layout manager later.
    target.rcyQuanyi = Utils.findRequiredViewAsType(source, R.id.rcy_quanyi, "field 'rcyQuanyi'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_vip_xieyi, "field 'tvVipXieyi' and method 'onViewClicked'");
    target.tvVipXieyi = Utils.castView(view, R.id.tv_vip_xieyi, "field 'tvVipXieyi'", TextView.class);
    view2131299508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yinsi, "field 'tvYinsi' and method 'onViewClicked'");
    target.tvYinsi = Utils.castView(view, R.id.tv_yinsi, "field 'tvYinsi'", TextView.class);
    view2131299521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws before touching anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.llVipCk = null;
    target.rlVipCk = null;
    target.llVipCyt = null;
    target.rlVipCyt = null;
    target.llVipCygm = null;
    target.rlVipCygm = null;
    target.tvBuy = null;
    target.rcyQuanyi = null;
    target.tvVipXieyi = null;
    target.tvYinsi = null;
    target.tvType = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, which
    // reference the activity.
    view2131297532.setOnClickListener(null);
    view2131297532 = null;
    view2131298851.setOnClickListener(null);
    view2131298851 = null;
    view2131298853.setOnClickListener(null);
    view2131298853 = null;
    view2131298852.setOnClickListener(null);
    view2131298852 = null;
    view2131299275.setOnClickListener(null);
    view2131299275 = null;
    view2131299508.setOnClickListener(null);
    view2131299508 = null;
    view2131299521.setOnClickListener(null);
    view2131299521 = null;

    this.target = null;
  }
}
