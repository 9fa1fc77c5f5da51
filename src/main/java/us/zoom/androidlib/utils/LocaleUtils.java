package us.zoom.androidlib.utils;

import java.util.Locale;

/**
 * The locale that texts are compared and formatted in.
 */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    public static Locale getDefaultLocale() {
        // Read on each call, so it follows a change of the device locale.
        return Locale.getDefault();
    }
}
