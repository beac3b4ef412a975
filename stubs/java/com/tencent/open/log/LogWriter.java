/*
 * Stand-in for the QQ open SDK's file log writer (the published SDK ships this package
 * obfuscated, so the project's own SdkLogger.java cannot compile against it): formats each
 * message as one record ("time level/tag [thread] message", then any stack trace) and hands it
 * to its LogFileWriter. After quit() it writes nothing more.
 */
package com.tencent.open.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogWriter {
    private final LogFileWriter fileWriter;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private volatile boolean quit;

    public LogWriter(LogFileWriter fileWriter) {
        this.fileWriter = fileWriter;
    }

    public void trace(int level, Thread thread, long time, String tag, String msg, Throwable tr) {
        if (quit || fileWriter == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        synchronized (timeFormat) {
            sb.append(timeFormat.format(new Date(time)));
        }
        sb.append(' ').append(LogUtils.LevelFilter.getLevelName(level)).append('/').append(tag)
                .append(" [").append(thread == null ? "" : thread.getName()).append("] ")
                .append(msg);
        if (tr != null) {
            sb.append('\n').append(Log.getStackTraceString(tr));
        }
        fileWriter.append(sb.toString());
    }

    public void flush() {
        if (fileWriter != null) {
            fileWriter.flush();
        }
    }

    /** 停止写入，缓存的日志写入文件并关闭文件（文件写入器可被新的 LogWriter 继续使用） */
    public void quit() {
        quit = true;
        if (fileWriter != null) {
            fileWriter.close();
        }
    }
}
