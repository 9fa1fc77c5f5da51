/*
 * Treats a null collection as empty, so callers need no separate null check.
 */
package us.zoom.androidlib.utils;

import androidx.annotation.Nullable;

import java.util.Collection;

/**
 * Null-safe collection checks.
 */
public final class ListUtils {
    private ListUtils() {
    }

    public static boolean isEmpty(@Nullable Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
