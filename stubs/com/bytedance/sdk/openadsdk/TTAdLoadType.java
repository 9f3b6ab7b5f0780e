package com.bytedance.sdk.openadsdk;

/** Stand-in for the ad SDK's load type (only what RealTTAd uses). */
public enum TTAdLoadType {
    PRELOAD, LOAD
}
