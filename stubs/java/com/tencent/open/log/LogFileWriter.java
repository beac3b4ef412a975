/*
 * Stand-in for the QQ open SDK's log file output (the published SDK ships this package
 * obfuscated, so the project's own SdkLogger.java cannot compile against it): appends records
 * to files in the given folder, named "yyyy-MM-dd.N" + extension. Records are held in memory
 * until cacheSize of them are waiting or flushInterval has passed since the last write; a block
 * file holds at most blockSize bytes, after blockCount blocks in a day the first is overwritten,
 * and files older than keepPeriod are deleted. Each record ends with the separator character.
 * The folder is created only when the first record is written.
 */
package com.tencent.open.log;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogFileWriter {
    private static final String TAG = "LogFileWriter";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final File folder;
    private final int cacheSize;
    private final int blockCount;
    private final long blockSize;
    private final int bufferSize;
    private final long keepPeriod;
    private final char separator;
    private final String extension;
    private final long flushInterval;

    private final List<String> pending = new ArrayList<>();
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private long lastFlush = System.currentTimeMillis();
    private Writer writer;
    private String currentDay;
    private int currentBlock;
    private long currentSize;

    public LogFileWriter(File folder, int cacheSize, int blockCount, int blockSize, int bufferSize,
            long keepPeriod, int separator, String extension, long flushInterval) {
        this.folder = folder;
        this.cacheSize = Math.max(1, cacheSize);
        this.blockCount = Math.max(1, blockCount);
        this.blockSize = blockSize;
        this.bufferSize = Math.max(256, bufferSize);
        this.keepPeriod = keepPeriod;
        this.separator = (char) separator;
        this.extension = extension == null ? "" : extension;
        this.flushInterval = flushInterval;
    }

    public synchronized void append(String record) {
        pending.add(record == null ? "" : record);
        if (pending.size() >= cacheSize || System.currentTimeMillis() - lastFlush >= flushInterval) {
            flush();
        }
    }

    /** 把缓存的日志写入文件 */
    public synchronized void flush() {
        lastFlush = System.currentTimeMillis();
        if (pending.isEmpty()) {
            return;
        }
        try {
            for (String record : pending) {
                long length = record.getBytes(UTF8).length + 1;
                ensureWriter(length);
                writer.write(record);
                writer.write(separator);
                currentSize += length;
            }
            writer.flush();
        } catch (IOException e) {
            Log.w(TAG, "cannot write log to " + folder, e);
            closeWriter();
        }
        pending.clear();
    }

    /** 写入缓存的日志并关闭当前文件；之后再写入会重新打开文件 */
    public synchronized void close() {
        flush();
        closeWriter();
    }

    private void ensureWriter(long length) throws IOException {
        String today = dayFormat.format(new Date());
        if (writer != null && today.equals(currentDay)
                && (currentSize == 0 || currentSize + length <= blockSize)) {
            return;
        }
        boolean truncate = false;
        if (writer == null || !today.equals(currentDay)) {
            closeWriter();
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            deleteExpired();
            currentDay = today;
            // 接着写当天已有的最后一块
            currentBlock = 0;
            for (int i = blockCount - 1; i > 0; i--) {
                if (blockFile(i).exists()) {
                    currentBlock = i;
                    break;
                }
            }
            File last = blockFile(currentBlock);
            currentSize = last.exists() ? last.length() : 0;
            if (currentSize > 0 && currentSize + length > blockSize) {
                currentBlock = (currentBlock + 1) % blockCount;
                truncate = true;
            }
        } else {
            closeWriter();
            currentBlock = (currentBlock + 1) % blockCount;
            truncate = true;
        }
        File file = blockFile(currentBlock);
        if (truncate) {
            currentSize = 0;
        }
        writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, !truncate), UTF8), bufferSize);
    }

    private File blockFile(int block) {
        return new File(folder, currentDay + "." + block + extension);
    }

    private void deleteExpired() {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - keepPeriod;
        for (File f : files) {
            if (f.isFile() && f.getName().endsWith(extension) && f.lastModified() < oldest) {
                f.delete();
            }
        }
    }

    private void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }
}
