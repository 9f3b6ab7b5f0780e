/*
 * Configures the SDK driver with the core listener, with JLibrary entry on.
 */
package com.galrotor.component.deviceinfo.mdid;

/**
 * OAID 1.0.10 ~ 1.0.11.
 */
public class MdidSdkV10 extends MdidSdk {
    public MdidSdkV10() {
        super("com.bun.miitmdid.core.IIdentifierListener", true);
    }
}
