/*
 * Connects NamingAgentActivity's bound fields to views in the source hierarchy and routes their
 * clicks to onViewClicked. The constructor looks up each required view and stores it on the
 * target. For the four clickable views it also keeps its own reference and installs a listener
 * that forwards the clicked view to target.onViewClicked. unbind undoes this: it clears the
 * target's fields, removes the listeners and then drops the target, so a second call fails.
 */
package com.example.yangm.industrychain4.maxb.ac.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class NamingAgentActivity_ViewBinding<T extends NamingAgentActivity> implements Unbinder {
  /**
   * Set to null at the end of unbind; unbind uses that null as the sign that bindings are already
   * cleared.
   */
  protected T target;

  /**
   * The four view fields exist only so unbind can detach their click listeners after the target's
   * fields are cleared.
   */
  private View ivBackView;

  private View tvAgreementView;

  private View tvCheckYiguanmingView;

  private View tvChoiceView;

  @UiThread
  public NamingAgentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before doClick forwards
    // the view, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are only looked up and cast, with no listener or extra
    // reference kept.
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvYifenlei = Utils.findRequiredViewAsType(source, R.id.tv_yifenlei, "field 'tvYifenlei'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onViewClicked'");
    target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rcyNamingAgent = Utils.findRequiredViewAsType(source, R.id.rcy_naming_agent, "field 'rcyNamingAgent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_check_yiguanming, "field 'tvCheckYiguanming' and method 'onViewClicked'");
    target.tvCheckYiguanming = Utils.castView(view, R.id.tv_check_yiguanming, "field 'tvCheckYiguanming'", TextView.class);
    tvCheckYiguanmingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choice, "field 'tvChoice' and method 'onViewClicked'");
    target.tvChoice = Utils.castView(view, R.id.tv_choice, "field 'tvChoice'", TextView.class);
    tvChoiceView = view;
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
    // A second unbind call throws here instead of clearing bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.rivHead = null;
    target.tvName = null;
    target.tvYifenlei = null;
    target.tvAgreement = null;
    target.rcyNamingAgent = null;
    target.tvCheckYiguanming = null;
    target.tvChoice = null;

    // Removing each listener drops the anonymous class's reference to the target, so the views no
    // longer reach the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    tvCheckYiguanmingView.setOnClickListener(null);
    tvCheckYiguanmingView = null;
    tvChoiceView.setOnClickListener(null);
    tvChoiceView = null;

    this.target = null;
  }
}
