/*
 * Eager singleton holding values shared by reports: an OAID (empty until set), the game channel
 * (null until set), a per-install GUID and the device platform. The last two load on first request
 * through the Application in GameUSDKApplicationProxy, which must be set before either getter
 * runs.
 */
package com.game.usdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.game.usdk.GameUSDKApplicationProxy;
import com.game.usdk.model.GameUChannel;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.tools.utils.DBUtil;

import java.util.UUID;

/**
 * 上报用的公共数据：OAID、渠道、本次安装的 GUID、设备平台
 */
public class DataReportManager {
    private static final DataReportManager instance = new DataReportManager();

    private String oaid = "";
    private GameUChannel gameChannel;
    private String guid;
    private String devicePlatform;

    public static DataReportManager getInstance() {
        return instance;
    }

    /**
     * 本次安装首次调用时生成，之后从 db_usdk_game 读取
     */
    public synchronized String getGUID() {
        // Lookup order is memory, then DBUtil under db_usdk_game/key_guid, then a new random UUID
        // stored there; synchronized so two threads cannot create and store different values.
        if (TextUtils.isEmpty(guid)) {
            Context context = GameUSDKApplicationProxy.getInstance().getApplication();
            guid = DBUtil.getString(context, "db_usdk_game", "key_guid");
            if (TextUtils.isEmpty(guid)) {
                guid = UUID.randomUUID().toString();
                DBUtil.setString(context, "db_usdk_game", "key_guid", guid);
            }
        }
        return guid;
    }

    public GameUChannel getGameChannel() {
        return gameChannel;
    }

    public void setGameChannel(GameUChannel gameChannel) {
        this.gameChannel = gameChannel;
    }

    public String getOAID() {
        return oaid;
    }

    public void setOAID(String oaid) {
        this.oaid = oaid;
    }

    /**
     * 设备平台，取 config_sdk.properties 的 DEVICE_PLATFORM，未配置为 "android"
     */
    public synchronized String getDevicePlatform() {
        // The first result, including the "android" fallback, is cached for the process, so later
        // config changes are not seen.
        if (devicePlatform == null) {
            String value = SDKTools.getAssetPropConfig(GameUSDKApplicationProxy.getInstance().getApplication(), "config_sdk.properties").get("DEVICE_PLATFORM");
            devicePlatform = TextUtils.isEmpty(value) ? "android" : value;
        }
        return devicePlatform;
    }
}
