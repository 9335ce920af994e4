/*
 * Binds and releases the four row views of FollowAdapter.MyViewHolder. The constructor looks up
 * each view by its id in the inflated row and assigns it to the holder's field. unbind nulls those
 * fields and then the stored target, so a second unbind call throws IllegalStateException.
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

public class FollowAdapter$MyViewHolder_ViewBinding<T extends FollowAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FollowAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at bind time, with the quoted field name in the message, if the id is
    // absent from the row or the view has another type.
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rivHead = null;
    target.tvName = null;
    target.tvNumber = null;
    target.tvType = null;

    this.target = null;
  }
}
