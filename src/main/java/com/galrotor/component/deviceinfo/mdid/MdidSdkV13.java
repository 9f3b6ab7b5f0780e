/*
 * Configures the SDK driver with the supplier-package listener, with JLibrary entry on.
 */
package com.galrotor.component.deviceinfo.mdid;

/**
 * OAID 1.0.13.
 */
public class MdidSdkV13 extends MdidSdk {
    public MdidSdkV13() {
        super("com.bun.supplier.IIdentifierListener", true);
    }
}
