// Stand-in for the MSA OAID SDK's listener (com.bun.miitmdid), which is not served; only what the app reaches.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
