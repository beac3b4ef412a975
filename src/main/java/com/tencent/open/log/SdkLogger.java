/*
 * Sends SDK log messages to logcat and to a buffered file writer, and writes a device-info header
 * once after a new singleton is created. The file writer is static: the static block builds it
 * once from LogConfig, using a file location picked by free external space. Each instance wraps
 * that writer in its own LogWriter. The static level methods pass numeric levels (1, 2, 4, 8, 16,
 * and 32 for the header) to logInternal, which prints to logcat and writes to the file only when
 * the configured level filter allows it. release flushes and stops the writer, then drops the
 * singleton.
 */
package com.tencent.open.log;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.open.utils.DeviceUtils;

import java.io.File;

/**
 * 负责SDK 的日志输出
 */
public class SdkLogger {
    
    
    public static volatile SdkLogger instance;
    /**
     * This flag is set only when getInstance creates an instance. It is cleared only after the
     * header reaches the writer, so empty device info leaves it set and the header is tried again
     * on the next message.
     */
    private static boolean headerPending;
    /*
     * 日志文件输出的句柄
     */
    protected static final LogFileWriter fileLogger;
    
    static {
        int logCacheSize = LogConfig.logCacheSize;
        long flushIntervalInMills = LogConfig.flushIntervalMillis;
        // The file location is chosen once, when the class loads, so later changes in free space
        // do not move the log.
        File logFile = getLogFile();
        //静态的fileWriter
        fileLogger = new LogFileWriter(logFile, logCacheSize, LogConfig.fileBlockCount, LogConfig.fileBlockSize, LogConfig.fileBufferSize,
                LogConfig.fileKeepPeriod, 0x0a, LogConfig.fileExtension, flushIntervalInMills);
    }

    // 持有LogWriter类，LogWriter包含有一个LogFileWriter类
    protected LogWriter logWriter = new LogWriter(fileLogger);

    
    public static SdkLogger getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (SdkLogger.class) {
                if (instance == null) {
                    instance = new SdkLogger();
                    SdkLogger.headerPending = true;
                }
            }
        }
        return instance;
    }
    
    private SdkLogger() {
    }
    
    protected void logInternal(int logLevel, String tag, String msg,
            Throwable tr) {
        // Read once: release() on another thread may null the field between a check and a call.
        LogWriter writer = logWriter;
        if (SdkLogger.headerPending) {
            String header = DeviceUtils.getDeviceInfo();
            if (TextUtils.isEmpty(header) == false) {
                header += " SDK_VERSION:3.1.3.lite";
                // With the header still pending and no writer, the method returns before the
                // message reaches even logcat.
                if (writer == null) {
                    return;
                }
                // 首条日志写入头信息
                LogcatPrinter.instance.trace(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", header, null);
                writer.trace(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", header, null);
                SdkLogger.headerPending = false;
            }
        }
        // 使用 LogCatPrinter同时输出到logcat系统
        LogcatPrinter.instance.trace(logLevel, Thread.currentThread(), System.currentTimeMillis(), tag, msg, tr);
        // The level filter controls only the file write; the logcat copy above is printed whatever
        // the level.
        if (LogUtils.LevelFilter.isEnabled(LogConfig.logLevel, logLevel)) {
            if (writer == null) {
                return;
            }
            writer.trace(logLevel, Thread.currentThread(), System.currentTimeMillis(), tag, msg, tr);
        }
    }
    
    public static final void verbose(String tag, String msg) {
        SdkLogger.getInstance().logInternal(1, tag, msg, null);
    }
    
    public static final void info(String tag, String msg) {
        SdkLogger.getInstance().logInternal(2, tag, msg, null);
    }
    
    public static final void info(String tag, String msg, Throwable tr) {
        SdkLogger.getInstance().logInternal(2, tag, msg, tr);
    }
    
    public static final void warn(String tag, String msg) {
        SdkLogger.getInstance().logInternal(4, tag, msg, null);
    }
    
    public static final void debug(String tag, String msg) {
        SdkLogger.getInstance().logInternal(8, tag, msg, null);
    }
    
    public static final void error(String tag, String msg) {
        SdkLogger.getInstance().logInternal(16, tag, msg, null);
    }
    
    public static final void error(String tag, String msg, Throwable tr) {
        SdkLogger.getInstance().logInternal(16, tag, msg, tr);
    }
    
    public static void release() {
        synchronized (SdkLogger.class) {
            // The current writer is closed, and its buffer flushed, before the singleton is
            // cleared. A later getInstance builds a new LogWriter over the same static file writer
            // and sets the header flag again.
            SdkLogger.getInstance().close();
            if (SdkLogger.instance != null) {
                instance = null;
            }
        }
    }
    
    protected static File getLogFile() {
        String fileName = LogConfig.logFileName;
        // 如果外部存储的可用空间大于阈值，那么将log文件输出到外部存储上
        LogUtils.LogFileInfo fileInfo = LogUtils.LogFileInfoProvider.getExternalStorageInfo();
        // External storage is used only when free space is strictly greater than
        // LogConfig.minFreeSpace. Null info or equal space falls back to the app files directory.
        if (fileInfo != null && fileInfo.getAvailableSize() > LogConfig.minFreeSpace) {
            return new File(Environment.getExternalStorageDirectory(), fileName);
        }
        // 否则，使用内部存储目录
        return new File(DeviceUtils.getFilesDir(), fileName);
    }
    
    protected void close() {
        if (logWriter != null) {
            // Flushing before quit writes pending buffered lines out. Nulling the field afterwards
            // makes later logInternal calls skip file output.
            logWriter.flush();
            logWriter.quit();
            logWriter = null;
        }
    }
}
