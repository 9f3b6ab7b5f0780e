/*
 * Reads the id from this vendor's open id service. It checks that the service exists, computes the
 * hex SHA-1 of the app's first signature, then sends the package, the digest and "OUID" as
 * arguments to transaction 1.
 */
package com.galrotor.component.deviceinfo.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class OppoOaidImpl extends OaidImpl {
    public OppoOaidImpl(Context context) {
        super(context);
    }

    @Override
    public String getOaid() throws Exception {
        Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE").setClassName("com.heytap.openid", "com.heytap.openid.IdentifyService");
        // Checked first, so devices without the service skip the package lookup and hashing.
        if (context.getPackageManager().resolveService(intent, 0) == null) {
            return null;
        }
        // the service asks for the caller's package and the SHA1 of its signature
        String pkg = context.getPackageName();
        Signature[] signatures = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES).signatures;
        StringBuilder sha1 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray())) {
            // Each byte becomes two lowercase hex digits, so a 20-byte digest gives 40 characters.
            sha1.append(String.format("%02x", b));
        }
        return bind(intent, "com.heytap.openid.IOpenID", 1, pkg, sha1.toString(), "OUID");
    }
}
