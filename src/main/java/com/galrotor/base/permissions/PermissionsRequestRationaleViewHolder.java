/*
 * Empty base type for rationale view holders; the permissions component subclasses it.
 */
package com.galrotor.base.permissions;

public class PermissionsRequestRationaleViewHolder {
}
