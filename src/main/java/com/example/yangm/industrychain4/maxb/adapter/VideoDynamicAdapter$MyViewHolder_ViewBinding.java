/*
 * Looks up the eight views of a video card row by id inside the source view, casts each one to its
 * widget type and stores it in the matching field of a VideoDynamicAdapter.MyViewHolder; unbind
 * clears those same fields. The constructor must run first, and unbind may run only once per
 * instance.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class VideoDynamicAdapter$MyViewHolder_ViewBinding<T extends VideoDynamicAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VideoDynamicAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception that quotes the field name when the layout lacks the id or
    // holds a different widget type, so the row layout must contain all eight views.
    target.rivImg = Utils.findRequiredViewAsType(source, R.id.riv_img, "field 'rivImg'", RoundedImageView.class);
    target.rlImg = Utils.findRequiredViewAsType(source, R.id.rl_img, "field 'rlImg'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rivUserImg = Utils.findRequiredViewAsType(source, R.id.riv_user_img, "field 'rivUserImg'", RoundedImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.ivRedPaper = Utils.findRequiredViewAsType(source, R.id.iv_red_paper, "field 'ivRedPaper'", ImageView.class);
    target.ivHint = Utils.findRequiredViewAsType(source, R.id.iv_hint, "field 'ivHint'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Setting target to null at the end marks the binding as released, so a second unbind call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rivImg = null;
    target.rlImg = null;
    target.tvTitle = null;
    target.rivUserImg = null;
    target.tvUserName = null;
    target.tvNumber = null;
    target.ivRedPaper = null;
    target.ivHint = null;

    this.target = null;
  }
}
