/*
 * Connects MailListActivity's bound fields and its click handler to the views found in a source
 * view. The constructor looks up each view by id, casts it to its field's type and assigns it. A
 * missing view fails at once with a message naming the field. The back and delete icons also get
 * click listeners that forward to onViewClicked. unbind reverses all of this and may run only
 * once.
 */
package com.example.yangm.industrychain4.maxb.ac.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.friendRecy.LetterView;

public class MailListActivity_ViewBinding<T extends MailListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener set on this view.
   */
  private View ivBackView;

  private View ivDeleteView;

  @UiThread
  public MailListActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Debouncing listener that ignores rapid repeat clicks, so finish() or the layout reset is not
    // triggered twice by one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etCheckFriend = Utils.findRequiredViewAsType(source, R.id.et_check_friend, "field 'etCheckFriend'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.rctMailList = Utils.findRequiredViewAsType(source, R.id.rct_mail_list, "field 'rctMailList'", RecyclerView.class);
    target.rcySearch = Utils.findRequiredViewAsType(source, R.id.rcy_search, "field 'rcySearch'", RecyclerView.class);
    target.letterView = Utils.findRequiredViewAsType(source, R.id.letter_view, "field 'letterView'", LetterView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ivBack = null;
    target.tvTitle = null;
    target.etCheckFriend = null;
    target.ivDelete = null;
    target.llSearch = null;
    target.rctMailList = null;
    target.rcySearch = null;
    target.letterView = null;

    // Removes the listeners so the views no longer hold a reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;

    this.target = null;
  }
}
