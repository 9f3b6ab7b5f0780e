/*
 * Bridges push events, signal strength and runtime permissions to Unity through the shared
 * instance. Initial needs UnityPlayer.currentActivity to be set: it registers this object as
 * PushManager's listener and starts signal-strength listening. Each client id received is stored,
 * then forwarded to Unity, while payloads are only forwarded. Permission requests go through the
 * current activity. On M and above, the answer is reported only once onRequestPermissionsResult is
 * called with the activity's result.
 */
package com.dalrolor.dalrolor.getuihelper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.game.usdk.manager.PushManager;
import com.dalrolor.dalrolor.newplugin.PluginCallback;
import com.dalrolor.dalrolor.util.GsmSignalStrListener;
import com.dalrolor.dalrolor.util.Logger;
import com.unity3d.player.UnityPlayer;

/**
 * 推送（个推）初始化与cid、相机/录音权限申请
 */
public class GetUIHelper implements PushManager.OnPushListener {
    public static GetUIHelper instance = new GetUIHelper();

    private static final int REQUEST_CAMERA_PERMISSION = 1;
    private static final int REQUEST_RECORD_PERMISSION = 2;

    private String cid = "";

    public void Initial() {
        // A null activity here ends in a NullPointerException at getSystemService below.
        Activity activity = UnityPlayer.currentActivity;
        Logger.d("GetUIHelper Initial");
        // 推送由SDK在用户同意协议后启动，这里只接收cid和透传消息
        PushManager.getInstance().setOnPushListener(this);
        // 移动网络信号强度监听，GetSignalStr读取
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // Starts delivering signal strengths to GsmSignalStrListener on this thread's looper
            // for as long as the process lives.
            tm.listen(new GsmSignalStrListener(), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
    }

    @Override
    public void onReceiveClientId(String clientId) {
        Logger.d("GetUIHelper cid:" + clientId);
        // Until the first id arrives, getCid returns the empty string, while getCurCid asks
        // PushManager directly.
        cid = clientId;
        PluginCallback.Sendunity3dCid(clientId);
    }

    @Override
    public void onReceivePayload(String payload) {
        PluginCallback.Sendunity3dTransmis(payload);
    }

    public String getCid() {
        return cid;
    }

    public String getCurCid() {
        return PushManager.getInstance().getClientId();
    }

    public void requestCameraPermission() {
        requestPermission(Manifest.permission.CAMERA, REQUEST_CAMERA_PERMISSION);
    }

    public void requestRecordPermission() {
        requestPermission(Manifest.permission.RECORD_AUDIO, REQUEST_RECORD_PERMISSION);
    }

    private void requestPermission(String permission, int requestCode) {
        Activity activity = UnityPlayer.currentActivity;
        // Below Android 6.0 there is no runtime request, so the result is produced at once, on
        // this call's thread.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 6.0以下安装时已授予
            onRequestPermissionsResult(requestCode, new String[]{permission},
                    new int[]{activity.checkPermission(permission, Process.myPid(), Process.myUid())});
            return;
        }
        // The request code, 1 for camera or 2 for audio, is what lets onRequestPermissionsResult
        // pick the Unity callback.
        activity.requestPermissions(new String[]{permission}, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result counts, because each request asks for a single permission. An
        // empty array, which Android gives when the request is cancelled, reports "0".
        String result = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ? "1" : "0";
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            PluginCallback.GetCameraPermissionResult(result);
        } else if (requestCode == REQUEST_RECORD_PERMISSION) {
            PluginCallback.GetAudioPermissionResult(result);
        }
    }
}
