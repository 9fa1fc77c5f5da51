package us.zoom.androidlib.utils;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Null-safe string checks.
 */
public final class StringUtilZm {
    private StringUtilZm() {
    }

    public static boolean isEmptyOrNull(@Nullable String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isSameString(@Nullable String first, @Nullable String second) {
        return first == null ? second == null : first.equals(second);
    }

    /** The texts one after another with the separator between them. */
    public static String join(List<String> texts, String separator) {
        return String.join(separator, texts);
    }
}
