/*
 * Stand-in for the QQ open SDK's logcat output (the published SDK ships this package
 * obfuscated, so the project's own SdkLogger.java cannot compile against it): prints each
 * message with android.util.Log at the priority matching its level.
 */
package com.tencent.open.log;

import android.util.Log;

public class LogcatPrinter {
    public static final LogcatPrinter instance = new LogcatPrinter();

    private LogcatPrinter() {
    }

    public void trace(int level, Thread thread, long time, String tag, String msg, Throwable tr) {
        int priority;
        switch (level) {
            case 1:
                priority = Log.VERBOSE;
                break;
            case 4:
                priority = Log.WARN;
                break;
            case 8:
                priority = Log.DEBUG;
                break;
            case 16:
                priority = Log.ERROR;
                break;
            default:
                // 2 info 与 32 头信息
                priority = Log.INFO;
                break;
        }
        String text = msg == null ? "" : msg;
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag == null ? "openSDK_LOG" : tag, text);
    }
}
