/*
 * Declares no callbacks; IGameUserPluginApi.queryAntiAddiction takes it as its listener type.
 */
package com.game.usdk.listener;

public interface GameURealNameListener {
}
