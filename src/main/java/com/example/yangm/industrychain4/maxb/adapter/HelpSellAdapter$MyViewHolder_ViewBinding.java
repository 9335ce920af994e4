/*
 * Connects the six views of a HelpSellAdapter row to MyViewHolder's fields and releases them: the
 * avatar, sales, company, type, city and the message container. The constructor resolves each id
 * in the inflated row and checks its class, failing at once with the quoted field name if either
 * does not match. unbind nulls all six fields and then the target, so the holder no longer refers
 * to the views. A second call finds the target null and throws IllegalStateException.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class HelpSellAdapter$MyViewHolder_ViewBinding<T extends HelpSellAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HelpSellAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundedImageView.class);
    target.tvSale = Utils.findRequiredViewAsType(source, R.id.tv_sale, "field 'tvSale'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.llMessage = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'llMessage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rivHead = null;
    target.tvSale = null;
    target.tvCompany = null;
    target.tvType = null;
    target.tvCity = null;
    target.llMessage = null;

    this.target = null;
  }
}
