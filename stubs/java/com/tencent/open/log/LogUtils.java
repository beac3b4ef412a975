/*
 * Stand-in for the QQ open SDK's log helpers (the published SDK ships this package obfuscated,
 * so the project's own SdkLogger.java cannot compile against it): level filtering and the free
 * space of external storage.
 */
package com.tencent.open.log;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class LogUtils {

    public static class LevelFilter {
        /** 级别是单个位：1 verbose, 2 info, 4 warn, 8 debug, 16 error, 32 header */
        public static boolean isEnabled(int enabledLevels, int level) {
            return (enabledLevels & level) == level;
        }

        public static String getLevelName(int level) {
            switch (level) {
                case 1:
                    return "V";
                case 2:
                    return "I";
                case 4:
                    return "W";
                case 8:
                    return "D";
                case 16:
                    return "E";
                case 32:
                    return "H";
                default:
                    return "-";
            }
        }
    }

    public static class LogFileInfo {
        private final long availableSize;

        public LogFileInfo(long availableSize) {
            this.availableSize = availableSize;
        }

        /** 可用空间，字节 */
        public long getAvailableSize() {
            return availableSize;
        }
    }

    public static class LogFileInfoProvider {
        /** 外部存储未挂载或无法读取时返回 null */
        public static LogFileInfo getExternalStorageInfo() {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return null;
            }
            File root = Environment.getExternalStorageDirectory();
            if (root == null) {
                return null;
            }
            try {
                StatFs fs = new StatFs(root.getPath());
                return new LogFileInfo(fs.getAvailableBytes());
            } catch (RuntimeException e) {
                return null;
            }
        }
    }
}
