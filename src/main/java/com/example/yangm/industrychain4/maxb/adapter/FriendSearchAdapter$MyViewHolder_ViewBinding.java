/*
 * Attaches the two row views, the avatar and the contact name, to FriendSearchAdapter.MyViewHolder
 * by id, and clears them again. Each lookup fails at bind time if the id is missing or the view
 * has another type. unbind empties both fields and the target, so calling it twice throws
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

public class FriendSearchAdapter$MyViewHolder_ViewBinding<T extends FriendSearchAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FriendSearchAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rivImgs = Utils.findRequiredViewAsType(source, R.id.riv_imgs, "field 'rivImgs'", RoundedImageView.class);
    target.contactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contactName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rivImgs = null;
    target.contactName = null;

    this.target = null;
  }
}
