package com.lorvebex.sea;

import android.content.Context;
import android.util.Log;

import com.ixnetec.sdk.WxgzHellper;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 日志：debug 时写 logcat，enabled 时由 LogWriteTask 追加到日志文件。
 */
public class Logger2 {
    /**
     * debug sends messages to logcat and enabled queues a file write; with both off, log() only
     * formats.
     */
    public static boolean debug = false;
    public static boolean enabled = false;
    public static Object logConfig;
    public static DateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
    /**
     * A single thread keeps file writes in call order and off the caller's thread.
     */
    private static final ExecutorService writer = Executors.newSingleThreadExecutor();

    public static File getLogFile() {
        Context context = WxgzHellper.getInstance().getContext();
        // Falls back to the JVM temp directory when the SDK has no context yet.
        File dir = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(dir, "wxgz.log");
    }

    public static void log(int level, String tag, String format, Object[] args, Throwable throwable) {
        // String.format runs only when there are arguments, so a bare message containing '%' is
        // never reinterpreted.
        String msg = args == null || args.length == 0 ? format : String.format(format, args);
        if (debug) {
            Log.println(level, tag, throwable == null ? msg : msg + '\n' + Log.getStackTraceString(throwable));
        }
        if (enabled) {
            // The message is already formatted; passing it as a %s argument stops its own '%'
            // characters being read as format codes.
            writer.execute(new LogWriteTask(level, tag, "%s", new Object[]{msg}, throwable));
        }
    }

    public static void log(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null, null);
    }

    public static void log(Throwable throwable) {
        logThrowable(throwable);
    }

    public static void logInfo(String tag, String msg) {
        log(Log.INFO, tag, msg, null, null);
    }

    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg, null, null);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg, null, null);
    }

    public static void logThrowable(Throwable throwable) {
        log(Log.ERROR, "wxgz", String.valueOf(throwable), null, throwable);
    }
}
