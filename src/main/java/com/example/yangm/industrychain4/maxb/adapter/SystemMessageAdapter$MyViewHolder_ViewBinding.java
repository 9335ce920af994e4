/*
 * Looks up the four child views of one SystemMessageAdapter row by id, stores them in the holder,
 * and nulls them again on unbind. Construction runs on the UI thread. unbind clears target, so
 * only the first call succeeds and a second one throws IllegalStateException.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

public class SystemMessageAdapter$MyViewHolder_ViewBinding<T extends SystemMessageAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SystemMessageAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent or the view is not a
    // TextView.
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvRed = Utils.findRequiredViewAsType(source, R.id.tv_red, "field 'tvRed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvType = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tvRed = null;

    this.target = null;
  }
}
