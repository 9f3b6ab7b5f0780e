/*
 * Empty config class for a mini program share, type 4 in ShareOptions.
 */
package com.game.usdk.plugin.share.config;

public class MiniProgramShareConfig extends BaseShareConfig {
}
