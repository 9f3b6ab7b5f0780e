/*
 * Global mutable switches, both false by default; isDebug gates SelfCheckManager's float button.
 */
package com.game.usdk;

public class GameUSDKCheckList {
    public static boolean isDebug = false;
    public static boolean isSandbox = false;
}
