/*
 * Forwards showToast to ToastUtil, so toasts from this package also work from any thread.
 */
package com.gamesdk.baselibs.utils;

import android.content.Context;

import com.game.usdk.xutils.tools.utils.ToastUtil;

public class CommonUtils {
    public static void showToast(Context context, String msg) {
        ToastUtil.toast(context, msg);
    }
}
