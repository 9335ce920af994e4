/*
 * Binds the four views of a checkable user row (avatar, name, phone, check box) by id from the
 * source view into an XiajiAdapter.MyViewHolder, and unbind nulls them again.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class XiajiAdapter$MyViewHolder_ViewBinding<T extends XiajiAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public XiajiAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundedImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // Like the other lookups, this throws with the field name in its message if item_xiaji has no
    // cb_item_check or that view is not a CheckBox.
    target.cbItemCheck = Utils.findRequiredViewAsType(source, R.id.cb_item_check, "field 'cbItemCheck'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rivHead = null;
    target.tvUserName = null;
    target.tvPhone = null;
    target.cbItemCheck = null;

    this.target = null;
  }
}
