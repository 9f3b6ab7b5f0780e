/*
 * Tests the GameUSDK facade as a game sees it: calls go through UnityInterface static methods, and
 * answers come back as Unity messages or as records in EventManager. setUp resets singletons and
 * static fields by reflection, then launches UnityActivity, which shows the agreement dialog. Most
 * tests call confirm() first, because init status, login and event records only appear after it.
 * unity() and indexOf() read results from ordered lists, so tests check both what was sent and in
 * which order.
 */
package com.game.usdk.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrolor.dalrolor.newplugin.UnityInterface;
import com.dalrolor.dalrolor.sqwanhelper.SqwanHelper;
import com.dalrolor.dalrolor.unityactivity.UnityActivity;
import com.game.usdk.GameUSDK;
import com.game.usdk.plugin.GameUProxyPay;
import com.game.usdk.plugin.GameUProxyUser;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameUSDKFacadeTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // 单例与静态状态在用例之间会保留，这里还原成进程刚启动的样子
        set(GameUSDK.class, null, "instance", null);
        set(EventManager.class, null, "enabled", false);
        ((List<?>) get(EventManager.class, "pending")).clear();
        ((List<?>) get(EventManager.class, "records")).clear();
        // Clears the cached guid, channel and platform on the DataReportManager singleton so each
        // test reads them afresh.
        for (String f : new String[]{"guid", "gameChannel", "devicePlatform"}) set(DataReportManager.class, DataReportManager.getInstance(), f, null);
        SqwanHelper.SDK_INIT_STATUS = 0;
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        idle();
    }

    /**
     * Sets a field by reflection; o is null for static fields.
     */
    private static void set(Class<?> c, Object o, String name, Object v) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, v);
    }

    /**
     * Reads static fields only, since null is passed as the target.
     */
    private static Object get(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly; returns the
     * first match, or null if none is found.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * Clicks the agree button of the newest dialog, then runs the looper so work posted by the
     * click completes; it throws if there is no dialog or no such button.
     */
    private static void confirm() {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        idle();
    }

    /** Unity messages to method m not yet taken */
    private static List<String> unity(String m) {
        idle();
        List<String> out = new ArrayList<>();
        for (java.util.Iterator<String> it = UnityPlayer.messages.iterator(); it.hasNext(); ) {
            String s = it.next();
            // The prefix is "Game." (5 chars), then m, then ": " (2 chars), hence m.length() + 7;
            // for m = "OnKeResult" the text starts at index 17.
            if (s.startsWith("Game." + m + ": ")) {
                out.add(s.substring(m.length() + 7));
                // Taken messages are removed, so a later call for the same method sees only newer
                // ones.
                it.remove();
            }
        }
        return out;
    }

    /**
     * Index of the first record that starts with the prefix, or -1 if none does; tests compare two
     * such indexes to check order.
     */
    private static int indexOf(String prefix) {
        List<String> r = EventManager.getRecords();
        for (int i = 0; i < r.size(); i++) if (r.get(i).startsWith(prefix)) return i;
        return -1;
    }

    @Test
    public void initAfterAgreementConfirmed() {
        assertTrue(unity("OnReceiveSdkInitStatus").isEmpty());
        confirm();
        assertEquals("[1]", unity("OnReceiveSdkInitStatus").toString());
        assertEquals(1, UnityInterface.GetRYSDKInitStatus());
    }

    @Test
    public void agreementNotConfirmedKeepsInitWaiting() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Back does not close the dialog, so the agreement cannot be skipped and the status stays
        // 0.
        d.onBackPressed();
        idle();
        assertTrue(d.isShowing());
        assertTrue(unity("OnReceiveSdkInitStatus").isEmpty());
        assertEquals(0, UnityInterface.GetRYSDKInitStatus());
    }
    /**
     * Eleven fields joined by "__"; the tests find "z1" as zoneId, "r1" as roleId, "12" as
     * roleLevel and the last field as roleLevelMTime in event 6104.
     */
    private static final String ROLE = "z1__zone__r1__role__party__3__100__12__5000__1700000000__1700000001";

    @Test
    public void loginKeepsTheLocalAccountOfThisInstall() {
        confirm();
        UnityInterface.SDKLogin();
        List<String> first = unity("OnReceiveLoginData");
        UnityInterface.SDKLogin();
        List<String> second = unity("OnReceiveLoginData");
        // Logging in twice gives identical login data, so the account is kept rather than
        // recreated.
        assertEquals(first, second);
        // Login data has five "_"-separated fields: the uid first, then three fixed values checked
        // together below.
        String[] f = first.get(0).split("_");
        assertEquals(5, f.length);
        assertFalse(f[0].isEmpty() || f[0].equals("null"));
        assertEquals("2001 37h5 android.game.2001", f[1] + " " + f[2] + " " + f[3]);
        // The SDK user string ends with "_" followed by the same uid.
        assertTrue(UnityInterface.getSdkUser().endsWith("_" + f[0]));
    }

    @Test
    public void logoutAndThePluginsAccountSwitch() {
        confirm();
        UnityInterface.SDKLogin();
        String login = unity("OnReceiveLoginData").get(0);
        UnityInterface.SDKLogout();
        UnityInterface.SDKChangeAccount();
        // Logout and change-account each send an empty cancel-login message, which gives two empty
        // entries.
        assertEquals("[, ]", unity("OnReceiveCancelLogin").toString());
        // Feature "1" is the plugin's account switch; feature "7" is reported as unsupported.
        assertEquals("1", UnityInterface.IsFeatureSupported("1"));
        assertEquals("0", UnityInterface.IsFeatureSupported("7"));
        UnityInterface.PerformFeature("1");
        List<String> changed = unity("OnReceiveChangeAccount");
        assertEquals(1, changed.size());
        // The switch produces a new uid, and the SDK user follows it.
        assertNotEquals(login.split("_")[0], changed.get(0).split("_")[0]);
        assertTrue(UnityInterface.getSdkUser().endsWith("_" + changed.get(0).split("_")[0]));
        assertTrue(indexOf("event 6131") >= 0);
    }

    @Test
    public void openWebViewOpensThePage() {
        confirm();
        UnityInterface.openWebView("https://example.com/page");
        idle();
        // The page opens as an ACTION_VIEW intent started from the activity, with the URL passed
        // unchanged.
        android.content.Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://example.com/page", i.getDataString());
    }

    @Test
    public void payAnswersUnpaid() {
        confirm();
        // Thirteen "__"-separated order fields; the answer echoes the second field, p1, between
        // "0" and "unpaid".
        UnityInterface.SDKPay("o1__p1__gem__6__10__1__s1__r1__role__1700000000__sig__ext__c1");
        assertEquals("[0_p1_unpaid]", unity("OnKeResult").toString());
        assertTrue(indexOf("event 6043") > indexOf("event 6040"));
    }

    @Test
    public void roleReportsAndEventsReachEventManager() {
        confirm();
        UnityInterface.SetGameUGameData(ROLE);
        UnityInterface.ReportSelectServer(ROLE);
        UnityInterface.ReportCreateRole(ROLE);
        UnityInterface.ReportEnterGame(ROLE);
        UnityInterface.ReportRoleUpdate(ROLE);
        // Custom event with id 1, subId 2, event name "x" and a JSON object whose pairs appear as
        // k=v in the record.
        UnityInterface.ReportEvent("1__2__x__{\"k\":\"v\"}");
        idle();
        List<String> r = EventManager.getRecords();
        // Event 6101 carries no role fields, while 6102 to 6104 carry roleId, zoneId and roleLevel
        // taken from ROLE.
        assertFalse(r.get(indexOf("event 6101")).contains("roleId"));
        for (String id : new String[]{"6102", "6103", "6104"}) {
            String e = r.get(indexOf("event " + id));
            assertTrue(e, e.contains("roleId=r1") && e.contains("zoneId=z1") && e.contains("roleLevel=12"));
        }
        // roleLevelMTime is -1 in 6103 but takes ROLE's last field in 6104.
        assertTrue(r.get(indexOf("event 6103")).contains("roleLevelMTime=-1"));
        assertTrue(r.get(indexOf("event 6104")).contains("roleLevelMTime=1700000001"));
        String c = r.get(indexOf("custom data_statistics id:1 subId:2"));
        assertTrue(c, c.contains("k=v") && c.contains("event_name=x"));
    }

    @Test
    public void exitAnswersOnceSelfCheckIsInitialised() {
        final boolean[] exited = {false};
        // The exit callback runs at once, even before the agreement is confirmed.
        GameUSDK.getInstance().exit(activity, () -> exited[0] = true);
        assertTrue(exited[0]);
        confirm();
        // After confirmation the exit events appear in the records, with 6050 before 6051.
        assertTrue(indexOf("event 6051") > indexOf("event 6050"));
    }

    @Test
    public void splashShowsTheConfiguredTextAndGoesAwayByItself() throws Exception {
        // The expected text is read from the splash.cfg asset, so the test follows whatever that
        // file holds.
        java.io.InputStream in = activity.getAssets().open("splash.cfg");
        String text = new String(in.readAllBytes(), "UTF-8");
        View decor = activity.getWindow().getDecorView();
        assertNotNull(find(decor, text));
        // Five seconds of looper time are enough for the splash to remove itself without any
        // input.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertNull(find(decor, text));
    }

    @Test
    public void selfCheckButtonOnlyInDebugListsTheEvents() {
        // The self-check button is only offered when isDebug is set.
        com.game.usdk.GameUSDKCheckList.isDebug = true;
        confirm();
        find(activity.getWindow().getDecorView(), "自检").performClick();
        idle();
        android.widget.ListView list = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The first item in the dialog's list is the first EventManager record.
        assertEquals(EventManager.getRecords().get(0), list.getAdapter().getItem(0));
    }

    @Test
    public void deviceInfoAndAGuidKeptForThisInstall() throws Exception {
        confirm();
        String guid = DataReportManager.getInstance().getGUID();
        set(DataReportManager.class, DataReportManager.getInstance(), "guid", null);
        // With the cached guid cleared, getGUID returns the same value again, so the guid is kept
        // beyond that field.
        assertEquals(guid, DataReportManager.getInstance().getGUID());
        assertEquals("android", UnityInterface.GetDevicePlatform());
        String info = UnityInterface.GetDeviceInfo();
        assertTrue(info.startsWith("android__"));
        // Device info starts with the platform and contains the guid followed by "37h5" and
        // "2000", plus JSON holding the package name.
        assertTrue(info.contains("__" + guid + "__37h5__2000__"));
        assertTrue(info.contains("\"pkg\":\"com.galrotor.dalrolor\""));
    }

    @Test
    public void crashIsLoggedWithTheSignedInUser() {
        confirm();
        UnityInterface.SDKLogin();
        idle();
        String uid = GameUSDK.getInstance().getGameUser().getUid();
        Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
        // Calls the installed default handler directly on the test thread; it logs the crash under
        // the tag GameUSDK with the uid and appId 1001.
        h.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        String log = org.robolectric.shadows.ShadowLog.getLogsForTag("GameUSDK").stream()
                .filter(l -> l.msg.contains("boom")).findFirst().get().msg;
        assertTrue(log, log.contains("uid:" + uid) && log.contains("appId:1001"));
    }

    // ---- faults the jobs rest on ----

    @Test
    public void eventsWaitUntilEnabledAndKeepTheirOrder() {
        assertTrue(EventManager.getRecords().isEmpty());
        confirm();
        // Records only appear after confirmation, beginning with event 2001 and keeping their
        // queued order.
        assertTrue(EventManager.getRecords().get(0).startsWith("event 2001"));
        assertTrue(indexOf("event 6010") < indexOf("event 6090"));
        assertTrue(indexOf("event 6090") < indexOf("event 6011"));
    }

    @Test
    public void proxiesWithoutPluginAnswerWithFailure() throws Exception {
        confirm();
        set(GameUProxyUser.class, GameUProxyUser.getInstance(), "plugin", null);
        set(GameUProxyPay.class, GameUProxyPay.getInstance(), "plugin", null);
        // With the plugins removed from both proxies, login, pay and feature queries still answer,
        // with failure texts.
        UnityInterface.SDKLogin();
        UnityInterface.SDKPay("o1__p1__gem__6__10__1__s1__r1__role__1700000000__sig__ext__c1");
        assertEquals("[null_-1_user plugin not loaded]", unity("OnReceiveLoginData").toString());
        assertEquals("[0_p1_pay plugin not loaded]", unity("OnKeResult").toString());
        assertEquals("0", UnityInterface.IsFeatureSupported("1"));
    }
}
