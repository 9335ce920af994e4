/*
 * Fills the activity's three view fields from the source view by id and sends clicks on the back
 * icon to onViewClicked; unbind undoes both and may run only once.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

public class MaleOffcialWebCourseActivity_ViewBinding<T extends MaleOffcialWebCourseActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the back icon after the target's field is
   * cleared.
   */
  private View view2131297532;

  @UiThread
  public MaleOffcialWebCourseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if no view with this id exists; the text names the field and method for that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131297532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rcyCourse = Utils.findRequiredViewAsType(source, R.id.rcy_course, "field 'rcyCourse'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.rcyCourse = null;

    view2131297532.setOnClickListener(null);
    view2131297532 = null;

    this.target = null;
  }
}
