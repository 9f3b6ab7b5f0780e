/*
 * Reads the "value" column of the first row from this vendor's id provider URI, with no selection
 * arguments.
 */
package com.galrotor.component.deviceinfo.impl;

import android.content.Context;

public class VivoOaidImpl extends OaidImpl {
    public VivoOaidImpl(Context context) {
        super(context);
    }

    @Override
    public String getOaid() throws Exception {
        return query("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
    }
}
