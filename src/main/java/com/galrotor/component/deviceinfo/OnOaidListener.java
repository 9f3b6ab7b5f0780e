/*
 * Callback that DeviceInfo.getOAID hands the resulting id to.
 */
package com.galrotor.component.deviceinfo;

public interface OnOaidListener {
    void onSuccess(String id);
}
