/*
 * Reads the OAID by creating a system id provider class through reflection and calling its getOAID
 * with the app context; returns null when the class is absent.
 */
package com.galrotor.component.deviceinfo.impl;

import android.content.Context;

public class XiaomiOaidImpl extends OaidImpl {
    public XiaomiOaidImpl(Context context) {
        super(context);
    }

    @Override
    public String getOaid() throws Exception {
        Class<?> cls;
        try {
            cls = Class.forName("com.android.id.impl.IdProviderImpl");
        } catch (ClassNotFoundException e) {
            return null;
        }
        return (String) cls.getMethod("getOAID", Context.class).invoke(cls.newInstance(), context);
    }
}
