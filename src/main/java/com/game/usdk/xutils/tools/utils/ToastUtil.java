/*
 * Shows a short toast from any thread: it runs at once on the main thread and is posted to the
 * main looper otherwise.
 */
package com.game.usdk.xutils.tools.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
    public static void toast(Context context, String msg) {
        // The application context keeps a posted toast from holding an Activity.
        Context app = context.getApplicationContext();
        Runnable show = () -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
