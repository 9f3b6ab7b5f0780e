/*
 * Looks up resource ids by name and type in the app's own package at run time, so code can reach
 * resources without the generated R class; an unknown name gives 0.
 */
package com.game.usdk.xutils.tools.utils;

import android.content.Context;

public class ResUtil {
    private static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int style(Context context, String name) {
        return id(context, name, "style");
    }

    public static int layout(Context context, String name) {
        return id(context, name, "layout");
    }

    public static int view(Context context, String name) {
        return id(context, name, "id");
    }
}
