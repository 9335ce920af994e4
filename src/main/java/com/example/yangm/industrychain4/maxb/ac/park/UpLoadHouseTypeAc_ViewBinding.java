/*
 * Connects the house-type upload screen's view fields to views found in a layout. It also routes
 * clicks on three of those views to the screen's onViewClicked, and undoes all of this on unbind.
 * The constructor looks up each view by id in source, casts it to the field's widget type and
 * stores it on target. For the back icon, the image container and the upload button it also keeps
 * the view in a private field, so that unbind can detach the listener later. unbind clears the
 * eight target fields, removes the three listeners and nulls target, so it can succeed only once.
 */
package com.example.yangm.industrychain4.maxb.ac.park;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

public class UpLoadHouseTypeAc_ViewBinding<T extends UpLoadHouseTypeAc> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener from the back icon; the next two fields
   * do the same for the image container and the upload button.
   */
  private View view2131297532;

  private View view2131298801;

  private View view2131299501;

  @UiThread
  public UpLoadHouseTypeAc_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is not in source, and the description string names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131297532 = view;
    // The debouncing listener drops further clicks that arrive in quick succession, so a double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_img, "field 'rlImg' and method 'onViewClicked'");
    target.rlImg = Utils.castView(view, R.id.rl_img, "field 'rlImg'", RelativeLayout.class);
    view2131298801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etZone = Utils.findRequiredViewAsType(source, R.id.et_zone, "field 'etZone'", EditText.class);
    target.etMianji = Utils.findRequiredViewAsType(source, R.id.et_mianji, "field 'etMianji'", EditText.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tvUpload' and method 'onViewClicked'");
    target.tvUpload = Utils.castView(view, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    view2131299501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of failing on the
    // listener fields that were nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.ivImg = null;
    target.rlImg = null;
    target.etZone = null;
    target.etMianji = null;
    target.etPrice = null;
    target.tvUpload = null;

    // Each listener captures target, so removing it stops the view from keeping the screen
    // reachable after unbind.
    view2131297532.setOnClickListener(null);
    view2131297532 = null;
    view2131298801.setOnClickListener(null);
    view2131298801 = null;
    view2131299501.setOnClickListener(null);
    view2131299501 = null;

    this.target = null;
  }
}
