/*
 * Records whether the Activity's window reports a display cutout. initCheckNotchScreen has to run
 * before isNotch means anything, because the check is posted to the decor view and only runs once
 * the view can report window insets. Until that task runs, or below Android P, isNotch returns
 * false. One instance is shared across the process.
 */
package com.gamesdk.baselibs.notch;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/**
 * 刘海屏检测：窗口附着后读取 DisplayCutout（Android P 及以上）
 */
public class NotchScreenManager {
    private static NotchScreenManager instance;

    private boolean notch = false;

    public static synchronized NotchScreenManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new NotchScreenManager();
        }
        return instance;
    }

    public void initCheckNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        // Posting defers the read until the view is attached; getRootWindowInsets returns null
        // before that.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets insets = decorView.getRootWindowInsets();
                // A window without a cutout gives null here, so notch is false for it.
                notch = insets != null && insets.getDisplayCutout() != null;
            }
        });
    }

    public boolean isNotch() {
        return notch;
    }
}
