/*
 * Callback that the id sources use to deliver one id string.
 */
package com.galrotor.component.deviceinfo.callback;

public interface IdCallback {
    void onResult(String id);
}
