package com.lanvotor.config;

/**
 * App-wide constants.
 */
public class Constant {
    /**
     * The server; the Java system property lanvotor.base_url points a run at another one (e.g. a local server).
     */
    public static final String BASE_URL = System.getProperty("lanvotor.base_url", "https://api-m.app.example");
    public static final String TAG = "WK";

    public static final int INNER_VERSION = 1;

    /**
     * Not final, so it can be changed at runtime.
     */
    public static boolean IS_DEBUG = false;
}
