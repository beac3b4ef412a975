package com.lanvotor.config;

/**
 * App-wide constants.
 */
public class Constant {
    public static final String BASE_URL = "https://api-m.example";
    public static final String TAG = "WK";

    public static final int INNER_VERSION = 1;

    /**
     * Not final, so it can be changed at runtime.
     */
    public static boolean IS_DEBUG = false;
}
