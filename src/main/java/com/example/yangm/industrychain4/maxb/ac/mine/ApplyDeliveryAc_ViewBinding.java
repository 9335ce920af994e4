/*
 * Binds an ApplyDeliveryAc's fields to views found by id in a root view. Taps on the back, entry,
 * apply and go-to-main views go to the activity's onViewClicked(View), which tells them apart by
 * view id. Each listener is a DebouncingOnClickListener, which ignores repeat taps until the main
 * thread re-enables it. unbind clears the fields and then the four listeners, and a second call
 * throws.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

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

public class ApplyDeliveryAc_ViewBinding<T extends ApplyDeliveryAc> implements Unbinder {

    protected T target;
    /**
     * The four views are kept so unbind can detach the listeners it attached.
     */
    private View ivBackView;
    private View tvRuzhuView;
    private View tvApplyView;
    private View tvGoMainView;

    @UiThread
    public ApplyDeliveryAc_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A missing id throws IllegalStateException quoting this description, and castView throws
        // when the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_ruzhu, "field 'tvRuzhu' and method 'onViewClicked'");
        target.tvRuzhu = Utils.castView(view, R.id.tv_ruzhu, "field 'tvRuzhu'", TextView.class);
        tvRuzhuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The list, title, tvkatong and llTongguo take no clicks, so only the target's fields are
        // set for them.
        target.rcyApply = Utils.findRequiredViewAsType(source, R.id.rcy_apply, "field 'rcyApply'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_apply, "field 'tvApply' and method 'onViewClicked'");
        target.tvApply = Utils.castView(view, R.id.tv_apply, "field 'tvApply'", TextView.class);
        tvApplyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The field name keeps the id's spelling, tvkatong, and appears the same way in the error
        // description.
        target.tvkatong = Utils.findRequiredViewAsType(source, R.id.tvkatong, "field 'tvkatong'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_go_main, "field 'tvGoMain' and method 'onViewClicked'");
        target.tvGoMain = Utils.castView(view, R.id.tv_go_main, "field 'tvGoMain'", TextView.class);
        tvGoMainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llTongguo = Utils.findRequiredViewAsType(source, R.id.ll_tongguo, "field 'llTongguo'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The first call nulls target at its end, so a repeated unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields keeps the activity from referencing views after unbind.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvRuzhu = null;
        target.rcyApply = null;
        target.tvApply = null;
        target.tvkatong = null;
        target.tvGoMain = null;
        target.llTongguo = null;

        // Removing each listener releases its captured reference to the activity so it can be
        // collected.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvRuzhuView.setOnClickListener(null);
        tvRuzhuView = null;
        tvApplyView.setOnClickListener(null);
        tvApplyView = null;
        tvGoMainView.setOnClickListener(null);
        tvGoMainView = null;

        this.target = null;
    }
}
