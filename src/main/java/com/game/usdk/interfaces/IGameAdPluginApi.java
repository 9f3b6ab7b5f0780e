/*
 * Contract for an ad plugin: initialize with an app id, load ads set up by GameUADConfig with
 * results on GameULoadAdListener, release them, toggle personalized ads, and answer support
 * queries by method name.
 */
package com.game.usdk.interfaces;

import android.app.Activity;
import android.content.Context;

import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoadAdListener;
import com.game.usdk.model.GameUADConfig;

public interface IGameAdPluginApi {

    boolean isSupportMethod(String methodName);

    void initAd(Context context, String appId, GameUInitListener listener);

    void loadAd(Activity activity, GameUADConfig gameUADConfig, GameULoadAdListener listener);

    void releaseAd();

    void setPersonalizedAd(boolean enabled);
}
