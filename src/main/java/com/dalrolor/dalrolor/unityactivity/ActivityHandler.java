/*
 * Receives lifecycle and result callbacks forwarded from UnityActivity and passes most of them on
 * to the SqwanHelper singleton, with GetUIHelper also getting permission results and the battery
 * receiver switched on and off with resume and pause. SetUnityActivity must be called before
 * onCreate, because onCreate and the SdkMessageHandler constructor both read the stored activity.
 * The write-settings flow relies on UnityInterfaceImp.tempBrightness: when either result callback
 * sees REQUEST_WRITE_SETTINGS_PERMISSION, it applies that brightness to the system setting on
 * success and reports "1" or "0" through PluginCallback.
 */
package com.dalrolor.dalrolor.unityactivity;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.gamesdk.baselibs.notch.NotchScreenManager;
import com.dalrolor.dalrolor.getuihelper.GetUIHelper;
import com.dalrolor.dalrolor.newplugin.PluginCallback;
import com.dalrolor.dalrolor.newplugin.UnityInterfaceImp;
import com.dalrolor.dalrolor.notchAdapt.ScreenAdaptation;
import com.dalrolor.dalrolor.sqwanhelper.SqwanHelper;
import com.dalrolor.dalrolor.util.BatteryReceiver;
import com.dalrolor.dalrolor.util.Logger;
import com.unity3d.player.UnityPlayer;

public class ActivityHandler {
    /**
     * Built in onCreate, so it is null until then; it runs on the activity's main looper.
     */
    public SdkMessageHandler sdkMsgHandler;

    private UnityActivity unityActivity;

    /**
     * Called from UnityActivity's constructor, so the activity is set before any lifecycle
     * callback arrives here.
     */
    public void SetUnityActivity(UnityActivity activity) {
        unityActivity = activity;
    }

    /**
     * SqwanHelper sees every result regardless of request code; only the write-settings code is
     * handled further here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        SqwanHelper.instance.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == UnityInterfaceImp.REQUEST_WRITE_SETTINGS_PERMISSION) {
            // Settings.System.canWrite exists only from API 23, so on older devices this path
            // returns without any PluginCallback report.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            // Reports "1" once the write permission is granted, else "0".
            if (Settings.System.canWrite(UnityPlayer.currentActivity)) {
                Logger.d("writeSetting权限设置成功");
                // Writes the value held in UnityInterfaceImp.tempBrightness to the system
                // brightness setting, then notifies observers of that setting's URI.
                ContentResolver resolver = UnityPlayer.currentActivity.getContentResolver();
                Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
                //设置亮度值
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, UnityInterfaceImp.tempBrightness);
                //通知对应的观察者亮度值已更改
                resolver.notifyChange(uri, null);

                PluginCallback.GetBrightnessPermissionResult("1");
            } else {
                PluginCallback.GetBrightnessPermissionResult("0");
            }
        }
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration config) {
        SqwanHelper.instance.onConfigurationChanged(config);
    }

    /**
     * Runs after the Unity player's own onCreate, because UnityActivity calls super first and then
     * forwards here.
     */
    public void onCreate(Bundle savedInstanceState) {
        Logger.d("ActivityHandler onCreate");
        sdkMsgHandler = new SdkMessageHandler();
        ScreenAdaptation.SetAndroidPCutoutMode();

        // init sqwanhelper
        SqwanHelper.instance.setDebug(false);
        // A failed package lookup is only printed; SDK setup below continues either way.
        try {
            PackageInfo packageInfo = unityActivity.getPackageManager().getPackageInfo(unityActivity.getPackageName(), 0);
            SqwanHelper.instance.sendLog(packageInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SqwanHelper.instance.onCreate(unityActivity, savedInstanceState);
        SqwanHelper.instance.init();

        //工具类入口初始化
        NotchScreenManager.getInstance(unityActivity).initCheckNotchScreen(unityActivity);
        GetUIHelper.instance.Initial();
    }

    public void onDestroy() {
        SqwanHelper.instance.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        SqwanHelper.instance.onNewIntent(intent);
    }

    /**
     * The battery receiver is unregistered on each pause and registered again in onResume, so the
     * two calls must stay paired.
     */
    public void onPause() {
        BatteryReceiver.UnRegistBattery();
        SqwanHelper.instance.onPause();
    }

    /**
     * GetUIHelper and SqwanHelper see every permission result before the write-settings check
     * below.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GetUIHelper.instance.onRequestPermissionsResult(requestCode,permissions,grantResults);
        SqwanHelper.instance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == UnityInterfaceImp.REQUEST_WRITE_SETTINGS_PERMISSION) {
            // Success needs exactly one granted entry; an empty array, as Android returns for an
            // interrupted request, reports "0".
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //当前app已经获取写入设置的权限

                ContentResolver resolver = UnityPlayer.currentActivity.getContentResolver();
                Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
                //设置亮度值
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, UnityInterfaceImp.tempBrightness);
                //通知对应的观察者亮度值已更改
                resolver.notifyChange(uri, null);
                PluginCallback.GetBrightnessPermissionResult("1");
                Logger.d("写入设置权限获取成功");

            } else {
                //当前app未获取到读写设置权限
                PluginCallback.GetBrightnessPermissionResult("0");
                Logger.d("写入设置权限获取失败");

            }
        }
    }

    public void onRestart() {
        SqwanHelper.instance.onRestart();
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    public void onResume() {
        BatteryReceiver.RegistBattery();
        SqwanHelper.instance.onResume();
    }


    public void onStart() {
        SqwanHelper.instance.onStart();
    }

    public void onStop() {
        SqwanHelper.instance.onStop();
    }


    //消息机制
    public class SdkMessageHandler extends Handler {

        /**
         * Needs the activity from SetUnityActivity to reach its main looper; handleMessage does
         * nothing with the messages it receives.
         */
        public SdkMessageHandler() {
            super(unityActivity.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

}
