/*
 * Reads the OAID from this vendor's open id provider, passing "oaid" as the selection argument.
 */
package com.galrotor.component.deviceinfo.impl;

import android.content.Context;

public class MeizuOaidImpl extends OaidImpl {
    public MeizuOaidImpl(Context context) {
        super(context);
    }

    @Override
    public String getOaid() throws Exception {
        return query("content://com.meizu.flyme.openidsdk/", "oaid");
    }
}
