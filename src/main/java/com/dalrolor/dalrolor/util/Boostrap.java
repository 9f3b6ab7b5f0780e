/*
 * One static entry point to call before Unity starts: it loads the native library, then passes the
 * directory path to the native init; a missing library is only logged.
 */
package com.dalrolor.dalrolor.util;

/**
 * 在Unity启动前加载引擎构建带的bootstrap原生库，并把内部文件目录交给它
 */
public class Boostrap {
    private static native void init(String filePath);

    public static void InitNativeLibBeforeUnityPlay(String internalFilesDir) {
        try {
            System.loadLibrary("bootstrap");
            init(internalFilesDir);
        } catch (UnsatisfiedLinkError e) {
            // 引擎构建里才有这个库，没有时不启用，直接返回
            Logger.d("Boostrap native lib not available, skip: " + e.getMessage());
        }
    }
}
