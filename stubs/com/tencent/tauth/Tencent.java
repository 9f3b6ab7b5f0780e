// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry here serves: only what the QQ share scenes call.
// It answers from what it finds: no QQ installed gives onError with that reason; with QQ present it hands
// the share to QQ, whose answer this stand-in cannot receive. It never answers with success on its own.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private final Context context;

    private Tencent(Context context) {
        this.context = context;
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    public static Tencent createInstance(String appId, Context context, String fileProviderAuthority) {
        return createInstance(appId, context);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, listener);
    }

    private void send(Activity activity, Bundle params, IUiListener listener) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(QQ_PACKAGE);
        if (launch == null) {
            listener.onError(new UiError("没有安装QQ（" + QQ_PACKAGE + "）"));
            return;
        }
        activity.startActivity(launch.putExtras(params));
    }
}
