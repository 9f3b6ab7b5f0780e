package com.game.usdk.plugin.share.config;

/**
 * 分享内容配置基类
 */
public abstract class BaseShareConfig {
}
