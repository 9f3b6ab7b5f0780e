/*
 * Reads the OAID by calling getOAID on this vendor's identity content provider through a provider
 * client.
 */
package com.galrotor.component.deviceinfo.impl;

import android.content.Context;
import android.content.ContentProviderClient;
import android.net.Uri;
import android.os.Bundle;

public class NubiaOaidImpl extends OaidImpl {
    public NubiaOaidImpl(Context context) {
        super(context);
    }

    @Override
    public String getOaid() throws Exception {
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(Uri.parse("content://cn.nubia.identity/identity"));
        if (client == null) {
            return null;
        }
        try {
            Bundle bundle = client.call("getOAID", null, null);
            // The id counts only when the bundle's code is 0; a missing bundle or any other code
            // gives null. The client is closed either way.
            return bundle != null && bundle.getInt("code", -1) == 0 ? bundle.getString("id") : null;
        } finally {
            client.close();
        }
    }
}
