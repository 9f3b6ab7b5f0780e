/*
 * Reads the system status_bar_height dimension in pixels, returning 0 when the platform doesn't
 * define it.
 */
package com.game.usdk.xutils.tools.utils;

import android.app.Activity;
import android.content.res.Resources;

public class ScreenUtil {
    public static int getStatusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
