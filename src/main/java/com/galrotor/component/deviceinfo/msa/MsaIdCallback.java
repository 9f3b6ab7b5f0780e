package com.galrotor.component.deviceinfo.msa;

import android.util.Log;

import com.galrotor.component.deviceinfo.callback.IdCallback;

/**
 * Receives the MSA source's answer and hands it to the original callback.
 */
public class MsaIdCallback implements IdCallback {
    private final int type;
    private final IdCallback callback;

    public MsaIdCallback(Dispatcher dispatcher, int type, IdCallback callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onResult(String id) {
        Log.i("DeviceInfo", "msaOaid type " + type + ":" + id);
        callback.onResult(id);
    }
}
