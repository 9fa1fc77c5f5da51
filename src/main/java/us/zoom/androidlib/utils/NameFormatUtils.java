package us.zoom.androidlib.utils;

import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * Names as they are shown: trimmed, with each run of white space made one space.
 */
public final class NameFormatUtils {
    private NameFormatUtils() {
    }

    public static String formatName(@Nullable String name, Locale locale) {
        // Tabs and line breaks count as white space: " x\t\n y " gives "x y". Null gives "".
        return name == null ? "" : name.trim().replaceAll("\\s+", " ");
    }
}
