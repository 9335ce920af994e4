/*
 * Connects a DestockingAdapter.LinearHolder to the views of a list-row layout through
 * ButterKnife's Unbinder contract. The constructor looks up each required view by id under the
 * row's root view and stores it in the matching holder field. unbind later nulls those same fields
 * and drops the holder reference. The two calls must come in that order, and unbind succeeds only
 * once.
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

public class DestockingAdapter$LinearHolder_ViewBinding<T extends DestockingAdapter.LinearHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DestockingAdapter$LinearHolder_ViewBinding(T target, View source) {
    // The holder is kept so that unbind can clear the same fields later.
    this.target = target;

    // Each lookup throws an exception quoting the description string if the id is absent from
    // source or the view is not of the given class, so a layout missing any of these ids fails at
    // bind time.
    target.productListItemsImg = Utils.findRequiredViewAsType(source, R.id.product_list_items_img, "field 'productListItemsImg'", ImageView.class);
    target.productListItemsProductname = Utils.findRequiredViewAsType(source, R.id.product_list_items_productname, "field 'productListItemsProductname'", TextView.class);
    target.productListItemsPrice1 = Utils.findRequiredViewAsType(source, R.id.product_list_items_price1, "field 'productListItemsPrice1'", TextView.class);
    target.productListItemsPrice2 = Utils.findRequiredViewAsType(source, R.id.product_list_items_price2, "field 'productListItemsPrice2'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.productListItemsDealsum = Utils.findRequiredViewAsType(source, R.id.product_list_items_dealsum, "field 'productListItemsDealsum'", TextView.class);
    target.productListItemsSumline = Utils.findRequiredViewAsType(source, R.id.product_list_items_sumline, "field 'productListItemsSumline'", LinearLayout.class);
    target.tvZhuanYongjin = Utils.findRequiredViewAsType(source, R.id.tv_zhuan_yongjin, "field 'tvZhuanYongjin'", TextView.class);
    target.llBituiShard = Utils.findRequiredViewAsType(source, R.id.ll_bitui_shard, "field 'llBituiShard'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.productListItemsImg = null;
    target.productListItemsProductname = null;
    target.productListItemsPrice1 = null;
    target.productListItemsPrice2 = null;
    target.llTop = null;
    target.productListItemsDealsum = null;
    target.productListItemsSumline = null;
    target.tvZhuanYongjin = null;
    target.llBituiShard = null;

    // Dropping the reference last is what marks the binding as cleared for the check above.
    this.target = null;
  }
}
