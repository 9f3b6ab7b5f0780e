// Stand-in for the MSA OAID SDK's id supplier (com.bun.miitmdid), which is not served; only what the app reaches.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
