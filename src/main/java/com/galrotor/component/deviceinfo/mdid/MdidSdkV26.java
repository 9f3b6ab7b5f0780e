package com.galrotor.component.deviceinfo.mdid;

/**
 * OAID 1.0.26 ~ 1.1.0, the helper names its SDK_VERSION_CODE (20210301 and later).
 */
public class MdidSdkV26 extends MdidSdk {
    public MdidSdkV26() {
        super("com.bun.miitmdid.core.IIdentifierListener", false);
    }
}
