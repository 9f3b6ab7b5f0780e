package com.bytedance.sdk.openadsdk;

/** Stand-in for the ad SDK's privacy controller (only what RealTTAd overrides). */
public abstract class TTCustomController {

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUsePermissionRecordAudio() {
        return true;
    }

    public boolean alist() {
        return true;
    }
}
