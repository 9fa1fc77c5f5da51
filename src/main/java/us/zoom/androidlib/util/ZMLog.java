package us.zoom.androidlib.util;

import android.util.Log;

/**
 * The app's log.
 */
public final class ZMLog {
    private ZMLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
