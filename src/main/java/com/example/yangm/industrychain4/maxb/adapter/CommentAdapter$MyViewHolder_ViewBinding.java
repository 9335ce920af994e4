/*
 * Binds the seven views of a CommentAdapter row holder and clears them again. The constructor
 * finds each view by id in the row view and stores it in the holder's matching field, and it fails
 * if a required view is missing from the layout. unbind sets every field back to null and then
 * drops the holder, so calling it twice throws.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class CommentAdapter$MyViewHolder_ViewBinding<T extends CommentAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CommentAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvCommentRed = Utils.findRequiredViewAsType(source, R.id.tv_comment_red, "field 'tvCommentRed'", TextView.class);
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundedImageView.class);
    target.ivIsFollow = Utils.findRequiredViewAsType(source, R.id.iv_is_follow, "field 'ivIsFollow'", ImageView.class);
    target.rivImg = Utils.findRequiredViewAsType(source, R.id.riv_img, "field 'rivImg'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target also serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCommentRed = null;
    target.rivHead = null;
    target.ivIsFollow = null;
    target.rivImg = null;
    target.tvName = null;
    target.tvHint = null;
    target.tvTime = null;

    // target is cleared last, so the null check above catches any later unbind call.
    this.target = null;
  }
}
