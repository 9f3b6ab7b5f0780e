package com.galrotor.component.deviceinfo.mdid;

import android.content.Context;
import android.util.Log;

import com.galrotor.component.deviceinfo.callback.IdCallback;
import com.galrotor.component.deviceinfo.msa.DeviceIdManager;
import com.galrotor.component.deviceinfo.msa.IdSource;
import com.galrotor.component.deviceinfo.msa.MsaIdCallback;
import com.galrotor.component.deviceinfo.msa.OnSupportHandler;
import com.galrotor.component.deviceinfo.msa.SupplierHolder;

import java.lang.reflect.InvocationHandler;

/**
 * The MSA SDK source. init starts the SDK, whose OnSupport stores the supplier here; requests
 * read the supplier and answer "" while it is missing or not supported.
 */
public class MdidIdSource implements IdSource {
    public static MdidSdk sdk;
    public SupplierHolder supplier;
    private Context context;

    @Override
    public void init(Context context, String str) {
        this.context = context.getApplicationContext();
        start(DeviceIdManager.dispatcher.new SupportProxyHandler(DeviceIdManager.dispatcher, new ProxyCallback(this)));
    }

    @Override
    public void requestVaid(IdCallback callback) {
        request("getVAID", callback);
    }

    @Override
    public void requestOaid(IdCallback callback) {
        request("getOAID", callback);
    }

    @Override
    public void requestAaid(IdCallback callback) {
        request("getAAID", callback);
    }

    private void start(InvocationHandler handler) {
        try {
            sdk.init(context, handler);
        } catch (Throwable e) {
            Log.w("DeviceInfo", "msa init failed", e);
        }
    }

    private void request(String name, IdCallback callback) {
        // OnSupport has not come yet: start the SDK once more for this request
        if (supplier == null && context != null && callback instanceof MsaIdCallback) {
            start(new OnSupportHandler((MsaIdCallback) callback, new ProxyCallback(this)));
        }
        SupplierHolder holder = supplier;
        Object id = holder != null && Boolean.TRUE.equals(holder.call("isSupported")) ? holder.call(name) : null;
        callback.onResult(id != null ? id.toString() : "");
    }
}
