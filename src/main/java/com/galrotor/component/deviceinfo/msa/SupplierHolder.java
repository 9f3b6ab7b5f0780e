package com.galrotor.component.deviceinfo.msa;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Wraps the supplier object the MSA SDK hands to OnSupport; its methods are called by name.
 */
public class SupplierHolder {
    private final Object supplier;

    public SupplierHolder(Object sdkSupplier) {
        this.supplier = sdkSupplier;
    }

    public Object call(String name) {
        if (supplier == null) {
            return null;
        }
        try {
            Method method = supplier.getClass().getMethod(name);
            method.setAccessible(true);
            return method.invoke(supplier);
        } catch (Exception e) {
            Log.w("DeviceInfo", "msa supplier " + name + " failed", e);
            return null;
        }
    }
}
