/*
 * Connects the seven view fields of a BmListAdapter row holder to views inside the row and clears
 * them again. The constructor looks up each view by id in the source view and stores it straight
 * into the holder's non-private field. unbind nulls every field and then the target, so a second
 * unbind throws IllegalStateException.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class BmListAdapter$MyViewHolder_ViewBinding<T extends BmListAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BmListAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, and the message names the
    // field from the quoted description.
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvHangye = Utils.findRequiredViewAsType(source, R.id.tv_hangye, "field 'tvHangye'", TextView.class);
    target.tvRightHint = Utils.findRequiredViewAsType(source, R.id.tv_right_hint, "field 'tvRightHint'", TextView.class);
    target.llMessage = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'llMessage'", LinearLayout.class);
  }

  /**
   * CallSuper requires any override to call this version, so the fields still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rivHead = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvCompany = null;
    target.tvHangye = null;
    target.tvRightHint = null;
    target.llMessage = null;

    this.target = null;
  }
}
