package com.galrotor.component.deviceinfo.impl;

import android.content.Context;

/**
 * Honor phones answer through the same open device id service as Huawei's.
 */
public class HonorOaidImpl extends HuaweiOaidImpl {
    public HonorOaidImpl(Context context) {
        super(context);
    }
}
