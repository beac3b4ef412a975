package com.lanvotor.util;

import android.util.Log;

/**
 * Wrapper around android.util.Log with one switch; a null message is logged as "null".
 */
public class LogUtil {

    /**
     * Public and mutable: setting false silences both i and d at once.
     */
    public static boolean DEBUG = true;

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
