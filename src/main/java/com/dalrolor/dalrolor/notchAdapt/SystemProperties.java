/*
 * Gives callers one static lookup of a system property by key, resolving the platform's
 * get(String) method by reflection on every call.
 */
package com.dalrolor.dalrolor.notchAdapt;

import java.lang.reflect.Method;

/**
 * 通过反射读取系统属性 android.os.SystemProperties，读不到时返回""
 */
public class SystemProperties {
    public static String get(String key) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class);
            // The method is static, so the receiver passed is null.
            String value = (String) get.invoke(null, key);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
