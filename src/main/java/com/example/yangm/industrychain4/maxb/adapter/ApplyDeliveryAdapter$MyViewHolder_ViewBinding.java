/*
 * Connects the three view fields of an ApplyDeliveryAdapter row holder to views inside the row and
 * later disconnects them. The constructor fills the fields at once from the source view, and
 * unbind clears them and then the target, so a second unbind throws.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

public class ApplyDeliveryAdapter$MyViewHolder_ViewBinding<T extends ApplyDeliveryAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ApplyDeliveryAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, and the quoted field
    // name appears in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rcyData = Utils.findRequiredViewAsType(source, R.id.rcy_data, "field 'rcyData'", RecyclerView.class);
    target.tvView = Utils.findRequiredViewAsType(source, R.id.tv_view, "field 'tvView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.rcyData = null;
    target.tvView = null;

    this.target = null;
  }
}
