/*
 * Fills the fields of a DestockingAdapter.MyViewHolder, the grid-row holder, from the inflated
 * grid layout, and clears them again on unbind. Construction looks up each view once by id. unbind
 * sets every field to null, then forgets the holder so that a repeat call is rejected.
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

public class DestockingAdapter$MyViewHolder_ViewBinding<T extends DestockingAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DestockingAdapter$MyViewHolder_ViewBinding(T target, View source) {
    // The holder is stored for unbind; the views themselves are held only in the holder's fields.
    this.target = target;

    // These are required lookups: an absent id or a view of a different class raises an exception
    // that names the field, so the grid layout and the holder must agree on all eight ids.
    target.productGridItemsImg = Utils.findRequiredViewAsType(source, R.id.product_grid_items_img, "field 'productGridItemsImg'", ImageView.class);
    target.productGridItemsProductname = Utils.findRequiredViewAsType(source, R.id.product_grid_items_productname, "field 'productGridItemsProductname'", TextView.class);
    target.productGridItemsPrice1 = Utils.findRequiredViewAsType(source, R.id.product_grid_items_price1, "field 'productGridItemsPrice1'", TextView.class);
    target.productGridItemsPrice2 = Utils.findRequiredViewAsType(source, R.id.product_grid_items_price2, "field 'productGridItemsPrice2'", TextView.class);
    target.productGridItemsDealsum = Utils.findRequiredViewAsType(source, R.id.product_grid_items_dealsum, "field 'productGridItemsDealsum'", TextView.class);
    target.productGridItemsDealsumLine = Utils.findRequiredViewAsType(source, R.id.product_grid_items_dealsum_line, "field 'productGridItemsDealsumLine'", LinearLayout.class);
    target.tvZhuanYongjin = Utils.findRequiredViewAsType(source, R.id.tv_zhuan_yongjin, "field 'tvZhuanYongjin'", TextView.class);
    target.llBituiShard = Utils.findRequiredViewAsType(source, R.id.ll_bitui_shard, "field 'llBituiShard'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // This guards against a double unbind, and @CallSuper requires any overriding subclass to
    // reach this check and the clearing below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.productGridItemsImg = null;
    target.productGridItemsProductname = null;
    target.productGridItemsPrice1 = null;
    target.productGridItemsPrice2 = null;
    target.productGridItemsDealsum = null;
    target.productGridItemsDealsumLine = null;
    target.tvZhuanYongjin = null;
    target.llBituiShard = null;

    this.target = null;
  }
}
