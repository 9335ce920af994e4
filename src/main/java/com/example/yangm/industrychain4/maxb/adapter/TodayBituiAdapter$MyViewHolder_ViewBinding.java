/*
 * Looks up the six child views of one TodayBituiAdapter row by id (an image, four text views and
 * the share layout), stores them in the holder, and nulls them on unbind. Construction runs on the
 * UI thread against the inflated row. unbind clears target, so only the first call succeeds and
 * any later call throws IllegalStateException.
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

public class TodayBituiAdapter$MyViewHolder_ViewBinding<T extends TodayBituiAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TodayBituiAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class throws an exception naming the quoted field.
    target.ivBituiShangpin = Utils.findRequiredViewAsType(source, R.id.iv_bitui_shangpin, "field 'ivBituiShangpin'", ImageView.class);
    target.tvBituiName = Utils.findRequiredViewAsType(source, R.id.tv_bitui_name, "field 'tvBituiName'", TextView.class);
    target.tvBituiYongjin = Utils.findRequiredViewAsType(source, R.id.tv_bitui_yongjin, "field 'tvBituiYongjin'", TextView.class);
    target.tvBituiPrice = Utils.findRequiredViewAsType(source, R.id.tv_bitui_price, "field 'tvBituiPrice'", TextView.class);
    target.tvZhuanYongjin = Utils.findRequiredViewAsType(source, R.id.tv_zhuan_yongjin, "field 'tvZhuanYongjin'", TextView.class);
    target.llBituiShard = Utils.findRequiredViewAsType(source, R.id.ll_bitui_shard, "field 'llBituiShard'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target on the first call lets a repeated unbind fail loudly instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBituiShangpin = null;
    target.tvBituiName = null;
    target.tvBituiYongjin = null;
    target.tvBituiPrice = null;
    target.tvZhuanYongjin = null;
    target.llBituiShard = null;

    this.target = null;
  }
}
