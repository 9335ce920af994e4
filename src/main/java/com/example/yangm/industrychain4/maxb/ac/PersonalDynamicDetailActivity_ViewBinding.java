/*
 * Binds the views of a PersonalDynamicDetailActivity to its fields and routes their clicks to it,
 * using ButterKnife's helper calls. The constructor looks up each view by resource id in the given
 * source view and casts it to the field's type. For eleven of those views it also attaches a
 * debouncing listener that forwards the click to target.onViewClicked. Those eleven views are kept
 * in private fields so unbind can detach their listeners. unbind may run only once: it clears the
 * target's fields, the listeners and its own reference to the target.
 */
package com.example.yangm.industrychain4.maxb.ac;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The type parameter lets a subclass of the activity reuse this binding. The target's bound fields
 * are assigned directly from here, so they cannot be private.
 */
public class PersonalDynamicDetailActivity_ViewBinding<T extends PersonalDynamicDetailActivity> implements Unbinder {
  /**
   * The bound activity stays non-null from construction until unbind sets it to null, and that
   * null is how a second unbind is detected.
   */
  protected T target;

  /**
   * Each view-number field keeps a view that received a click listener, so unbind can remove
   * exactly those listeners; views bound without a listener are not kept.
   */
  private View view2131297532;

  private View view2131299331;

  private View view2131299321;

  private View view2131299461;

  private View view2131297557;

  private View view2131297726;

  private View view2131297820;

  private View view2131297745;

  private View view2131299330;

  private View view2131299320;

  private View view2131297833;

  /**
   * Must run on the UI thread. A missing id or a wrong view type stops binding with an exception
   * quoting the field's description string, so a layout change that removes or retypes one of
   * these views fails here rather than later as a null field.
   */
  @UiThread
  public PersonalDynamicDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The untyped lookup is used because the raw view is needed twice: once cast for the field and
    // once as the owner of the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView throws if the view is not an ImageView, and the description string names the field
    // so the error points at it.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131297532 = view;
    // The debouncing listener drops further clicks, on any debouncing listener, until it
    // re-enables itself on a later main-thread pass, so a fast double tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor calls the same method with the clicked view, so
        // onViewClicked has to tell the views apart by id.
        target.onViewClicked(p0);
      }
    });
    // Views that only need a field use the one-step typed lookup and get no listener, so nothing
    // about them is kept for unbind.
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvIptNumber = Utils.findRequiredViewAsType(source, R.id.tv_ipt_number, "field 'tvIptNumber'", TextView.class);
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow_number, "field 'tvFollowNumber' and method 'onViewClicked'");
    target.tvFollowNumber = Utils.castView(view, R.id.tv_follow_number, "field 'tvFollowNumber'", TextView.class);
    view2131299331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fans_number, "field 'tvFansNumber' and method 'onViewClicked'");
    target.tvFansNumber = Utils.castView(view, R.id.tv_fans_number, "field 'tvFansNumber'", TextView.class);
    view2131299321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPraisedNumber = Utils.findRequiredViewAsType(source, R.id.tv_praised_number, "field 'tvPraisedNumber'", TextView.class);
    target.llNumber = Utils.findRequiredViewAsType(source, R.id.ll_number, "field 'llNumber'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_send_massage, "field 'tvSendMassage' and method 'onViewClicked'");
    target.tvSendMassage = Utils.castView(view, R.id.tv_send_massage, "field 'tvSendMassage'", TextView.class);
    view2131299461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_friend, "field 'ivFriend' and method 'onViewClicked'");
    target.ivFriend = Utils.castView(view, R.id.iv_friend, "field 'ivFriend'", ImageView.class);
    view2131297557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.llLocation = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_chuchuang, "field 'llChuchuang' and method 'onViewClicked'");
    target.llChuchuang = Utils.castView(view, R.id.ll_chuchuang, "field 'llChuchuang'", LinearLayout.class);
    view2131297726 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.tvLine1 = Utils.findRequiredViewAsType(source, R.id.tv_line1, "field 'tvLine1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_video, "field 'llVideo' and method 'onViewClicked'");
    target.llVideo = Utils.castView(view, R.id.ll_video, "field 'llVideo'", LinearLayout.class);
    view2131297820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDongtai = Utils.findRequiredViewAsType(source, R.id.tv_dongtai, "field 'tvDongtai'", TextView.class);
    target.tvLine2 = Utils.findRequiredViewAsType(source, R.id.tv_line2, "field 'tvLine2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_dongtai, "field 'llDongtai' and method 'onViewClicked'");
    target.llDongtai = Utils.castView(view, R.id.ll_dongtai, "field 'llDongtai'", LinearLayout.class);
    view2131297745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rcyVideo and rcyImgTxt are cast to RecyclerView here, and refreshVideo and refreshImgTxt to
    // SmartRefreshLayout below, so the target's declared field types must accept those classes.
    target.rcyVideo = Utils.findRequiredViewAsType(source, R.id.rcy_video, "field 'rcyVideo'", RecyclerView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.llHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'llHint'", LinearLayout.class);
    target.llPerson = Utils.findRequiredViewAsType(source, R.id.ll_person, "field 'llPerson'", LinearLayout.class);
    target.rcyImgTxt = Utils.findRequiredViewAsType(source, R.id.rcy_img_txt, "field 'rcyImgTxt'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onViewClicked'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    view2131299330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fans, "field 'tvFans' and method 'onViewClicked'");
    target.tvFans = Utils.castView(view, R.id.tv_fans, "field 'tvFans'", TextView.class);
    view2131299320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refreshVideo = Utils.findRequiredViewAsType(source, R.id.refresh_video, "field 'refreshVideo'", SmartRefreshLayout.class);
    target.refreshImgTxt = Utils.findRequiredViewAsType(source, R.id.refresh_img_txt, "field 'refreshImgTxt'", SmartRefreshLayout.class);
    // The field name llYuanQu differs in case from the id ll_yuanqu; lookup goes by id, so only
    // the id has to match the layout.
    view = Utils.findRequiredView(source, R.id.ll_yuanqu, "field 'llYuanQu' and method 'onViewClicked'");
    target.llYuanQu = Utils.castView(view, R.id.ll_yuanqu, "field 'llYuanQu'", LinearLayout.class);
    view2131297833 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the views. After unbind, any use of
    // these fields in the activity sees null.
    target.ivBack = null;
    target.tvNickname = null;
    target.tvIptNumber = null;
    target.rivHead = null;
    target.tvFollowNumber = null;
    target.tvFansNumber = null;
    target.tvPraisedNumber = null;
    target.llNumber = null;
    target.tvSendMassage = null;
    target.ivFriend = null;
    target.ivSex = null;
    target.llLocation = null;
    target.tvLocation = null;
    target.llChuchuang = null;
    target.tvVideo = null;
    target.tvLine1 = null;
    target.llVideo = null;
    target.tvDongtai = null;
    target.tvLine2 = null;
    target.llDongtai = null;
    target.rcyVideo = null;
    target.tvAddress = null;
    target.llHint = null;
    target.llPerson = null;
    target.rcyImgTxt = null;
    target.tvFollow = null;
    target.tvFans = null;
    target.refreshVideo = null;
    target.refreshImgTxt = null;
    target.llYuanQu = null;

    // Each anonymous listener captured target, so clearing the listeners removes the views' path
    // back to the activity. The field is then nulled so this binding holds no view either.
    view2131297532.setOnClickListener(null);
    view2131297532 = null;
    view2131299331.setOnClickListener(null);
    view2131299331 = null;
    view2131299321.setOnClickListener(null);
    view2131299321 = null;
    view2131299461.setOnClickListener(null);
    view2131299461 = null;
    view2131297557.setOnClickListener(null);
    view2131297557 = null;
    view2131297726.setOnClickListener(null);
    view2131297726 = null;
    view2131297820.setOnClickListener(null);
    view2131297820 = null;
    view2131297745.setOnClickListener(null);
    view2131297745 = null;
    view2131299330.setOnClickListener(null);
    view2131299330 = null;
    view2131299320.setOnClickListener(null);
    view2131299320 = null;
    view2131297833.setOnClickListener(null);
    view2131297833 = null;

    // Cleared last, so the null check at the top catches a repeated unbind.
    this.target = null;
  }
}
