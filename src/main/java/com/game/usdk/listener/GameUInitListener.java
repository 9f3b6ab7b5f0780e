/*
 * Init result: success, or failure with an int code and message; GameUSDKAdPlugin fails with -1.
 */
package com.game.usdk.listener;

public interface GameUInitListener {
    void initSuccess();

    void initFail(int code, String msg);
}
