/*
 * Forwards events from the Android side to the Unity scene. Each public method picks a fixed
 * message name and passes it, with its string payload, to Sendunitydata. Sendunitydata delivers it
 * to the object named "Game" on the UI thread of the current Unity activity. When no Unity
 * activity is present, the message is logged and dropped, so callers never have to check for one.
 */
package com.dalrolor.dalrolor.newplugin;

import com.dalrolor.dalrolor.util.Logger;
import com.unity3d.player.UnityPlayer;

public class PluginCallback  {

    public static void Sendunity3dPayResult(String payinfo){
        Logger.d("send message to Unity3D, OnPayResult");
        // Payment results reach the Unity side under the method name OnKeResult.
        Sendunitydata("OnKeResult", payinfo);
    }

    public static void Sendunity3dInputString(String str){
        Sendunitydata("OnInputString", str);
    }

    public static void Sendunity3dCid(String cid){
        // With this guard, a missing Unity activity drops the cid without writing the two log
        // lines that Sendunitydata would write.
        if(UnityPlayer.currentActivity != null) {
            Sendunitydata("OnReceiveGeTuiCid", cid);
        }
    }

    public static void Sendunity3dLoginData(String str){
        Sendunitydata("OnReceiveLoginData", str);
    }

    public static void Sendunity3dCancelLogin(){
        // A cancelled login has no payload, so an empty string is sent as the data.
        Sendunitydata("OnReceiveCancelLogin", "");
    }

    public static void Sendunity3dSwithAccount(String str){
        Sendunitydata("OnReceiveSwitchAccount", str);
    }

    public static void Sendunity3dTransmis(String str){
        if(UnityPlayer.currentActivity != null) {
            Sendunitydata("OnReceiveTransmis", str);
        }
    }

    public static void Sendunity3dWebUrl(String str){
        Sendunitydata("OnWebUrl", str);
    }

    public static void Sendunity3dConfigurationChanged(String msg){
        Sendunitydata("OnConfigurationChanged", msg);
    }

    public static void Sendunity3dNetChange(String msg){
        Sendunitydata("OnReceiveNetChange", msg);
    }
    public static void Sendunity3dSdkInitStatus(String msg){
        Sendunitydata("OnReceiveSdkInitStatus", msg);
    }
    public static void Sendunity3dChangeAccount(String msg){
        Sendunitydata("OnReceiveChangeAccount", msg);
    }

    public static void GetCameraPermissionResult(String msg){
        Sendunitydata("OnReceiveCameraPermission", msg);
    }

    public static void GetAudioPermissionResult(String msg){
        Sendunitydata("OnReceiveAudioPermission", msg);
    }

    public static void GetBrightnessPermissionResult(String msg){
        Sendunitydata("OnReceiveBrightnessPermission", msg);
    }

    public static void Sendunity3dShareToWX(String msg){
        Sendunitydata("OnReceiveShareToWXCallBack", msg);
    }

    /**
     * currentActivity is read when this is called, not when the task runs. The send itself is
     * posted to that activity's UI thread, so this returns before the message is delivered.
     * UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch; it is raised
     * when the native method behind UnitySendMessage cannot be linked. Failures are only logged,
     * and the caller never learns of them.
     */
    static void Sendunitydata(final String method,final String data){
        Logger.d("send message to Unity3D, method:" + method + " data:" + data);
        if(UnityPlayer.currentActivity == null){
            Logger.d("send message to error:Unity3D UnityPlayer.currentActivity is null --" + method);
            return;
        }
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    UnityPlayer.UnitySendMessage("Game", method, data);
                }catch (java.lang.UnsatisfiedLinkError e){
                    Logger.d("xxxxxxxxxxxxxx Sendunitydata UnsatisfiedLinkError:" + e.toString());
                }
                catch (Exception e){
                    Logger.d("send message to Unity3D error:" + method);
                }
            }
        });
    }

    public static void Sendunity3dOnReceiveCommonCallBack(String funcName, String msg){
        // Both parts travel as one string joined by a single space. For example, ("f", "1_ok") is
        // sent as "f 1_ok".
        Sendunitydata("OnReceiveCommonCallBack", funcName + " " + msg);
    }

}
