/*
 * Returns a context that copies the base configuration except the font scale, which is pinned to 1
 * so text ignores the system font size.
 */
package com.galrotor.base.common.util;

import android.content.Context;
import android.content.res.Configuration;

public class ResourceUtils {
    public static Context createDefaultFontSizeConfigurationContext(Context base) {
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.fontScale = 1f;
        return base.createConfigurationContext(config);
    }
}
