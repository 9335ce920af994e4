/*
 * Connects VideoHomeFm to its layout with ButterKnife by finding each view by id and storing it in
 * the matching field of the fragment. Seven of these views also get click listeners that forward
 * to the fragment's onViewClicked. The constructor does all the lookups at once, and unbind undoes
 * them: it nulls every field, removes the listeners and can run only once. The click views are
 * kept in this object's own fields because unbind needs them after the fragment's fields have been
 * cleared.
 */
package com.example.yangm.industrychain4.maxb.fm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.utils.video.VideoPlayRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VideoHomeFm_ViewBinding<T extends VideoHomeFm> implements Unbinder {
  /**
   * The fragment whose fields are filled; set to null by unbind, which also marks the binding as
   * cleared.
   */
  protected T target;

  /**
   * Kept so that unbind can remove this listener; the other *ClickView fields serve the same
   * purpose for their views.
   */
  private View qiehuan1ClickView;

  private View type1FollowClickView;

  private View type1TuijianClickView;

  private View qiehuan2ClickView;

  private View type2FollowClickView;

  private View type2TuijianClickView;

  private View hotClickView;

  @UiThread
  public VideoHomeFm_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or has a different type,
    // so a layout change fails here rather than later with a null field.
    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rvVideo, "field 'rvVideo'", VideoPlayRecyclerView.class);
    View view;
    // The description string names both the field and the click method and is used only in the
    // error message when the view is missing.
    view = Utils.findRequiredView(source, R.id.ll_qiehuan1, "field 'llQiehuan1' and method 'onViewClicked'");
    // castView converts the view already found, so that the same instance can be stored in the
    // field and get the listener.
    target.llQiehuan1 = Utils.castView(view, R.id.ll_qiehuan1, "field 'llQiehuan1'", LinearLayout.class);
    qiehuan1ClickView = view;
    // The ButterKnife debouncing listener ignores a click that arrives before the previous click
    // has been handled, across all such listeners, which prevents double taps from firing
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so that one onViewClicked method can tell the switch and tab
        // views apart by id.
        target.onViewClicked(p0);
      }
    });
    target.tvType1FollowTxt = Utils.findRequiredViewAsType(source, R.id.tv_type1_follow_txt, "field 'tvType1FollowTxt'", TextView.class);
    target.tvType1Follow = Utils.findRequiredViewAsType(source, R.id.tv_type1_follow, "field 'tvType1Follow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_type1_follow, "field 'llType1Follow' and method 'onViewClicked'");
    target.llType1Follow = Utils.castView(view, R.id.ll_type1_follow, "field 'llType1Follow'", LinearLayout.class);
    type1FollowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvType1TuijianTxt = Utils.findRequiredViewAsType(source, R.id.tv_type1_tuijian_txt, "field 'tvType1TuijianTxt'", TextView.class);
    target.tvType1Tuijian = Utils.findRequiredViewAsType(source, R.id.tv_type1_tuijian, "field 'tvType1Tuijian'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_type1_tuijian, "field 'llType1Tuijian' and method 'onViewClicked'");
    target.llType1Tuijian = Utils.castView(view, R.id.ll_type1_tuijian, "field 'llType1Tuijian'", LinearLayout.class);
    type1TuijianClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_top1 and rl_top2 are bound without listeners and only assigned to fields.
    target.rlTop1 = Utils.findRequiredViewAsType(source, R.id.rl_top1, "field 'rlTop1'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_qiehuan2, "field 'llQiehuan2' and method 'onViewClicked'");
    target.llQiehuan2 = Utils.castView(view, R.id.ll_qiehuan2, "field 'llQiehuan2'", LinearLayout.class);
    qiehuan2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvType2FollowTxt = Utils.findRequiredViewAsType(source, R.id.tv_type2_follow_txt, "field 'tvType2FollowTxt'", TextView.class);
    target.tvType2Follow = Utils.findRequiredViewAsType(source, R.id.tv_type2_follow, "field 'tvType2Follow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_type2_follow, "field 'llType2Follow' and method 'onViewClicked'");
    target.llType2Follow = Utils.castView(view, R.id.ll_type2_follow, "field 'llType2Follow'", LinearLayout.class);
    type2FollowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvType2TuijianTxt = Utils.findRequiredViewAsType(source, R.id.tv_type2_tuijian_txt, "field 'tvType2TuijianTxt'", TextView.class);
    target.tvType2Tuijian = Utils.findRequiredViewAsType(source, R.id.tv_type2_tuijian, "field 'tvType2Tuijian'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_type2_tuijian, "field 'llType2Tuijian' and method 'onViewClicked'");
    target.llType2Tuijian = Utils.castView(view, R.id.ll_type2_tuijian, "field 'llType2Tuijian'", LinearLayout.class);
    type2TuijianClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTop2 = Utils.findRequiredViewAsType(source, R.id.rl_top2, "field 'rlTop2'", RelativeLayout.class);
    // The second set of list views (recycler, refresh layouts and no-data panels) is bound without
    // listeners.
    target.rcyVideo1 = Utils.findRequiredViewAsType(source, R.id.rcy_video1, "field 'rcyVideo1'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_hot, "field 'tvHot' and method 'onViewClicked'");
    target.tvHot = Utils.castView(view, R.id.tv_hot, "field 'tvHot'", TextView.class);
    hotClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The hot label calls the no-argument onViewClicked overload, not the one that takes a
        // View.
        target.onViewClicked();
      }
    });
    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
    target.smartRefresh1 = Utils.findRequiredViewAsType(source, R.id.smart_refresh1, "field 'smartRefresh1'", SmartRefreshLayout.class);
    target.llNodata1 = Utils.findRequiredViewAsType(source, R.id.ll_nodata1, "field 'llNodata1'", LinearLayout.class);
    target.rvVideo1 = Utils.findRequiredViewAsType(source, R.id.rvVideo1, "field 'rvVideo1'", VideoPlayRecyclerView.class);
    target.rcyVideo2 = Utils.findRequiredViewAsType(source, R.id.rcy_video2, "field 'rcyVideo2'", RecyclerView.class);
    target.refreshLayout1 = Utils.findRequiredViewAsType(source, R.id.refreshLayout1, "field 'refreshLayout1'", SmartRefreshLayout.class);
    target.smartRefresh2 = Utils.findRequiredViewAsType(source, R.id.smart_refresh2, "field 'smartRefresh2'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after the target was cleared, fails here instead of touching null
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every bound field so that the fragment does not keep references to views after its
    // view is destroyed.
    target.rvVideo = null;
    target.llQiehuan1 = null;
    target.tvType1FollowTxt = null;
    target.tvType1Follow = null;
    target.llType1Follow = null;
    target.tvType1TuijianTxt = null;
    target.tvType1Tuijian = null;
    target.llType1Tuijian = null;
    target.rlTop1 = null;
    target.llQiehuan2 = null;
    target.tvType2FollowTxt = null;
    target.tvType2Follow = null;
    target.llType2Follow = null;
    target.tvType2TuijianTxt = null;
    target.tvType2Tuijian = null;
    target.llType2Tuijian = null;
    target.rlTop2 = null;
    target.rcyVideo1 = null;
    target.refreshLayout = null;
    target.tvHot = null;
    target.llNodata = null;
    target.smartRefresh1 = null;
    target.llNodata1 = null;
    target.rvVideo1 = null;
    target.rcyVideo2 = null;
    target.refreshLayout1 = null;
    target.smartRefresh2 = null;

    // Removes each listener before dropping the view, because the listeners capture the fragment.
    qiehuan1ClickView.setOnClickListener(null);
    qiehuan1ClickView = null;
    type1FollowClickView.setOnClickListener(null);
    type1FollowClickView = null;
    type1TuijianClickView.setOnClickListener(null);
    type1TuijianClickView = null;
    qiehuan2ClickView.setOnClickListener(null);
    qiehuan2ClickView = null;
    type2FollowClickView.setOnClickListener(null);
    type2FollowClickView = null;
    type2TuijianClickView.setOnClickListener(null);
    type2TuijianClickView = null;
    hotClickView.setOnClickListener(null);
    hotClickView = null;

    // Clearing target is what makes a repeated unbind throw.
    this.target = null;
  }
}
