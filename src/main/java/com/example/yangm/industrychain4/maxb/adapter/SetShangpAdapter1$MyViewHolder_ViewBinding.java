/*
 * Looks up the four child views of one SetShangpAdapter1 row by id and stores them in the holder's
 * fields, then nulls them on unbind. The constructor runs on the UI thread against the inflated
 * row. unbind clears target, so only the first call succeeds and any later call throws
 * IllegalStateException.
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

public class SetShangpAdapter1$MyViewHolder_ViewBinding<T extends SetShangpAdapter1.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SetShangpAdapter1$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the row or the view has another
    // class, and the quoted field name appears in that error.
    target.rivImg = Utils.findRequiredViewAsType(source, R.id.riv_img, "field 'rivImg'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvFanyongs = Utils.findRequiredViewAsType(source, R.id.tv_fanyongs, "field 'tvFanyongs'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rivImg = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvFanyongs = null;

    this.target = null;
  }
}
