/*
 * Small helpers for activities: dimming the window, hiding the keyboard, and turning a null string
 * into an empty one.
 */
package com.example.yangm.industrychain4.maxb.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class Utils {

    /** Dims the activity's window (1 = not dimmed), e.g. behind a popup. */
    public static void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // Editing the attributes takes effect only once they are set back on the window.
        activity.getWindow().setAttributes(lp);
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token, so the keyboard is left as it is.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** null becomes "". */
    public static String isNull(String s) {
        return s == null ? "" : s;
    }
}
