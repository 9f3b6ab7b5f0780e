/*
 * Eagerly created singleton holding the process Application; getApplication returns null until
 * setApplication runs, and DataReportManager reads it to reach storage and asset config.
 */
package com.game.usdk;

import android.app.Application;

public class GameUSDKApplicationProxy {

    private static final GameUSDKApplicationProxy instance = new GameUSDKApplicationProxy();
    private Application application;

    public static GameUSDKApplicationProxy getInstance() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }
}
