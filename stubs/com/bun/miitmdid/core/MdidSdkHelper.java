// Stand-in for the MSA OAID SDK's entry (com.bun.miitmdid), which is not served. It answers like a
// supported device: ids are made on first use and kept for the process.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    public static final Integer SDK_VERSION_CODE = 20211214;

    private static final IdSupplier SUPPLIER = new IdSupplier() {
        private final String oaid = UUID.randomUUID().toString();
        private final String vaid = UUID.randomUUID().toString();
        private final String aaid = UUID.randomUUID().toString();

        public boolean isSupported() {
            return true;
        }

        public String getOAID() {
            return oaid;
        }

        public String getVAID() {
            return vaid;
        }

        public String getAAID() {
            return aaid;
        }
    };

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(SUPPLIER.isSupported(), SUPPLIER);
        return 1008610;
    }
}
