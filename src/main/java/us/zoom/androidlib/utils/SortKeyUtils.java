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
        // Null gives "". Lower case follows the given locale, so one name may key differently in
        // two locales.
        return name == null ? "" : name.trim().toLowerCase(locale);
    }

    /** Orders two sort keys as the locale's collator does, a null key first. */
    public static int compare(@Nullable String first, @Nullable String second) {
        if (first == null || second == null) {
            // Null sorts before any text; two nulls are equal.
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        return java.text.Collator.getInstance(LocaleUtils.getDefaultLocale()).compare(first, second);
    }
}
