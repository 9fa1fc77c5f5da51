package com.belrozo.videobox.util;

import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

/**
 * Checks on image files.
 */
public final class ImageUtil {
    private ImageUtil() {
    }

    /** True for an existing file that decodes as an image. */
    public static boolean isValidImage(@Nullable String path) {
        if (!LocalFileUtils.isFileExist(path)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Decodes the bounds only; a file the decoder cannot read leaves the width and height at
        // -1.
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
