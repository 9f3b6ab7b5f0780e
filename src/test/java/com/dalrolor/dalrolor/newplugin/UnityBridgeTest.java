/*
 * Robolectric tests of the bridge between the Unity game activity and native code. Each test
 * starts UnityActivity, then calls static UnityInterface methods or sends platform events. It
 * checks what reached the Unity side through the static UnityPlayer.messages list, where each
 * entry reads Game.<text>. clear empties that list before each test, and start builds the activity
 * and drains the main looper so posted work has run. Covered are first-start wiping and push id
 * delivery, battery and configuration events, device and signal values, screen, brightness,
 * permissions, web view links, intents, clipboard and process exit.
 */
package com.dalrolor.dalrolor.newplugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.dalrolor.dalrolor.getuihelper.GetUIHelper;
import com.dalrolor.dalrolor.sqwanhelper.SqwanHelper;
import com.dalrolor.dalrolor.unityactivity.UnityActivity;
import com.dalrolor.dalrolor.unityactivity.WebViewActivity;
import com.game.usdk.GameUSDKCheckList;
import com.game.usdk.manager.PushManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.io.File;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
    /**
     * Kept so a test can pause and resume the same activity.
     */
    private ActivityController<UnityActivity> controller;
    private UnityActivity activity;

    @Before
    public void clear() {
        // The list is static, so it is emptied before each test to keep checks on the last
        // messages meaningful.
        UnityPlayer.messages.clear();
    }

    private UnityActivity start() {
        controller = Robolectric.buildActivity(UnityActivity.class).setup();
        activity = controller.get();
        // Messages posted during creation reach the list only once the looper is drained.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean sent(String line) {
        // Every message carries the Game. prefix, so tests pass only the text after it.
        return UnityPlayer.messages.contains("Game." + line);
    }

    @Test
    public void startWipesOncePerVersionAndPushCidReachesUnity() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        File userDb = new File(app.getFilesDir(), "user.db");
        File raw = new File(app.getExternalFilesDir(null), "il2cpp_raw/a/b.dat");
        // A first start of this version must delete these: user.db and the il2cpp_raw tree under
        // external files.
        userDb.createNewFile();
        raw.getParentFile().mkdirs();
        raw.createNewFile();
        // Clears the push manager singleton by reflection so a new push id is made in this test.
        Field push = PushManager.class.getDeclaredField("instance");
        push.setAccessible(true);
        push.set(null, null); // as at process start, whatever ran before in this JVM
        // The helper and the init status are reset too, so start goes through the full init path.
        GetUIHelper.instance = new GetUIHelper();
        SqwanHelper.SDK_INIT_STATUS = 0;
        start();
        assertFalse(userDb.exists());
        // The whole il2cpp_raw folder is removed, not just the file.
        assertFalse(raw.getParentFile().getParentFile().exists());
        // The per-version marker file is written once the wipe is done.
        assertTrue(new File(app.getFilesDir(), "version_log_1_10_78.db").exists());
        // push waits for the agreement
        assertEquals("", UnityInterface.SDKGetUICid());
        assertFalse(UnityPlayer.messages.stream().anyMatch(m -> m.startsWith("Game.OnReceiveGeTuiCid")));
        // The agreement button is found by position: index 1 of the dialog's first child.
        ViewGroup agreement = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) agreement.getChildAt(0)).getChildAt(1).performClick(); // 同意
        idle();
        String cid = UnityInterface.SDKGetUICid();
        assertTrue(cid.length() > 0);
        // Once agreed, the push id is sent to Unity and both getters return it.
        assertTrue(sent("OnReceiveGeTuiCid: " + cid));
        assertEquals(cid, UnityInterface.SDKGetUICurCid());
        // same version again: the marker is there, user.db stays
        userDb.createNewFile();
        Robolectric.buildActivity(UnityActivity.class).setup();
        // A second start of the same version leaves user.db alone.
        assertTrue(userDb.exists());
    }

    @Test
    public void lifecycleBatteryConfigAndBack() {
        start();
        // Level 30 of scale 50 is reported as 60 percent.
        activity.sendBroadcast(battery(30, 50));
        idle();
        assertEquals(60, UnityInterface.GetCurBattery());
        controller.pause();
        activity.sendBroadcast(battery(10, 100));
        idle();
        // A change sent while paused is not reflected, so 60 remains.
        assertEquals(60, UnityInterface.GetCurBattery());
        controller.resume();
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        idle();
        // A configuration change is forwarded with an empty payload.
        assertTrue(sent("OnConfigurationChanged: "));
        activity.onBackPressed();
        // Back doesn't finish the game activity.
        assertFalse(activity.isFinishing());
    }

    private static Intent battery(int level, int scale) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale);
    }

    @Test
    public void deviceStateAndSignal() {
        start();
        assertTrue(UnityInterface.GetSubMemoryLine() > 0);
        assertTrue(UnityInterface.GetCurUseMemorySize() > 0);
        // the IMEI can't be read without READ_PHONE_STATE: the hash is made without it
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // 32 is the length of an MD5 hex digest, which is still produced without the IMEI.
        assertEquals(32, UnityInterface.GetAndroidID().length());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // A connected LTE mobile network is reported as _4G.
        assertEquals("_4G", UnityInterface.GetCurrentNetType());
        // rsrp -90 dBm is level 3 of 4: 75 -> 4 of 6
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.singletonList(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-90).build())).build());
        idle();
        assertEquals(4, UnityInterface.GetSignalStr());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowWifiManager.setSignalLevelInPercent(1f);
        // Full wifi strength maps to the top level, 6.
        assertEquals(6, UnityInterface.GetSignalStr());
    }

    @Test
    public void screenAndFold() {
        start();
        // The width matches the system display metrics.
        assertEquals(activity.getResources().getSystem().getDisplayMetrics().widthPixels, UnityInterface.GetScreenWidth());
        assertTrue(UnityInterface.GetScreenHeight() > 0);
        // The default emulated screen gives 0 for both the safe area and the adaptation height.
        assertEquals(0, UnityInterface.GetSafeAreaBottom());
        assertEquals(0, UnityInterface.GetScreenAdapationHeightFromSDK());
        // The window lets content extend into a short-edge cutout.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertFalse(UnityInterface.IsFoldDisplay());
        ShadowSystemProperties.override("persist.sys.muiltdisplay", "2");
        // The fold check reads this system property; value 2 makes it true.
        assertTrue(UnityInterface.IsFoldDisplay());
    }

    @Test
    public void brightness() {
        start();
        UnityInterface.setBrightness(120);
        idle();
        // A 0–255 value is scaled to the window's 0–1 range: 120 gives about 0.47.
        assertEquals(120 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6);
        UnityInterface.setBrightness(-1);
        idle();
        // -1 hands brightness back to the system setting.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, activity.getWindow().getAttributes().screenBrightness, 1e-6);
        UnityInterface.saveBrightness(77);
        // The saved value reads back unchanged.
        assertEquals(77, UnityInterface.getScreenBrightness());
        UnityInterface.startAutoBrightness();
        assertTrue(UnityInterface.isAutoBrightness());
        UnityInterface.stopAutoBrightness();
        assertFalse(UnityInterface.isAutoBrightness());
        // A pending value: once WRITE_SETTINGS is granted, 33 becomes the brightness and Unity is
        // told 1.
        UnityInterfaceImp.tempBrightness = 33;
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_SETTINGS}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(sent("OnReceiveBrightnessPermission: 1"));
        assertEquals(33, UnityInterface.getScreenBrightness());
        // An empty result counts as refused, which sends 0.
        activity.onRequestPermissionsResult(0, new String[]{}, new int[]{});
        idle();
        assertTrue(sent("OnReceiveBrightnessPermission: 0"));
    }

    @Test
    public void recordPermissionGrantedAndRefused() {
        start();
        // Runs the same flow once granted and once denied.
        for (int grant : new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            UnityInterface.RequestRecordPermission();
            assertNotEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
            Intent req = shadowOf(activity).getNextStartedActivity();
            String[] names = req.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, names);
            // The answer returns through the permission request activity's result.
            shadowOf(activity).receiveResult(req, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{grant}));
            idle();
        }
        // The two answers arrive in order, 1 then 0.
        assertEquals(java.util.Arrays.asList("Game.OnReceiveAudioPermission: 1", "Game.OnReceiveAudioPermission: 0"),
                UnityPlayer.messages.subList(UnityPlayer.messages.size() - 2, UnityPlayer.messages.size()));
    }

    @Test
    public void webDialogLinks() {
        start();
        UnityInterface.showSQWebDialog("https://page.example/a.html");
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Opening a web dialog starts WebViewActivity.
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        // The WebView is the first child of a FrameLayout that is the first content child.
        FrameLayout layout = (FrameLayout) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        WebView view = (WebView) layout.getChildAt(0);
        assertEquals("https://page.example/a.html", shadowOf(view).getLastLoadedUrl());
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
        // A link with the unitysend host is intercepted and forwarded to Unity as OnWebUrl, and
        // the page stays open.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://rydtsapp.unitysend?k=v"));
        idle();
        assertTrue(sent("OnWebUrl: http://rydtsapp.unitysend?k=v"));
        assertFalse(web.isFinishing());
        // The close_webview link is intercepted and finishes the web activity.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://rydtsapp.close_webview"));
        assertTrue(web.isFinishing());
    }

    @Test
    public void intentsAndClipboard() {
        start();
        // An empty clipboard gives null, not an empty string.
        assertNull(UnityInterface.GetTextFromClipboard());
        UnityInterface.CopyTextToClipboard("你好");
        idle();
        assertEquals("你好", UnityInterface.GetTextFromClipboard());
        UnityInterface.openDeepLink("https://deep.example/x");
        idle();
        Intent i = shadowOf(activity).getNextStartedActivity();
        // A deep link opens as ACTION_VIEW with the same data string.
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://deep.example/x", i.getDataString());
        // Android 7+ refuses file uris to other apps: the package goes through the FileProvider
        UnityInterface.InstallApk(new File(activity.getFilesDir(), "update.apk").getPath());
        i = shadowOf(activity).getNextStartedActivity();
        // The apk's path under the files directory maps to the provider's files/ path.
        assertEquals("content://com.galrotor.dalrolor.sharefileprovider/files/update.apk", i.getDataString());
        // The receiving installer is granted read access to the content uri.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, i.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void wxCloudSystemInfoAndOppo() {
        start();
        UnityInterface.InitWxHelper();
        idle();
        String info = UnityInterface.GetWXSystemInfoStr();
        // Init makes system info JSON whose model field is Build.MODEL, and posts it in a common
        // callback.
        assertEquals(Build.MODEL, JSON.parseObject(info).getString("model"));
        assertTrue(sent("OnReceiveCommonCallBack:  WXCloud_SystemInfo " + info));
        assertEquals("", UnityInterface.oppo_getGameVIPState());
        idle();
        // The VIP state returns empty at once and later posts a callback whose text starts with
        // 0_.
        assertTrue(UnityPlayer.messages.get(UnityPlayer.messages.size() - 1).startsWith("Game.OnReceiveCommonCallBack:  oppo_getGameVIPState 0_"));
        assertEquals("0", UnityInterface.oppo_isLaunchFromGameCenter());
        UnityInterface.oppo_launcheGameCenter();
        // The activity isn't marked as launched from the game center, and the launch call starts
        // nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void debugCrashAndExitGame() {
        start();
        UnityInterface.setDebug(true);
        // setDebug sets the SDK's debug flag.
        assertTrue(GameUSDKCheckList.isDebug);
        try {
            // ThrowException raises an ArrayIndexOutOfBoundsException to the caller.
            UnityInterface.ThrowException();
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
        SecurityManager old = System.getSecurityManager();
        // A manager that allows everything except exit turns System.exit into an exception, so the
        // test can check the status and the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            UnityInterface.ExitGame();
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is restored even when an assertion fails.
            System.setSecurityManager(old);
        }
        // Since exit threw, the activity was finished before ExitGame reached it.
        assertTrue(activity.isFinishing());
    }
}
