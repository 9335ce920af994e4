/*
 * Binds the three views of a CompanyAdapter row holder: a circular image, a text view and a
 * checkbox, each found by id in the row view. unbind returns all three fields to null and then
 * drops the holder reference, so the holder keeps no views after the row is released.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.myview.CircleImageView;

public class CompanyAdapter$MyViewHolder_ViewBinding<T extends CompanyAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CompanyAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.fragmentCompanyMarteriaItemImageview = Utils.findRequiredViewAsType(source, R.id.fragment_company_marteria_item_imageview, "field 'fragmentCompanyMarteriaItemImageview'", CircleImageView.class);
    target.fragmentCompanyMarteriaItemTextview = Utils.findRequiredViewAsType(source, R.id.fragment_company_marteria_item_textview, "field 'fragmentCompanyMarteriaItemTextview'", TextView.class);
    target.fragmentCompanyMarteriaItemCheckbox = Utils.findRequiredViewAsType(source, R.id.fragment_company_marteria_item_checkbox, "field 'fragmentCompanyMarteriaItemCheckbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, and repeating unbind is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragmentCompanyMarteriaItemImageview = null;
    target.fragmentCompanyMarteriaItemTextview = null;
    target.fragmentCompanyMarteriaItemCheckbox = null;

    // Cleared after the fields, so a second unbind hits the check above.
    this.target = null;
  }
}
