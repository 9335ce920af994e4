/*
 * Connects VideoPlayAc's avatar, name, count, title and red paper views to the layout. Avatar taps
 * go to the no-argument onViewClicked() and red paper taps go to onViewClicked(View). The two
 * clickable views are also kept here so unbind can remove their listeners after nulling the
 * target's fields; a second unbind throws because target is already null.
 */
package com.example.yangm.industrychain4.maxb.ac.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class VideoPlayAc_ViewBinding<T extends VideoPlayAc> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the listeners set on the avatar and red paper views.
     */
    private View view2131298742;
    private View view2131297604;

    @UiThread
    public VideoPlayAc_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A missing or wrongly typed view makes these lookups throw when the activity binds.
        view = Utils.findRequiredView(source, R.id.riv_head, "field 'rivHead' and method 'onViewClicked'");
        target.rivHead = Utils.castView(view, R.id.riv_head, "field 'rivHead'", RoundedImageView.class);
        view2131298742 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The avatar handler ignores the clicked view and calls the overload that takes
                // none.
                target.onViewClicked();
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_red_paper, "field 'ivRedPaper' and method 'onViewClicked'");
        target.ivRedPaper = Utils.castView(view, R.id.iv_red_paper, "field 'ivRedPaper'", ImageView.class);
        view2131297604 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since target is cleared at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rivHead = null;
        target.tvName = null;
        target.tvNumber = null;
        target.tvTitle = null;
        target.ivRedPaper = null;

        view2131298742.setOnClickListener(null);
        view2131298742 = null;
        view2131297604.setOnClickListener(null);
        view2131297604 = null;

        this.target = null;
    }
}
