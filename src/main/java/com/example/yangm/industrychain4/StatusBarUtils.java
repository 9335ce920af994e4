/*
 * Static helpers that tint the status bar, switch its icons between dark and light, and read its
 * height in pixels. The two appearance helpers do nothing on API levels older than the feature
 * each one needs.
 */
package com.example.yangm.industrychain4;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Status bar colour and icon shade. */
public class StatusBarUtils {

    /** Paints the status bar with the colour resource colorRes. */
    public static void setWindowStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Without this flag the window does not draw the system bar background itself, and
            // setStatusBarColor would have no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    /** dark: dark icons and text on a light status bar. */
    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // The current flags are read first and only the light-status-bar bit is changed, so
            // any other system UI flags already set are kept.
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system dimension is not found, and the method then
        // reports a height of 0 pixels.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
