// Stand-in for Oppo's game-center platform plugin (the game center app and its VIP service are not part of
// this program): it answers only from what this device shows, the installed packages and the launch intent.
// The VIP service can't be reached here, so the VIP state is always answered as a failure.
package com.game.usdk.platform.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

public class OppoPlugin {
    private static final String TAG = "OppoPlugin";
    private static final String GAME_CENTER = "com.nearme.gamecenter";
    private static final int CODE_NOT_INSTALLED = -1;
    private static final int CODE_SERVICE_UNAVAILABLE = -2;

    private static boolean isGameCenterInstalled(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(GAME_CENTER, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void getGameVIPState(Activity activity, OnGameVipStateCallback callback) {
        if (!isGameCenterInstalled(activity)) {
            callback.onFailure("game center not installed", CODE_NOT_INSTALLED);
        } else {
            callback.onFailure("game center vip service unavailable", CODE_SERVICE_UNAVAILABLE);
        }
    }

    public static boolean isLaunchFromGameCenter(Activity activity, Intent intent) {
        Uri referrer = intent == null ? null : (Uri) intent.getParcelableExtra(Intent.EXTRA_REFERRER);
        if (referrer == null && intent != null && intent.getStringExtra(Intent.EXTRA_REFERRER_NAME) != null) {
            referrer = Uri.parse(intent.getStringExtra(Intent.EXTRA_REFERRER_NAME));
        }
        if (referrer == null) {
            referrer = activity.getReferrer();
        }
        return referrer != null && GAME_CENTER.equals(referrer.getHost());
    }

    public static void launcheGameCenter(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(GAME_CENTER);
        if (intent == null) {
            Log.w(TAG, "game center not installed");
            return;
        }
        activity.startActivity(intent);
    }
}
