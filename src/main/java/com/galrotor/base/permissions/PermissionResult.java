/*
 * Plain holder pairing one permission name with its result code.
 */
package com.galrotor.base.permissions;

public class PermissionResult {
    public String permission;
    public int result;
}
