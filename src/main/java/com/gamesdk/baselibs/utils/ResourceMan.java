/*
 * Resolves layout, view, string and color ids by name in the app's own package via getIdentifier,
 * which returns 0 for an unknown name.
 */
package com.gamesdk.baselibs.utils;

import android.content.Context;

public class ResourceMan {
    private static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return id(context, name, "layout");
    }

    public static int getResourceId(Context context, String name) {
        return id(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return id(context, name, "string");
    }

    public static int getColorId(Context context, String name) {
        return id(context, name, "color");
    }
}
