/*
 * Static entry points that the Unity side calls into Android. Each one delegates to
 * UnityInterfaceImp, SqwanHelper, WxHelper, UnityExitGameInterface or OppoPlugin. SDK and UI
 * actions are wrapped in runOnUiThread on UnityPlayer.currentActivity, so they return at once and
 * run later on the main thread, while most queries return synchronously on the caller's thread.
 * Composite arguments arrive as one string, with fields joined by "__" (or "*" for the share
 * methods), and are split here into positional parameters. Results that arrive later go back to
 * Unity through PluginCallback.
 */
package com.dalrolor.dalrolor.newplugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.game.usdk.platform.plugin.OnGameVipStateCallback;
import com.game.usdk.platform.plugin.OppoPlugin;
import com.dalrolor.dalrolor.sqwanhelper.SqwanHelper;
import com.dalrolor.dalrolor.unityactivity.wxapi.WxHelper;
import com.dalrolor.dalrolor.util.Logger;
import com.unity3d.player.UnityPlayer;

public class UnityInterface {

    public static void GetNotification()
    {

    }

    public static void InstallApk(String apk)
    {
        // Runs on the caller's thread through the shared UnityInterfaceImp.instance, with no hop
        // to the UI thread.
        UnityInterfaceImp.instance.InstallApk(apk);
    }

    public static void ShowExit()
    {
        SqwanHelper.instance.ShowExit();
    }

    /**
     * Returns before WxHelper.init has run, because the init is only posted to the UI thread.
     */
    public static void InitWxHelper(){
        Logger.d("-------------------------InitWxHelper-------------------------\n");

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WxHelper.init();
            }
        });
    }

    public static String GetWXSystemInfoStr(){
        // Reads the static field directly on the caller's thread.
        return WxHelper.SystemInfoJsonStr;
    }

    /**
     * The string is parsed inside the posted task. A value that is not a number therefore throws
     * NumberFormatException on the UI thread instead of in the caller. For example, "3" becomes
     * feature 3.
     */
    public static void PerformFeature(final String featureType)
    {
        Logger.d("-------------------------InitWxHelper-------------------------\n");

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int feature=Integer.parseInt(featureType);
                UnityInterfaceImp.PerformFeature(feature);
            }
        });

    }

    public static int GetSafeAreaBottom(){

        // Called statically on the caller's thread, unlike the instance-based calls around it.
        return UnityInterfaceImp.GetSafeAreaBottom();
    }


    public static void ExitGame()
    {
        UnityExitGameInterface.ExitGame();
    }
    /**
     * Only posts the init; the caller can poll the outcome later through GetRYSDKInitStatus.
     */
    public static void initRYSDK()
    {
        Logger.d("-------------------------initRYSDK-------------------------");

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityInterfaceImp.instance.initRYSDK();
            }
        });
    }

    /**
     * Login, account change and logout all follow the same pattern: a log line, then the SDK call
     * posted to the UI thread, with nothing returned to the caller.
     */
    public static void SDKLogin()
    {
        Logger.d("-------------------------SDKLogin-------------------------");

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityInterfaceImp.instance.SDKLogin();
            }
        });
    }

    public static void SDKChangeAccount()
    {
        Logger.d("-------------------------SDKChangeAccount-------------------------");

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityInterfaceImp.instance.SDKChangeAccount();
            }
        });
    }

    public static void SDKLogout()
    {
        Logger.d("-------------------------SDKLogout-------------------------1");

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityInterfaceImp.instance.SDKLogout();
            }
        });
    }

    public static int GetRYSDKInitStatus(){
        // Reads the static SqwanHelper.SDK_INIT_STATUS at call time, so it reflects whatever the
        // init has stored so far.
        int status = SqwanHelper.SDK_INIT_STATUS;
        Logger.d("call GetRYSDKInitStatus:" + status);
        return status;
    }
    /**
     * productId must hold at least 13 fields separated by "__", mapped in order to the 13
     * parameters; any field past the thirteenth is ignored. The split happens on the caller's
     * thread, but the indexing happens inside the posted task, so too few fields throws
     * ArrayIndexOutOfBoundsException on the UI thread. String.split also drops trailing empty
     * fields, so "a__b____" yields only two.
     */
    public static void SDKPay(String productId)
    {
        String[] payArgs = productId.split("__");

        Logger.d("-------------------------SDKPay-------------------------\n" + productId);

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityInterfaceImp.instance.SDKPay(payArgs[0],payArgs[1],payArgs[2],payArgs[3],payArgs[4],payArgs[5],payArgs[6],payArgs[7],payArgs[8],payArgs[9],payArgs[10],payArgs[11],payArgs[12]);
            }
        });

    }
    /**
     * roleInfo uses the same "__" format that SetGameUGameData expects. It is parsed inside the
     * posted task, not on the caller's thread.
     */
    public static void ReportSelectServer(final String roleInfo)
    {
        Logger.d("-------------------------ReportSelectServer-------------------------\n");

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Storing the role data first means the report that follows in the same task sees
                // the new values; the other three Report methods keep the same order.
                UnityInterface.SetGameUGameData(roleInfo);
                UnityInterfaceImp.instance.ReportSelectServer();
            }
        });

    }
    public static void ReportCreateRole(final String roleInfo)
    {
        Logger.d("-------------------------ReportCreateRole-------------------------\n");

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityInterface.SetGameUGameData(roleInfo);
                UnityInterfaceImp.instance.ReportCreateRole();
            }
        });

    }

    public static void ReportEnterGame(final String roleInfo)
    {
        Logger.d("-------------------------ReportEnterGame-------------------------\n");

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityInterface.SetGameUGameData(roleInfo);
                UnityInterfaceImp.instance.ReportEnterGame();
            }
        });

    }

    public static void ReportRoleUpdate(final String roleinfo)
    {
        Logger.d("-------------------------ReportRoleUpdate-------------------------\n");

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityInterface.SetGameUGameData(roleinfo);
                UnityInterfaceImp.instance.ReportRoleUpdate();
            }
        });

    }

    /**
     * At least two fields are required. The third field becomes the event name and the fourth the
     * extra data, each defaulting to "" and anything after them is ignored. For example, "a__b"
     * reports ("a", "b", "", ""), and "a__b__login__x" reports ("a", "b", "login", "x").
     */
    public static void ReportEvent(String eventInfo)
    {
        final String[] arr = eventInfo.split("__");

        Logger.d("-------------------------ReportEvent-------------------------\n");

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String eventName = "";
                String extendData = "";
                if(arr.length >= 3){
                    eventName = arr[2];
                }
                if(arr.length >= 4){
                    extendData = arr[3];
                }
                UnityInterfaceImp.instance.ReportEvent(arr[0], arr[1], eventName, extendData);
            }
        });
    }

    /*
     * 设置当前用户信息，各字段以 "__" 分隔，共 11 项 */
    public static void SetGameUGameData(String str)
    {
        // At least 11 fields are needed, and extras are ignored. This runs on whatever thread
        // calls it, which is the UI thread when a Report method calls it. Because split drops
        // trailing empty fields, an empty last field leaves fewer than 11 and throws
        // ArrayIndexOutOfBoundsException.
        String[] arr = str.split("__");
        Logger.d("-------------------------SetGameUGameData-------------------------\n" + str);
        UnityInterfaceImp.instance.SetGameUGameData(arr[0], arr[1], arr[2],arr[3],arr[4],arr[5],arr[6],arr[7],arr[8],arr[9],arr[10]);
    }

    public static String SDKGetUICid()
    {
        return UnityInterfaceImp.instance.SDKGetCid();
    }

    public static String SDKGetUICurCid()
    {
        return UnityInterfaceImp.instance.SDKGetCurCid();
    }

    public static void CopyTextToClipboard(String text)
    {
        UnityInterfaceImp.instance.CopyTextToClipboard(text);
    }

    public static String GetTextFromClipboard()
    {
        return UnityInterfaceImp.instance.GetTextFromClipboard();
    }

    public static void RestartApplication()
    {
        // Runs synchronously on the caller's thread.
        UnityInterfaceImp.instance.restartApplication();
    }

    public static String getSdkId() {
        Logger.d("-------------------------getSdkId-------------------------");
        return UnityInterfaceImp.instance.getSdkId();
    }

    public static String getSdkUser() {
        Logger.d("-------------------------getSdkUser-------------------------");
        return UnityInterfaceImp.instance.getSdkUser();
    }

    public static int getSdkVersion() {
        Logger.d("-------------------------getSdkVersion-------------------------");
        // Returns the constant 2 without asking any SDK.
        return 2;
    }

    public static String getGid() {
        Logger.d("-------------------------getgid and pid-------------------------");
        // Returns the constant "0" without any lookup.
        return "0";
    }

    public static void setDebug(boolean isDebug) {
        SqwanHelper.instance.setDebug(isDebug);
    }

    /**
     * GetOSVersion and GetPhoneMF are instance methods, so unlike every other member they can only
     * be called on an object of this class.
     */
    public String GetOSVersion() {
        return UnityInterfaceImp.instance.GetOSVersion();
    }

    public String GetPhoneMF() {
        return UnityInterfaceImp.instance.GetPhoneMF();
    }

    public static String GetVersionName() {return UnityInterfaceImp.instance.GetVersionName(); }

    public static String GetVersion() {return UnityInterfaceImp.instance.GetVersion(); }

    public static String GetDeviceInfo() {return UnityInterfaceImp.instance.GetDeviceInfo(); }

    public static String GetPhoneBrand() {return UnityInterfaceImp.instance.GetPhoneBrand(); }

    public static String GetPhoneModel() {return UnityInterfaceImp.instance.GetPhoneModel(); }

    public static String GetPhoneMsg() {return UnityInterfaceImp.instance.GetPhoneMsg(); }

    public static String GetIMEI() {return UnityInterfaceImp.instance.GetIMEI(); }

    public static String GetAndroidID() {return UnityInterfaceImp.instance.GetAndroidID(); }

    public static String GetAndroidIDSDK() {return UnityInterfaceImp.instance.GetAndroidIDSDK(); }

    public static String GetDevicePlatform() {
        return UnityInterfaceImp.instance.GetDevicePlatform();
    }

    public static String GetOAID() { return UnityInterfaceImp.instance.GetOAID(); }

    public static int GetScreenWidth() { return UnityInterfaceImp.GetScreenWidth(); }

    public static int GetScreenHeight() { return UnityInterfaceImp.GetScreenHeight(); }

    public static void initAdModule(String s) {
        Logger.d("-------------------------initAdModule-------------------------\n");

        // Copied into a final local so the anonymous Runnable can capture it.
        final String adAppId = s;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityInterfaceImp.initAdModule(adAppId);
            }
        });
    };

    public static void loadAndPlayAd(String s) {
        Logger.d("-------------------------loadAndPlayAd-------------------------\n");
        // A missing media extra defaults to "0". For example, "ad1" gives ("ad1", "0") and
        // "ad1__2" gives ("ad1", "2").
        final String[] arr = s.split("__");

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty input splits into one empty field, so adId becomes "" and extra stays
                // "0".
                int argLen = arr.length;
                String adId = arr[0];
                String extra = "0";
                if(argLen > 1){
                    extra = arr[1];
                }
                UnityInterfaceImp.loadAndPlayAd(adId, extra);
            }
        });
    }

    public static boolean IsCameraCanUse()  {return UnityInterfaceImp.instance.IsCameraCanUse(); }

    public static int GetCameraNum() {return UnityInterfaceImp.instance.GetCameraNum(); }

    public static void ThrowException() {UnityInterfaceImp.instance.ThrowException(); }

    public static long GetSubMemoryLine() {return UnityInterfaceImp.instance.GetSubMemoryLine(); }

    public static int GetScreenAdapationHeight() {return UnityInterfaceImp.GetScreenAdapationHeight(); }

    public static int GetCurBattery() {return UnityInterfaceImp.instance.getCurBattery(); }

    public static long GetCurUseMemorySize() {return UnityInterfaceImp.instance.GetCurUseMemorySize(); }

    public static long GetFreeDiskSpace() {return UnityInterfaceImp.GetFreeDiskSpace(); }

    public static String GetCurrentNetType() {return UnityInterfaceImp.instance.GetCurrentNetType(); }

    public static int GetSignalStr() {return UnityInterfaceImp.instance.GetSignalStr(); }

    public static boolean IsFoldDisplay() {return UnityInterfaceImp.IsFoldDisplay(); }

    public static int GetScreenAdapationHeightFromSDK() {return UnityInterfaceImp.GetScreenAdapationHeightFromSDK(); }

    public static void RequestCameraPermission() {UnityInterfaceImp.instance.RequestCameraPermission(); }

    public static void RequestRecordPermission() {UnityInterfaceImp.instance.RequestRecordPermission(); }

    /**
     * Returns the same value as GetOAID.
     */
    public static String GetMSAInfo() {return UnityInterfaceImp.instance.GetOAID(); }

    public static String GetMac() {return UnityInterfaceImp.instance.GetMac(); }

    public static void saveBrightness(int val) {
        UnityInterfaceImp.instance.saveBrightness(val);
    }

    public static boolean IsHasWriteSettingsPermission() {
        return UnityInterfaceImp.instance.IsHasWriteSettingsPermission();
    }

    public static boolean isAutoBrightness() {
        return UnityInterfaceImp.instance.isAutoBrightness();
    }

    public static int getScreenBrightness() {
        return UnityInterfaceImp.instance.getScreenBrightness();
    }

    public static void stopAutoBrightness() {
        UnityInterfaceImp.instance.stopAutoBrightness();
    }

    public static void startAutoBrightness() {
        UnityInterfaceImp.instance.startAutoBrightness();
    }

    public static void setBrightness(int val) {
        UnityInterfaceImp.instance.setBrightness(val);
    }

    public static void ShareImageByUrl(String tmp) {
        Logger.d("ShareImageByUrl "+tmp);
        // The regex "[*]" splits on a literal asterisk, since a bare "*" is not a valid pattern.
        // The input must be "url*scene*type" with two integers; parsing happens on the
        // caller's thread.
        String[] sArray = tmp.split("[*]");
        String url = sArray[0];
        int scene = Integer.parseInt(sArray[1]);
        int type = Integer.parseInt(sArray[2]);
        // With fewer than three fields, the array access throws before anything is shared, and any
        // fields past the third are ignored. A non-numeric scene or type throws
        // NumberFormatException here.
        UnityInterfaceImp.ShareImageByUrl(url,scene,type);
    }

    public static void ShareImageByBitMap(String tmp) {
        Logger.d("ShareImageByBitMap "+tmp);
        String[] sArray = tmp.split("[*]");
        String path = sArray[0];
        int scene = Integer.parseInt(sArray[1]);
        int type = Integer.parseInt(sArray[2]);
        // The image file is decoded synchronously on the caller's thread. decodeFile returns null
        // when the file is missing or cannot be decoded, and in that case nothing is shared and
        // only a log line is written.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null){
            UnityInterfaceImp.ShareImageByBitMap(bitmap,scene,type);
        }else {
            Logger.d("ShareImageByBitMap Bitmap == null");
        }
    }

    public static boolean IsHasSomePermission(String permission) {
        return UnityInterfaceImp.instance.IsHasSomePermission(permission);
    }

    public static void openDeepLink(String openId) {
        UnityInterfaceImp.openDeepLink(openId);
    }

    public static void openIntent(String uri, String pkgName, int isActivity) {
        UnityInterfaceImp.openIntent(uri, pkgName, isActivity);
    }

    public static void openWebView(String uri) {
        UnityInterfaceImp.openWebView(uri);
    }

    public static void showSQWebDialog(String uri) {
        UnityInterfaceImp.showSQWebDialog(uri);
    }

    public static String IsFeatureSupported(String arg)
    {
        // The boolean result goes back as a string. For example, "5" is parsed to 5, and if that
        // feature is supported the caller gets "1", otherwise "0".
        int feature=Integer.parseInt(arg);
        boolean ret=UnityInterfaceImp.IsFeatureSupported(feature);
        if (ret){
            return "1";
        }
        return  "0";

    }

    /**
     * Always returns "" at once; the real answer arrives later through PluginCallback as an
     * OnReceiveCommonCallBack message. A success with "ok" sends " oppo_getGameVIPState 1_ok". A
     * failure with ("err", 3) sends the payload "0_err_3".
     */
    public static String oppo_getGameVIPState() {
        OppoPlugin.getGameVIPState(UnityPlayer.currentActivity, new OnGameVipStateCallback() {
            @Override
            public void onFailure(String s, int i) {
                Logger.d("oppo_getGameVIPState result " + s);
                PluginCallback.Sendunity3dOnReceiveCommonCallBack(" oppo_getGameVIPState", "0_" + s + "_" + i);
            }

            @Override
            public void onSuccess(String s) {
                Logger.d("oppo_getGameVIPState result " + s);
                PluginCallback.Sendunity3dOnReceiveCommonCallBack(" oppo_getGameVIPState", "1_" + s);
            }
        });
        return "";
    }

    public static String oppo_isLaunchFromGameCenter() {
        // Checks the intent that started the current Unity activity and reports the result as "1"
        // or "0".
        if (OppoPlugin.isLaunchFromGameCenter(UnityPlayer.currentActivity, UnityPlayer.currentActivity.getIntent())) {
            return "1";
        }
        return "0";
    }
    public static String oppo_launcheGameCenter() {
        OppoPlugin.launcheGameCenter(UnityPlayer.currentActivity);
        // The launch has no result to report, so "" is returned.
        return "";
    }
}
