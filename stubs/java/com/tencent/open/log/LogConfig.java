/*
 * Stand-in for the QQ open SDK's log settings (the published SDK ships this package obfuscated,
 * so the project's own SdkLogger.java cannot compile against it): the values SdkLogger reads.
 */
package com.tencent.open.log;

public class LogConfig {
    /** 内存中最多缓存的日志条数，满了就写入文件 */
    public static int logCacheSize = 64;
    /** 距上次写文件超过这个时间（毫秒）就写入文件 */
    public static long flushIntervalMillis = 10 * 1000L;
    /** 每天最多几个日志文件块，写满后从第一块重新覆盖 */
    public static int fileBlockCount = 8;
    /** 每个日志文件块的最大字节数 */
    public static int fileBlockSize = 256 * 1024;
    /** 写文件的缓冲区大小（字符） */
    public static int fileBufferSize = 8 * 1024;
    /** 日志文件保留时长（毫秒），更早的文件被删除 */
    public static long fileKeepPeriod = 7 * 24 * 60 * 60 * 1000L;
    public static String fileExtension = ".log";
    /** 写入文件的级别，位掩码：1 verbose, 2 info, 4 warn, 8 debug, 16 error, 32 header */
    public static int logLevel = 2 | 4 | 8 | 16 | 32;
    /** 日志目录，相对外部存储根目录或应用 files 目录 */
    public static String logFileName = "tencent/openSDK_LOG";
    /** 外部存储可用空间大于此值（字节）才把日志写到外部存储 */
    public static long minFreeSpace = 8 * 1024 * 1024L;
}
