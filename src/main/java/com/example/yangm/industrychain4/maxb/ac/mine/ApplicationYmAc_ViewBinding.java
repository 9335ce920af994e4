/*
 * Connects an ApplicationYmAc to its layout. The constructor finds each required view by id in the
 * root view, casts it to the field's type and assigns it to the activity's package-visible fields.
 * The back, apply and copy views also get listeners that ignore repeat taps and forward the tapped
 * view to onViewClicked(View), where the activity tells them apart by id. The copy view
 * additionally calls the no-argument onViewClicked. unbind undoes the fields and listeners and may
 * be called only once.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

public class ApplicationYmAc_ViewBinding<T extends ApplicationYmAc> implements Unbinder {

    protected T target;
    /**
     * These three views are kept so unbind can remove exactly the listeners it added.
     */
    private View ivBackView;
    private View tvApplyView;
    private View tvCopyView;

    @UiThread
    public ApplicationYmAc_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException quoting the description when the id is
        // missing from the layout, and castView throws when the view is not the expected class.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method " + "'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Plain fields without handlers: only the target field is set, and nothing is kept here
        // for unbind.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etYm = Utils.findRequiredViewAsType(source, R.id.et_ym, "field 'etYm'", EditText.class);
        target.tvResponse = Utils.findRequiredViewAsType(source, R.id.tv_response, "field 'tvResponse'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_apply, "field 'tvApply' and method 'onViewClicked'");
        target.tvApply = Utils.castView(view, R.id.tv_apply, "field 'tvApply'", TextView.class);
        tvApplyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvHints = Utils.findRequiredViewAsType(source, R.id.tv_hints, "field 'tvHints'", TextView.class);
        target.tvYm = Utils.findRequiredViewAsType(source, R.id.tv_ym, "field 'tvYm'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tvCopy', method 'onViewClicked', and method 'onViewClicked'");
        target.tvCopy = Utils.castView(view, R.id.tv_copy, "field 'tvCopy'", TextView.class);
        tvCopyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The View-taking handler runs first and performs the clipboard copy and its
                // toast; the no-argument call follows on the same tap.
                target.onViewClicked(v);
                target.onViewClicked();
            }
        });
        target.rlYmTop2 = Utils.findRequiredViewAsType(source, R.id.rl_ym_top2, "field 'rlYmTop2'", RelativeLayout.class);
        target.rlYmTop1 = Utils.findRequiredViewAsType(source, R.id.rl_ym_top1, "field 'rlYmTop1'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The first call leaves target null, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields stops the activity from holding views after unbinding.
        target.ivBack = null;
        target.tvTitle = null;
        target.etYm = null;
        target.tvResponse = null;
        target.tvApply = null;
        target.tvHints = null;
        target.tvYm = null;
        target.tvCopy = null;
        target.rlYmTop2 = null;
        target.rlYmTop1 = null;

        // Removing each listener releases its captured reference to the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvApplyView.setOnClickListener(null);
        tvApplyView = null;
        tvCopyView.setOnClickListener(null);
        tvCopyView = null;

        this.target = null;
    }
}
