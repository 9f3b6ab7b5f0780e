/*
 * Reads the OAID by binding this vendor's supplementary id service through the shared binder
 * helper and reading the string that transaction 3 returns.
 */
package com.galrotor.component.deviceinfo.impl;

import android.content.Context;
import android.content.Intent;

public class AsusOaidImpl extends OaidImpl {
    public AsusOaidImpl(Context context) {
        super(context);
    }

    @Override
    public String getOaid() throws Exception {
        return bind(new Intent("com.asus.msa.action.ACCESS_DID").setClassName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"),
                "com.asus.msa.SupplementaryDID.IDidAidlInterface", 3);
    }
}
