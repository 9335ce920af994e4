/*
 * Connects a FabulousAdapter.MyViewHolder to the views of its inflated row. The constructor looks
 * up each of nine ids in the row view and stores the typed view in the matching holder field, and
 * unbind sets those fields back to null. A holder must be bound before onBindViewHolder touches
 * its fields, and each instance can be unbound only once.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class FabulousAdapter$MyViewHolder_ViewBinding<T extends FabulousAdapter.MyViewHolder> implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets it to null, and that is how a second unbind
   * call is detected.
   */
  protected T target;

  @UiThread
  public FabulousAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or the view has a different
    // class. A layout change that drops or retypes one of these views therefore fails here, when
    // the row is created, rather than later when it is bound.
    target.tvFollowRed = Utils.findRequiredViewAsType(source, R.id.tv_follow_red, "field 'tvFollowRed'", TextView.class);
    target.tvFabulousRed = Utils.findRequiredViewAsType(source, R.id.tv_fabulous_red, "field 'tvFabulousRed'", TextView.class);
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundedImageView.class);
    target.ivIsFollow = Utils.findRequiredViewAsType(source, R.id.iv_is_follow, "field 'ivIsFollow'", ImageView.class);
    target.rivImg = Utils.findRequiredViewAsType(source, R.id.riv_img, "field 'rivImg'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvIsCheck = Utils.findRequiredViewAsType(source, R.id.tv_is_check, "field 'tvIsCheck'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this version so that the holder fields are still
   * cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvFollowRed = null;
    target.tvFabulousRed = null;
    target.rivHead = null;
    target.ivIsFollow = null;
    target.rivImg = null;
    target.tvName = null;
    target.tvHint = null;
    target.tvIsCheck = null;
    target.tvTime = null;

    // Clearing target last marks this binding as used up, after every holder field has been
    // released.
    this.target = null;
  }
}
