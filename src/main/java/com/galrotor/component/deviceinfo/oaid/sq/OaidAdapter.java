/*
 * Implements IdSource on top of OaidManager: init must run before requestOaid, which reports the
 * manufacturer-specific OAID, while VAID and AAID are always empty strings.
 */
package com.galrotor.component.deviceinfo.oaid.sq;

import android.content.Context;

import com.galrotor.component.deviceinfo.callback.IdCallback;
import com.galrotor.component.deviceinfo.msa.IdSource;

public class OaidAdapter implements IdSource {
    @Override
    public void init(Context context, String token) {
        // The token is not used here; only the context is passed on.
        OaidManager.init(context);
    }

    @Override
    public void requestVaid(IdCallback callback) {
        callback.onResult("");
    }

    @Override
    public void requestOaid(IdCallback callback) {
        callback.onResult(OaidManager.getOAID());
    }

    @Override
    public void requestAaid(IdCallback callback) {
        callback.onResult("");
    }
}
