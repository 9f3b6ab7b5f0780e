/*
 * Callback that receives the result of a single permission request.
 */
package com.galrotor.base.permissions;

public interface OnPermissionRequestListener {
    void onPermissionRequestResult(PermissionResult result);
}
