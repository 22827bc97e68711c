/*
 * Stand-in for Tencent Mars xlog's appender (its native library can't be had here): writes each line, in
 * plain text, to <prefix>_<yyyyMMdd>.xlog in the log folder (the cache folder when the log folder can't be
 * made), keeping lines in memory until a flush in asynchronous mode.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;
    private static final String[] LEVELS = {"V", "D", "I", "W", "E", "F"};

    private static int level;
    private static int mode;
    private static File file;
    private static boolean consoleOpen = true;
    private static final StringBuilder pending = new StringBuilder();

    /**
     * pubKey is ignored here. Mars uses it to encrypt the log, and this appender never does.
     * cacheDir serves only as a fallback folder, where Mars keeps its mmap buffer in it.
     */
    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, String pubKey) {
        Xlog.level = level;
        Xlog.mode = mode;
        File dir = new File(logDir);
        if (!dir.isDirectory() && !dir.mkdirs()) dir = new File(cacheDir);
        dir.mkdirs();
        file = new File(dir, namePrefix + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".xlog");
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleOpen = isOpen;
    }

    @Override
    public void log(int lineLevel, String tag, String message) {
        if (consoleOpen) android.util.Log.println(android.util.Log.VERBOSE + lineLevel, tag, String.valueOf(message));
        if (file == null || lineLevel < level) return;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        synchronized (pending) {
            pending.append('[').append(LEVELS[Math.min(lineLevel, 5)]).append("][").append(time).append("][")
                    .append(tag).append("] ").append(message).append('\n');
        }
        // In async mode Mars also writes its buffer out when it fills. Here pending grows with
        // every line until appenderFlush or appenderClose is called.
        if (mode == AppednerModeSync) appenderFlush(true);
    }

    @Override
    public void appenderFlush(boolean isSync) {
        synchronized (pending) {
            if (file == null || pending.length() == 0) return;
            try (FileWriter out = new FileWriter(file, true)) {
                out.write(pending.toString());
                pending.setLength(0);
            } catch (IOException e) {
                android.util.Log.w("Xlog", "cannot write " + file, e);
            }
        }
    }

    @Override
    public void appenderClose() {
        appenderFlush(true);
        file = null;
    }
}
