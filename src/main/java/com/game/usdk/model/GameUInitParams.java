/*
 * Snapshot of identity and device values taken once in the constructor; later changes, such as a
 * new OAID, do not reach an instance already built.
 */
package com.game.usdk.model;

import android.content.Context;
import android.os.Build;

import com.game.usdk.GameUSDK;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.DeviceUUIDFactory;

/**
 * 初始化请求的表单参数（fastjson 转成 map 后作为 POST 参数）
 */
public class GameUInitParams {
    public String gid;
    public String pid;
    public String c_game_id;
    public String dev;
    public String oaid;
    public String guid;
    public String os = "android";
    public String os_ver;
    public String brand;
    public String model;
    public String pkg;
    public String ver;
    public String time;

    /**
     * Needs GameUSDK's game channel to be non-null, and the Application set in
     * GameUSDKApplicationProxy, because getGUID may read storage through it.
     */
    public GameUInitParams(Context context) {
        gid = GameUSDK.getInstance().getAppId();
        pid = GameUSDK.getInstance().getPlatformId();
        c_game_id = GameUSDK.getInstance().getGameChannel().c_game_id;
        dev = DeviceUUIDFactory.getInstance(context).getDeviceUUID();
        oaid = DataReportManager.getInstance().getOAID();
        guid = DataReportManager.getInstance().getGUID();
        os_ver = CommonUtils.getOSVersion();
        brand = Build.BRAND;
        model = Build.MODEL;
        pkg = context.getPackageName();
        ver = CommonUtils.getVersionName(context);
        // Unix seconds as a string: integer division drops the milliseconds, so 12345 ms gives
        // "12".
        time = "" + System.currentTimeMillis() / 1000L;
    }
}
