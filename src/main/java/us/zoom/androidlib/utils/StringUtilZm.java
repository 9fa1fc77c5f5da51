package us.zoom.androidlib.utils;

import androidx.annotation.Nullable;

/**
 * String helpers.
 */
public final class StringUtilZm {
    private StringUtilZm() {
    }

    public static boolean isEmptyOrNull(@Nullable String text) {
        return text == null || text.isEmpty();
    }
}
