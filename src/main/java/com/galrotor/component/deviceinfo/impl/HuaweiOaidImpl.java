/*
 * Reads the OAID first from the global "pps_oaid" setting. Only when that is empty does it bind
 * this vendor's open device id service.
 */
package com.galrotor.component.deviceinfo.impl;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

public class HuaweiOaidImpl extends OaidImpl {
    public HuaweiOaidImpl(Context context) {
        super(context);
    }

    @Override
    public String getOaid() throws Exception {
        String oaid = Settings.Global.getString(context.getContentResolver(), "pps_oaid");
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        // Transaction 1 on the bound interface returns the id string, or null when the service
        // cannot be bound.
        return bind(new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid"),
                "com.uodis.opendevice.aidl.OpenDeviceIdentifierService", 1);
    }
}
