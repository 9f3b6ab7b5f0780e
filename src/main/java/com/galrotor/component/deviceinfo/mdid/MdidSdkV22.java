/*
 * Configures the SDK driver with the interfaces-package listener, with JLibrary entry off.
 */
package com.galrotor.component.deviceinfo.mdid;

/**
 * OAID 1.0.22 ~ 1.0.25.
 */
public class MdidSdkV22 extends MdidSdk {
    public MdidSdkV22() {
        super("com.bun.miitmdid.interfaces.IIdentifierListener", false);
    }
}
