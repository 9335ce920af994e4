/*
 * Wires EnterpriseEntryOneActivity to its layout: it finds each required view in the source by id,
 * stores it in the matching field, and attaches debounced click listeners to the back, category
 * and Next views, each forwarding to onViewClicked. unbind reverses this by clearing the fields
 * and detaching the listeners, and it may run only once per binding.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

public class EnterpriseEntryOneActivity_ViewBinding<T extends EnterpriseEntryOneActivity> implements Unbinder {
  protected T target;

  /**
   * The three view fields keep the clickable views so unbind can remove their listeners after the
   * activity fields are cleared.
   */
  private View view2131297532;

  private View view2131297092;

  private View view2131299420;

  @UiThread
  public EnterpriseEntryOneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup message names both the field and the handler method, so a missing view identifies
    // what needed it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131297532 = view;
    // The debouncing listener drops a rapid second click. A double tap on Next therefore starts
    // EnterpriseEntryActivity once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are only looked up and cast. No reference is kept here for
    // them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.firmEnterCompany = Utils.findRequiredViewAsType(source, R.id.firm_enter_company, "field 'firmEnterCompany'", EditText.class);
    target.firmEnterIndustryClassify = Utils.findRequiredViewAsType(source, R.id.firm_enter_industry_classify, "field 'firmEnterIndustryClassify'", TextView.class);
    view = Utils.findRequiredView(source, R.id.firm_enter_classify_choose, "field 'firmEnterClassifyChoose' and method 'onViewClicked'");
    target.firmEnterClassifyChoose = Utils.castView(view, R.id.firm_enter_classify_choose, "field 'firmEnterClassifyChoose'", LinearLayout.class);
    view2131297092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.firmEnterShop = Utils.findRequiredViewAsType(source, R.id.firm_enter_shop, "field 'firmEnterShop'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    view2131299420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.firmEnterName2 = Utils.findRequiredViewAsType(source, R.id.firm_enter_name2, "field 'firmEnterName2'", EditText.class);
    target.firmEnterIdnum = Utils.findRequiredViewAsType(source, R.id.firm_enter_idnum, "field 'firmEnterIdnum'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind throws instead of touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.firmEnterCompany = null;
    target.firmEnterIndustryClassify = null;
    target.firmEnterClassifyChoose = null;
    target.firmEnterShop = null;
    target.tvNext = null;
    target.firmEnterName2 = null;
    target.firmEnterIdnum = null;

    // The listeners are detached before the references are dropped, so the views no longer call
    // back into the released activity.
    view2131297532.setOnClickListener(null);
    view2131297532 = null;
    view2131297092.setOnClickListener(null);
    view2131297092 = null;
    view2131299420.setOnClickListener(null);
    view2131299420 = null;

    this.target = null;
  }
}
