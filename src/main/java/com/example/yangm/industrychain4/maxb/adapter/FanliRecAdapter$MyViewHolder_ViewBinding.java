/*
 * Fills the four view fields of a FanliRecAdapter.MyViewHolder from its row view by id and class.
 * unbind sets those fields, and its own target reference, back to null.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

public class FanliRecAdapter$MyViewHolder_ViewBinding<T extends FanliRecAdapter.MyViewHolder> implements Unbinder {
  /**
   * The bound holder. It becomes null after unbind, and that is how a second unbind call is
   * detected.
   */
  protected T target;

  @UiThread
  public FanliRecAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, so the row layout
    // must contain all four views.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvZhuanYongjin = Utils.findRequiredViewAsType(source, R.id.tv_zhuan_yongjin, "field 'tvZhuanYongjin'", TextView.class);
    target.llBituiShard = Utils.findRequiredViewAsType(source, R.id.ll_bitui_shard, "field 'llBituiShard'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImg = null;
    target.tvPrice = null;
    target.tvZhuanYongjin = null;
    target.llBituiShard = null;

    this.target = null;
  }
}
