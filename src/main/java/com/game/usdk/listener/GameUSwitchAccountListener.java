/*
 * Account-switch result with the same success and failure callbacks as GameULogoutListener.
 */
package com.game.usdk.listener;

public interface GameUSwitchAccountListener {
    void logoutSuccess();

    void logoutFail(int code, String msg);
}
