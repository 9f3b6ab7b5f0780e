/*
 * Invocation handler for a dynamic proxy that waits for an OnSupport call and stores the supplier
 * it receives on the MdidIdSource behind a ProxyCallback.
 */
package com.galrotor.component.deviceinfo.msa;

import android.text.TextUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class OnSupportHandler implements InvocationHandler {
    public OnSupportHandler(MsaIdCallback owner, IdSource.SupportCallback queryCallback) {
        this.callback = queryCallback;
    }

    public final IdSource.SupportCallback callback;

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Any other proxied method is ignored and returns null.
        if (!TextUtils.equals(method.getName(), "OnSupport")) {
            return null;
        }
        // the second argument of OnSupport is the supplier handed over by the SDK
        SupplierHolder supplier = new SupplierHolder(args[1]);
        ((com.galrotor.component.deviceinfo.mdid.MdidIdSource) ((IdSource.ProxyCallback) callback).source).supplier = supplier;
        return null;
    }
}
