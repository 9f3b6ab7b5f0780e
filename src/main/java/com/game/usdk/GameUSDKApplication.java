/*
 * Registers this Application with GameUSDKApplicationProxy when the process creates it, for later
 * readers of the proxy.
 */
package com.game.usdk;

import android.app.Application;

public class GameUSDKApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GameUSDKApplicationProxy.getInstance().setApplication(this);
    }
}
