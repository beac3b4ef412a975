/*
 * Stand-in for the iFlytek speech SDK, which no registry serves: app-wide set-up. There is no
 * speech service to log in to here, so creating the utility always succeeds; it only keeps the
 * parameters ("appid=...") it was given.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility sUtility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility(params);
        return sUtility;
    }
}
