/*
 * Attaches the views of the system messages screen to a SystemMessagesAc and later detaches them.
 * The constructor looks up each view by id in the given root, casts it to the field's type and
 * stores it on the target. It also wires the back icon to the target's no-argument onViewClicked
 * through a listener that ignores repeat taps. unbind reverses both steps, nulling the fields and
 * the listener, and may run only once per binding.
 */
package com.example.yangm.industrychain4.maxb.ac.message;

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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SystemMessagesAc_ViewBinding<T extends SystemMessagesAc> implements Unbinder {

    protected T target;
    /**
     * Kept only so unbind can remove the listener it attached to the back icon.
     */
    private View ivBackView;

    @UiThread
    public SystemMessagesAc_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException quoting this description when the layout
        // lacks iv_back, so a broken layout fails here instead of leaving a null field; castView
        // throws the same way when the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method " + "'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        // These views get no click handler, so only the target's field is set and no separate View
        // reference is kept for them.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rcyFabulous = Utils.findRequiredViewAsType(source, R.id.rcy_fabulous, "field 'rcyFabulous'",
                RecyclerView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.tvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'tvHint1'", TextView.class);
        target.tvHint2 = Utils.findRequiredViewAsType(source, R.id.tv_hint2, "field 'tvHint2'", TextView.class);
        target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The first call ends by nulling target, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.tvTitle = null;
        target.rcyFabulous = null;
        target.refresh = null;
        target.ivImg = null;
        target.tvHint1 = null;
        target.tvHint2 = null;
        target.llNodata = null;

        // Clearing the listener drops the anonymous listener's captured reference to target, which
        // the view would otherwise keep alive.
        ivBackView.setOnClickListener(null);
        ivBackView = null;

        this.target = null;
    }
}
