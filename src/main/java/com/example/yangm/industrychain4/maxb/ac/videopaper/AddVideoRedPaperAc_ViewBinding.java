/*
 * Connects AddVideoRedPaperAc's six view fields to views found in source. Clicks on the back icon
 * and the send button are forwarded to onViewClicked. unbind clears the fields, detaches both
 * listeners and nulls target, so it can succeed only once.
 */
package com.example.yangm.industrychain4.maxb.ac.videopaper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

public class AddVideoRedPaperAc_ViewBinding<T extends AddVideoRedPaperAc> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the click listener; the next field does the same for the
   * send button.
   */
  private View view2131297532;

  private View view2131299460;

  @UiThread
  public AddVideoRedPaperAc_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131297532 = view;
    // The debouncing listener collapses rapid repeated taps into one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    // The field tvNumber is bound to the et_number view as an EditText, so the layout view must be
    // an EditText or the cast fails.
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'tvNumber'", EditText.class);
    target.tvAllMoney = Utils.findRequiredViewAsType(source, R.id.tv_all_money, "field 'tvAllMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    view2131299460 = view;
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
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.etMoney = null;
    target.tvNumber = null;
    target.tvAllMoney = null;
    target.tvSend = null;

    // The listeners capture target, so removing them lets the screen be released once it is
    // destroyed.
    view2131297532.setOnClickListener(null);
    view2131297532 = null;
    view2131299460.setOnClickListener(null);
    view2131299460 = null;

    this.target = null;
  }
}
