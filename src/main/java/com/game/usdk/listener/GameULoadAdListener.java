/*
 * Ad callbacks: cached, shown, completed with an extra string, or an error code and message.
 */
package com.game.usdk.listener;

public interface GameULoadAdListener {
    void onAdCached();

    void onAdComplete(String ext);

    void onAdError(int code, String msg);

    void onAdShow();
}
