/*
 * Contract for a user plugin covering init, login, logout and exit with listener results, feature
 * and page actions, gift codes, anti-addiction queries and real-name registration, plus a relay of
 * the host activity's lifecycle, permission and result callbacks; through IData it also reports
 * role data and scenes.
 */
package com.game.usdk.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameURealNameListener;

public interface IGameUserPluginApi extends IData {
    void init(Context context, GameUInitListener listener);

    void login(Context context, GameULoginListener listener);

    void logout(Context context, GameULogoutListener listener);

    void exit(Context context, GameUExitListener listener);

    /**
     * Features are named by int codes; GameUGoPageListener's callbacks carry a feature int as
     * well.
     */
    boolean isFeatureSupported(int feature);

    boolean isSupportMethod(String name);

    void performFeature(int feature, GameUGoPageListener listener);

    void openWebView(String url, GameUGoPageListener listener);

    void postGiftCode(String gcode);

    void queryAntiAddiction(Context context, GameURealNameListener listener);

    void realNameRegister();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    /**
     * Two onCreate forms exist, one with the activity and one with only the saved state, and an
     * implementer must provide both.
     */
    void onCreate(Activity act, Bundle savedInstanceState);

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResume();

    void onStart();

    void onStop();
}
