/*
 * Reads the OAID by binding the MSA id service, with the app's package name passed as an intent
 * extra, and reading transaction 3.
 */
package com.galrotor.component.deviceinfo.impl;

import android.content.Context;
import android.content.Intent;

public class ZteOaidImpl extends OaidImpl {
    public ZteOaidImpl(Context context) {
        super(context);
    }

    @Override
    public String getOaid() throws Exception {
        return bind(new Intent("com.bun.msa.action.bindto.service").setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService")
                        .putExtra("com.bun.msa.param.pkgname", context.getPackageName()),
                "com.bun.lib.MsaIdInterface", 3);
    }
}
