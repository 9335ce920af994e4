/*
 * Connects the views of the MineOffcialWebsiteActivity layout to its fields and routes every
 * clickable one to target.onViewClicked(View). The handler receives the tapped view, so it can
 * branch on its id. The constructor finds and casts each required view, and keeps the clickable
 * ones in private fields. unbind() can then clear both the target's fields and those listeners.
 * unbind() may run only once.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.example.yangm.industrychain4.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MineOffcialWebsiteActivity_ViewBinding<T extends MineOffcialWebsiteActivity> implements Unbinder {
  /**
   * Set to null at the end of unbind(). A second unbind sees the null and throws.
   */
  protected T target;

  /**
   * These nine references exist only so unbind() can remove the listeners. Views bound without a
   * click handler are not kept here.
   */
  private View viewIvBack;
  private View viewRivHead;
  private View viewLlOffcialWebsiteMake;
  private View viewLlOffcialWebsiteIssue;
  private View viewLlApplicationYm;
  private View viewLlProductionProcess;
  private View viewLlFanyong;
  private View viewLlInviteDaimai;
  private View viewLlJurisdiction;

  @UiThread
  public MineOffcialWebsiteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the field and method named in its message if the layout lacks
    // the id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Debouncing drops rapid repeat taps. p0 is the tapped view, which the shared handler tells
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title needs no listener, so it is bound by type in a single step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The head image is clickable and goes to the same handler as the other entries.
    view = Utils.findRequiredView(source, R.id.riv_head, "field 'rivHead' and method 'onViewClicked'");
    target.rivHead = Utils.castView(view, R.id.riv_head, "field 'rivHead'", RoundedImageView.class);
    viewRivHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Name, membership text and tool hint are display-only and get no listener.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvVipSy = Utils.findRequiredViewAsType(source, R.id.tv_vip_sy, "field 'tvVipSy'", TextView.class);
    target.tvGongjuHint = Utils.findRequiredViewAsType(source, R.id.tv_gongju_hint, "field 'tvGongjuHint'", TextView.class);
    // From here on, each row is a LinearLayout entry bound the same way: find, cast, keep the
    // reference, attach the shared handler.
    view = Utils.findRequiredView(source, R.id.ll_offcial_website_make, "field 'llOffcialWebsiteMake' and method 'onViewClicked'");
    target.llOffcialWebsiteMake = Utils.castView(view, R.id.ll_offcial_website_make, "field 'llOffcialWebsiteMake'", LinearLayout.class);
    viewLlOffcialWebsiteMake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_offcial_website_issue, "field 'llOffcialWebsiteIssue' and method 'onViewClicked'");
    target.llOffcialWebsiteIssue = Utils.castView(view, R.id.ll_offcial_website_issue, "field 'llOffcialWebsiteIssue'", LinearLayout.class);
    viewLlOffcialWebsiteIssue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_application_ym, "field 'llApplicationYm' and method 'onViewClicked'");
    target.llApplicationYm = Utils.castView(view, R.id.ll_application_ym, "field 'llApplicationYm'", LinearLayout.class);
    viewLlApplicationYm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each row needs its own id in the layout. A missing id fails here, before any later view is
    // bound.
    view = Utils.findRequiredView(source, R.id.ll_production_process, "field 'llProductionProcess' and method 'onViewClicked'");
    target.llProductionProcess = Utils.castView(view, R.id.ll_production_process, "field 'llProductionProcess'", LinearLayout.class);
    viewLlProductionProcess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fanyong, "field 'llFanyong' and method 'onViewClicked'");
    target.llFanyong = Utils.castView(view, R.id.ll_fanyong, "field 'llFanyong'", LinearLayout.class);
    viewLlFanyong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The invite and permission rows follow the same pattern as the rows above. Their behaviour is
    // decided by onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_invite_daimai, "field 'llInviteDaimai' and method 'onViewClicked'");
    target.llInviteDaimai = Utils.castView(view, R.id.ll_invite_daimai, "field 'llInviteDaimai'", LinearLayout.class);
    viewLlInviteDaimai = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jurisdiction, "field 'llJurisdiction' and method 'onViewClicked'");
    target.llJurisdiction = Utils.castView(view, R.id.ll_jurisdiction, "field 'llJurisdiction'", LinearLayout.class);
    viewLlJurisdiction = view;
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
    // Checking target first makes a repeated unbind fail loudly instead of dereferencing cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field the constructor assigned is nulled, including the display-only views, so the
    // target holds no views after unbinding.
    target.ivBack = null;
    target.tvTitle = null;
    target.rivHead = null;
    target.tvName = null;
    target.tvVipSy = null;
    target.tvGongjuHint = null;
    target.llOffcialWebsiteMake = null;
    target.llOffcialWebsiteIssue = null;
    target.llApplicationYm = null;
    target.llProductionProcess = null;
    target.llFanyong = null;
    target.llInviteDaimai = null;
    target.llJurisdiction = null;

    // Listeners are removed from the kept references, so a later tap cannot reach the released
    // target.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRivHead.setOnClickListener(null);
    viewRivHead = null;
    viewLlOffcialWebsiteMake.setOnClickListener(null);
    viewLlOffcialWebsiteMake = null;
    viewLlOffcialWebsiteIssue.setOnClickListener(null);
    viewLlOffcialWebsiteIssue = null;
    viewLlApplicationYm.setOnClickListener(null);
    viewLlApplicationYm = null;
    viewLlProductionProcess.setOnClickListener(null);
    viewLlProductionProcess = null;
    viewLlFanyong.setOnClickListener(null);
    viewLlFanyong = null;
    viewLlInviteDaimai.setOnClickListener(null);
    viewLlInviteDaimai = null;
    viewLlJurisdiction.setOnClickListener(null);
    viewLlJurisdiction = null;

    // Clearing target last marks the binding as used and lets the activity be collected.
    this.target = null;
  }
}
