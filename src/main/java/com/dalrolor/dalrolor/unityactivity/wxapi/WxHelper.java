/*
 * Registers a WXCloudPlugin listener that stores each received system-info string in a static
 * field and forwards it to Unity through PluginCallback.
 */
package com.dalrolor.dalrolor.unityactivity.wxapi;

import com.game.usdk.platform.plugin.WXCloudPlugin;
import com.dalrolor.dalrolor.newplugin.PluginCallback;
import com.dalrolor.dalrolor.util.Logger;

public class WxHelper {
    public static String SystemInfoJsonStr = "";

    public static void init() {
        WXCloudPlugin.setWXCloudListener(new WXCloudPlugin.OnWXCloudListener() {
            @Override
            public void onSystemInfo(String s) {
                // The field keeps only the latest string and stays empty until the first callback.
                SystemInfoJsonStr = s;
                Logger.d( "WXCloudPlugin onSystemInfo:"+s );
                PluginCallback.Sendunity3dOnReceiveCommonCallBack(" WXCloud_SystemInfo", s);
            }
        });
    }
}
