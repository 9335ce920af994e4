/*
 * Connects a PlayVideoAc instance to the views of a given view tree and sends taps on thirteen of
 * them to the activity's single onViewClicked method. The constructor looks up 24 views by id and
 * stores each in a field of the target. For each clickable view it also keeps the found view in a
 * private field of this class and attaches a DebouncingOnClickListener. unbind is meant to run at
 * most once after construction: it clears those 24 target fields, detaches the 13 listeners and
 * drops the target, and a second call throws IllegalStateException.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.utils.VideoLoadingProgressbar;
import com.example.yangm.industrychain4.maxb.utils.likebutton.DYLikeLayout;
import com.example.yangm.industrychain4.maxb.utils.likebutton.DYLikeView;
import com.example.yangm.industrychain4.maxb.utils.video.IjkVideoView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Holds what unbind needs to undo: the target and each view that was given a click listener. The
 * type parameter lets the same binding fill the fields of PlayVideoAc or of a subclass.
 */
public class PlayVideoAc_ViewBinding<T extends PlayVideoAc> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value is how unbind detects
   * that it already ran.
   */
  protected T target;

  /**
   * Each private View field keeps one view that got a click listener, because unbind must reach
   * that same view to remove its listener after the target's typed field has already been set to
   * null.
   */
  private View view2131297545;

  private View view2131299464;

  private View view2131299422;

  private View view2131297805;

  private View view2131297785;

  private View view2131297617;

  private View view2131298742;

  private View view2131297556;

  private View view2131298797;

  private View view2131296909;

  private View view2131299397;

  private View view2131297590;

  private View view2131297532;

  /**
   * Must run on the UI thread because it touches views and sets listeners. If an id is not found
   * under source, the required-view lookups throw with the quoted field name in the message, so a
   * layout missing one of these ids fails here rather than later through a null field.
   */
  @UiThread
  public PlayVideoAc_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for every clickable view: it holds the untyped result so it can be cast for the
    // target field, stored for unbind and given a listener.
    View view;
    // Views without a click handler use the single-step lookup that finds and casts at once.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", IjkVideoView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.dyLikeLayout = Utils.findRequiredViewAsType(source, R.id.dy_like_layout, "field 'dyLikeLayout'", DYLikeLayout.class);
    // Clickable views are found first as a plain View and then cast, because the same object is
    // needed both as the typed field and as the owner of the listener.
    view = Utils.findRequiredView(source, R.id.iv_chuchuang, "field 'ivChuchuang' and method 'onViewClicked'");
    target.ivChuchuang = Utils.castView(view, R.id.iv_chuchuang, "field 'ivChuchuang'", ImageView.class);
    view2131297545 = view;
    // Every listener here forwards the tapped view to the same target.onViewClicked, so that
    // method has to branch on the view's id. The debouncing base class drops a repeat tap that
    // arrives before it has re-enabled itself on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shangp_name, "field 'tvShangpName' and method 'onViewClicked'");
    target.tvShangpName = Utils.castView(view, R.id.tv_shangp_name, "field 'tvShangpName'", TextView.class);
    view2131299464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname' and method 'onViewClicked'");
    target.tvNickname = Utils.castView(view, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    view2131299422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are bound but get no listener and no private field, so unbind only nulls
    // them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivShards = Utils.findRequiredViewAsType(source, R.id.iv_shards, "field 'ivShards'", ImageView.class);
    target.tvShardNumber = Utils.findRequiredViewAsType(source, R.id.tv_shard_number, "field 'tvShardNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_shard, "field 'llShard' and method 'onViewClicked'");
    target.llShard = Utils.castView(view, R.id.ll_shard, "field 'llShard'", LinearLayout.class);
    view2131297805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPinlunNumber = Utils.findRequiredViewAsType(source, R.id.tv_pinlun_number, "field 'tvPinlunNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_pinglun, "field 'llPinglun' and method 'onViewClicked'");
    target.llPinglun = Utils.castView(view, R.id.ll_pinglun, "field 'llPinglun'", LinearLayout.class);
    view2131297785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_red, "field 'ivVideoRed' and method 'onViewClicked'");
    target.ivVideoRed = Utils.castView(view, R.id.iv_video_red, "field 'ivVideoRed'", ImageView.class);
    view2131297617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.riv_head, "field 'rivHead' and method 'onViewClicked'");
    target.rivHead = Utils.castView(view, R.id.riv_head, "field 'rivHead'", RoundedImageView.class);
    view2131298742 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_follow, "field 'ivFollow' and method 'onViewClicked'");
    target.ivFollow = Utils.castView(view, R.id.iv_follow, "field 'ivFollow'", RoundedImageView.class);
    view2131297556 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_head, "field 'rlHead' and method 'onViewClicked'");
    target.rlHead = Utils.castView(view, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    view2131298797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dy_like_button, "field 'dyLikeButton' and method 'onViewClicked'");
    // Both the like control and tvLikeNumber below are clickable, so a tap on either one reaches
    // onViewClicked, each with its own view id.
    target.dyLikeButton = Utils.castView(view, R.id.dy_like_button, "field 'dyLikeButton'", DYLikeView.class);
    view2131296909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_like_number, "field 'tvLikeNumber' and method 'onViewClicked'");
    target.tvLikeNumber = Utils.castView(view, R.id.tv_like_number, "field 'tvLikeNumber'", TextView.class);
    view2131299397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llLike = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'llLike'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_pause, "field 'ivPause' and method 'onViewClicked'");
    target.ivPause = Utils.castView(view, R.id.iv_pause, "field 'ivPause'", ImageView.class);
    view2131297590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // viewLine is a plain View, so findRequiredView is used directly with no cast.
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", VideoLoadingProgressbar.class);
    target.rlLine = Utils.findRequiredViewAsType(source, R.id.rlLine, "field 'rlLine'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131297532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * CallSuper requires a subclass that overrides unbind to call this version; otherwise these
   * fields and listeners would stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call: after the first call target is null, and this throws rather
    // than touching state that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling all 24 fields stops the activity from holding these views after its layout is no
    // longer in use.
    target.videoView = null;
    target.ivCover = null;
    target.dyLikeLayout = null;
    target.ivChuchuang = null;
    target.tvShangpName = null;
    target.tvNickname = null;
    target.tvTitle = null;
    target.ivShards = null;
    target.tvShardNumber = null;
    target.llShard = null;
    target.tvPinlunNumber = null;
    target.llPinglun = null;
    target.ivVideoRed = null;
    target.rivHead = null;
    target.ivFollow = null;
    target.rlHead = null;
    target.dyLikeButton = null;
    target.tvLikeNumber = null;
    target.llLike = null;
    target.ivPause = null;
    target.viewLine = null;
    target.pbLoading = null;
    target.rlLine = null;
    target.ivBack = null;

    // Each anonymous listener captures target, so removing it from the view breaks the link from
    // view to activity; the stored view is then dropped as well.
    view2131297545.setOnClickListener(null);
    view2131297545 = null;
    view2131299464.setOnClickListener(null);
    view2131299464 = null;
    view2131299422.setOnClickListener(null);
    view2131299422 = null;
    view2131297805.setOnClickListener(null);
    view2131297805 = null;
    view2131297785.setOnClickListener(null);
    view2131297785 = null;
    view2131297617.setOnClickListener(null);
    view2131297617 = null;
    view2131298742.setOnClickListener(null);
    view2131298742 = null;
    view2131297556.setOnClickListener(null);
    view2131297556 = null;
    view2131298797.setOnClickListener(null);
    view2131298797 = null;
    view2131296909.setOnClickListener(null);
    view2131296909 = null;
    view2131299397.setOnClickListener(null);
    view2131299397 = null;
    view2131297590.setOnClickListener(null);
    view2131297590 = null;
    view2131297532.setOnClickListener(null);
    view2131297532 = null;

    // Cleared last so that the null check at the top catches any later call.
    this.target = null;
  }
}
