/*
 * Connects the eight views of a search-result cell to a SearchAdapter row holder. These are the
 * image, the name, two price labels, the sales count and its line, the commission text and the
 * commission block. The constructor resolves each by id from the inflated row and throws if one is
 * missing or of the wrong type. unbind() nulls every field and then the target, so a second call
 * throws IllegalStateException.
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

public class SearchAdapter$MyViewHolder_ViewBinding<T extends SearchAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.productGridItemsImg = Utils.findRequiredViewAsType(source, R.id.product_grid_items_img, "field 'productGridItemsImg'", ImageView.class);
    target.productGridItemsProductname = Utils.findRequiredViewAsType(source, R.id.product_grid_items_productname, "field 'productGridItemsProductname'", TextView.class);
    target.productGridItemsPrice1 = Utils.findRequiredViewAsType(source, R.id.product_grid_items_price1, "field 'productGridItemsPrice1'", TextView.class);
    target.productGridItemsPrice2 = Utils.findRequiredViewAsType(source, R.id.product_grid_items_price2, "field 'productGridItemsPrice2'", TextView.class);
    target.productGridItemsDealsum = Utils.findRequiredViewAsType(source, R.id.product_grid_items_dealsum, "field 'productGridItemsDealsum'", TextView.class);
    // The sales line is bound as its own LinearLayout so the adapter can hide or show the whole
    // line, not just the count text.
    target.productGridItemsDealsumLine = Utils.findRequiredViewAsType(source, R.id.product_grid_items_dealsum_line, "field 'productGridItemsDealsumLine'", LinearLayout.class);
    target.tvZhuanYongjin = Utils.findRequiredViewAsType(source, R.id.tv_zhuan_yongjin, "field 'tvZhuanYongjin'", TextView.class);
    // The adapter both toggles visibility on llBituiShard and attaches a click listener to it, so
    // the id must name a LinearLayout.
    target.llBituiShard = Utils.findRequiredViewAsType(source, R.id.ll_bitui_shard, "field 'llBituiShard'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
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
