package us.zoom.androidlib.utils;

import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * The key that names are sorted by: the name trimmed and in lower case.
 */
public final class SortKeyUtils {
    private SortKeyUtils() {
    }

    public static String getSortKey(@Nullable String name, Locale locale) {
        return name == null ? "" : name.trim().toLowerCase(locale);
    }
}
