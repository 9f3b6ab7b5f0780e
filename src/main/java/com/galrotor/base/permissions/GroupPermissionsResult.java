/*
 * Plain holder for a group permission request's permissions and their result codes.
 */
package com.galrotor.base.permissions;

public class GroupPermissionsResult {
    public String[] permissions;
    public int[] results;
}
