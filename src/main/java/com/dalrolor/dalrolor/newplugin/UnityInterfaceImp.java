/*
 * Serves as one entry object whose static and instance methods work on
 * UnityPlayer.currentActivity. Login, payment, reporting, sharing and ad calls go to
 * SqwanHelper.instance, and permission and channel calls go to GetUIHelper.instance; the rest are
 * answered from Android services, Build fields and the game SDK's utility classes. Web views, deep
 * links, intents, clipboard writes, brightness changes and restarts are posted with runOnUiThread,
 * while the other methods run on the caller's thread. The instance keeps caches shared between
 * calls: the package name, the clipboard manager that CopyTextToClipboard sets and
 * GetTextFromClipboard reuses, the total memory read once from /proc/meminfo, and a restart flag.
 * A failed saveBrightness leaves its value in the static tempBrightness and opens the
 * write-settings screen with request code REQUEST_WRITE_SETTINGS_PERMISSION.
 */
package com.dalrolor.dalrolor.newplugin;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.model.GameUChannel;
import com.game.usdk.model.GameUDeviceInfo;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.tools.net.NetworkUtil;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.DBUtil;
import com.game.usdk.xutils.tools.utils.DeviceUUIDFactory;
import com.game.usdk.xutils.tools.utils.ScreenUtil;
import com.gamesdk.baselibs.notch.NotchScreenManager;
import com.dalrolor.dalrolor.getuihelper.GetUIHelper;
import com.dalrolor.dalrolor.notchAdapt.ScreenAdaptation;
import com.dalrolor.dalrolor.notchAdapt.SystemProperties;
import com.dalrolor.dalrolor.sqwanhelper.SqwanHelper;
import com.dalrolor.dalrolor.unityactivity.UnityActivity;
import com.dalrolor.dalrolor.util.BatteryReceiver;
import com.dalrolor.dalrolor.util.ChangeBrightness;
import com.dalrolor.dalrolor.util.GsmSignalStrListener;
import com.dalrolor.dalrolor.util.Logger;
import com.dalrolor.dalrolor.util.WifiSignalStrUtil;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件说明：Java接口实现
 */
public class UnityInterfaceImp {
    /**
     * Request code sent with the write-settings screen that saveBrightness opens, so the result
     * for that screen comes back tagged with 0.
     */
    public static final int REQUEST_WRITE_SETTINGS_PERMISSION = 0;

    /**
     * Eagerly created shared instance; the instance fields below live on it, so a call through any
     * other instance would not see those caches.
     */
    public static UnityInterfaceImp instance = new UnityInterfaceImp();

    /**
     * Written only in the failure path of saveBrightness, so it holds the last brightness that
     * could not be stored, and stays 0 until such a failure happens.
     */
    public static int tempBrightness = 0;

    /**
     * Hands the bitmap, scene and type straight to the helper; no checks are made here.
     */
    public static void ShareImageByBitMap(Bitmap bitmap, int scene, int type) {
        SqwanHelper.instance.ShareImageByBitMap(bitmap, scene, type);
    }

    /**
     * Same pass-through as ShareImageByBitMap, with an image url instead of a bitmap.
     */
    public static void ShareImageByUrl(String url, int scene, int type) {
        SqwanHelper.instance.ShareImageByUrl(url, scene, type);
    }

    /**
     * Picks a top inset in three steps: first the value from ScreenAdaptation; if that is zero or
     * less and the display reports a notch, the status-bar height; and if that is also zero or
     * less, a fixed 80. Without a notch, a non-positive first value is returned as it is. For
     * example, adaptation 0 with a status bar of 72 on a notched screen gives 72, and adaptation 0
     * with a status bar of 0 gives 80.
     */
    public static int GetScreenAdapationHeight() {

        int adapationHeight = ScreenAdaptation.GetScreenAdapationHeight(UnityPlayer.currentActivity);
        boolean isnotch = NotchScreenManager.getInstance(UnityPlayer.currentActivity).isNotch();
        Log.d(ScreenAdaptation.LogTag, "GetScreenAdapationHeight1 " + isnotch + " " + adapationHeight);

        if (adapationHeight <= 0 && isnotch) {
            adapationHeight = ScreenUtil.getStatusBarHeight(UnityPlayer.currentActivity);


            Log.d(ScreenAdaptation.LogTag, "GetScreenAdapationHeight2 " + isnotch + " " + adapationHeight);
            // isnotch is already true on this path, so only the height decides whether the fixed
            // fallback is used.
            if (adapationHeight <= 0 && isnotch) {
                return 80;
            }
        }

        Log.d(ScreenAdaptation.LogTag, "GetScreenAdapationHeight3 " + isnotch + " " + adapationHeight);
        return adapationHeight;
    }

    /**
     * Unlike GetScreenAdapationHeight, this skips ScreenAdaptation and relies only on the notch
     * check. No notch gives 0, a notch gives the status-bar height, and a notch with a status-bar
     * height of zero or less gives 80.
     */
    public static int GetScreenAdapationHeightFromSDK() {
        boolean isnotch = NotchScreenManager.getInstance(UnityPlayer.currentActivity).isNotch();
        Log.d(ScreenAdaptation.LogTag, "GetScreenAdapationHeightFromSDK1 " + isnotch + " 0");
        int adapationHeight = 0;
        if (isnotch) {
            adapationHeight = ScreenUtil.getStatusBarHeight(UnityPlayer.currentActivity);
            Log.d(ScreenAdaptation.LogTag, "GetScreenAdapationHeightFromSDK2 " + isnotch + " " + adapationHeight);

            if (adapationHeight <= 0 && isnotch) {
                return 80;
            }
        }

        Log.d(ScreenAdaptation.LogTag, "GetScreenAdapationHeightFromSDK3 " + isnotch + " " + adapationHeight);


        return adapationHeight;
    }

    /**
     * Subtracts the usable height and the top adaptation height from the full physical height,
     * which leaves the part below the app area. With a real height of 2400, a height of 2200 and
     * an adaptation height of 80, it returns 120.
     */
    public static int GetSafeAreaBottom() {

        return ScreenAdaptation.GetScreenRealHeight(UnityPlayer.currentActivity)
                - ScreenAdaptation.GetScreenHeight(UnityPlayer.currentActivity)
                - ScreenAdaptation.GetScreenAdapationHeight(UnityPlayer.currentActivity);

    }

    // OpenWebView 打开webview打开网页
    public static void openWebView(final String url) {
        // The SDK call is made on the UI thread. The listener only logs the outcome, so the caller
        // gets no success or failure signal back.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameUSDK.getInstance().openWebView(url, new GameUGoPageListener() {
                    @Override
                    public void performFail(int code, String msg) {
                        Logger.d("openWebView performFail:" + code + " " + msg);
                    }

                    @Override
                    public void performSuccess(int code) {
                        Logger.d("openWebView performSuccess:" + code);
                    }
                });
            }
        });
    }

    public static void openDeepLink(final String url) {
        // Sends an ACTION_VIEW intent for the uri in a new task. If no app handles it,
        // startActivity throws ActivityNotFoundException, which is printed and swallowed, so the
        // call simply does nothing visible.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    UnityPlayer.currentActivity.startActivity(i);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    // openIntent 打开其他应用
    public static void openIntent(final String action, final String url, final int flag) {
        // Works like openDeepLink, but with the caller's action and flag bits. addFlags ORs the
        // flag into the intent, so 0 adds nothing; any failure to start is printed and swallowed.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent i = new Intent();
                    i.setAction(action);
                    i.setData(Uri.parse(url));
                    i.addFlags(flag);
                    UnityPlayer.currentActivity.startActivity(i);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    // initRYSDK 初始化SDK
    public void initRYSDK() {
        // Starts the helper's own initialisation; restartApplicationForJJ later asks the same
        // helper, through isInitOk, whether this has finished.
        SqwanHelper.instance.init();
    }

    public static void initAdModule(String appid) {
        SqwanHelper.instance.initAdModule(appid);
    }

    public static void loadAndPlayAd(String adid, String extra) {
        SqwanHelper.instance.loadAndPlayAd(adid, extra);
    }

    public static boolean IsFoldDisplay() {
        // Returns true only when the system property reads exactly "2"; any other string, or null,
        // gives false.
        final String muiltDisplay = SystemProperties.get("persist.sys.muiltdisplay");
        if ("2".equals(muiltDisplay)) {
            return true;
        }
        return false;
    }

    /**
     * getSdkUser SDK-获取用户数据
     */
    public String getSdkUser() {
        // Returns whatever user data string the helper holds; this method adds only a log line.
        Logger.d("-------------------------getSdkUser-------------------------");
        return SqwanHelper.instance.GetSDKUserData();
    }

    /**
     * getSdkId 获取SDKId
     */
    public String getSdkId() {
        Logger.d("-------------------------getSdkId-------------------------");
        return SqwanHelper.instance.GetSDKID();
    }

    public static boolean IsFeatureSupported(int feature) {
        return SqwanHelper.instance.IsFeatureSupported(feature);
    }

    public static void PerformFeature(int feature) {
        SqwanHelper.instance.PerformFeature(feature);
    }

    /**
     * SDKLogin SDK登录
     */
    public void SDKLogin() {
        SqwanHelper.instance.Login();
    }

    /**
     * SDKLogout SDK退出
     */
    public void SDKLogout() {
        SqwanHelper.instance.SDKLogout();
    }

    /**
     * SDKChangeAccount SDK切换账号
     */
    public void SDKChangeAccount() {
        SqwanHelper.instance.ChangeAccount();
    }

    /**
     * Forwards the eleven zone and role strings to the helper in the same order. Because all of
     * them are strings, swapping two arguments here would still compile.
     */
    public void SetGameUGameData(String zoneId,
                                 String zoneName,
                                 String roleId,
                                 String roleName,
                                 String partyName,
                                 String vipLevel,
                                 String gameMoney,
                                 String roleLevel,
                                 String power,
                                 String roleCTime,
                                 String levelUpTime) {
        SqwanHelper.instance.SetGameUGameData(zoneId,
                zoneName,
                roleId,
                roleName,
                partyName,
                vipLevel,
                gameMoney,
                roleLevel,
                power,
                roleCTime,
                levelUpTime
        );
    }

    /**
     * SDKPay SDK充值
     */
    public void SDKPay(String doid,
                       String dpt,
                       String dpn,
                       String dmoney,
                       String dradio,
                       String dsid,
                       String dsname,
                       String drid,
                       String drname,
                       String dserverTime,
                       String dsign,
                       String dext,
                       String gid) {
        // Logs each of the thirteen order fields, the signature included, and then passes them in
        // the same order to the helper's Pay.
        Logger.d("doid:" + doid);
        Logger.d("dpt:" + dpt);
        Logger.d("dpn:" + dpn);
        Logger.d("dmoney:" + dmoney);
        Logger.d("dradio:" + dradio);
        Logger.d("dsid:" + dsid);
        Logger.d("dsname:" + dsname);
        Logger.d("drid:" + drid);
        Logger.d("drname:" + drname);
        Logger.d("dserverTime:" + dserverTime);
        Logger.d("dsign:" + dsign);
        Logger.d("dext:" + dext);
        Logger.d("gid:" + gid);
        SqwanHelper.instance.Pay(doid,
                dpt,
                dpn,
                dmoney,
                dradio,
                dsid,
                dsname,
                drid,
                drname,
                dserverTime,
                dsign,
                dext,
                gid);
    }

    /**
     * SDKShowExit SDK退出应用
     */
    public void SDKShowExit() {
        SqwanHelper.instance.ShowExit();
    }

    /**
     * Used only by the two auto-brightness writers below.
     */
    private Activity unityActivity() {
        return UnityPlayer.currentActivity;
    }

    /**
     * RequestCameraPermission 请求相机权限
     */
    public void RequestCameraPermission() {
        // Asks only from Android 6 on, where runtime grants exist, and only when IsCameraCanUse
        // fails. That check opens and releases the camera, so a camera held elsewhere also makes
        // it fail and leads to a request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!IsCameraCanUse()) {
                GetUIHelper.instance.requestCameraPermission();
            }
        }
    }

    /**
     * RequestRecordPermission 请求录音权限
     */
    public void RequestRecordPermission() {
        // Asks unconditionally, with no version check or current-grant check, unlike
        // RequestCameraPermission.
        GetUIHelper.instance.requestRecordPermission();
    }

    /**
     * SDKGetUIInit 界面初始化
     */
    public void SDKGetUIInit() {
        GetUIHelper.instance.Initial();
    }

    /**
     * SDKGetCurCid 当前渠道CID
     */
    public String SDKGetCurCid() {
        return GetUIHelper.instance.getCurCid();
    }

    /**
     * SDKGetCid 渠道Cid
     */
    public String SDKGetCid() {
        return GetUIHelper.instance.getCid();
    }

    /**
     * IsCameraCanUse 查看相机是否可用
     */
    public boolean IsCameraCanUse() {
        // The camera counts as usable only if the permission is granted and the default camera
        // opens and accepts its own parameters back. Any exception gives false, including the one
        // raised when Camera.open() returns null on a device without a back camera. The camera is
        // released whenever it opened, so the check does not keep it locked.
        boolean canUse = false;
        int permission = UnityPlayer.currentActivity
                .getPackageManager()
                .checkPermission(Manifest.permission.CAMERA, GetPackageName());
        if (permission == PackageManager.PERMISSION_GRANTED) {
            Camera mCamera = null;
            try {
                mCamera = Camera.open();
                Camera.Parameters mParameters = mCamera.getParameters();
                mCamera.setParameters(mParameters);
                canUse = true;
            } catch (Exception e) {
                canUse = false;
            }
            if (mCamera != null) {
                mCamera.release();
            }
        }
        return canUse;
    }

    /**
     * GetCameraNum 获取摄像头个数
     */
    public int GetCameraNum() {
        // Number of cameras seen by the android.hardware.Camera API; 0 when there are none.
        int numCameras = Camera.getNumberOfCameras();
        return numCameras;
    }

    /**
     * IsHasSomePermission 检查是否有相关权限
     */
    public boolean IsHasSomePermission(String permission) {
        // Checks the grant through the package manager for this app's package. Any result other
        // than PERMISSION_GRANTED, such as for an unknown permission name, gives false.
        boolean hasPermission = false;
        int isAllowed = UnityPlayer.currentActivity
                .getPackageManager()
                .checkPermission(permission, GetPackageName());
        if (isAllowed == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
        }
        return hasPermission;
    }

    /**
     * GetPackageName 获得包名
     */
    public String GetPackageName() {
        // Reads the package name from the activity once and caches it in packageName, so later
        // calls return the cached value without touching the activity. Any exception, such as no
        // current activity, returns "" and leaves the cache unset, so the next call tries again.
        String pkName = "";
        try {
            if (packageName == null || packageName == "") {
                pkName = UnityPlayer.currentActivity.getPackageName();
                Logger.d("pkName:" + pkName);
                packageName = pkName;
            }
            pkName = packageName;
        } catch (Exception e) {
            pkName = "";
        }
        return pkName;
    }

    /**
     * Cache filled by GetPackageName; it is null until the first successful call.
     */
    private String packageName = null;

    /**
     * GetAndroidID 获得ANDROID ID
     */
    public String GetAndroidID() {
        // Builds a device key from three parts joined as text. The first is the telephony device
        // id, which becomes the word "null" when unavailable. The second is "35" followed by
        // thirteen digits, each the length of one Build field modulo 10; a field 12 characters
        // long adds 2. The third is Settings.Secure.ANDROID_ID. The MD5 of that text is returned
        // as 32 uppercase hex characters, so the result changes whenever any part changes.
        TelephonyManager TelephonyMgr = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Activity.TELEPHONY_SERVICE);
        String deviceId = null;
        try {
            deviceId = TelephonyMgr.getDeviceId();
        } catch (SecurityException e) {
            // Without READ_PHONE_STATE, and from Android 10 for any ordinary app, the id can't be read.
        }
        String szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
        String serial = Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String devidShort = deviceId + szDevIDShort + serial;
        MessageDigest md5Digest = null;
        try {
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // 计算MD5，得到16字节的摘要
        byte[] md5Infos = devidShort.getBytes();
        md5Digest.update(md5Infos, 0, devidShort.length());
        byte[] md5EncryptedInfos = md5Digest.digest();

        // 做正确的进制转换
        String result = new String();
        // 遍历字节数组，将每个字节数据做相应的转换
        for (int i = 0; i < md5EncryptedInfos.length; i++) {
            // 0xff就是16进制的255，二进制的11111111
            int value = md5EncryptedInfos[i] & 0xff;
            // 将得到的十进制，转换为十六进制
            String hexStr = Integer.toHexString(value);
            // 每个字节数据的十六进制都是要两位数表示，如果只有一位数，则补零
            if (value <= 0x0f)
                result += "0";
            // Each byte becomes two hex digits. The byte -1 masks to 255 and gives "ff", and 10
            // gives "a", padded to "0a", so the 16 digest bytes always yield 32 characters.
            result += hexStr;
        }
        // 将结果转换成大写
        return result.toUpperCase();
    }

    /**
     * GetAndroidIDSDK 通过SDK获得ANDROID ID
     */
    public String GetAndroidIDSDK() {
        // Delegates to the SDK's own ANDROID_ID reader. GetAndroidID, by contrast, returns a hash
        // of several values.
        return CommonUtils.getAndroidID(UnityPlayer.currentActivity);
    }

    /**
     * Set by CopyTextToClipboard on the UI thread; GetTextFromClipboard reuses it or fills it
     * lazily.
     */
    private ClipboardManager clipboard = null;

    /**
     * CopyTextToClipboard 将字符串复制到剪切板
     */
    public void CopyTextToClipboard(String text) {
        // The write runs later on the UI thread, so the clip may not be set yet when this method
        // returns. The text is stored as plain text under the label "data".
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clipboard = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("data", text);
                clipboard.setPrimaryClip(clip);
            }
        });

    }

    /**
     * GetTextFromClipboard 从剪切板获取字符串
     */
    public String GetTextFromClipboard() {
        // Returns null when the clipboard is empty, the clip isn't plain text, or any step throws.
        String result = null;
        // Only the first item of a plain-text clip is read; any later items are ignored.
        try {
            if (clipboard == null) {
                clipboard = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            }
            if (clipboard != null) {
                if (clipboard.hasPrimaryClip()) {
                    boolean flag = clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
                    if (flag) {
                        ClipData cdText = clipboard.getPrimaryClip();
                        ClipData.Item item = cdText.getItemAt(0);
                        result = item.getText().toString();
                    }
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * GetDeviceInfo 获取设备信息
     */
    public String GetDeviceInfo() {
        // Builds one string of fields separated by "__". A field's position is its only label, so
        // adding, removing or reordering a field shifts every field after it for anything that
        // splits the string. Empty values still keep their slot, for example the one after lid and
        // the one after sdkInfo. Three blocks are appended in order: device and app identity, then
        // SDK launch and channel data, then the user and a signature.
        StringBuilder result = new StringBuilder();

        GameUChannel gameUChannel = GameUSDK.getInstance().getGameChannel();

        result.append(DataReportManager.getInstance().getDevicePlatform())
                .append("__" + CommonUtils.getDeviceId(UnityPlayer.currentActivity))
                .append("__" + DataReportManager.getInstance().getOAID())
                .append("__" + CommonUtils.getMd5EncryptionStr(CommonUtils.getAndroidID(UnityPlayer.currentActivity)))
                .append("__" + CommonUtils.getAndroidID(UnityPlayer.currentActivity))
                .append("__" + CommonUtils.getSystemLanguage())
                .append("__" + SDKTools.getMacAddress(UnityPlayer.currentActivity))
                .append("__" + NetworkUtil.getNetworkName(UnityPlayer.currentActivity))
                .append("__" + UnityPlayer.currentActivity.getPackageName())
                .append("__" + CommonUtils.getOSVersion())
                .append("__" + CommonUtils.getVersionName(UnityPlayer.currentActivity))
                .append("__" + (TextUtils.isEmpty(Build.BRAND) ? "" : Build.BRAND))
                .append("__" + (TextUtils.isEmpty(Build.MANUFACTURER) ? "" : Build.MANUFACTURER))
                .append("__" + (TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL.replaceAll(" ", "")))
                .append("__3.2.0")
                .append("__" + GameUSDK.getInstance().getAppId())
                .append("__" + GameUSDK.getInstance().getAppId())
                .append("__" + GameUSDK.getInstance().getCynoNoId())
                .append("__" + gameUChannel.c_game_id);
        // Reads the SDK's stored first-launch flag, which defaults to true when absent, and the
        // first launch time from the db_usdk_game store. The flag is written out as "1" or "0".
        boolean isIni = DBUtil.getBoolean(UnityPlayer.currentActivity, "db_usdk_game", "key_is_first", true);
        String db_usdk_key_launch_time = DBUtil.getString(UnityPlayer.currentActivity, "db_usdk_game", "key_first_launch_time");
        String deviceId = DeviceUUIDFactory.getInstance(UnityPlayer.currentActivity)
                .getDeviceUUID();
        result.append("__" + (isIni ? "1" : "0"))
                .append("__" + deviceId)
                .append("__" + CommonUtils.getUnionDeviceId(UnityPlayer.currentActivity))
                .append("__" + db_usdk_key_launch_time)
                .append("__" + CommonUtils.getScreenResolution(UnityPlayer.currentActivity))
                .append("__" + System.currentTimeMillis() / 1000)
                .append("__" + GameUSDK.getInstance().getCynoNoId())
                .append("__" + gameUChannel.pt_code)
                .append("__" + gameUChannel.third_platform)
                .append("__" + gameUChannel.plat_form)
                .append("__" + gameUChannel.browser)
                .append("__" + gameUChannel.referer_type)
                .append("__" + gameUChannel.referer)
                .append("__" + gameUChannel.referer_param)
                .append("__" + gameUChannel.ad_param)
                .append("__" + gameUChannel.ad_type)
                .append("__" + gameUChannel.bid)
                .append("__" + gameUChannel.lid)
                .append("__")
                .append("__" + gameUChannel.pt_type);
        // ts is read once and used both in its own field and in the signature, so those two always
        // agree. The timestamp in the second block comes from a separate clock read and can differ
        // by a second. Appending "" turns each value, null included, into text.
        String ts = (System.currentTimeMillis() / 1000) + "";
        String appid = GameUSDK.getInstance().getAppId() + "";
        String openId = GameUSDK.getInstance().getPlatformId() + "";
        String uid = GameUSDK.getInstance().getGameUser().getUid() + "";
        String uname = GameUSDK.getInstance().getGameUser().getUname() + "";
        String sdkInfo = new GameUDeviceInfo(UnityPlayer.currentActivity).getDeviceInfo();
        // The last field is an MD5 over GUID + app id + "2000" + open id + ts + a key, joined with
        // no separator. It therefore covers the same GUID, open id, 2000 and ts values appended
        // just before it.
        result.append("__" + DataReportManager.getInstance().getGUID())
                .append("__" + openId)
                .append("__2000")
                .append("__" + ts)
                .append("__" + uid)
                .append("__" + uname)
                .append("__" + sdkInfo)
                .append("__" + "")
                .append("__" + CommonUtils.getMd5EncryptionStr(DataReportManager.getInstance().getGUID() + appid + "2000" + openId + ts + "YOUR_SIGN_KEY"));
        return result.toString();
    }

    /**
     * GetMac 设备MAC
     */
    public String GetMac() {
        // Same MAC source as the MAC field in GetDeviceInfo.
        return SDKTools.getMacAddress(UnityPlayer.currentActivity);
    }

    /**
     * GetCurrentNetType 当前网络类型
     */
    public String GetCurrentNetType() {
        // Maps the active network to "NONE", "WIFI", "_2G", "_3G" or "_4G", and returns null when
        // there is no activity. Any network type other than Wi-Fi or mobile, and any mobile
        // subtype not listed below, falls back to "_4G". For example, a mobile network with
        // subtype NETWORK_TYPE_HSDPA gives "_3G", and one with NETWORK_TYPE_LTE keeps "_4G".
        if (UnityPlayer.currentActivity == null) {
            return null;
        }
        String mStringNetType = "_4G";
        ConnectivityManager connectivityManager = (ConnectivityManager) UnityPlayer.currentActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            mStringNetType = "NONE";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            mStringNetType = "WIFI";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            mStringNetType = "_4G";
            int nType = networkInfo.getSubtype();
            if (nType == TelephonyManager.NETWORK_TYPE_GPRS
                    || nType == TelephonyManager.NETWORK_TYPE_EDGE
                    || nType == TelephonyManager.NETWORK_TYPE_CDMA) {
                mStringNetType = "_2G";
            } else if (nType == TelephonyManager.NETWORK_TYPE_UMTS
                    || nType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || nType == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || nType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    || nType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                mStringNetType = "_3G";
            }
        }
        return mStringNetType;
    }

    /**
     * GetSignalStr 获取当前信号强度
     */
    public int GetSignalStr() {
        // For mobile types, the GsmSignalStrListener reading is divided by 100, multiplied by 6
        // and truncated, so 75 gives 4.5 and then 4. Wi-Fi takes WifiSignalStrUtil's value
        // unscaled, and "NONE" gives 0.
        int strength = 0;
        String netStr = GetCurrentNetType();

        if (netStr.equals("_2G") || netStr.equals("_3G") || netStr.equals("_4G")) {
            strength = (int) (GsmSignalStrListener.CurSignalStr / 100f * 6);

        } else if (netStr.equals("WIFI")) {
            strength = WifiSignalStrUtil.GetWifiSignalStr();

        }

        return strength;
    }

    public static long GetFreeDiskSpace() {
        return 1024;
    }


    /**
     * Below Android 6 this always returns true; from 6 on it returns Settings.System.canWrite for
     * this app.
     */
    public boolean IsHasWriteSettingsPermission() {
        boolean canWrite = false;
        Activity unityactivity = UnityPlayer.currentActivity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canWrite = Settings.System.canWrite(unityactivity);
            if (canWrite) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * volatile, so a value set by restartApplicationForJJ on one thread is seen by
     * isJJPlatformNeedRestart on another. Nothing in this class sets it back to false.
     */
    private volatile boolean isJJNeedRestart = false;

    /**
     * True once restartApplicationForJJ has been called while the helper was not yet initialised.
     */
    public boolean isJJPlatformNeedRestart() {
        return isJJNeedRestart;
    }

    /**
     * Casts the current activity to UnityActivity, so this works only while that class is the
     * current activity. The dialog is shown from the UI thread.
     */
    public static void showSQWebDialog(final String url) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((UnityActivity) (UnityPlayer.currentActivity)).ShowWebDialog(url);
            }
        });
    }

    /**
     * These report calls carry no data of their own; each one only names the event to the helper.
     */
    public void ReportSelectServer() {
        SqwanHelper.instance.ReportSelectServer();
    }

    public void ReportCreateRole() {
        SqwanHelper.instance.ReportCreateRole();
    }

    public void ReportRoleUpdate() {
        SqwanHelper.instance.ReportRoleUpdate();
    }

    public void ReportEnterGame() {
        SqwanHelper.instance.ReportEnterGame();
    }

    public void ReportEvent(String eventId, String subId, String eventName, String extendData) {
        SqwanHelper.instance.ReportEvent(eventId, subId, eventName, extendData);
    }

    /**
     * Posts to the UI thread, which starts a worker and then finishes the current activity. The
     * worker launches this package's launch intent with FLAG_ACTIVITY_CLEAR_TOP and then kills the
     * process. killProcess comes after startActivity, so the launch request is sent before this
     * process ends.
     */
    public void restartApplication() {
        Logger.d("RestartApplication");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Thread() {
                    public void run() {
                        final String pkName = GetPackageName();
                        Intent intent = UnityPlayer.currentActivity.getBaseContext()
                                .getPackageManager().getLaunchIntentForPackage(pkName);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        UnityPlayer.currentActivity.startActivity(intent);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }.start();
                UnityPlayer.currentActivity.finish();
            }

        });
    }

    /**
     * When the helper reports that it is not initialised, only the flag is set and nothing
     * restarts. Otherwise this follows the pattern of restartApplication, except that the helper's
     * performFeature takes the place of the relaunch intent before the process is killed.
     */
    public void restartApplicationForJJ() {
        if (SqwanHelper.instance.isInitOk() == false) {
            isJJNeedRestart = true;
        } else {
            Logger.d("JJ Platform RestartApplication");
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new Thread() {
                        public void run() {
                            SqwanHelper.instance.performFeature();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }.start();
                    UnityPlayer.currentActivity.finish();
                }

            });
        }
    }

    /**
     * Opens the system viewer for the package archive at apkpath; the read grant lets the
     * receiving app open the content uri. getUriForFile throws IllegalArgumentException when the
     * file lies outside the paths that provider exposes. startActivity runs on the caller's
     * thread, and its exceptions are not caught here.
     */
    public void InstallApk(String apkpath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(apkpath);
        // From Android 7 another app gets the package through the share FileProvider, not a file uri.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(UnityPlayer.currentActivity, UnityPlayer.currentActivity.getPackageName() + ".sharefileprovider", file) : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        UnityPlayer.currentActivity.startActivity(intent);
    }

    /**
     * Total memory in bytes, read from /proc/meminfo on first use. 0 means it has not been read,
     * so a failed read is retried on the next call.
     */
    private long totalMemory = 0;

    /**
     * 获取当前已用内存，返回的数据是字节数。GetCurUseMemorySize  获取已用内存大小
     */
    public long GetCurUseMemorySize() {

        // Used memory is the cached total minus the currently available memory. With a total of
        // 4,000,000,000 and availMem of 1,500,000,000, it returns 2,500,000,000 bytes.
        if (totalMemory == 0) {
            totalMemory = GetSubMemoryLine();
        }

        ActivityManager am = (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        Logger.d("手机总内存：" + totalMemory + "  当前可用内存：" + mi.availMem);
        return totalMemory - mi.availMem;

    }

    /**
     * 取手机内存总大小
     */
    public long GetSubMemoryLine() {
        // Takes the first line of /proc/meminfo, keeps only its digits and converts kilobytes to
        // bytes, so "MemTotal: 3876544 kB" gives 3876544 * 1024 = 3,969,581,056. The long literal
        // 1024l makes the product a long. On an IOException the method returns 0.
        String memTotal;
        long initial_memory = 0;
        try {
            File localFile = new File("/proc/meminfo");
            FileReader fr = new FileReader(localFile);
            BufferedReader localBufferedReader = new BufferedReader(fr, 2048);
            memTotal = localBufferedReader.readLine();
            memTotal = memTotal.substring(memTotal.indexOf("MemTotal:"));
            localBufferedReader.close();
            memTotal = memTotal.replaceAll("\\D+", "");

            initial_memory = Integer.parseInt(memTotal) * 1024l;

            Logger.d("---GetSubMemoryLine:" + initial_memory);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return initial_memory;
    }

    // GetOAID  获取OAID
    public String GetOAID() {
        return DataReportManager.getInstance().getOAID();
    }

    // GetDevicePlatform  获取设备平台
    public String GetDevicePlatform() {
        return DataReportManager.getInstance().getDevicePlatform();
    }

    // GetIMEI  获取IMEI号
    public String GetIMEI() {
        // Uses the SDK's device id reader, the same source as the second field of GetDeviceInfo.
        return CommonUtils.getDeviceId(UnityPlayer.currentActivity);
    }

    // GetOSVersion  获取OS版本
    public String GetOSVersion() {
        return CommonUtils.getOSVersion();
    }

    // GetVersionName 版本名
    public String GetVersionName() {
        return CommonUtils.getVersionName(UnityPlayer.currentActivity);
    }

    /**
     * GetPhoneMF 获取手机制造商
     */
    public String GetPhoneMF() {
        return TextUtils.isEmpty(Build.MANUFACTURER) ? "" : Build.MANUFACTURER;
    }

    /**
     * GetPhoneModel 获取手机型号
     */
    public String GetPhoneModel() {
        // Removes spaces and returns "" for an empty model, so "AB 12 X" becomes "AB12X".
        return TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL.replaceAll(" ", "");
    }

    /**
     * GetPhoneBrand 获取手机品牌
     */
    public String GetPhoneBrand() {
        return TextUtils.isEmpty(Build.BRAND) ? "" : Build.BRAND;
    }

    /**
     * GetPhoneMsg 获取手机品牌和型号
     */
    public String GetPhoneMsg() {
        // Joins brand and model unchanged with "_", keeping any spaces, unlike GetPhoneModel.
        return Build.BRAND + "_" + Build.MODEL;
    }

    /**
     * GetVersion 获取版本号
     */
    public String GetVersion() {
        // Returns null when there is no activity or the package lookup fails, and the package's
        // versionName otherwise. The initial "1" is overwritten on both paths, so it is never
        // returned.
        if (UnityPlayer.currentActivity == null) {
            return null;
        }
        PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
        PackageInfo packageInfo;
        String versionName = "1";
        try {
            packageInfo = packageManager.getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = null;
        }
        return versionName;
    }

    /**
     * GetAppname 获取app名字
     */
    public String GetAppname(Context context) {
        // Uses the caller's context rather than the Unity activity; a missing package gives "".
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            return (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 故意触发数组越界异常
     */
    public void ThrowException() {
        int value = (new int[3])[6];
    }

    // 获取屏幕高度
    public static int GetScreenHeight() {
        // Reads the system-wide display metrics rather than the activity's own. The activity check
        // only decides between returning 0 and that value.
        int height = 0;
        if (UnityPlayer.currentActivity != null) {
            height = Resources.getSystem().getDisplayMetrics().heightPixels;
        }

        return height;
    }

    /**
     * Same rule as GetScreenHeight, applied to the width.
     */
    public static int GetScreenWidth() {
        int width = 0;
        if (UnityPlayer.currentActivity != null) {
            width = Resources.getSystem().getDisplayMetrics().widthPixels;
        }

        return width;
    }

    /**
     * 获取当前电量
     *
     * @return 当前电量
     */
    public int getCurBattery() {
        // Returns the static value that BatteryReceiver last stored; nothing here reads the
        // battery directly.
        return BatteryReceiver.curBattery;
    }

    /**
     * 获取当前的屏幕亮度值，返回[0,255]
     *
     * @return 当前的屏幕亮度值
     */
    public int getScreenBrightness() {
        // Any failure, such as a missing setting, leaves 0. Since 0 is also a valid brightness, a
        // 0 result does not show whether the read worked.
        int defVal = 0;
        Activity activity = UnityPlayer.currentActivity;
        if (activity != null) {
            // 获得当前屏幕亮度
            ContentResolver cr = activity.getContentResolver();
            if (cr != null) {
                try {
                    defVal = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return defVal;
    }

    /**
     * 获取当前屏幕亮度模式，返回true:自动，返回false:手动
     *
     * @return 当前屏幕亮度模式
     */
    public boolean isAutoBrightness() {
        // Returns false on any failure and when there is no activity, the same result as manual
        // mode.
        boolean automaticBrightness = false;
        try {
            Activity activity = UnityPlayer.currentActivity;
            if (activity != null) {
                // 获得当前屏幕亮度的模式
                automaticBrightness = Settings.System.getInt(activity.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ? true : false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return automaticBrightness;
    }

    public void setBrightness(int brightness) {
        // The brightness mode is read on the calling thread before posting. ChangeBrightness then
        // runs on the UI thread with that mode and the requested value. Nothing happens when there
        // is no activity.
        Activity context = UnityPlayer.currentActivity;
        if (context != null) {
            ChangeBrightness runnable = new ChangeBrightness();
            runnable.auto = isAutoBrightness();
            runnable.brightness = brightness;
            context.runOnUiThread(runnable);
        }
    }

    /**
     * 关闭自动调节亮度
     */
    public void stopAutoBrightness() {
        // Writes a system setting, which needs the write-settings grant from Android 6 on. No
        // exception is caught here, so check IsHasWriteSettingsPermission first.
        Settings.System.putInt(unityActivity().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * 开启自动调节亮度 (相对于关闭,需写入系统设置)
     */
    public void startAutoBrightness() {
        // Same grant rule as stopAutoBrightness: without it from Android 6 on, the write throws to
        // the caller.
        Settings.System.putInt(unityActivity().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    /**
     * 将亮度值写入系统设置并通知变更
     */
    public void saveBrightness(int brightness) {
        try {
            Activity activity = UnityPlayer.currentActivity;
            ContentResolver resolver = activity.getContentResolver();
            // notifyChange lets observers of screen_brightness pick up the new value. Without the
            // permission, the write throws; the value is kept and the write-settings screen is
            // requested with code 0, which ActivityHandler finishes.
            Uri uri = Settings.System.getUriFor("screen_brightness");
            Settings.System.putInt(resolver, "screen_brightness", brightness);
            // The notification follows the write, so observers only hear about a value already
            // stored.
            resolver.notifyChange(uri, null);
        }
        catch (Exception e) {
            Logger.d("没有写入系统设置权限，开始申请权限...");
            tempBrightness = brightness;
            // The "package:" uri makes the settings screen open for this app's grant only.
            UnityPlayer.currentActivity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + GetPackageName())), REQUEST_WRITE_SETTINGS_PERMISSION);
        }
    }

}
