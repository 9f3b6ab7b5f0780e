/*
 * Receives the primary source's result for one ID type and passes a non-empty value straight to
 * the wrapped callback. An empty or null result triggers a second request to the dispatcher's
 * secondary source through an MsaIdCallback. With no secondary source, the wrapped callback gets
 * an empty string.
 */
package com.galrotor.component.deviceinfo.msa;

import android.text.TextUtils;
import android.util.Log;

import com.galrotor.component.deviceinfo.callback.IdCallback;

public class FallbackOaidCallback implements IdCallback {
    public final Dispatcher dispatcher;
    public final int type;
    public final IdCallback callback;

    public FallbackOaidCallback(Dispatcher dispatcher, int type, IdCallback callback) {
        this.dispatcher = dispatcher;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onResult(String id) {
        switch (type) {
            case 1:
                Log.i("DeviceInfo", "defaultOaid oaid:" + id);
                break;
            case 2:
                Log.i("DeviceInfo", "defaultOaid vaid:" + id);
                break;
            case 3:
                Log.i("DeviceInfo", "defaultOaid aaid:" + id);
                break;
        }

        // TextUtils.isEmpty treats null and "" alike, so both go on to the fallback.
        if (!TextUtils.isEmpty(id)) {
            callback.onResult(id);
            return;
        }

        // the default source gave nothing, fall back to the MSA SDK source
        IdSource idSource = dispatcher.secondary;
        // With a secondary source but a type outside 1 to 3, the method returns without calling
        // the wrapped callback.
        if(idSource != null) {
            MsaIdCallback msaCallback = new MsaIdCallback(dispatcher, type, callback);
            switch (type) {
                case 1:
                    idSource.requestOaid(msaCallback);
                    return;
                case 2:
                    idSource.requestVaid(msaCallback);
                    return;
                case 3:
                    idSource.requestAaid(msaCallback);
                    return;
                default:
                    return;
            }
        }
        Log.i("DeviceInfo", "msaOaid is null");
        // On this path the wrapped callback still hears back, with an empty string, even though no
        // source could supply a value.
        callback.onResult("");
    }
}
