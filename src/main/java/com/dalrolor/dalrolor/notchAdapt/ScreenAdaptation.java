/*
 * Static screen helpers. One lets the current activity's window extend into the display cutout on
 * Android P and above. The others read the cutout's top inset, the full display height and the
 * usable display height, each in pixels.
 */
package com.dalrolor.dalrolor.notchAdapt;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

/**
 * 刘海屏适配：刘海高度、屏幕真实高度与可用高度
 */
public class ScreenAdaptation {
    public static String LogTag = "ScreenAdaptation";

    /**
     * Android P 及以上允许内容延伸到刘海区域
     */
    public static void SetAndroidPCutoutMode() {
        Activity activity = UnityPlayer.currentActivity;
        // Does nothing below P or before UnityPlayer has a current activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // SHORT_EDGES lets content draw into a cutout on the screen's short edges.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * 刘海高度（像素），没有刘海或取不到时为0
     */
    public static int GetScreenAdapationHeight(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity == null) {
            return 0;
        }
        // The insets are null until the decor view is attached to a window, so calling this too
        // early returns 0.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        // Only the top inset counts, so in landscape, with the cutout on a side edge, the result
        // is 0.
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    /**
     * 屏幕真实高度（含导航栏）
     */
    public static int GetScreenRealHeight(Activity activity) {
        Point point = new Point();
        // Unlike GetScreenAdapationHeight, neither height method checks for a null activity. A
        // 2400-pixel-tall display with a 130-pixel navigation bar gives 2400 here and 2270 from
        // GetScreenHeight.
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    /**
     * 屏幕可用高度（不含导航栏）
     */
    public static int GetScreenHeight(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return point.y;
    }
}
