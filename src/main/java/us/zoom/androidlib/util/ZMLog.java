/*
 * Static wrappers over android.util.Log. The format-taking methods always run String.format first,
 * so a format that doesn't match its arguments throws even when that log level is filtered.
 */
package us.zoom.androidlib.util;

import android.util.Log;

/**
 * Logging with printf-style messages.
 */
public final class ZMLog {
    private ZMLog() {
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String format, Object... args) {
        // Formatted messages sent here go out at debug level, unlike info.
        Log.d(tag, String.format(format, args));
    }
}
