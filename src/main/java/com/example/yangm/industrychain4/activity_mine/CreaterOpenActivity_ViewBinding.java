/*
 * Hand-written binding in the Butter Knife pattern: the constructor looks up the benefits
 * RecyclerView in the given view and stores it on the activity, and unbind() clears that reference
 * and its own target.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

/**
 * Assigns the bound benefits list from the layout; unbind clears it.
 */
public class CreaterOpenActivity_ViewBinding<T extends CreaterOpenActivity> implements Unbinder {

    protected T target;

    @UiThread
    public CreaterOpenActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Fails at once with a message naming the field if the layout has no view with this id or
        // the view is of another type.
        target.rcyHint = Utils.findRequiredViewAsType(source, R.id.rcy_hint, "field 'rcyHint'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind() call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.rcyHint = null;
        this.target = null;
    }
}
