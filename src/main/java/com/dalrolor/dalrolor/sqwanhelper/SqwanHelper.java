/*
 * Connects a Unity game to GameUSDK for init, login, account switch, payment, role and event
 * reporting, sharing, ads and exit. Unity code calls methods on the shared instance, and each one
 * forwards the call to GameUSDK with UnityPlayer.currentActivity. Results return to Unity through
 * PluginCallback, mostly as underscore-joined strings. The SDK callbacks write the shared state
 * (curUser, token and SDK_INIT_STATUS). Role fields set by SetGameUGameData are stored in
 * uGameData and copied into every report, so that call should come before the Report methods.
 */
package com.dalrolor.dalrolor.sqwanhelper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.game.usdk.GameUSDK;
import com.game.usdk.GameUSDKCheckList;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoadAdListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.model.GameUADConfig;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUser;
import com.game.usdk.plugin.share.IShareCallback;
import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.dalrolor.dalrolor.newplugin.PluginCallback;
import com.dalrolor.dalrolor.util.Logger;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

/**
 * The activity lifecycle methods near the end only forward to GameUSDK, so the host activity must
 * call each of them for the SDK to see those events.
 */
public class SqwanHelper {

    /**
     * Shared instance used by callers; curUser and uGameData live on it, while token and
     * SDK_INIT_STATUS are static and shared by all instances.
     */
    public static SqwanHelper instance = new SqwanHelper();

    private static String appkey = "";

    /**
     * Becomes 1 only inside initSuccess; it is 0 before init, while init is pending and after
     * initFail. isInitOk reads it.
     */
    public static int SDK_INIT_STATUS = 0;

    /**
     * Empty until a login or a floating-window account switch succeeds; both overwrite it with the
     * SDK user's token.
     */
    public static String token = "";

    /**
     * Starts as an empty GameUser, so GetSDKUserData has an object to read before any login. Login
     * and account-switch callbacks replace it with the SDK's user.
     */
    public GameUser curUser = new GameUser();

    /**
     * Role snapshot changed in place by SetGameUGameData and copied field by field by
     * getReportGameData.
     */
    public GameUGameData uGameData = new GameUGameData();

    public SqwanHelper() {
    }

    public static boolean IsFeatureSupported(int type)
    {
        // Static, so it needs no instance; returns the SDK's own answer for the feature code.
        return GameUSDK.getInstance().isFeatureSupported(type);
    }

    public static void PerformFeature(int type) {
        // Checks support first, so an unsupported type is silently dropped instead of being passed
        // to performFeature.
        boolean isSupported = GameUSDK.getInstance().isFeatureSupported(type);
        if (isSupported) {
            GameUSDK.getInstance().performFeature(type);
        }
    }

    /**
     * Wraps the bitmap in an image config; scene selects the share channel and type is applied
     * together with that config. The outcome appears only as a Toast, for example "[2]cancel" for
     * failure code 2 with message "cancel".
     */
    public static void ShareImageByBitMap(Bitmap bitmap,int scene,int type) {
        ImageShareConfig config = new ImageShareConfig();
        config.setBitmap(bitmap);
        ShareOptions options = new ShareOptions.Builder()
                .scene(scene) // 要分享的渠道
                .type(type,config)
                .build();
        GameUSDK.getInstance().getSharePlugin().share(UnityPlayer.currentActivity, options, new IShareCallback() {
            @Override
            public void shareSuccess() {
                Toast.makeText(UnityPlayer.currentActivity,"分享成功",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void shareFail(int i, String s) {
                Toast.makeText(UnityPlayer.currentActivity,"["+i +"]"+ s,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as ShareImageByBitMap, except the image is given by URL instead of by bitmap.
     */
    public static void ShareImageByUrl(String url,int scene,int type) {
        ImageShareConfig config = new ImageShareConfig();
        config.setImageUrl(url);
        ShareOptions options = new ShareOptions.Builder()
                .scene(scene) // 要分享的渠道
                .type(type,config)
                .build();
        GameUSDK.getInstance().getSharePlugin().share(UnityPlayer.currentActivity, options, new IShareCallback() {
            @Override
            public void shareSuccess() {
                Toast.makeText(UnityPlayer.currentActivity,"分享成功",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void shareFail(int i, String s) {
                Toast.makeText(UnityPlayer.currentActivity,"["+i +"]"+ s,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private GameUGameData getReportGameData(int type) {
        // Builds a fresh object each time, so changing the data type never alters the stored
        // uGameData snapshot.
        GameUGameData gameData = new GameUGameData();
        gameData.setDataType(type);
        gameData.setZoneId(uGameData.getZoneId());
        gameData.setZoneName(uGameData.getZoneName());
        gameData.setRoleId(uGameData.getRoleId());
        gameData.setRoleName(uGameData.getRoleName());
        gameData.setPartyName(uGameData.getPartyName());
        gameData.setVipLevel(uGameData.getVipLevel());
        gameData.setBalance(uGameData.getBalance());
        gameData.setRoleLevel(uGameData.getRoleLevel());
        gameData.setPower(uGameData.getPower());
        gameData.setRoleCTime(uGameData.getRoleCTime());
        //选服(1001)、创角(1002)、进入游戏(1003)时等级变化时间传"-1"
        if (type == 1001 || type == 1002
                || type == 1003)
            gameData.setRoleLevelMTime("-1");
        else
            gameData.setRoleLevelMTime(uGameData.getRoleLevelMTime());
        return gameData;
    }

    public void ChangeAccount() {
        Logger.d("主动切换账号");
        // Switching account here only logs out. Unity gets the cancel-login signal on success and
        // has to call Login again itself.
        this.Logout();
    }

    public void Exit() {
        Logger.d("------Exit------");

        // Only exitSuccess is handled. At that point the activity is finished and the process is
        // ended with System.exit(0); nothing else happens if the SDK does not report success.
        GameUSDK.getInstance().exit(UnityPlayer.currentActivity, new GameUExitListener() {
            @Override
            public void exitSuccess() {
                Logger.d("------ShowExit2------");
                UnityPlayer.currentActivity.finish();
                System.exit(0);
            }
        });
    }


    public String GetSDKID() {
        // Joins eight SDK values with "_". Params go through SafeToStr and the channel goes
        // through SafeToJsonStr as JSON, so a null value appears as the text "null". Example:
        // "key_cg_pf_cy_app_pid_null_null".
        String sdkId = GameUSDK.getInstance().getAppKey() + "_" +
        GameUSDK.getInstance().getChildGameId() + "_" + //子游戏id
        GameUSDK.getInstance().getPlatformId() + "_" +
        GameUSDK.getInstance().getCynoNoId() + "_" +
        GameUSDK.getInstance().getAppId() + "_" +
        GameUSDK.getInstance().getInterceptorPid() + "_" +
        SafeToStr(GameUSDK.getInstance().getParams()) + "_" +
        SafeToJsonStr(GameUSDK.getInstance().getGameChannel()); //渠道
        Logger.d("GetSDKID " + sdkId);
        return sdkId;
    }

    public String GetSDKUserData() {
        // Returns "uid_uname_puid_token", or an empty string only when curUser is null.
        if (curUser == null)
        {
            return "";
        }
        return curUser.getUid() + "_" + curUser.getUname() + "_" + curUser.getPuid() + "_" + curUser.getToken();
    }

    public HashMap<String, String> JsonToMap(String data) {
        // Returns null for null input. Otherwise fastjson parses the text as a JSON object into a
        // map, and fastjson throws if the text is not valid JSON.
        if (data == null || data == "") return null;
        HashMap<String, String> hashMap = JSON.parseObject(data, HashMap.class);
        return hashMap;
    }

    public void Login() {
        Logger.d("------Login------");

        // Failure sends "null_code_msg" to Unity, for example "null_-1_timeout". Success stores
        // the user and token, then sends "token_cynoNoId_platformId_childGameId_clientId".
        GameUSDK.getInstance().login(UnityPlayer.currentActivity, new GameULoginListener() {
            @Override
            public void loginFail(int i, String s) {
                Logger.d("登录失败 msg:" + s + " \n code:" + i);
                PluginCallback.Sendunity3dLoginData("null" + "_" + i + "_" + s);
            }

            @Override
            public void loginSuccess(GameUser gameUser) {
                curUser = gameUser;
                Logger.d("登录成功:\n uid:" + gameUser.getUid() + "\n uname:" + gameUser.getUname() + "\n puid:" + gameUser.getPuid());
                token = gameUser.getToken();
                PluginCallback.Sendunity3dLoginData(token + "_" + GameUSDK.getInstance().getCynoNoId() + "_" + GameUSDK.getInstance().getPlatformId() + "_" + GameUSDK.getInstance().getChildGameId() + "_" + GameUSDK.getInstance().getClientId());
            }
        });
    }

    public void Logout() {
        Logger.d("------Logout------");
        // Unity is notified only on success, through Sendunity3dCancelLogin; a failure is only
        // logged. Neither path clears curUser or token.
        GameUSDK.getInstance().logout(UnityPlayer.currentActivity, new GameULogoutListener() {
            @Override
            public void logoutFail(int i, String s) {
                Logger.d("setBackToGameLoginListener fail code: " + i + "  msg:" + s);
            }

            @Override
            public void logoutSuccess() {
                Logger.d("ListenerBackToGameLogin onSuccess");
                PluginCallback.Sendunity3dCancelLogin();
            }
        });
    }

    public void sendLog(String message) {
    }

    public void Pay(String CpOrderNo, String productId, String productName, String productPrice, String payScale
            , String serverId, String serverName, String roleId, String roleName, String orderTime, String sign, String ext, String childGameId) {

        Logger.d("------Pay------");
        // All arguments arrive as strings from Unity. If productPrice, payScale or serverId is not
        // numeric, the parse throws NumberFormatException before the order reaches the SDK.
        GameUOrder order = new GameUOrder();
        order.setCpOrderId(CpOrderNo);                  //我们订单号
        order.setProductId(productId);                    //我们商品id（即计费点ID)
        order.setProductName(productName);              //我们游戏商品名字
        order.setRealPayMoney(Float.parseFloat(productPrice));                  //游戏支付金额
        order.setRadio(Integer.parseInt(payScale));                        //优惠比率
        order.setServerId(Integer.parseInt(serverId));                      //区服Id
        order.setServerName(serverName);                //区服名
        order.setRoleId(roleId);           //游戏角色id
        order.setRoleName(roleName);               //游戏角色名
        order.setOrderTime(orderTime);          //订单创建时间
        order.setSign(sign);            //cp自己生成的签名
        order.setChildGameId(childGameId);                //子游戏id
        order.setExt(ext);                     //额外值
        // The result is sent as "1_productId_finish" on success or "0_productId_message" on
        // failure, for example "0_gem60_cancelled", so Unity can match it by productId.
        GameUSDK.getInstance().pay(UnityPlayer.currentActivity, order, new GameUPayListener() {
            @Override
            public void paySuccess() {
                Logger.d("充值成功");
                PluginCallback.Sendunity3dPayResult("1" + "_" + productId + "_" + "finish");
            }

            @Override
            public void payFail(int i, String s) {
                Logger.d("充值失败" + s);
                PluginCallback.Sendunity3dPayResult("0" + "_" + productId + "_" + s);
            }
        });
    }

    public void ReportCreateRole() {
        // Create-role report (1002); its level-change time is "-1".
        GameUGameData gameData = getReportGameData(1002);
        GameUSDK.getInstance().reportData(gameData);
        Logger.d("创建角色 --> " + gameData.toString());
    }

    public void ReportEnterGame() {
        // Enter-game report (1003); its level-change time is "-1".
        GameUGameData gameData = getReportGameData(1003);
        GameUSDK.getInstance().reportData(gameData);
        Logger.d("进入游戏 --> " + gameData.toString());
    }

    public void ReportEvent(String eventId, String subId, String eventName, String extra) {
        // Empty or null IDs become 0 through SafeToInt. Extra must be JSON object text or null;
        // null gives a null map.
        GameUSDK.getInstance().reportEvent(
                SafeToInt(eventId),
                SafeToInt(subId),
                eventName,
                JsonToMap(extra));
    }

    public void ReportRoleUpdate() {
        // Level-up report (1004); unlike the other three reports, it carries the stored
        // level-change time.
        GameUGameData gameData = getReportGameData(1004);
        GameUSDK.getInstance().reportData(gameData);
        Logger.d("角色升级 --> " + gameData.toString());
    }

    public void ReportSelectServer() {
        // Select-server report (1001), sent on reaching the create-role page.
        GameUGameData gameData = getReportGameData(1001);
        GameUSDK.getInstance().reportData(gameData);
        Logger.d("选服成功(到达创角页) --> " + gameData.toString());
    }


    public void SDKLogout() {
        Logger.d("------SDKLogout------");
        // Same path as ChangeAccount: an SDK logout whose success sends cancel-login to Unity.
        this.Logout();
    }

    public int SafeToInt(String str) {
        // Null or empty gives 0 and "12" gives 12. Any other non-numeric text, such as "x", throws
        // NumberFormatException to the caller.
        if (str == null || str.isEmpty()) return 0;
        return Integer.parseInt(str);
    }

    public String SafeToJsonStr(Object obj) {
        try {
            // A null object gives the literal "null". If serialization throws, the error is logged
            // and an empty string is returned.
            if (obj == null) return "null";
            return JSON.toJSONString(obj);
        } catch (Exception ex) {
            Logger.d("SafeToJsonStr err " + ex.getMessage());
        }
        return "";
    }

    //兼容所有类型转string
    public String SafeToStr(Object str) {
        // A null value gives "null". If toString throws, the error is logged and an empty string
        // is returned.
        try {
            if (str == null) return "null";
            return str.toString();
        } catch (Exception ex) {
                Logger.d("SafeToStr err " + ex.getMessage());
        }
        return "";
    }

    /**
     * Updates uGameData in place. gameMoney and roleLevel are parsed as int and power as long; a
     * parse failure throws partway through, so the fields set before it stay changed.
     */
    public void SetGameUGameData(
            String zoneId,              //区服ID
            String zoneName,            //区服名称
            String roleId,              //游戏角色Id
            String roleName,            //游戏角色名字
            String partyName,           //游戏帮派
            String vipLevel,            //vip等级
            String gameMoney,           //游戏币余额
            String roleLevel,           //游戏角色等级
            String power,               //战斗力
            String roleCTime,           //游戏内角色创建时间
            String levelUpTime)         //最后一次改变等级的时间
    {
        GameUGameData gameData = uGameData;  //引用类型,不需要重新new了
        gameData.setZoneId(zoneId);
        gameData.setZoneName(zoneName);
        gameData.setRoleId(roleId);
        gameData.setRoleName(roleName);
        gameData.setPartyName(partyName);
        gameData.setVipLevel(vipLevel);
        gameData.setBalance(Integer.parseInt(gameMoney));
        gameData.setRoleLevel(Integer.parseInt(roleLevel));
        gameData.setPower(Long.parseLong(power));
        gameData.setRoleCTime(roleCTime);
        gameData.setRoleLevelMTime(levelUpTime);
    }

    public void ShowExit() {
        Logger.d("------ShowExit------");

        // Same exit handling as Exit: the activity is finished and the process ends only when the
        // SDK reports exit success.
        GameUSDK.getInstance().exit(UnityPlayer.currentActivity, new GameUExitListener() {
            @Override
            public void exitSuccess() {
                Logger.d("------ShowExit2------");
                UnityPlayer.currentActivity.finish();
                System.exit(0);
            }
        });
    }

    public void init() {
        // Returns at once only after a successful init. A repeated call while init is still
        // pending, or after a failure, runs the whole setup again.
        if (isInitOk()) {
            return;
        }
        SDK_INIT_STATUS = 0;

        Logger.d("init UnityPlayer.currentActivity:" + UnityPlayer.currentActivity);

        //悬浮窗切换账号
        GameUSDK.getInstance().setSwitchAccountListener(new GameUSwitchAccountListener() {
            @Override
            public void logoutFail(int i, String s) {
                Logger.d("悬浮窗切换账号失败:\n" + " code:" + i + "  msg:" + s);
            }

            @Override
            public void logoutSuccess() {
                Logger.d("悬浮窗切换账号成功");

                // Reads the user back from the SDK and sends Unity the same five-part token string
                // that Login sends, but through the change-account callback.
                curUser = GameUSDK.getInstance().getGameUser();
                token = GameUSDK.getInstance().getGameUser().getToken();

                PluginCallback.Sendunity3dChangeAccount(
                        token + "_" + GameUSDK.getInstance().getCynoNoId()
                                + "_" + GameUSDK.getInstance().getPlatformId()
                                + "_" + GameUSDK.getInstance().getChildGameId()
                                + "_" + GameUSDK.getInstance().getClientId());
            }
        });

        Logger.d("GameUSDK.getInstance().init");
        GameUSDK.getInstance().init(UnityPlayer.currentActivity, new GameUInitListener() {
            @Override
            public void initSuccess() {
                // The status is set before Unity is notified with "1", so isInitOk is already true
                // when the notice is sent.
                SDK_INIT_STATUS = 1;
                Logger.d("SDK初始化完成");
                Logger.d(GetSDKID());
                PluginCallback.Sendunity3dSdkInitStatus("1");
            }

            @Override
            public void initFail(int code, String msg) {
                SDK_INIT_STATUS = 0;
                Logger.d("SDK初始化失败" + msg);
                PluginCallback.Sendunity3dSdkInitStatus("0");
            }
        });

    }

    //初始化广告
    public void initAdModule(String adLocationId) {
        Logger.d("initAdModule begin");
        // The result reaches Unity through the common callback, tagged " initAdModule" (the
        // leading space is part of the tag), with "success" or "fail" as the payload.
        GameUSDK.getInstance().getAdPlugin().initAd(UnityPlayer.currentActivity, adLocationId, new GameUInitListener() {
            @Override
            public void initSuccess() {
                Logger.d("initAdModule 广告初始化成功");
                PluginCallback.Sendunity3dOnReceiveCommonCallBack(" initAdModule", "success");
            }

            @Override
            public void initFail(int i, String s) {
                Logger.d("initAdModule 广告初始化失败, i:" + i + ", msg:" + s);
                PluginCallback.Sendunity3dOnReceiveCommonCallBack(" initAdModule", "fail");
            }
        });
    }

    //播放Ad
    public void loadAndPlayAd(String adLocationId, String extra) {
        Logger.d("loadAndPlayAd begin, adCode:" + adLocationId + " ext:" + extra);
        // Cached ads play automatically in landscape. The extra text is attached as media extra,
        // and the completion callback hands it back as ext.
        GameUADConfig adConfig = new GameUADConfig.Builder()
                .setAdCode(adLocationId)
                .setAutoPlayCachedAd(true)
                .setHorizontal(true)
                .setMediaExtra(extra)
                .build();

        // Unity gets "begin" on show, "success_ext" on completion and "fail_code_msg" on error. A
        // cached ad sends nothing.
        GameUSDK.getInstance().getAdPlugin().loadAd(UnityPlayer.currentActivity, adConfig, new GameULoadAdListener() {
            @Override
            public void onAdCached() {

            }

            @Override
            public void onAdComplete(String ext) {//广告观看完毕
                Logger.d("loadAndPlayAd 广告看完了，发奖吧, ext:" + ext);
                PluginCallback.Sendunity3dOnReceiveCommonCallBack(" loadAndPlayAd", "success_" + ext);
            }

            @Override
            public void onAdError(int i, String s) {
                Logger.d("loadAndPlayAd 观看广告失败，错误码是：" + i);
                PluginCallback.Sendunity3dOnReceiveCommonCallBack(" loadAndPlayAd", "fail_" + i + "_" + s);
            }

            @Override
            public void onAdShow() {
                Logger.d("loadAndPlayAd 广告开始播放了");
                PluginCallback.Sendunity3dOnReceiveCommonCallBack(" loadAndPlayAd", "begin");
            }
        });
    }

    public boolean isInitOk() {
        return SDK_INIT_STATUS == 1;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GameUSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        GameUSDK.getInstance().onConfigurationChanged(newConfig);
        // After forwarding, Unity is told of the change with an empty payload.
        PluginCallback.Sendunity3dConfigurationChanged("");
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        GameUSDK.getInstance().onCreate(activity, savedInstanceState);
    }

    public void onDestroy() {
        GameUSDK.getInstance().onDestroy();
    }

    public void onNewIntent(Intent intent) {
        GameUSDK.getInstance().onNewIntent(intent);
    }

    public void onPause() {
        GameUSDK.getInstance().onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GameUSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        GameUSDK.getInstance().onRestart();
    }

    public void onResume() {
        GameUSDK.getInstance().onResume();
    }

    public void onStart() {
        GameUSDK.getInstance().onStart();
    }

    public void onStop() {
        GameUSDK.getInstance().onStop();
    }

    /**
     * 调用SDK提供的绑定手机功能（功能编号7）
     */
    public void performFeature() {

        // Runs feature 7 directly without the support check that PerformFeature(int) does; both
        // outcomes are only logged and nothing is sent to Unity.
        GameUSDK.getInstance().performFeature(7, new GameUGoPageListener() {
            @Override
            public void performSuccess(int i) {
                Logger.d("已成功绑定手机，研发处理领取礼包事宜，");
            }

            @Override
            public void performFail(int i, String s) {
                Logger.d("绑定手机失败 [" + s + "]");
            }
        });
    }

    public void setDebug(boolean isdebug) {
        // One flag turns on both debug mode and sandbox mode, so a debug build also runs against
        // the sandbox.
        GameUSDKCheckList.isDebug = isdebug;
        GameUSDKCheckList.isSandbox = isdebug;
        LoggerU.setDebug(isdebug);
        LoggerU.setDebugLevel(3);
    }
}
