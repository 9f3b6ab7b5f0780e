package com.galrotor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrolor.dalrolor.newplugin.UnityInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays Android's, the Unity engine's and the user's part around the app: starts activities as
 * Android would, calls UnityInterface the way Unity scripts do, and touches the screen for the user.
 * After each script line it lets the main looper (and time) run and prints what appeared
 * (messages to Unity are printed by the Unity stand-in itself).
 */
public class Host {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> permissionIntents = new ArrayList<>();
    /** This app's activities started for a result: only these hand one to the activity below when they finish. */
    private final java.util.Set<Activity> forResult = new java.util.HashSet<>();
    private int logItems = 0;
    /** Tags whose log lines are printed too (-Dlog=UnityBridge,GameUSDK or -Dlog=all); errors always are. */
    private final List<String> logTags = Arrays.asList(System.getProperty("log", "").split(","));
    private int toasts = 0;

    public Host() {
        // Files that hold no image decode to nothing, as on a device.
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The device's own state: screen brightness settings, and the battery (Android keeps it as
        // a sticky broadcast) at 80%.
        android.content.ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        android.provider.Settings.System.putInt(cr, android.provider.Settings.System.SCREEN_BRIGHTNESS, 102);
        android.provider.Settings.System.putInt(cr, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
    }

    public void start(Class<? extends Activity> cls, Intent intent) {
        System.out.println("[activity] start " + cls.getName());
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        settle();
    }

    /** Runs every line of a script file. Stops early when the app ends the process. */
    public void run(String file) throws Exception {
        for (String line : Files.readAllLines(Paths.get(file))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                line(line);
                settle();
            } catch (ScriptError e) {
                System.out.println("[script] " + e.getMessage());
            } catch (java.lang.reflect.InvocationTargetException | RuntimeException e) {
                Throwable t = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
                for (Throwable c = t; c != null; c = c.getCause()) if (c instanceof Exited) t = c;
                if (!(t instanceof Exited)) {
                    // Uncaught on the main thread: Android hands it to the default handler, and the process dies.
                    try {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                    } catch (RuntimeException handlerEndedIt) {
                        // the handler ended the process
                    }
                }
                report();
                System.out.println("[process] " + (t instanceof Exited ? "exit(" + ((Exited) t).status + ")" : "crashed: " + t));
                return;
            }
        }
    }

    void line(String line) throws Exception {
        String[] w = line.split(" ", 2);
        String rest = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "tap": tap(rest); break;
            case "allow": answer(true); break;
            case "deny": answer(false); break;
            case "wait": idle(Long.parseLong(rest)); break;
            case "link": link(rest); break;
            case "start": {
                String[] a = rest.split(" ");
                Intent intent = new Intent();
                for (int i = 1; i < a.length; i++) {
                    String[] kv = a[i].split("=", 2);
                    intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
                }
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(a[0]);
                intent.setClass(RuntimeEnvironment.getApplication(), cls);
                start(cls, intent);
                break;
            }
            default: call(w[0], rest);
        }
    }

    /** Calls the UnityInterface method of that name, the way a Unity script does. */
    void call(String name, String rest) throws Exception {
        for (Method m : UnityInterface.class.getMethods()) {
            if (!m.getName().equals(name)) continue;
            Class<?>[] types = m.getParameterTypes();
            String[] parts = types.length > 1 ? rest.split(" ") : new String[]{rest};
            if (types.length > 0 && parts.length != types.length) continue;
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) args[i] = convert(parts[i], types[i]);
            Object r = m.invoke(java.lang.reflect.Modifier.isStatic(m.getModifiers()) ? null : new UnityInterface(), args);
            if (m.getReturnType() != void.class) System.out.println("= " + r);
            return;
        }
        throw new ScriptError("no UnityInterface." + name + " for: " + rest);
    }

    private static Object convert(String s, Class<?> t) {
        if (t == int.class) return Integer.parseInt(s);
        if (t == long.class) return Long.parseLong(s);
        if (t == boolean.class) return Boolean.parseBoolean(s);
        return s;
    }

    /** Follows a link in the shown web page, as WebView does when the user taps it. */
    @SuppressWarnings("deprecation")
    void link(String url) {
        android.webkit.WebView web = findWeb(top().getWindow().getDecorView());
        if (web == null) throw new ScriptError("no web page is shown");
        System.out.println("[web] " + url);
        if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)) web.loadUrl(url);
    }

    private static android.webkit.WebView findWeb(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView w = findWeb(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /**
     * Clicks the shown view with that text (or content description) in the top dialog, else in the
     * top activity; a view with neither is named by its class, e.g. "tap Button".
     */
    void tap(String text) {
        View root = topRoot();
        View v = root == null ? null : find(root, text);
        if (v == null) throw new ScriptError("nothing shows \"" + text + "\"");
        v.performClick();
    }

    private View topRoot() {
        Dialog d = topDialog();
        Activity a = top();
        return d != null ? d.getWindow().getDecorView() : a == null ? null : a.getWindow().getDecorView();
    }

    private static Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d.isShowing() && d.getWindow() != null) return d;
        }
        return null;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())
                || text.contentEquals(String.valueOf(v.getContentDescription()))
                || v.hasOnClickListeners() && v.getClass().getSimpleName().equals(text)) {
            View c = v;
            while (c != null && !c.hasOnClickListeners() && c.getParent() instanceof View) {
                c = (View) c.getParent();
            }
            return c != null && c.hasOnClickListeners() ? c : v;
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Answers the latest pending system permission request, for this time only (as Android's
     * "only this time" does), through the result Android's permission screen gives.
     */
    void answer(boolean grant) {
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        if (permissionIntents.isEmpty()) throw new ScriptError("no permission request is pending");
        Intent req = permissionIntents.remove(permissionIntents.size() - 1);
        String[] names = req.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        System.out.println("[permission] " + (grant ? "granted " : "refused ") + Arrays.toString(names));
        shadowOf(top()).receiveResult(req, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets the main looper run, 200 ms of time at a time, printing what appears. */
    public void settle() {
        for (int i = 0; i < 10; i++) {
            idle(0);
            report();
            idle(200);
        }
        report();
    }

    private void idle(long ms) {
        try {
            Thread.sleep(ms == 0 ? 30 : 0);
        } catch (InterruptedException ignored) {
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void report() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        while (logItems < logs.size()) {
            ShadowLog.LogItem l = logs.get(logItems++);
            if (l.type >= android.util.Log.ERROR || logTags.contains(l.tag) || logTags.contains("all")) System.out.println("[log] " + l.tag + ": " + l.msg + (l.throwable != null ? " " + l.throwable : ""));
        }
        if (toasts < ShadowToast.shownToastCount()) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        Application app = RuntimeEnvironment.getApplication();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) started(next.intent, next.requestCode);
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing() || a.isDestroyed()) {
                System.out.println("[activity] finished " + a.getClass().getSimpleName());
                ActivityController<? extends Activity> c = stack.remove(i);
                if (i > 0 && forResult.remove(a)) {
                    ShadowActivity s = shadowOf(a);
                    shadowOf(stack.get(i - 1).get()).receiveResult(a.getIntent(), s.getResultCode(), s.getResultIntent());
                }
                if (!a.isDestroyed()) c.pause().stop().destroy();
            }
        }
        Dialog d = topDialog();
        Activity a = top();
        show("[dialog]", d == null ? "" : texts(d.getWindow().getDecorView(), new StringBuilder()).toString().trim(), 0);
        show("[screen]", a == null ? "" : texts(a.getWindow().getDecorView(), new StringBuilder()).toString().trim(), 1);
    }

    private String[] shown = {"", ""};

    private void show(String what, String now, int i) {
        if (!now.equals(shown[i])) {
            shown[i] = now;
            System.out.println(what + " " + (now.isEmpty() ? "(none)" : now));
        }
    }

    private static StringBuilder texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" | ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private void started(Intent intent, int requestCode) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            permissionIntents.add(intent);
            System.out.println("[permission] asked " + Arrays.toString(
                    intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
            return;
        }
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        if (intent.getComponent() != null && pkg.equals(intent.getComponent().getPackageName())) {
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                System.out.println("[activity] start " + cls.getName());
                stack.add(Robolectric.buildActivity(cls, intent).setup());
                if (requestCode >= 0) forResult.add(top());
                return;
            } catch (ClassNotFoundException ignored) {
            }
        }
        System.out.println("[intent] " + intent + (intent.getExtras() != null ? " extras=" + intent.getExtras() : ""));
    }

    /** A script line that can't be played: reported, and the script goes on. */
    static class ScriptError extends RuntimeException {
        ScriptError(String msg) {
            super(msg);
        }
    }

    /** Thrown in place of ending the JVM when the app ends its process. */
    public static class Exited extends SecurityException {
        final int status;

        Exited(int status) {
            super("exit " + status);
            this.status = status;
        }
    }

    /** The app ends its process with System.exit; here that ends the script instead. */
    @SuppressWarnings("removal")
    public static void catchExit(boolean on) {
        System.setSecurityManager(!on ? null : new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exited(status);
            }
        });
    }
}
