/*
 * Connects DestockingActivity's ButterKnife-annotated fields and click method to its views. The
 * constructor finds each required view in source by id, casts it to the field's type and assigns
 * it on the target. It also routes clicks on iv_back and iv_menu to onViewClicked. unbind reverses
 * this by clearing the fields and the listeners, and it can run only once.
 */
package com.example.yangm.industrychain4.maxb.ac.home;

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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DestockingActivity_ViewBinding<T extends DestockingActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach the click listeners from exactly these views.
     */
    private View ivBackView;
    private View ivMenuView;

    @UiThread
    public DestockingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException naming the field and method when the id
        // is absent, so a layout without iv_back fails at bind time.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener drops further clicks until the current one has been handled,
        // so a quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onViewClicked'");
        target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
        ivMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rcyData = Utils.findRequiredViewAsType(source, R.id.rcy_data, "field 'rcyData'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call to unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.tvTitle = null;
        target.ivMenu = null;
        target.rcyData = null;
        target.refreshLayout = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the released activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivMenuView.setOnClickListener(null);
        ivMenuView = null;

        this.target = null;
    }
}
