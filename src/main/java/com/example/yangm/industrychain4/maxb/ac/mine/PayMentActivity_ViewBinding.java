/*
 * Binds PayMentActivity's views and clicks. The constructor looks up four required ids in source
 * and stores them in the activity's fields. Three of them get a click listener that forwards to
 * onViewClicked; payorder_style_bao is bound with no listener. unbind undoes all of this and can
 * run only once.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

public class PayMentActivity_ViewBinding<T extends PayMentActivity> implements Unbinder {
  protected T target;

  /**
   * These views are kept so unbind can detach their listeners.
   */
  private View payorderStyleBackView;

  private View openMemberZfbaoView;

  private View payorderStyleWeiView;

  @UiThread
  public PayMentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The third argument is only used to describe the field and method in the error raised when
    // the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.payorder_style_back, "field 'payorderStyleBack' and method 'onViewClicked'");
    target.payorderStyleBack = Utils.castView(view, R.id.payorder_style_back, "field 'payorderStyleBack'", ImageView.class);
    payorderStyleBackView = view;
    // A debouncing listener drops quick repeat taps, which keeps a double tap from starting two
    // act-pay requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_member_zfbao, "field 'openMemberZfbao' and method 'onViewClicked'");
    target.openMemberZfbao = Utils.castView(view, R.id.open_member_zfbao, "field 'openMemberZfbao'", LinearLayout.class);
    openMemberZfbaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payorder_style_wei, "field 'payorderStyleWei' and method 'onViewClicked'");
    target.payorderStyleWei = Utils.castView(view, R.id.payorder_style_wei, "field 'payorderStyleWei'", LinearLayout.class);
    payorderStyleWeiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only a field is set here, since no click method is bound to this id.
    target.payorderStyleBao = Utils.findRequiredViewAsType(source, R.id.payorder_style_bao, "field 'payorderStyleBao'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end, so a second unbind fails here instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.payorderStyleBack = null;
    target.openMemberZfbao = null;
    target.payorderStyleWei = null;
    target.payorderStyleBao = null;

    // Removing the listeners stops these views from holding on to the activity after unbinding.
    payorderStyleBackView.setOnClickListener(null);
    payorderStyleBackView = null;
    openMemberZfbaoView.setOnClickListener(null);
    openMemberZfbaoView = null;
    payorderStyleWeiView.setOnClickListener(null);
    payorderStyleWeiView = null;

    this.target = null;
  }
}
