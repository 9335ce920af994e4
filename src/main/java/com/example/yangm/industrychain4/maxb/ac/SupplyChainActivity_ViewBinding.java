/*
 * Binds SupplyChainActivity's views to its @BindView fields and connects six of them to its
 * onViewClicked method through ButterKnife helpers. The constructor looks up each view by id in
 * the source view and casts it to the field's type. It attaches a debouncing listener to the back,
 * screen, checkbox, previous-page, next-page and send-message views and keeps those six views in
 * private fields. unbind may run only once: it clears the activity's fields, removes the six
 * listeners and drops the target reference.
 */
package com.example.yangm.industrychain4.maxb.ac;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

public class SupplyChainActivity_ViewBinding<T extends SupplyChainActivity> implements Unbinder {
  /**
   * The activity stays referenced until unbind; it is null afterwards, which marks the binding as
   * used up.
   */
  protected T target;

  /**
   * Each of these six fields keeps one view that got a listener, so unbind can remove exactly
   * those listeners.
   */
  private View view2131299164;

  private View view2131299178;

  private View view2131299165;

  private View view2131299174;

  private View view2131299171;

  private View view2131299179;

  /**
   * Every annotated field in the activity is assigned here. A layout without any one of these ids,
   * or with a view of another type, makes binding throw IllegalStateException naming the field.
   */
  @UiThread
  public SupplyChainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The raw view is kept because it serves both as the field value after the cast and as the
    // owner of the click listener.
    view = Utils.findRequiredView(source, R.id.supply_chain_back, "field 'supplyChainBack' and method 'onViewClicked'");
    target.supplyChainBack = Utils.castView(view, R.id.supply_chain_back, "field 'supplyChainBack'", ImageButton.class);
    view2131299164 = view;
    // Forwards the click with the clicked view. The debouncing base drops clicks that arrive
    // before it re-enables itself on the main thread, so a quick double tap is delivered once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.supplyChainTitle = Utils.findRequiredViewAsType(source, R.id.supply_chain_title, "field 'supplyChainTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.supply_chain_screen, "field 'supplyChainScreen' and method 'onViewClicked'");
    target.supplyChainScreen = Utils.castView(view, R.id.supply_chain_screen, "field 'supplyChainScreen'", ImageButton.class);
    view2131299178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.supplyChainRel = Utils.findRequiredViewAsType(source, R.id.supply_chain_rel, "field 'supplyChainRel'", RelativeLayout.class);
    // A click on the checkbox also goes to onViewClicked, in addition to the CheckBox toggling its
    // own checked state.
    view = Utils.findRequiredView(source, R.id.supply_chain_checkbox, "field 'supplyChainCheckbox' and method 'onViewClicked'");
    target.supplyChainCheckbox = Utils.castView(view, R.id.supply_chain_checkbox, "field 'supplyChainCheckbox'", CheckBox.class);
    view2131299165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.supplyChainRelative = Utils.findRequiredViewAsType(source, R.id.supply_chain_relative, "field 'supplyChainRelative'", RelativeLayout.class);
    // loading is bound only as a field. The progress view that showResult hides is not bound here;
    // initViews finds it with findViewById.
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    target.supplyChainListview = Utils.findRequiredViewAsType(source, R.id.supply_chain_listview, "field 'supplyChainListview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.supply_chain_prepager, "field 'supplyChainPrepager' and method 'onViewClicked'");
    target.supplyChainPrepager = Utils.castView(view, R.id.supply_chain_prepager, "field 'supplyChainPrepager'", Button.class);
    view2131299174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.supplyChainNum = Utils.findRequiredViewAsType(source, R.id.supply_chain_num, "field 'supplyChainNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.supply_chain_nexpager, "field 'supplyChainNexpager' and method 'onViewClicked'");
    target.supplyChainNexpager = Utils.castView(view, R.id.supply_chain_nexpager, "field 'supplyChainNexpager'", Button.class);
    view2131299171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.supply_chain_sendmessage, "field 'supplyChainSendmessage' and method 'onViewClicked'");
    target.supplyChainSendmessage = Utils.castView(view, R.id.supply_chain_sendmessage, "field 'supplyChainSendmessage'", Button.class);
    view2131299179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last five views need no listener, so each uses the one-step typed lookup.
    target.supplyChainMaterial = Utils.findRequiredViewAsType(source, R.id.supply_chain_material, "field 'supplyChainMaterial'", LinearLayout.class);
    target.supplyChainListBg = Utils.findRequiredViewAsType(source, R.id.supply_chain_list_bg, "field 'supplyChainListBg'", ImageView.class);
    target.supplyChainNocompany = Utils.findRequiredViewAsType(source, R.id.supply_chain_nocompany, "field 'supplyChainNocompany'", TextView.class);
    target.supplyChainGetwrongTryagain = Utils.findRequiredViewAsType(source, R.id.supply_chain_getwrong_tryagain, "field 'supplyChainGetwrongTryagain'", TextView.class);
    target.supplyChainGetwrongLine = Utils.findRequiredViewAsType(source, R.id.supply_chain_getwrong_line, "field 'supplyChainGetwrongLine'", LinearLayout.class);
  }

  /**
   * A subclass override must call this. A second call throws IllegalStateException because target
   * is null by then.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every bound field so the activity no longer refers to these views; activity code that
    // reads them after unbind sees null.
    target.supplyChainBack = null;
    target.supplyChainTitle = null;
    target.supplyChainScreen = null;
    target.supplyChainRel = null;
    target.supplyChainCheckbox = null;
    target.supplyChainRelative = null;
    target.loading = null;
    target.supplyChainListview = null;
    target.supplyChainPrepager = null;
    target.supplyChainNum = null;
    target.supplyChainNexpager = null;
    target.supplyChainSendmessage = null;
    target.supplyChainMaterial = null;
    target.supplyChainListBg = null;
    target.supplyChainNocompany = null;
    target.supplyChainGetwrongTryagain = null;
    target.supplyChainGetwrongLine = null;

    // Removing the listeners breaks each view's link back to the activity, which ran through the
    // anonymous listener that captured target.
    view2131299164.setOnClickListener(null);
    view2131299164 = null;
    view2131299178.setOnClickListener(null);
    view2131299178 = null;
    view2131299165.setOnClickListener(null);
    view2131299165 = null;
    view2131299174.setOnClickListener(null);
    view2131299174 = null;
    view2131299171.setOnClickListener(null);
    view2131299171 = null;
    view2131299179.setOnClickListener(null);
    view2131299179 = null;

    // Cleared last, so the check at the top catches a repeated call.
    this.target = null;
  }
}
