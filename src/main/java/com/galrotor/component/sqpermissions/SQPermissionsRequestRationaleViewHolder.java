/*
 * The concrete rationale view holder for this component, built with an enable flag.
 */
package com.galrotor.component.sqpermissions;

import com.galrotor.base.permissions.PermissionsRequestRationaleViewHolder;

public class SQPermissionsRequestRationaleViewHolder extends PermissionsRequestRationaleViewHolder {
    public SQPermissionsRequestRationaleViewHolder(boolean enable) {
    }
}
