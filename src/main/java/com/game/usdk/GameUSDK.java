/*
 * Central entry point that games call for SDK setup, account, payment, lifecycle and reporting; it
 * keeps one lazily created instance and passes most work on to the user and pay proxy plugins.
 * init reads manifest meta-data first, then asset and channel config, and stores the resulting
 * channel in DataReportManager; device info, the package-info request, plugins, push and sharing
 * start only after the agreement dialog is confirmed. Login, logout, pay, exit and the
 * switch-account listener are wrapped so each result reaches the caller and is also posted as an
 * event. Activity lifecycle callbacks each post their own event id and are then forwarded to the
 * user proxy.
 */
package com.game.usdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.game.usdk.interfaces.IData;
import com.game.usdk.interfaces.IGamePayPluginApi;
import com.game.usdk.interfaces.IGameUserPluginApi;
import com.game.usdk.listener.GameUAgreementListener;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.manager.AntiAddictionManager;
import com.game.usdk.manager.AppQualityManager;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.manager.EventManager;
import com.game.usdk.manager.PushManager;
import com.game.usdk.manager.SelfCheckManager;
import com.game.usdk.manager.ShareRequestManager;
import com.game.usdk.model.GameUChannel;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUInitParams;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUParams;
import com.game.usdk.model.GameURespOfInit;
import com.game.usdk.model.GameUser;
import com.game.usdk.model.UserInformation;
import com.game.usdk.plugin.GameUProxyPay;
import com.game.usdk.plugin.GameUProxyUser;
import com.game.usdk.weidget.GameUSDKAgreementDialog;
import com.game.usdk.weidget.GameUSDKNoticeDialog;
import com.game.usdk.weidget.GameUSDKSplashView;
import com.game.usdk.weidget.GameUSDKUpdateDialog;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.DBUtil;
import com.game.usdk.xutils.tools.utils.DeviceUUIDFactory;
import com.galrotor.base.permissions.PermissionsManager;
import com.galrotor.component.deviceinfo.DeviceInfo;
import com.galrotor.component.deviceinfo.OnOaidListener;
import com.galrotor.component.sqpermissions.SQPermissionsRequestRationaleViewHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class GameUSDK implements IGamePayPluginApi, IGameUserPluginApi, IData {

    /**
     * Fallback platform id, used when UNION_PID is empty in config_sdk.properties; it is also the
     * starting value of pid and interceptorPid.
     */
    public static final String PID_DEFAULT = "37h5";
    /** 华为广告配置值 */
    public static final String HUAWEI_AD_CHANNEL = "AppGallery_AD";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static GameUSDK instance;
    /**
     * Holds the wrapper built by setSwitchAccountListener, not the listener the caller passed in;
     * null until that setter runs.
     */
    private GameUSwitchAccountListener switchAccountListener;
    private GameUSDKSharePlugin mGameUSDKSharePlugin;
    private GameUSDKAdPlugin mGameUSDKAdPlugin;
    /**
     * Starts as an empty non-null user, so getGameUser never returns null unless setGameUser is
     * given null.
     */
    private GameUser gameUser = new GameUser();
    /** 游戏id，来自 SDK.GAMEID */
    private String appId = "";
    /** 游戏id，来自 SQH5SDK.appid */
    private String cynoNoId = "";
    /** c_game_id 对应的值 */
    private String outChildGameID = "";
    /**
     * Read from SDK.APPKEY meta-data; Bundle.getString gives null when the key is absent.
     */
    private String appKey = "";
    /**
     * Set to the device UUID inside initConfigFromAssets, so getClientId returns an empty string
     * before config is loaded.
     */
    private String clientId = "";
    /**
     * Set by init or setContext; the update and notice dialogs in initRequest are built on it, not
     * on the context passed to initRequest.
     */
    private Context mContext;
    private boolean isFromH5 = false;
    /**
     * Replaced in initConfigFromAssets by UNION_PID, falling back to PID_DEFAULT when empty.
     */
    private String pid = PID_DEFAULT;
    // 验证拦截Pid
    private String interceptorPid = pid;
    // 是否已经加载了相关插件
    private boolean isPluginLoaded = false;
    /**
     * Null until initConfigFromAssets wraps the config_sdk.properties map.
     */
    private GameUParams gameUParams;

    /**
     * Written from the network callback in initRequest, so it stays null until a successful
     * response has been parsed.
     */
    private GameURespOfInit initResp;
    /**
     * Last object given to reportData; null before the first report.
     */
    private GameUGameData gameUGameData;

    /**
     * The debug flag is read once here, so LoggerU's mode is fixed when the singleton is first
     * created.
     */
    private GameUSDK() {
        LoggerU.setDebug(GameUSDKCheckList.isDebug);
    }

    /**
     * Shows a splash only when splash.cfg has content; a missing or empty file just logs a
     * warning. The view is shown first and then given the text.
     */
    private void addSplashView(Activity activity) {

        String read = SDKTools.readConfig2Str(activity, "splash.cfg");

        if (TextUtils.isEmpty(read)) {
            LoggerU.w("闪屏未配置");
            return;
        }

        LoggerU.i("闪屏内容：\n" + read);

        GameUSDKSplashView splashView = new GameUSDKSplashView(activity);
        splashView.show();
        splashView.setMsgs(read);
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still share a single instance.
     */
    public static synchronized GameUSDK getInstance() {
        if (null == instance) {
            instance = new GameUSDK();
        }
        return instance;
    }

    /**
     * Collects the device UUID, the first-launch time written by initDeviceInfo, the GUID and
     * channel fields for the quality SDK; a missing channel gives empty strings. Calling
     * getPlatformId here also posts its event.
     */
    private void initAppQuality(Context context) {

        String uid = DeviceUUIDFactory.getInstance(context).getDeviceUUID();
        String firstLaunchTime = DBUtil.getString(context, "db_usdk_game", "key_first_launch_time");
        String guid = DataReportManager.getInstance().getGUID();
        GameUChannel gameChannel = DataReportManager.getInstance().getGameChannel();
        String cGameId = gameChannel != null ? gameChannel.c_game_id : "";
        String referer = gameChannel != null ? gameChannel.referer : "";
        String refererParam = gameChannel != null ? gameChannel.referer_param : "";
        AppQualityManager.init(context, true, uid, firstLaunchTime, this.getPlatformId(), this.getAppId(), guid, cGameId, referer, refererParam);
    }


    /**
     * 获取OAID
     */
    private void initDeviceInfo() {

        // 初始化首次打开时间
        if (DBUtil.getBoolean(getContext(), "db_usdk_game", "key_is_first", true)) {
            // The flag is cleared before the time is saved, so the time is written only on the
            // very first run; it is stored in seconds, for example 1700000000123 ms becomes
            // "1700000000".
            DBUtil.setBoolean(getContext(), "db_usdk_game", "key_is_first", false);
            DBUtil.setString(getContext(), "db_usdk_game", "key_first_launch_time", "" + (System.currentTimeMillis() / 1000L));
        }

        // The OAID arrives asynchronously and is stored only in onSuccess, so getOAID may return
        // an older or empty value until the callback fires.
        DeviceInfo.getOAID(new OnOaidListener() {
            @Override
            public void onSuccess(String s) {
                LoggerU.i("聚合SDK获取到OAID：" + s);
                DataReportManager.getInstance().setOAID(s);
            }
        });

    }

    /**
     * Guarded by isPluginLoaded because both onCreate and the agreement callback in init call it;
     * the user and pay plugins are initialised once, in that order.
     */
    private void initPlugs() {
        if (!isPluginLoaded) {
            GameUProxyUser.getInstance().initPlugin();
            GameUProxyPay.getInstance().initPlugin();

            isPluginLoaded = true;
        }

    }

    /**
     * Fetches remote package info after the agreement is confirmed and, from the reply, may show
     * an update dialog, a notice dialog and turn ads off.
     */
    private void initRequest(Context context) {

        GameUInitParams gameUInitParams = new GameUInitParams(context);
        // The init params object is turned into JSON and read back as a string map, giving the
        // flat key/value form that postRequest takes.
        HashMap<String, String> params = JSONObject.parseObject(JSON.toJSONString(gameUInitParams), new TypeReference<HashMap<String, String>>() {
                }
        );

        SDKNetworkApi networkApi = new SDKNetworkApi(context, false);
        networkApi.postRequest("https://gameapi.usdk.example/index.php?c=app-pakageinfo", params, new SDKNetworkCallback() {

            @Override
            public void onSuccess(int statusCode, String msg, String data) {
                LoggerU.i("[init] resp Success, data:" + data + ",msg:" + msg);
                try {
                    // A null result leaves initResp null and stops here; a parse exception is
                    // caught by the outer catch, so no dialog appears either way.
                    GameUSDK.this.initResp = JSONObject.parseObject(data, GameURespOfInit.class);
                    LoggerU.d("initResp:" + JSONObject.toJSON(GameUSDK.this.initResp));

                    if (GameUSDK.this.initResp == null) {
                        LoggerU.e("GameUSDK [init] failed, initResp is NULL");
                        return;
                    }

                    LoggerU.i("initResp:" + GameUSDK.this.initResp.toString());


                    // Has its own try so a failure while building the update dialog does not
                    // prevent the notice and ad settings below from being applied.
                    try {
                        // The update dialog is shown only when an update config exists and its URL
                        // is non-empty; an empty message alone does not trigger it.
                        if (null != GameUSDK.this.initResp.getUpdateConfig() && !TextUtils.isEmpty(GameUSDK.this.initResp.getUpdateConfig().updateUrl)) {

                            String updateMsg = GameUSDK.this.initResp.getUpdateConfig().updateMsg;
                            String updateUrl = GameUSDK.this.initResp.getUpdateConfig().updateUrl;

                            GameUSDKUpdateDialog updateDialog = new GameUSDKUpdateDialog(getContext());
                            updateDialog.show();
                            updateDialog.setUpdateUrl(updateUrl + "");
                            updateDialog.setUpdateMsg(updateMsg + "");
                        }
                    } catch (Exception e) {
                        LoggerU.e("聚合SDK解析更新配置异常！");
                        e.printStackTrace();
                    }


                    // The notice needs a non-empty message; an empty title falls back to the
                    // literal default, for example title "" with msg "hi" shows the default title
                    // with "hi".
                    if (null != GameUSDK.this.initResp.getNoticeConfig() && !TextUtils.isEmpty(GameUSDK.this.initResp.getNoticeConfig().msg)) {
                        String title = TextUtils.isEmpty(GameUSDK.this.initResp.getNoticeConfig().title) ? "公告" : GameUSDK.this.initResp.getNoticeConfig().title;

                        GameUSDKNoticeDialog noticeDialog = new GameUSDKNoticeDialog(getContext());

                        noticeDialog.show();
                        noticeDialog.setTitle(title);
                        noticeDialog.setNoticeMsg(GameUSDK.this.initResp.getNoticeConfig().msg + "");
                    }

                    if (null != GameUSDK.this.initResp.getAdConfig()) {
                        // 设置广告是否开启
                        if (GameUSDK.this.initResp.getAdConfig().state == 0) {
                            GameUSDK.getInstance().getAdPlugin().setSupportAd(false);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Server and network failures are only logged; the init listener is not told, and
            // initResp stays as it was.
            @Override
            public void onError(int statusCode, String msg, String data) {
                LoggerU.e("GameUSDK [init] failed,code:" + statusCode + ",msg:" + msg);
            }

            @Override
            public void onNetError(String errorMsg) {
                LoggerU.e("GameUSDK [init] failed,msg:" + errorMsg);
            }
        });
    }

    @Override
    public void exit(Context context, final GameUExitListener listener) {
        // When SelfCheckManager refuses exit, nothing happens and the caller's listener is never
        // called.
        if (SelfCheckManager.canExit()) {
            EventManager.postEvent(6050, null);

            // The wrapper posts the success event before forwarding, so the event is sent even if
            // the caller's exitSuccess throws.
            GameUExitListener exitListener = new GameUExitListener() {
                @Override
                public void exitSuccess() {
                    EventManager.postEvent(6051, null);
                    listener.exitSuccess();
                }
            };
            GameUProxyUser.getInstance().exit(context, exitListener);
        }
    }

    /**
     * Lazily created on first use; initRequest also reaches it through getInstance to turn ads
     * off. Not synchronized.
     */
    public GameUSDKAdPlugin getAdPlugin() {
        if (mGameUSDKAdPlugin == null) {
            mGameUSDKAdPlugin = new GameUSDKAdPlugin();
        }
        return mGameUSDKAdPlugin;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Returns the fx value chosen in initConfigFromAssets (VERSION_ALIAS_ID or the derived
     * c_game_id); before that it is empty, which is logged but still returned and still posts the
     * event.
     */
    public String getChildGameId() {
        String childGameId = "" + outChildGameID;
        if (TextUtils.isEmpty(childGameId)) {
            LoggerU.e("获取 c_game_id 失败，请检查是否在 init() 后调用");
        }
        EventManager.postEvent(6132, null);
        return childGameId;
    }

    /**
     * Posts an event on every call, as getPlatformId does; callers polling these getters generate
     * one event per call.
     */
    public String getClientId() {
        EventManager.postEvent(6134, null);
        return clientId;
    }

    public Context getContext() {
        return this.mContext;
    }

    /**
     * A missing channel gives a new empty object that is not stored, so changes made to it do not
     * reach DataReportManager.
     */
    public GameUChannel getGameChannel() {
        GameUChannel gameChannel = DataReportManager.getInstance().getGameChannel();
        if (gameChannel == null) {
            LoggerU.e("获取 Game Channel 失败，请检查是否在 init() 后调用");
            gameChannel = new GameUChannel();
        }
        return gameChannel;
    }

    public GameUGameData getGameUGameData() {
        return gameUGameData;
    }

    public GameUser getGameUser() {
        return this.gameUser;
    }

    public String getInterceptorPid() {
        return this.interceptorPid;
    }

    public String getOAID() {
        return DataReportManager.getInstance().getOAID();
    }

    public GameUParams getParams() {
        return this.gameUParams;
    }

    public String getPlatformId() {
        EventManager.postEvent(6133, null);
        return pid;
    }

    public String getCynoNoId() {
        return cynoNoId;
    }

    public GameUSDKSharePlugin getSharePlugin() {
        if (mGameUSDKSharePlugin == null) {
            mGameUSDKSharePlugin = new GameUSDKSharePlugin();
        }
        return mGameUSDKSharePlugin;
    }

    public GameUSwitchAccountListener getSwitchAccountListener() {
        return switchAccountListener;
    }


    @Override
    public void init(final Context context, final GameUInitListener listener) {
        // Stored before anything else because initRequest's dialogs use getContext later on.
        this.mContext = context;

        SelfCheckManager.init(context.getApplicationContext());

        // 上报初始化事件
        EventManager.postEvent(6010, null);

        // Caller's listener runs first, then the result event; the fail event carries the code and
        // message.
        final GameUInitListener initListener = new GameUInitListener() {
            @Override
            public void initFail(int errcode, String errmsg) {
                listener.initFail(errcode, errmsg);

                HashMap<String, String> params = new HashMap<>();
                params.put("code", "" + errcode);
                params.put("msg", errmsg);
                EventManager.postEvent(6012, params);
            }

            @Override
            public void initSuccess() {
                listener.initSuccess();
                EventManager.postEvent(6011, null);
            }
        };

        // Meta-data must be read first: initConfigFromAssets builds the default c_game_id from
        // getCynoNoId and logs getAppId.
        initParamsFromMetaData(context, initListener);
        initConfigFromAssets(context, initListener);

        // All steps below run only once the agreement dialog is confirmed; without confirmation,
        // init stops after config loading and no listener is called.
        AntiAddictionManager.getInstance().showAgreementDialog(context, new GameUSDKAgreementDialog.AgreementDialogCallback() {
            @Override
            public void onConfirm() {

                PermissionsManager permissionsManager = PermissionsManager.getInstance();
                permissionsManager.setFollowSystemFontSize(false);
                permissionsManager.setPermissionsRequestRationaleViewHolder(new SQPermissionsRequestRationaleViewHolder(true));

                // DeviceInfo is set up before initDeviceInfo asks it for the OAID.
                DeviceInfo.init(context, "");
                // 初始化手机信息
                UserInformation.getInstance().initCellPhoneInfo(context);
                EventManager.postEvent(6090, null);
                // 初始化网络请求
                initRequest(context);
                // 初始化设备数据，比如 OAID
                initDeviceInfo();
                // 初始化质量监测 SDK
                initAppQuality(context);
                // Plugins must be loaded before GameUProxyUser.init below uses them.
                initPlugs();
                // 事件管理打开
                EventManager.enableEvent();

                // Receives the wrapping listener, so the plugin's init result reaches the caller
                // along with the 6011 or 6012 event.
                GameUProxyUser.getInstance().init(context, initListener);

                // 初始化推送
                PushManager.getInstance().init(GameUSDKApplicationProxy.getInstance().getApplication(), "com.game.usdk.plugin.getui.GTPush");

                // 获取分享配置
                ShareRequestManager.getInstance().init(context);

                // The context passed to init must be an Activity at this point, or the cast
                // throws.
                SelfCheckManager.showSelfCheckFloatButton((Activity) context);
            }
        });
    }

    /**
     * Public so showAgreementDialog can reuse it; builds params, pid values and the channel
     * record, and hands the channel back to DataReportManager. The listener argument is not used
     * here.
     */
    public GameUParams initConfigFromAssets(Context context, GameUInitListener initListener) {
        Map<String, String> config = SDKTools.getAssetPropConfig(context, "config_sdk.properties");

        gameUParams = new GameUParams(config);
        // For example UNION_PID empty and UNION_PID_INTERCEPTOR empty give pid "37h5" and
        // interceptorPid "37h5"; UNION_PID "abc" with no interceptor gives "abc" for both.
        pid = gameUParams.getString("UNION_PID");
        interceptorPid = gameUParams.getString("UNION_PID_INTERCEPTOR");

        // 未配置时使用默认值兜底
        if (TextUtils.isEmpty(pid)) {
            pid = PID_DEFAULT;
            LoggerU.e("pid not config, DEFAULT value be set ! => " + pid);
        }

        if (TextUtils.isEmpty(interceptorPid)) {
            interceptorPid = pid;
            LoggerU.w("interceptorPid not config, set pid  ! => " + interceptorPid);
        }
        LoggerU.i("pid  => " + pid + ",interceptorPid:" + interceptorPid);
        // 数据初始化
        GameUChannel gameChannel = DataReportManager.getInstance().getGameChannel();
        if (gameChannel == null) gameChannel = new GameUChannel();

        // Each getProperty has a default, so any key missing from channel.cfg still gets a value.
        final Properties pt = SDKTools.readProperties(context, "channel.cfg");
        // 第三方平台，默认空
        gameChannel.third_platform = pt.getProperty("THIRD_PLATFORM", "");
        // 父游戏标识
        gameChannel.pt_code = pt.getProperty("PT_CODE", "h5yx");
        // 浏览器的id，默认空
        gameChannel.browser = pt.getProperty("BROWSER", "");
        //平台类型
        gameChannel.plat_form = pt.getProperty("PLAT_FORM", "h5sdk");
        //渠道标识
        gameChannel.referer_type = pt.getProperty("REFERER_TYPE", "h503");
        //渠道
        gameChannel.referer = pt.getProperty("REFERER", getPlatformId());

        //渠道参数
        gameChannel.referer_param = pt.getProperty("REFERER_PARAM", "jhsdk");
        //广告参数
        gameChannel.ad_param = pt.getProperty("AD_PARAM", "jhsdk");

        //广告类型
        gameChannel.ad_type = pt.getProperty("AD_TYPE", "");
        //bid
        gameChannel.bid = pt.getProperty("BID", "");
        //子渠道标识lid
        gameChannel.lid = pt.getProperty("LID", "");


        String ptType = gameUParams.getString("PT_TYPE");
        LoggerU.i(" get PT_TYPE from config:" + ptType);
        // The config value applies only when the channel has no pt_type yet; "null" in any case is
        // ignored, so "NULL" leads to the default "2" below.
        if (TextUtils.isEmpty(gameChannel.pt_type) && !TextUtils.isEmpty(ptType) && !ptType.toLowerCase().equals("null")) {
            LoggerU.i(" set PT_TYPE from config:" + ptType);
            gameChannel.pt_type = ptType;
        }

        // 未配置时使用默认 pt_type
        if (TextUtils.isEmpty(gameChannel.pt_type)) {
            LoggerU.i("\n get PT_TYPE is null, set PT_TYPE default!\n");
            gameChannel.pt_type = "2";
        }

        //子游戏id
        String versionAlias = pt.getProperty("VERSION_ALIAS", "");
        //子游戏fx_c_game_id
        String versionAliasId = pt.getProperty("VERSION_ALIAS_ID", "");


        // c_game_id is derived only once per channel. For example: no VERSION_ALIAS with cynoNoId
        // "1001" gives "android.game.1001"; alias "abc" gives "android.game.abc"; alias "x.y" is
        // used as is.
        if (TextUtils.isEmpty(gameChannel.c_game_id)) {

            if (TextUtils.isEmpty(versionAlias)) {
                gameChannel.c_game_id = "android.game." + getCynoNoId();
            } else {

                if (versionAlias.contains(".")) {
                    gameChannel.c_game_id = versionAlias;
                } else {
                    gameChannel.c_game_id = "android.game." + versionAlias;
                }

                // 华为广告包处理
                if ("huawei".equals(pid)) {
                    String installChannel = SDKTools.getMetaData(context).getString("install_channel", "");
                    LoggerU.i("华为包，installChannel：" + installChannel);
                    if (HUAWEI_AD_CHANNEL.equals(installChannel)) {
                        gameChannel.c_game_id = "android.game." + versionAlias + "_ad";
                        LoggerU.i("华为广告包，c_game_id：" + gameChannel.c_game_id);
                    }
                }
            }

            // yyb 设备平台使用包名作为 c_game_id
            if (DataReportManager.getInstance().getDevicePlatform().equals("yyb")) {
                gameChannel.c_game_id = context.getPackageName();
            }
        }

        // The internal c_game_id stays on the channel, while the outward id may be replaced by
        // VERSION_ALIAS_ID below.
        outChildGameID = gameChannel.c_game_id;

        clientId = DeviceUUIDFactory.getInstance(context).getDeviceUUID();

        // 如果配置有id，则以使用配置的
        if (!TextUtils.isEmpty(versionAliasId) && TextUtils.isDigitsOnly(versionAliasId)) {
            outChildGameID = versionAliasId;
        }
        gameChannel.fx_c_game_id = outChildGameID;

        LoggerU.i("gameusdk gameid: " + this.getAppId() + " ,innerChildGameID: " + gameChannel.c_game_id + ",outChildGameID: " + outChildGameID + ",pt_type: " + gameChannel.pt_type);
        // The updated channel is stored back so getGameChannel and initAppQuality see these
        // values.
        DataReportManager.getInstance().setGameChannel(gameChannel);

        return gameUParams;
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so appId and cynoNoId become "0"; initFail is
     * called but the method goes on, so callers still load config afterwards.
     */
    public void initParamsFromMetaData(Context context, GameUInitListener listener) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing game id key is reported through initFail. A missing meta-data bundle throws,
            // and the exception is rethrown as IllegalArgumentException.
            appId = "" + info.metaData.getInt("SDK.GAMEID");
            appKey = info.metaData.getString("SDK.APPKEY");
            cynoNoId = "" + info.metaData.getInt("SQH5SDK.appid");
            if (!info.metaData.containsKey("SDK.GAMEID")) {
                listener.initFail(-1, "SQH5SDK.appid must define in metaData.");
            }

        } catch (Exception e) {
            // Any failure here, including a missing package or a null meta-data bundle, surfaces
            // as this one exception type and stops the caller.
            throw new IllegalArgumentException("SDK.GAMEID must define in metaData");
        }
        LoggerU.d("initParamsFromMetaData -> id:" + appId);
    }

    @Override
    public boolean isFeatureSupported(int feature) {
        return GameUProxyUser.getInstance().isFeatureSupported(feature);
    }

    public boolean isFromH5() {
        return isFromH5;
    }

    @Override
    public boolean isSupportMethod(String name) {
        // Always false, whatever name is asked.
        return false;
    }

    @Override
    public void login(Context context, final GameULoginListener listener) {
        // 上报登录事件
        EventManager.postEvent(6020, null);

        // Only the success path sets the quality SDK user and notifies push; both happen around
        // the caller's callback, and the event includes uid, uname, token and puid.
        GameULoginListener loginListener = new GameULoginListener() {
            @Override
            public void loginFail(int errcode, String errmsg) {
                listener.loginFail(errcode, errmsg);

                // 上报登录失败
                HashMap<String, String> params = new HashMap<>();
                params.put("code", "" + errcode);
                params.put("errMsg", errmsg);
                EventManager.postEvent(6022, params);

            }

            @Override
            public void loginSuccess(GameUser user) {
                AppQualityManager.setUniqueUser(new AppQualityManager.UniqueUser(user.getUid(), user.getUname()));
                listener.loginSuccess(user);
                PushManager.getInstance().notifyUserLoginSuccess();

                // 上报登录成功
                HashMap<String, String> params = new HashMap<>();
                params.put("uid", user.getUid());
                params.put("uname", user.getUname());
                params.put("token", user.getToken());
                params.put("puid", user.getPuid());

                EventManager.postEvent(6021, params);

            }
        };
        GameUProxyUser.getInstance().login(context, loginListener);
    }

    @Override
    public void logout(Context context, final GameULogoutListener listener) {
        // 上报退出
        EventManager.postEvent(6060, null);

        GameULogoutListener logoutListener = new GameULogoutListener() {

            @Override
            public void logoutFail(int errcode, String errmsg) {
                listener.logoutFail(errcode, errmsg);
                // 上报登出失败
                HashMap<String, String> params = new HashMap<>();
                params.put("code", "" + errcode);
                params.put("errMsg", errmsg);
                EventManager.postEvent(6062, params);
            }

            @Override
            public void logoutSuccess() {
                // The quality user is cleared before the caller is told, matching its setting in
                // loginSuccess.
                AppQualityManager.setUniqueUser(null);
                listener.logoutSuccess();
                // 上报登出成功
                EventManager.postEvent(6061, null);
            }
        };
        GameUProxyUser.getInstance().logout(context, logoutListener);
    }

    @Override
    public void manageAllSubscriptions(Context context) {
        GameUProxyPay.getInstance().manageAllSubscriptions(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        EventManager.postEvent(2008, null);
        GameUProxyUser.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        EventManager.postEvent(2011, null);
        GameUProxyUser.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Activity act, Bundle savedInstanceState) {
        // Plugins are loaded here as well, so the proxy's onCreate works even if the activity is
        // created before init runs.
        EventManager.postEvent(2001, null);
        initPlugs();
        GameUProxyUser.getInstance().onCreate(act, savedInstanceState);
        // Splash comes after the proxy's onCreate, on the same activity.
        addSplashView(act); // 展示闪屏
    }

    @Deprecated
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Forwards with a null activity, which is then passed to the proxy and to addSplashView.
        onCreate(null, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventManager.postEvent(2007, null);
        GameUProxyUser.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        EventManager.postEvent(2009, null);
        GameUProxyUser.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        EventManager.postEvent(2005, null);
        GameUProxyUser.getInstance().onPause();
    }

    @Deprecated
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Old spelling kept; it forwards to the plural version, which posts the event.
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EventManager.postEvent(2010, null);
        GameUProxyUser.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        EventManager.postEvent(2002, null);
        GameUProxyUser.getInstance().onRestart();
    }

    @Override
    public void onResume() {
        EventManager.postEvent(2004, null);
        GameUProxyUser.getInstance().onResume();
    }

    @Override
    public void onStart() {
        EventManager.postEvent(2003, null);
        GameUProxyUser.getInstance().onStart();
    }

    @Override
    public void onStop() {
        EventManager.postEvent(2006, null);
        GameUProxyUser.getInstance().onStop();
    }

    public void openWebView(String url) {
        // Same as the two-argument form with no page listener.
        openWebView(url, null);
    }

    @Override
    public void openWebView(String url, GameUGoPageListener listener) {
        GameUProxyUser.getInstance().openWebView(url, listener);
    }

    @Override
    public void pay(final Context context, GameUOrder order, final GameUPayListener listener) {
        // 上报支付事件
        EventManager.postEvent(6040, null);

        // Caller is notified first, then the event; the fail event carries the code and message.
        GameUPayListener payListener = new GameUPayListener() {

            @Override
            public void payFail(int errcode, String errmsg) {

                listener.payFail(errcode, errmsg);

                // 上报支付失败
                HashMap<String, String> params = new HashMap<>();
                params.put("code", "" + errcode);
                params.put("msg", errmsg);
                EventManager.postEvent(6043, params);
            }

            @Override
            public void paySuccess() {
                listener.paySuccess();
                // 上报支付成功
                EventManager.postEvent(6042, null);
            }
        };
        GameUProxyPay.getInstance().pay(context, order, payListener);
    }

    public void performFeature(int feature) {
        // Null listener means no page callback.
        performFeature(feature, null);
    }

    @Override
    public void performFeature(int feature, GameUGoPageListener listener) {
        GameUProxyUser.getInstance().performFeature(feature, listener);
    }

    @Override
    public void postGiftCode(String gcode) {
        GameUProxyUser.getInstance().postGiftCode(gcode);
    }

    @Override
    public void queryAntiAddiction(Context context, GameURealNameListener listener) {
        GameUProxyUser.getInstance().queryAntiAddiction(context, listener);
    }

    @Override
    public void realNameRegister() {
        GameUProxyUser.getInstance().realNameRegister();
    }

    @Override
    public void reportData(GameUGameData gamedata) {
        // Stored before forwarding so getGameUGameData returns it even if the proxy call fails.
        this.gameUGameData = gamedata;
        GameUProxyUser.getInstance().reportData(gamedata);

        // 上报数据统计事件
        HashMap<String, String> params = new HashMap<>();
        params.put("zoneId", gamedata.getZoneId());
        params.put("zoneName", gamedata.getZoneName());

        // Types 1002 to 1004 add role info through wrapperRoleInfo; 1001 sends only zone fields,
        // and any other type posts no event.
        switch (gamedata.getDataType()) {
            case 1001:
                EventManager.postEvent(6101, params);
                break;
            case 1002:
                EventManager.postEvent(6102, gamedata.wrapperRoleInfo(params));
                break;
            case 1003:
                EventManager.postEvent(6103, gamedata.wrapperRoleInfo(params));
                break;
            case 1004:
                EventManager.postEvent(6104, gamedata.wrapperRoleInfo(params));
                break;
        }
    }

    /**
     * 事件上报
     *
     * @param id           事件id
     * @param subId        子事件id
     * @param event_name   可以不选
     * @param eventExtends 所有额外的数据放在这里面
     */
    public void reportEvent(int id, int subId, String event_name, HashMap<String, String> eventExtends) {
        // 在事件之时加上事件名
        if (!TextUtils.isEmpty(event_name)) {
            // A non-null map from the caller is changed in place: passing {"a":"1"} with name "x"
            // leaves {"a":"1","event_name":"x"} in the caller's map.
            if (null == eventExtends) {
                eventExtends = new HashMap<>();
            }
            // 统一追加事件名
            eventExtends.put("event_name", event_name);
        }
        // The ids become strings, so id 5 with subId 2 is sent as "5" and "2" under the
        // "data_statistics" category.
        EventManager.postCustomEvent(new EventManager.CustomEvent("data_statistics", "" + id, "" + subId, eventExtends));
    }

    @Override
    public void reportScene(String jsoncfg) {
        GameUProxyUser.getInstance().reportScene(jsoncfg);
    }

    public void setContext(Context context) {
        // Replaces the context that init stored, which later dialogs in initRequest use.
        this.mContext = context;
    }

    public void setFromH5(boolean fromH5) {
        isFromH5 = fromH5;
    }

    public void setGameUser(GameUser user) {
        gameUser = user;
    }

    public void setSwitchAccountListener(final GameUSwitchAccountListener listener) {
        // A new wrapper replaces any earlier one; success posts its event before forwarding,
        // failure is forwarded with no event.
        this.switchAccountListener = new GameUSwitchAccountListener() {
            @Override
            public void logoutFail(int errcode, String errmsg) {
                listener.logoutFail(errcode, errmsg);
            }

            @Override
            public void logoutSuccess() {
                // 上报切换账号成功
                EventManager.postEvent(6131, null);

                listener.logoutSuccess();

            }
        };
    }

    public void showAgreementDialog(final Context context, final GameUAgreementListener listener) {


        // A no-op listener, so a missing game id key is ignored here, while meta-data exceptions
        // still throw.
        GameUInitListener initListener = new GameUInitListener() {
            @Override
            public void initFail(int errcode, String errmsg) {

            }

            @Override
            public void initSuccess() {

            }
        };
        // Loads the same meta-data and config as init, so ids and the channel are ready without
        // running init's post-agreement steps.
        initParamsFromMetaData(context, initListener);
        initConfigFromAssets(context, initListener);

        AntiAddictionManager.getInstance().showAgreementDialog(context, new GameUSDKAgreementDialog.AgreementDialogCallback() {
            @Override
            public void onConfirm() {
                // The caller gets onSuccess only on confirmation; no plugins, device info or
                // network request are started here.
                listener.onSuccess();
            }
        });
    }
}
