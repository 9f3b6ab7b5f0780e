/*
 * Callers fill the public fields and then run it; run changes only the current activity's window
 * attributes and does nothing without an activity.
 */
package com.dalrolor.dalrolor.util;

import android.app.Activity;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

/**
 * 设置当前窗口亮度（0-255），负值时交还系统亮度（自动或手动由系统决定）
 */
public class ChangeBrightness implements Runnable {
    public boolean auto;
    public int brightness;

    @Override
    public void run() {
        Activity activity = UnityPlayer.currentActivity;
        if (activity == null) {
            return;
        }
        Logger.d("ChangeBrightness auto:" + auto + " brightness:" + brightness);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps 0-255 to the 0-1 float the window expects, so 128 gives about 0.502; any negative
        // value hands control back to the system. The auto flag is only logged.
        lp.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
