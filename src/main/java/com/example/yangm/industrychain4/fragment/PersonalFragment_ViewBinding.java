/*
 * Puts three views of a PersonalFragment layout into its fields and sends clicks on
 * tv_issue_commdity to the fragment's onViewClicked. unbind reverses this once and throws if
 * called again.
 */
package com.example.yangm.industrychain4.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

public class PersonalFragment_ViewBinding<T extends PersonalFragment> implements Unbinder {
    protected T target;
    /**
     * Kept apart from the target's field so unbind can still remove the listener after that field
     * is nulled.
     */
    private View viewTvIssueCommdity;

    @UiThread
    public PersonalFragment_ViewBinding(final T target, View source) {
        this.target = target;
        View view;
        target.tvShardName = Utils.findRequiredViewAsType(source, R.id.tv_shard_name, "field 'tvShardName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_issue_commdity, "field 'tvIssueCommdity' and method 'onViewClicked'");
        target.tvIssueCommdity = Utils.castView(view, R.id.tv_issue_commdity, "field 'tvIssueCommdity'", TextView.class);
        viewTvIssueCommdity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.ivIsShenhe = Utils.findRequiredViewAsType(source, R.id.iv_isshenhe, "field 'ivIsShenhe'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // Reached on a second unbind, since the last step below sets target to null.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.tvShardName = null;
            target.tvIssueCommdity = null;
            target.ivIsShenhe = null;
            // Removing the listener drops its reference to the fragment, and the saved view is
            // cleared after it.
            this.viewTvIssueCommdity.setOnClickListener(null);
            this.viewTvIssueCommdity = null;
            this.target = null;
        }
    }
}
