/*
 * Keeps the process-wide OAID, VAID and AAID values in static fields and hands them to
 * OnOaidListener callers on the main thread. The static initializer probes the classpath for an
 * MDID helper library and picks a matching MdidIdSource.sdk. It then builds a Dispatcher whose
 * primary source is an OaidAdapter and whose secondary source is an MdidIdSource, or null when no
 * probe matched. refreshId asks the dispatcher for a fresh value, updates the field and persists
 * non-empty changes to IdPreferences.prefs. requestIdWithTimeout starts one refresh per type and
 * reports whatever value is held one second later.
 */
package com.galrotor.component.deviceinfo.msa;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.galrotor.base.common.util.ThreadUtils;
import com.galrotor.component.deviceinfo.OnOaidListener;
import com.galrotor.component.deviceinfo.callback.IdCallback;
import com.galrotor.component.deviceinfo.mdid.MdidIdSource;
import com.galrotor.component.deviceinfo.mdid.MdidSdkV10;
import com.galrotor.component.deviceinfo.mdid.MdidSdkV13;
import com.galrotor.component.deviceinfo.mdid.MdidSdkV22;
import com.galrotor.component.deviceinfo.mdid.MdidSdkV26;
import com.galrotor.component.deviceinfo.oaid.sq.OaidAdapter;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceIdManager {
    /**
     * One flag per ID type, set on the first requestIdWithTimeout call for that type so later
     * calls don't start another refresh; nothing here clears them.
     */
    public static final AtomicBoolean oaidRequested;
    public static final AtomicBoolean vaidRequested;
    public static final AtomicBoolean aaidRequested;
    /**
     * Bound to the main looper; the message what is the ID type (1 oaid, 2 vaid, 3 aaid) and obj
     * is the OnOaidListener to notify.
     */
    public static final Handler mainHandler;
    public static boolean initialized;
    /**
     * Latest known values, written by refreshId's callback, which may run off the main thread, and
     * read when a listener is notified.
     */
    public static String oaid;
    public static String vaid;
    public static String aaid;
    public static final IdSource idSource;
    /**
     * Stays null unless one of the library probes below matched, in which case Dispatcher gets a
     * secondary source.
     */
    public static IdSource sdkCallback;
    public static final Dispatcher dispatcher;

    static {
        oaidRequested = new AtomicBoolean(false);
        vaidRequested = new AtomicBoolean(false);
        aaidRequested = new AtomicBoolean(false);
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Unlike requestId's direct path, a null value is reported here as an empty
                // string.
                switch (msg.what) {
                    case 1:
                        Log.i("DeviceInfo", "get oaid finish: " + oaid);
                        ((OnOaidListener)msg.obj).onSuccess(oaid != null ? oaid : "");
                        break;
                    case 2:
                        Log.i("DeviceInfo", "get vaid finish: " + vaid);
                        ((OnOaidListener)msg.obj).onSuccess(vaid != null ? vaid : "");
                        break;
                    case 3:
                        Log.i("DeviceInfo", "get aaid finish: " + aaid);
                        ((OnOaidListener)msg.obj).onSuccess(aaid != null ? aaid : "");
                        break;
                }
            }
        };

        // Probes run in a fixed order and each later probe is skipped once initFlag is set, so the
        // first match decides which MdidSdk variant MdidIdSource uses.
        boolean initFlag = false;

        // OAID 1.0.26 ~ 1.1.0
        boolean versionCodeFound;

        // The public static SDK_VERSION_CODE field is read reflectively; a missing class or field,
        // or a value that is not an Integer, lands in the catch and counts as not found. Catching
        // Throwable also keeps class-loading errors out of the static initializer.
        try {
            Class<?> cls = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Field sdkVersionField = cls.getField("SDK_VERSION_CODE");
            Object sdkVersion = sdkVersionField.get(null);
            if (sdkVersion != null) {
                int sdkCode = (Integer) sdkVersion;
                // The switch only chooses the log text; any non-null code, listed or not, selects
                // MdidSdkV26.
                switch (sdkCode) {
                    case 20210301:
                        Log.i("DeviceInfo", "0AID - 1.10.26");
                        break;
                    case 20210801:
                        Log.i("DeviceInfo", "0AID - 1.10.27");
                        break;
                    case 20210928:
                        Log.i("DeviceInfo", "0AID - 1.10.29");
                        break;
                    case 20211018:
                        Log.i("DeviceInfo", "0AID - 1.10.30");
                        break;
                    case 20211214:
                        Log.i("DeviceInfo", "0AID - 1.1.0");
                        break;
                    default:
                        Log.i("DeviceInfo", "0AID - " + sdkCode);
                        break;
                }
                versionCodeFound = true;
            } else {
                versionCodeFound = false;
            }
        } catch (Throwable ignored) {
            versionCodeFound = false;
        }

        if(versionCodeFound) {
            Log.i("DeviceInfo", "OAID - 1.0.26 ~ 1.1.0");
            MdidIdSource.sdk = new MdidSdkV26();
            initFlag = true;
        }

        // OAID 1.0.22 ~ 1.0.25
        if(!initFlag) {
            // Without the version code, the private instance field sdk_date is read from a fresh
            // instance instead; this needs a no-arg constructor, and any failure leaves matched
            // false.
            boolean matched = false;
            try {
                Class<?> cls = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
                Field sdkDate = cls.getDeclaredField("sdk_date");
                sdkDate.setAccessible(true);
                Object sdkDateVal = sdkDate.get(cls.newInstance());
                if(sdkDateVal != null && TextUtils.equals((String)sdkDateVal, "20200702")) {
                    matched = true;
                }
            } catch (Exception ignored) {

            }
            if(matched) {
                Log.i("DeviceInfo", "OAID - 1.0.22 ~ 1.0.25");
                MdidIdSource.sdk = new MdidSdkV22();
                initFlag = true;
            }
        }

        // OAID-1.0.13
        if(!initFlag) {
            // Same sdk_date read as the previous probe, compared against a different value to
            // select MdidSdkV13.
            boolean matched = false;
            try {
                Class<?> cls = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
                Field sdkDate = cls.getDeclaredField("sdk_date");
                sdkDate.setAccessible(true);
                Object sdkDateVal = sdkDate.get(cls.newInstance());
                if(sdkDateVal != null && TextUtils.equals((String)sdkDateVal, "2020011018")) {
                    matched = true;
                }
            } catch (Exception ignored) {

            }
            if(matched) {
                Log.i("DeviceInfo", "OAID - 1.0.13");
                MdidIdSource.sdk = new MdidSdkV13();
                initFlag = true;
            }
        }

        // OAID 1.0.10 ~ 1.0.11
        if(!initFlag) {
            // This layout is recognised by the presence of the listener interface alone; no field
            // is read.
            boolean matched = false;
            try {
                Class.forName("com.bun.miitmdid.core.IIdentifierListener");
                matched = true;
            } catch (Exception ignored) {

            }
            if(matched) {
                Log.i("DeviceInfo", "OAID - 1.0.10 ~ 1.0.11");
                MdidIdSource.sdk = new MdidSdkV10();
                initFlag = true;
            }
        }

        // MdidIdSource uses the sdk chosen above, so it is created only after a probe has set that
        // field.
        if(initFlag) {
            sdkCallback = new MdidIdSource();
        }

        // OaidAdapter is the primary source; the MDID source is consulted only when it reports an
        // empty ID.
        idSource = new OaidAdapter();

        dispatcher = new Dispatcher(idSource, sdkCallback);
    }


    /**
     * On the main thread the listener is called at once with the field as it is, possibly null.
     * From any other thread the request is posted to mainHandler, so the listener still runs on
     * the main thread, with null turned into an empty string. An idType outside 1 to 3 is ignored
     * on the main thread.
     */
    public final void requestId(int idType, OnOaidListener listener) {
        if (ThreadUtils.isMainThread()) {
            switch (idType) {
                case 1:
                    Log.i("DeviceInfo", "get oaid in memory: " + oaid);
                    listener.onSuccess(oaid);
                    break;
                case 2:
                    Log.i("DeviceInfo", "get vaid in memory: " + oaid);
                    listener.onSuccess(vaid);
                    break;
                case 3:
                    Log.i("DeviceInfo", "get aaid in memory: " + oaid);
                    listener.onSuccess(aaid);
                    break;
            }
        } else {
            mainHandler.sendMessage(Message.obtain(mainHandler, idType, listener));
        }
    }

    /**
     * Results arrive through FallbackOaidCallback, which tries the primary source and falls back
     * to the secondary one. The inner callback acts only when the new value differs from id. It
     * then stores the new value in the field, even if empty, but writes to preferences only when
     * it is non-empty. For example, with id null and newId "abc" for type 1, oaid becomes "abc"
     * and key "oaid" is saved; with newId "" the field becomes "" and nothing is saved.
     */
    public final void refreshId(final int type, final String id) {
        FallbackOaidCallback fallback = new FallbackOaidCallback(dispatcher, type, new IdCallback() {
            @Override
            public void onResult(String newId) {
                if (!TextUtils.equals(id, newId)) {
                    switch (type) {
                        case 1:
                            Log.i("DeviceInfo", "refresh oaid success:" + newId);
                            oaid = newId;
                            break;
                        case 2:
                            Log.i("DeviceInfo", "refresh vaid success:" + newId);
                            vaid = newId;
                            break;
                        case 3:
                            Log.i("DeviceInfo", "refresh aaid success:" + newId);
                            aaid = newId;
                            break;
                    }
                    if (!TextUtils.isEmpty(newId)) {
                        SharedPreferences.Editor edit = IdPreferences.prefs.edit();
                        switch (type) {
                            case 1:
                                edit.putString("oaid", newId);
                                break;
                            case 2:
                                edit.putString("vaid", newId);
                                break;
                            case 3:
                                edit.putString("aaid", newId);
                                break;
                        }
                        edit.apply();
                    }
                }
            }
        });

        // A main-thread caller gets a new thread running DispatchTask so the sources are queried
        // off the main thread; other callers dispatch synchronously on their own thread.
        if (ThreadUtils.isMainThread()) {
            new Thread(new DispatchTask(dispatcher, type, fallback)).start();
        } else {
            dispatcher.dispatch(type, fallback);
        }
    }

    /**
     * Each call queues a one-second delayed message to its listener, so every caller gets the
     * value held at that moment, whether or not the refresh has finished. Only the first call per
     * type starts refreshId, passing null as the known value so any non-null result counts as a
     * change.
     */
    public final void requestIdWithTimeout(final int type, final String id, OnOaidListener listener) {
        switch (type) {
            case 1:
                mainHandler.sendMessageDelayed(Message.obtain(mainHandler, type, listener), 1000);
                if (oaidRequested.get()) {
                    return;
                }
                oaidRequested.set(true);
                refreshId(type, null);
                break;
            case 2:
                mainHandler.sendMessageDelayed(Message.obtain(mainHandler, type, listener), 1000);
                if (vaidRequested.get()) {
                    return;
                }
                vaidRequested.set(true);
                refreshId(type, null);
                break;
            case 3:
                mainHandler.sendMessageDelayed(Message.obtain(mainHandler, type, listener), 1000);
                if (aaidRequested.get()) {
                    return;
                }
                aaidRequested.set(true);
                refreshId(type, null);
                break;
        }
    }
}
