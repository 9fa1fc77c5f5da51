/*
 * Tells whether a path names an existing regular file; null, empty paths and directories give
 * false.
 */
package com.belrozo.videobox.util;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * Checks on files of this device.
 */
public final class LocalFileUtils {
    private LocalFileUtils() {
    }

    public static boolean isFileExist(@Nullable String path) {
        return path != null && !path.isEmpty() && new File(path).isFile();
    }
}
