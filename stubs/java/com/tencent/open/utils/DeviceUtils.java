/*
 * Stand-in for the QQ open SDK's device helpers (the published SDK ships them obfuscated, so
 * the project's own SdkLogger.java cannot compile against them): the device description for the
 * log header and the app's files folder. The context comes from Tencent.createInstance; until
 * then the device info is empty (SdkLogger then retries the header later) and the files folder
 * is java.io.tmpdir.
 */
package com.tencent.open.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class DeviceUtils {
    private static volatile Context sContext;

    public static void setContext(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    public static String getDeviceInfo() {
        Context context = sContext;
        if (context == null) {
            return "";
        }
        return "package:" + context.getPackageName()
                + " model:" + Build.MANUFACTURER + " " + Build.MODEL
                + " android:" + Build.VERSION.RELEASE + " sdk:" + Build.VERSION.SDK_INT;
    }

    public static File getFilesDir() {
        Context context = sContext;
        if (context != null) {
            File dir = context.getFilesDir();
            if (dir != null) {
                return dir;
            }
        }
        return new File(System.getProperty("java.io.tmpdir"));
    }
}
