/*
 * Fills the four view fields of a FansAdapter.MyViewHolder by id and class when a row is created.
 * unbind sets them and the target reference back to null.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class FansAdapter$MyViewHolder_ViewBinding<T extends FansAdapter.MyViewHolder> implements Unbinder {
  /**
   * The bound holder. unbind sets it to null, and that is how a second unbind call is detected.
   */
  protected T target;

  @UiThread
  public FansAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if a view id is missing or has another class, so the row layout must provide all four
    // views.
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rivHead = null;
    target.tvName = null;
    target.tvNumber = null;
    target.tvType = null;

    this.target = null;
  }
}
