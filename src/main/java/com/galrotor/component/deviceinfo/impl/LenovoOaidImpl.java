/*
 * Reads the OAID by binding this vendor's device id service by its explicit class and reading the
 * string that transaction 1 returns.
 */
package com.galrotor.component.deviceinfo.impl;

import android.content.Context;
import android.content.Intent;

public class LenovoOaidImpl extends OaidImpl {
    public LenovoOaidImpl(Context context) {
        super(context);
    }

    @Override
    public String getOaid() throws Exception {
        return bind(new Intent().setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService"),
                "com.zui.deviceidservice.IDeviceidInterface", 1);
    }
}
