/*
 * Binds and unbinds the three views of a PersonMenuAdapter1 row holder. The constructor looks each
 * view up by id in the row and stores it on the holder. unbind() nulls those fields and drops the
 * holder, so it can succeed only once per binding.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

public class PersonMenuAdapter1$MyViewHolder_ViewBinding<T extends PersonMenuAdapter1.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PersonMenuAdapter1$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row layout or the view there has
    // another type; the quoted text names the field in that error.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rcyMenu = Utils.findRequiredViewAsType(source, R.id.rcy_menu, "field 'rcyMenu'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind(), so any later call fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImg = null;
    target.tvTitle = null;
    target.rcyMenu = null;

    this.target = null;
  }
}
