/*
 * Puts the views of a MainFragment layout into the fragment's fields and sends clicks on seven of
 * them to the fragment's single onViewClicked method; unbind later undoes all of it. The
 * constructor looks up each view by id in the source view, casts it to the field's type and stores
 * it on the target. For each clickable view it also keeps its own reference, so the listener can
 * still be removed later. unbind must follow the constructor and may run only once; it clears the
 * target's fields, the listeners and its own references.
 */
package com.example.yangm.industrychain4.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
    /**
     * The fragment whose fields are filled in. It is set to null at the end of unbind, which is
     * how a repeated unbind is detected.
     */
    protected T target;
    /**
     * The clickable views are kept apart from the target's fields because unbind nulls those
     * fields first and still needs these references to remove the listeners.
     */
    private View viewRlChangxiaobang;
    private View viewRlNiurenbang;
    private View viewRivActivity;
    private View viewRlTodayBitui;
    private View viewLlHelpBuy;
    private View viewLlQukucun;
    private View viewLlYdGuanwang;

    @UiThread
    public MainFragment_ViewBinding(final T target, View source) {
        this.target = target;
        // Reused for each clickable view. It is found first as a plain View and then cast, so the
        // uncast reference can be saved and given a listener.
        View view;
        // These two images are display-only and get no click listener.
        target.ivChangxiao = Utils.findRequiredViewAsType(source, R.id.iv_changxiao, "field 'ivChangxiao'", ImageView.class);
        target.ivNiuren = Utils.findRequiredViewAsType(source, R.id.iv_niuren, "field 'ivNiuren'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_changxiaobang, "field 'rlChangxiaobang' and method 'onViewClicked'");
        target.rlChangxiaobang = Utils.castView(view, R.id.rl_changxiaobang, "field 'rlChangxiaobang'", RelativeLayout.class);
        viewRlChangxiaobang = view;
        // All seven listeners forward to the same target method, so onViewClicked has to tell the
        // views apart by the clicked view passed in, for example by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_niurenbang, "field 'rlNiurenbang' and method 'onViewClicked'");
        target.rlNiurenbang = Utils.castView(view, R.id.rl_niurenbang, "field 'rlNiurenbang'", RelativeLayout.class);
        viewRlNiurenbang = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.riv_activity, "field 'rivActivity' and method 'onViewClicked'");
        // This view is cast to RoundedImageView rather than a layout type, so the target's field
        // must accept that type.
        target.rivActivity = Utils.castView(view, R.id.riv_activity, "field 'rivActivity'", RoundedImageView.class);
        viewRivActivity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_today_bitui, "field 'rlTodayBitui' and method 'onViewClicked'");
        target.rlTodayBitui = Utils.castView(view, R.id.rl_today_bitui, "field 'rlTodayBitui'", RelativeLayout.class);
        viewRlTodayBitui = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_help_buy, "field 'llHelpBuy' and method 'onViewClicked'");
        target.llHelpBuy = Utils.castView(view, R.id.ll_help_buy, "field 'llHelpBuy'", LinearLayout.class);
        viewLlHelpBuy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_qukucun, "field 'llQukucun' and method 'onViewClicked'");
        target.llQukucun = Utils.castView(view, R.id.ll_qukucun, "field 'llQukucun'", LinearLayout.class);
        viewLlQukucun = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ydguanwang, "field 'llYdGuanwang' and method 'onViewClicked'");
        target.llYdGuanwang = Utils.castView(view, R.id.ll_ydguanwang, "field 'llYdGuanwang'", LinearLayout.class);
        viewLlYdGuanwang = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy, so that the null check and all the clearing below act on the same
        // reference.
        T target = this.target;
        if (target == null) {
            // A second unbind ends up here, because the last step below sets target to null.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulls the fragment's view fields so the fragment no longer holds on to the old view
            // hierarchy.
            target.ivChangxiao = null;
            target.ivNiuren = null;
            target.rlChangxiaobang = null;
            target.rlNiurenbang = null;
            target.rivActivity = null;
            target.rlTodayBitui = null;
            target.llHelpBuy = null;
            target.llQukucun = null;
            target.llYdGuanwang = null;
            // Removing the listener drops the anonymous listener, which holds the target; the
            // saved view reference is cleared right after.
            this.viewRlChangxiaobang.setOnClickListener(null);
            this.viewRlChangxiaobang = null;
            this.viewRlNiurenbang.setOnClickListener(null);
            this.viewRlNiurenbang = null;
            this.viewRivActivity.setOnClickListener(null);
            this.viewRivActivity = null;
            this.viewRlTodayBitui.setOnClickListener(null);
            this.viewRlTodayBitui = null;
            this.viewLlHelpBuy.setOnClickListener(null);
            this.viewLlHelpBuy = null;
            this.viewLlQukucun.setOnClickListener(null);
            this.viewLlQukucun = null;
            this.viewLlYdGuanwang.setOnClickListener(null);
            this.viewLlYdGuanwang = null;
            // Marks this binding as used up, so any later unbind throws.
            this.target = null;
        }
    }
}
