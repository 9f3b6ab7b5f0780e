/*
 * Fallback reader: it binds the advertising id service in the com.google.android.gms package and
 * reads the id string from transaction 1 of its binder interface.
 */
package com.galrotor.component.deviceinfo.impl;

import android.content.Context;
import android.content.Intent;

public class DefaultOaidImpl extends OaidImpl {
    public DefaultOaidImpl(Context context) {
        super(context);
    }

    @Override
    public String getOaid() throws Exception {
        // Google advertising id service
        return bind(new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService", 1);
    }
}
