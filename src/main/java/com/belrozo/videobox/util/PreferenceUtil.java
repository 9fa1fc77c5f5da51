/*
 * Reads and writes int settings in one private preferences file of the application instance.
 * Writes go through apply, so they reach disk asynchronously, but a read made right after already
 * sees the new value.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrozo.videobox.VideoBoxApplication;

/**
 * The app's own settings, kept in its shared preferences.
 */
public final class PreferenceUtil {
    private static final String PREFS = "videobox_prefs";

    private PreferenceUtil() {
    }

    public static int readIntValue(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void saveIntValue(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private static SharedPreferences prefs() {
        return VideoBoxApplication.getNonNullInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
