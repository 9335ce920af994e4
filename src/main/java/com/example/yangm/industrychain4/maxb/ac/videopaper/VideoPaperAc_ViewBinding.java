/*
 * Connects VideoPaperAc's nine view fields to views found in source. Five of them get debounced
 * click listeners that forward to onViewClicked: the head image, the open button, the bill link,
 * the share link and the close icon. unbind clears the nine fields, detaches the five listeners
 * and nulls target. Because target is null after that, a second unbind throws.
 */
package com.example.yangm.industrychain4.maxb.ac.videopaper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class VideoPaperAc_ViewBinding<T extends VideoPaperAc> implements Unbinder {
  protected T target;

  /**
   * Each of these five fields holds one clickable view, kept only so that unbind can detach its
   * listener.
   */
  private View view2131298742;

  private View view2131298752;

  private View view2131299428;

  private View view2131299465;

  private View view2131297550;

  @UiThread
  public VideoPaperAc_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The head image is looked up as a required view, cast to RoundedImageView and given a click
    // listener like the other clickable views.
    view = Utils.findRequiredView(source, R.id.riv_head, "field 'rivHead' and method 'onViewClicked'");
    target.rivHead = Utils.castView(view, R.id.riv_head, "field 'rivHead'", RoundedImageView.class);
    view2131298742 = view;
    // The debouncing listener drops rapid repeated taps, so one burst of taps reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'tvHint1'", TextView.class);
    target.tvHint2 = Utils.findRequiredViewAsType(source, R.id.tv_hint2, "field 'tvHint2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.riv_open, "field 'rivOpen' and method 'onViewClicked'");
    target.rivOpen = Utils.castView(view, R.id.riv_open, "field 'rivOpen'", RoundedImageView.class);
    view2131298752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_open_red_paper_receive, "field 'tvOpenRedPaperReceive' and method 'onViewClicked'");
    target.tvOpenRedPaperReceive = Utils.castView(view, R.id.tv_open_red_paper_receive, "field 'tvOpenRedPaperReceive'", TextView.class);
    view2131299428 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shard, "field 'tvShard' and method 'onViewClicked'");
    target.tvShard = Utils.castView(view, R.id.tv_shard, "field 'tvShard'", TextView.class);
    view2131299465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The background container is bound without a listener; showResult swaps its drawable when the
    // packet opens.
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    view2131297550 = view;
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
    // A null target means the bindings were already cleared, so the call stops here instead of
    // failing on the nulled listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rivHead = null;
    target.tvHint1 = null;
    target.tvHint2 = null;
    target.rivOpen = null;
    target.tvMoney = null;
    target.tvOpenRedPaperReceive = null;
    target.tvShard = null;
    target.llBg = null;
    target.ivDelete = null;

    // Every listener captures target, so each one is removed before its field is nulled, which
    // lets the screen be released after unbind.
    view2131298742.setOnClickListener(null);
    view2131298742 = null;
    view2131298752.setOnClickListener(null);
    view2131298752 = null;
    view2131299428.setOnClickListener(null);
    view2131299428 = null;
    view2131299465.setOnClickListener(null);
    view2131299465 = null;
    view2131297550.setOnClickListener(null);
    view2131297550 = null;

    this.target = null;
  }
}
