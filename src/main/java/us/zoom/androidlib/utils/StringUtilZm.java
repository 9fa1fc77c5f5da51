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
        // Two nulls count as the same.
        return first == null ? second == null : first.equals(second);
    }

    /** The texts one after another with the separator between them. */
    public static String join(List<String> texts, String separator) {
        // A null entry is written as "null".
        return String.join(separator, texts);
    }

    /**
     * The char index in text of the offset-th character (code point) that the engine counts, or -1
     * when text is null or shorter.
     */
    public static int adjustOffset(@Nullable String text, int offset) {
        // A negative offset also gives -1. An offset equal to the code point count is allowed.
        if (text == null || offset < 0 || offset > text.codePointCount(0, text.length())) {
            return -1;
        }
        // Counts code points: in "a😀b" offset 2 gives 3, because the emoji takes two chars, and
        // offset 3 gives 4, the length.
        return text.offsetByCodePoints(0, offset);
    }

    /** True when both are null, or both are texts that differ only in case. */
    public static boolean isEquivalent(@Nullable String first, @Nullable String second) {
        return first == null ? second == null : first.equalsIgnoreCase(second);
    }
}
