/*
 * Process-wide singleton whose setters store a follow-system-font-size flag and a rationale view
 * holder.
 */
package com.galrotor.base.permissions;

public class PermissionsManager {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final PermissionsManager sInstance = new PermissionsManager();
    private boolean followSystemFontSize;
    private PermissionsRequestRationaleViewHolder rationaleViewHolder;

    public static PermissionsManager getInstance() {
        return sInstance;
    }

    public void setFollowSystemFontSize(boolean follow) {
        followSystemFontSize = follow;
    }

    public void setPermissionsRequestRationaleViewHolder(PermissionsRequestRationaleViewHolder holder) {
        rationaleViewHolder = holder;
    }
}
