/*
 * Keeps one pay plugin, built by reflection in initPlugin, and forwards pay and subscription calls
 * to it. Until initPlugin has loaded it, every pay fails through the listener and subscription
 * calls do nothing.
 */
package com.game.usdk.plugin;

import android.content.Context;

import com.game.usdk.interfaces.IGamePayPluginApi;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.xutils.tools.log.LoggerU;

/**
 * 支付插件代理：initPlugin() 按类名加载渠道的支付插件，之后每个调用都转给它。
 * 没有插件时，支付以失败回调。
 */
public class GameUProxyPay {

    private static final String PLUGIN_CLASS = "com.game.usdk.plugin.channel.ChannelPayPlugin";
    private static final GameUProxyPay instance = new GameUProxyPay();
    private IGamePayPluginApi plugin;

    public static GameUProxyPay getInstance() {
        return instance;
    }

    public void initPlugin() {
        try {
            // The class must implement IGamePayPluginApi and have an accessible no-argument
            // constructor; a missing class, a constructor error or a failed cast all land in the
            // catch, leaving the plugin null. Calling this again replaces the plugin.
            plugin = (IGamePayPluginApi) Class.forName(PLUGIN_CLASS).getDeclaredConstructor().newInstance();
            LoggerU.i("pay plugin loaded: " + PLUGIN_CLASS);
        } catch (Exception e) {
            plugin = null;
            LoggerU.e("pay plugin load failed: " + PLUGIN_CLASS + ", " + e);
        }
    }

    public void pay(Context context, GameUOrder order, GameUPayListener listener) {
        if (plugin == null) {
            // Fails at once with code -1 and never reaches a channel.
            listener.payFail(-1, "pay plugin not loaded");
            return;
        }
        plugin.pay(context, order, listener);
    }

    public void manageAllSubscriptions(Context context) {
        // With no plugin this returns silently; the caller gets no feedback.
        if (plugin != null) plugin.manageAllSubscriptions(context);
    }
}
