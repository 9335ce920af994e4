/*
 * Binds the three views of a CheckHeadAdapter row holder and later clears them. The constructor
 * looks up each view by id in the inflated row and assigns it to the holder's matching field.
 * unbind sets those fields to null and drops the holder, so a second unbind call fails.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class CheckHeadAdapter$MyViewHolder_ViewBinding<T extends CheckHeadAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CheckHeadAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundedImageView.class);
    target.rivCheck = Utils.findRequiredViewAsType(source, R.id.riv_check, "field 'rivCheck'", RoundedImageView.class);
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call reaches this point with target already null, and it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rivHead = null;
    target.rivCheck = null;
    target.rlBg = null;

    this.target = null;
  }
}
