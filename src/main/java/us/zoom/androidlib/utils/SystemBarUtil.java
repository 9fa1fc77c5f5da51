package us.zoom.androidlib.utils;

import android.content.Context;

/**
 * Sizes of the system bars.
 */
public final class SystemBarUtil {
    private SystemBarUtil() {
    }

    /** The status bar's height in pixels, 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
