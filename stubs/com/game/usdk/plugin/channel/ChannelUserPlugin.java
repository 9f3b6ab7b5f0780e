// Stand-in for the channel's sign-in service (the user plugin that GameUProxyUser loads by name; the service is not here):
// init succeeds; login signs in a local account made once and kept for this install (prefs); feature 1 acts out the
// channel's own account switch (a new local account, reported to GameUSDK's switch listener); openWebView opens the
// page with ACTION_VIEW; other features are unsupported.
package com.game.usdk.plugin.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.game.usdk.GameUSDK;
import com.game.usdk.interfaces.IGameUserPluginApi;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUser;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.util.Random;
import java.util.UUID;

public class ChannelUserPlugin implements IGameUserPluginApi {

    static final int FEATURE_SWITCH_ACCOUNT = 1;
    private static final String PREFS = "channel_user_plugin";
    private Context context;

    @Override
    public void init(Context context, GameUInitListener listener) {
        this.context = context;
        listener.initSuccess();
    }

    @Override
    public void login(Context context, GameULoginListener listener) {
        this.context = context;
        listener.loginSuccess(signIn(false));
    }

    @Override
    public void logout(Context context, GameULogoutListener listener) {
        GameUSDK.getInstance().setGameUser(new GameUser());
        listener.logoutSuccess();
    }

    @Override
    public void exit(Context context, GameUExitListener listener) {
        listener.exitSuccess();
    }

    @Override
    public boolean isFeatureSupported(int feature) {
        return feature == FEATURE_SWITCH_ACCOUNT;
    }

    @Override
    public boolean isSupportMethod(String name) {
        return false;
    }

    @Override
    public void performFeature(int feature, GameUGoPageListener listener) {
        if (!isFeatureSupported(feature)) {
            if (listener != null) listener.performFail(feature, "feature not supported");
            return;
        }
        // 悬浮窗切换账号：换一个新的本地账号
        signIn(true);
        GameUSwitchAccountListener switchListener = GameUSDK.getInstance().getSwitchAccountListener();
        if (switchListener != null) switchListener.logoutSuccess();
        if (listener != null) listener.performSuccess(feature);
    }

    @Override
    public void openWebView(String url, GameUGoPageListener listener) {
        // If context is still null because neither init, login nor onCreate ran, the exception is
        // caught and reported through performFail.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            if (listener != null) listener.performSuccess(0);
        } catch (Exception e) {
            if (listener != null) listener.performFail(-1, "open " + url + " failed: " + e);
        }
    }

    /**
     * No server is contacted. The uid is a random number from 10000000 to 99999999 and the token a
     * dashless random UUID, kept in private prefs, so later logins return the same account until
     * feature 1 replaces it.
     */
    private GameUser signIn(boolean newAccount) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (newAccount || !prefs.contains("uid")) {
            String uid = "" + (10000000 + new Random().nextInt(90000000));
            prefs.edit().putString("uid", uid).putString("uname", "player" + uid)
                    .putString("token", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        GameUser user = new GameUser();
        user.setUid(prefs.getString("uid", ""));
        user.setUname(prefs.getString("uname", ""));
        user.setPuid(user.getUid());
        user.setToken(prefs.getString("token", ""));
        GameUSDK.getInstance().setGameUser(user);
        LoggerU.i("channel sign-in: " + user.getUid() + " " + user.getUname());
        return user;
    }

    @Override
    public void postGiftCode(String gcode) {
        LoggerU.i("channel gift code: " + gcode);
    }

    @Override
    public void queryAntiAddiction(Context context, GameURealNameListener listener) {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void reportData(GameUGameData gamedata) {
        LoggerU.i("channel reportData: " + gamedata);
    }

    @Override
    public void reportScene(String jsoncfg) {
        LoggerU.i("channel reportScene: " + jsoncfg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onCreate(Activity act, Bundle savedInstanceState) {
        context = act;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
