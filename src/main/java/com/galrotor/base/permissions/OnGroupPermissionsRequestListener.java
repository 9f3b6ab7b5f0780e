/*
 * Callback that receives one group permission request's combined result.
 */
package com.galrotor.base.permissions;

public interface OnGroupPermissionsRequestListener {
    void onGroupPermissionsRequestResult(GroupPermissionsResult result);
}
