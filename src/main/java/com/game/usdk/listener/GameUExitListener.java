/*
 * Exit result callback with only a success method and no failure path.
 */
package com.game.usdk.listener;

public interface GameUExitListener {
    void exitSuccess();
}
