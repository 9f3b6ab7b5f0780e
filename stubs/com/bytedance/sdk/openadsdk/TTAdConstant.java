package com.bytedance.sdk.openadsdk;

/** Stand-in for the ad SDK's constants (only what RealTTAd uses). */
public interface TTAdConstant {

    int VERTICAL = 1;
    int HORIZONTAL = 2;

    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
