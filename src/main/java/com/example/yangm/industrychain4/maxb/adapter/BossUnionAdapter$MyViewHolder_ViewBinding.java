/*
 * Connects the thirteen view fields of a BossUnionAdapter row holder to views inside the row and
 * clears them again. The constructor finds each view by id in source, casts it and stores it
 * straight into the holder's package-visible field. unbind nulls all thirteen and then the target
 * reference. The order must be one bind and then one unbind, because a second unbind throws
 * IllegalStateException.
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
import com.makeramen.roundedimageview.RoundedImageView;

public class BossUnionAdapter$MyViewHolder_ViewBinding<T extends BossUnionAdapter.MyViewHolder> implements Unbinder {
  /**
   * Becomes null after unbind, and that null is what marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public BossUnionAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // ivImg is requested as a RoundedImageView while ivOver is a plain ImageView. If the view at
    // an id has a different class, the lookup throws with the quoted field name in its message.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", RoundedImageView.class);
    target.ivOver = Utils.findRequiredViewAsType(source, R.id.iv_over, "field 'ivOver'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvSignUp = Utils.findRequiredViewAsType(source, R.id.tv_sign_up, "field 'tvSignUp'", TextView.class);
    target.llAddView = Utils.findRequiredViewAsType(source, R.id.ll_add_view, "field 'llAddView'", LinearLayout.class);
    target.tvYouxuan = Utils.findRequiredViewAsType(source, R.id.tv_youxuan, "field 'tvYouxuan'", TextView.class);
    target.llZixun = Utils.findRequiredViewAsType(source, R.id.ll_zixun, "field 'llZixun'", LinearLayout.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
    target.llBotton = Utils.findRequiredViewAsType(source, R.id.ll_botton, "field 'llBotton'", LinearLayout.class);
    target.llShard = Utils.findRequiredViewAsType(source, R.id.ll_shard, "field 'llShard'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeat call: the target is nulled at the end, so this check fails the
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImg = null;
    target.ivOver = null;
    target.tvType = null;
    target.tvTitle = null;
    target.tvAddress = null;
    target.tvDate = null;
    target.tvSignUp = null;
    target.llAddView = null;
    target.tvYouxuan = null;
    target.llZixun = null;
    target.llEdit = null;
    target.llBotton = null;
    target.llShard = null;

    this.target = null;
  }
}
