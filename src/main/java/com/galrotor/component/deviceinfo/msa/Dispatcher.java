/*
 * Routes an ID request of type 1 (OAID), 2 (VAID) or 3 (AAID) to the primary IdSource. The
 * secondary source is kept for FallbackOaidCallback to use when the primary returns nothing.
 * SupportProxyHandler acts as a reflective proxy handler that captures the supplier passed to an
 * OnSupport call.
 */
package com.galrotor.component.deviceinfo.msa;

import android.text.TextUtils;

import com.galrotor.component.deviceinfo.callback.IdCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class Dispatcher {
    public final IdSource primary;
    public final IdSource secondary;
    public Dispatcher(IdSource primary, IdSource secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Only the primary source is called here; any other type value does nothing and the callback
     * is never invoked.
     */
    public final void dispatch(int type, IdCallback callback) {
        switch (type) {
            case 1:
                primary.requestOaid(callback);
                break;
            case 2:
                primary.requestVaid(callback);
                break;
            case 3:
                primary.requestAaid(callback);
                break;
        }
    }

    public class SupportProxyHandler implements InvocationHandler {
        public SupportProxyHandler(Dispatcher owner, IdSource.SupportCallback queryCallback) {
            this.callback = queryCallback;
        }

        public final IdSource.SupportCallback callback;

        /**
         * Every method other than OnSupport returns null. For OnSupport, the second argument is
         * wrapped in a SupplierHolder and stored on the MdidIdSource behind the ProxyCallback. The
         * callback must therefore be a ProxyCallback whose source is an MdidIdSource, or the casts
         * throw.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (!TextUtils.equals(method.getName(), "OnSupport")) {
                return null;
            }
            SupplierHolder supplier = new SupplierHolder(args[1]);
            ((com.galrotor.component.deviceinfo.mdid.MdidIdSource) ((IdSource.ProxyCallback) callback).source).supplier = supplier;
            return null;
        }
    }

}
