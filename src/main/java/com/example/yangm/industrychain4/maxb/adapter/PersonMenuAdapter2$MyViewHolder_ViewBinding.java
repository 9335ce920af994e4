/*
 * Attaches the image, title and badge views of a PersonMenuAdapter2 cell to its holder by id, and
 * clears them in unbind(). A second unbind() throws because the target is already null.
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

public class PersonMenuAdapter2$MyViewHolder_ViewBinding<T extends PersonMenuAdapter2.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PersonMenuAdapter2$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The view under tv_type must be an ImageView in the layout, or this typed lookup throws.
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImg = null;
    target.tvTitle = null;
    target.tvType = null;

    this.target = null;
  }
}
