/*
 * Defines a source of OAID, VAID and AAID values delivered through IdCallback, plus two helpers.
 * ResultHandler replays requests on a chosen looper. ProxyCallback ties a SupportCallback to the
 * source on which OnSupport handlers store a supplier.
 */
package com.galrotor.component.deviceinfo.msa;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galrotor.component.deviceinfo.callback.IdCallback;

public interface IdSource {
    void init(Context context, String str);
    void requestVaid(IdCallback callback);
    void requestOaid(IdCallback callback);
    void requestAaid(IdCallback callback);

    interface SupportCallback {
    }

    /**
     * Messages must carry what 1 for VAID, 2 for AAID or 3 for OAID, an order different from
     * Dispatcher's type codes, and an IdCallback as obj; other what values are ignored.
     */
    class ResultHandler extends Handler {
        public final IdSource source;
        public ResultHandler(IdSource source, Looper looper) {
            super(looper);
            this.source = source;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    source.requestVaid((IdCallback)msg.obj);
                    break;
                case 2:
                    source.requestAaid((IdCallback)msg.obj);
                    break;
                case 3:
                    source.requestOaid((IdCallback)msg.obj);
                    break;
            }
        }
    }

    /**
     * Holder for the source; OnSupportHandler and Dispatcher.SupportProxyHandler cast it to
     * MdidIdSource, so it has to be one when used with them.
     */
    class ProxyCallback implements SupportCallback {
        public final IdSource source;
        public ProxyCallback(IdSource source) {
            this.source = source;
        }

    }
}
