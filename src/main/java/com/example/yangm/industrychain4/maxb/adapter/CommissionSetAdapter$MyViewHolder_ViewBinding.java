/*
 * Binds the six views of a CommissionSetAdapter row holder and clears them on unbind. Each lookup
 * finds a view by id in the row and casts it to the field's type, and it fails with the field name
 * in the message when the view is absent. unbind sets all six fields to null and then clears the
 * holder reference, so this binding cannot be reused.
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

public class CommissionSetAdapter$MyViewHolder_ViewBinding<T extends CommissionSetAdapter.MyViewHolder>
    implements Unbinder {
  protected T target;

  @UiThread
  public CommissionSetAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.cbCheck = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'cbCheck'", CheckBox.class);
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundedImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvPhobe = Utils.findRequiredViewAsType(source, R.id.tv_phobe, "field 'tvPhobe'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cbCheck = null;
    target.rivHead = null;
    target.tvNickname = null;
    target.tvPhobe = null;
    target.tvHint = null;
    target.tvType = null;

    // Cleared only after every field has been released.
    this.target = null;
  }
}
