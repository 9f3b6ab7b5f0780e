/*
 * Keeps one user plugin, built by reflection in initPlugin, and forwards init, login, logout,
 * exit, feature, web page, reporting and Activity lifecycle calls to it. Every method reads the
 * same plugin field, so nothing reaches a channel until initPlugin has loaded it. Without a
 * plugin, init, login, logout, performFeature and openWebView report failure through their
 * listener. In that case exit reports success, isFeatureSupported answers false and the remaining
 * calls do nothing.
 */
package com.game.usdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.game.usdk.interfaces.IGameUserPluginApi;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.xutils.tools.log.LoggerU;

/**
 * 用户插件代理：initPlugin() 按类名加载渠道的用户插件，之后每个调用都转给它。
 * 没有插件时，带回调的调用以失败回调。
 */
public class GameUProxyUser {

    private static final String PLUGIN_CLASS = "com.game.usdk.plugin.channel.ChannelUserPlugin";
    /**
     * Used as the failure code by init, login, logout and openWebView; performFeature passes the
     * feature id in this slot instead.
     */
    private static final int CODE_NO_PLUGIN = -1;
    private static final String MSG_NO_PLUGIN = "user plugin not loaded";
    private static final GameUProxyUser instance = new GameUProxyUser();
    private IGameUserPluginApi plugin;

    public static GameUProxyUser getInstance() {
        return instance;
    }

    public void initPlugin() {
        try {
            // The class must implement IGameUserPluginApi and have an accessible no-argument
            // constructor; any failure is caught and logged, and the plugin is set to null.
            // Calling again replaces the current plugin.
            plugin = (IGameUserPluginApi) Class.forName(PLUGIN_CLASS).getDeclaredConstructor().newInstance();
            LoggerU.i("user plugin loaded: " + PLUGIN_CLASS);
        } catch (Exception e) {
            plugin = null;
            LoggerU.e("user plugin load failed: " + PLUGIN_CLASS + ", " + e);
        }
    }

    public void init(Context context, GameUInitListener listener) {
        if (plugin == null) {
            // Returns initFail(-1, "user plugin not loaded") synchronously on the caller's thread
            // and never touches the context.
            listener.initFail(CODE_NO_PLUGIN, MSG_NO_PLUGIN);
            return;
        }
        plugin.init(context, listener);
    }

    public void login(Context context, GameULoginListener listener) {
        if (plugin == null) {
            listener.loginFail(CODE_NO_PLUGIN, MSG_NO_PLUGIN);
            return;
        }
        plugin.login(context, listener);
    }

    public void logout(Context context, GameULogoutListener listener) {
        if (plugin == null) {
            listener.logoutFail(CODE_NO_PLUGIN, MSG_NO_PLUGIN);
            return;
        }
        plugin.logout(context, listener);
    }

    /**
     * 退出不依赖渠道：没有插件时直接回调退出
     */
    public void exit(Context context, GameUExitListener listener) {
        if (plugin == null) {
            LoggerU.w(MSG_NO_PLUGIN + ", exit directly");
            // exitSuccess runs synchronously on the caller's thread, right after the warning is
            // logged.
            listener.exitSuccess();
            return;
        }
        plugin.exit(context, listener);
    }

    public boolean isFeatureSupported(int feature) {
        // Short-circuits: with no plugin every feature id gives false without any call.
        return plugin != null && plugin.isFeatureSupported(feature);
    }

    public void performFeature(int feature, GameUGoPageListener listener) {
        if (plugin == null) {
            // The failure code is the feature id, not -1, and a null listener is allowed: feature
            // 5 with no plugin gives performFail(5, "user plugin not loaded").
            if (listener != null) listener.performFail(feature, MSG_NO_PLUGIN);
            return;
        }
        plugin.performFeature(feature, listener);
    }

    public void openWebView(String url, GameUGoPageListener listener) {
        if (plugin == null) {
            // Here the code is -1, unlike performFeature, and a null listener is again tolerated.
            if (listener != null) listener.performFail(CODE_NO_PLUGIN, MSG_NO_PLUGIN);
            return;
        }
        plugin.openWebView(url, listener);
    }

    public void postGiftCode(String gcode) {
        if (plugin != null) plugin.postGiftCode(gcode);
    }

    public void queryAntiAddiction(Context context, GameURealNameListener listener) {
        // With no plugin the listener is never called, so a caller waiting on it gets no answer.
        if (plugin != null) plugin.queryAntiAddiction(context, listener);
    }

    public void realNameRegister() {
        if (plugin != null) plugin.realNameRegister();
    }

    public void reportData(GameUGameData gamedata) {
        if (plugin != null) plugin.reportData(gamedata);
    }

    public void reportScene(String jsoncfg) {
        if (plugin != null) plugin.reportScene(jsoncfg);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // From here to the end, the host Activity's callbacks are forwarded with unchanged
        // arguments and dropped silently when no plugin is loaded.
        if (plugin != null) plugin.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (plugin != null) plugin.onConfigurationChanged(newConfig);
    }

    public void onCreate(Activity act, Bundle savedInstanceState) {
        // onCreate is the only lifecycle call that passes the Activity itself on to the plugin.
        if (plugin != null) plugin.onCreate(act, savedInstanceState);
    }

    public void onDestroy() {
        if (plugin != null) plugin.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        if (plugin != null) plugin.onNewIntent(intent);
    }

    public void onPause() {
        if (plugin != null) plugin.onPause();
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (plugin != null) plugin.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        if (plugin != null) plugin.onRestart();
    }

    public void onResume() {
        if (plugin != null) plugin.onResume();
    }

    public void onStart() {
        if (plugin != null) plugin.onStart();
    }

    public void onStop() {
        if (plugin != null) plugin.onStop();
    }
}
