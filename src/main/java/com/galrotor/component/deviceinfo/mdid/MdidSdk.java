package com.galrotor.component.deviceinfo.mdid;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Drives one shape of the MSA SDK by reflection: its listener interface is proxied with the given
 * handler and handed to MdidSdkHelper.InitSdk, which answers through OnSupport(boolean, supplier).
 */
public abstract class MdidSdk {
    private final String listener;
    private final boolean entry;

    MdidSdk(String listener, boolean entry) {
        this.listener = listener;
        this.entry = entry;
    }

    final void init(Context context, InvocationHandler handler) throws Exception {
        // 1.0.10 ~ 1.0.13 need JLibrary loaded first
        if (entry) {
            Class.forName("com.bun.miitmdid.core.JLibrary").getMethod("InitEntry", Context.class).invoke(null, context);
        }
        Class<?> cls = Class.forName(listener);
        Object proxy = Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls}, handler);
        Object code = Class.forName("com.bun.miitmdid.core.MdidSdkHelper")
                .getMethod("InitSdk", Context.class, boolean.class, cls).invoke(null, context, false, proxy);
        Log.i("DeviceInfo", "msa InitSdk: " + code);
    }
}
