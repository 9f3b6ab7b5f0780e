/*
 * Robolectric tests drive the SDK's device-info getters, its form POST client and its image
 * downloader against a local HttpServer that each test starts on a free port. serve routes
 * requests by path, and await polls the first slot of a box while draining the main looper so
 * posted callbacks can run. stop shuts the server after every test. The callbacks tag their result
 * with the thread they ran on through main(), so the asserts also check that results arrive on the
 * main thread.
 */
package com.game.usdk.xutils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dalrolor.dalrolor.newplugin.UnityInterface;
import com.dalrolor.dalrolor.unityactivity.UnityActivity;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class XUtilsTest {
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    // serves path -> body; "/form" echoes the posted form inside a success answer
    private String serve(byte[] png) throws Exception {
        // Port 0 lets the OS pick a free port, and the returned base URL reads that port back, so
        // tests never clash on a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
            String p = ex.getRequestURI().getPath();
            // /img.png answers the given bytes and /form answers code 0 with the posted body as
            // data. Every other path, /missing.png included, gets the code 203 JSON.
            byte[] out = p.equals("/img.png") ? png : p.equals("/form")
                    ? ("{\"code\":0,\"msg\":\"ok\",\"data\":{\"form\":\"" + body + "\"}}").getBytes("UTF-8")
                    : "{\"code\":203,\"msg\":\"bad sign\",\"data\":\"\"}".getBytes("UTF-8");
            // Only /missing.png gets HTTP 404, so the downloader's failure path can be tested.
            ex.sendResponseHeaders(p.equals("/missing.png") ? 404 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Waits at most 200 × 25 ms = 5 s and returns quietly on timeout, so a missing callback shows
     * up as a null in the assert that follows.
     */
    private static void await(Object[] box) throws Exception {
        for (int i = 0; i < 200 && box[0] == null; i++) {
            Thread.sleep(25);
            // Callbacks posted to the main looper run only when the test thread idles it here.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void deviceValuesFromTheDevice() throws Exception {
        UnityActivity a = Robolectric.buildActivity(UnityActivity.class).setup().get();
        // No device id and no READ_PHONE_STATE permission are set yet, so the IMEI getter is
        // expected to fall back to "".
        assertEquals("", UnityInterface.GetIMEI());
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000011112222");
        WifiInfo wi = ShadowWifiInfo.newInstance();
        shadowOf(wi).setMacAddress("AA:BB:CC:00:11:22");
        shadowOf((WifiManager) a.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wi);
        // the interface wlan0 comes first: on a machine that has one, that is the address read
        java.net.NetworkInterface wlan = java.net.NetworkInterface.getByName("wlan0");
        byte[] hw = wlan == null ? null : wlan.getHardwareAddress();
        // HexFormat prints lowercase, and the fallback is the shadow's MAC in lowercase, so GetMac
        // is expected to give lowercase either way.
        String mac = hw == null || hw.length == 0 ? "aa:bb:cc:00:11:22" : java.util.HexFormat.ofDelimiter(":").formatHex(hw);

        assertEquals("860000011112222", UnityInterface.GetIMEI());
        assertEquals("a1b2c3d4", UnityInterface.GetAndroidIDSDK());
        assertEquals(mac, UnityInterface.GetMac());
        assertEquals(Build.VERSION.RELEASE, new UnityInterface().GetOSVersion());
        assertEquals("1.10.78", UnityInterface.GetVersionName());
        // A limit of -1 keeps trailing empty fields, so the fixed field indexes below (1, 3, 6, 7,
        // 21, 23) stay valid.
        String[] f = UnityInterface.GetDeviceInfo().split("__", -1);
        assertEquals("860000011112222", f[1]);
        assertEquals("22c14f311a60486b36f79f3bc962be66", f[3]);
        assertEquals(mac + "__mobile", f[6] + "__" + f[7]);
        // md5 of device id + android id + mac
        assertEquals(String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5")
                .digest(("860000011112222a1b2c3d4" + mac).getBytes()))), f[21]);
        android.util.DisplayMetrics dm = a.getResources().getDisplayMetrics();
        // Field 23 is the screen size as width x height in pixels.
        assertEquals(dm.widthPixels + "x" + dm.heightPixels, f[23]);
    }

    @Test
    public void postAnswersSuccessServerErrorOrNetError() throws Exception {
        // No image is needed here; only /form and the error path are used.
        String base = serve(null);
        Context c = RuntimeEnvironment.getApplication();
        HashMap<String, String> form = new HashMap<>();
        form.put("gid", "1001");
        String[] got = new String[1];
        SDKNetworkCallback cb = new SDKNetworkCallback() {
            // onSuccess joins status, msg and data with no separators, while onError drops data.
            // The expected strings below rely on this.
            public void onSuccess(int s, String m, String d) { got[0] = main() + "ok " + s + m + d; }
            public void onError(int s, String m, String d) { got[0] = main() + "err " + s + m; }
            public void onNetError(String m) { got[0] = main() + "net"; }
        };
        new SDKNetworkApi(c, false).postRequest(base + "/form", form, cb);
        await(got);
        // The body "gid=1001" is wrapped as {"form":"gid=1001"}; code 0 is sent to onSuccess as 0
        // + "ok" + the data object's JSON text.
        assertEquals("main ok 0ok{\"form\":\"gid=1001\"}", got[0]);
        // Clearing the box makes await wait for the next answer instead of returning at once.
        got[0] = null;
        new SDKNetworkApi(c, false).postRequest(base + "/other", form, cb);
        await(got);
        // Code 203 reaches onError with its msg; data is not part of the string.
        assertEquals("main err 203bad sign", got[0]);
        server.stop(0);
        // Nulling the field keeps @After from stopping the server twice. The next POST then hits a
        // closed port, which gives onNetError.
        server = null;
        got[0] = null;
        new SDKNetworkApi(c, false).postRequest(base + "/form", form, cb);
        await(got);
        assertEquals("main net", got[0]);
    }

    /**
     * Tells a callback on the main looper from one on a worker thread.
     */
    private static String main() {
        return Looper.myLooper() == Looper.getMainLooper() ? "main " : "worker ";
    }

    @Test
    public void downloadedImageKeptWhereTheShareProviderReaches() throws Exception {
        // A 6x4 bitmap encoded as PNG lets the assert check the decoded width against a known
        // value.
        Bitmap src = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        src.eraseColor(0xff00ff00);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.PNG, 100, png);
        String base = serve(png.toByteArray());
        Context c = RuntimeEnvironment.getApplication();
        Object[] got = new Object[2];
        ImageDownLoader.getInstance(c).downloadImage(base + "/img.png", (b, p) -> { got[0] = b; got[1] = p; });
        await(got);
        assertEquals(6, ((Bitmap) got[0]).getWidth());
        // under files/, the share FileProvider's "files" root
        assertTrue(((String) got[1]).startsWith(c.getFilesDir().getPath() + "/"));
        String[] failed = new String[1];
        // The 404 answer must give a null bitmap and a null path, which formats as "null null".
        ImageDownLoader.getInstance(c).downloadImage(base + "/missing.png", (b, p) -> failed[0] = b + " " + p);
        await(failed);
        assertEquals("null null", failed[0]);
    }
}
