/*
 * Binds the rounded product image, the check mark, the name and the price of a SetShangpAdapter
 * row to its holder by id. unbind() nulls those fields, and a second unbind() throws because the
 * target is already cleared.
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

public class SetShangpAdapter$MyViewHolder_ViewBinding<T extends SetShangpAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SetShangpAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The view under riv_img must be a RoundedImageView in the layout, or this typed lookup
    // throws.
    target.rivImg = Utils.findRequiredViewAsType(source, R.id.riv_img, "field 'rivImg'", RoundedImageView.class);
    target.ivIsCheck = Utils.findRequiredViewAsType(source, R.id.iv_is_check, "field 'ivIsCheck'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rivImg = null;
    target.ivIsCheck = null;
    target.tvName = null;
    target.tvPrice = null;

    this.target = null;
  }
}
