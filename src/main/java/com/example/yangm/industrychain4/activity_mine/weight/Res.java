/*
 * Resolves resource ids by name against the app's own package. init must run before any lookup,
 * because context stays null until then.
 */
package com.example.yangm.industrychain4.activity_mine.weight;

import android.content.Context;

/** Looks up the app's resources by name (ids, strings, drawables). */
public class Res {
    private static Context context;

    public static void init(Context c) {
        // Keeps the application context rather than the one passed in.
        context = c.getApplicationContext();
    }

    private static int id(String name, String type) {
        // getIdentifier gives 0 when nothing matches, and getString then throws for that id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getWidgetID(String name) {
        return id(name, "id");
    }

    public static int getDrawableID(String name) {
        return id(name, "drawable");
    }

    public static String getString(String name) {
        return context.getString(id(name, "string"));
    }
}
