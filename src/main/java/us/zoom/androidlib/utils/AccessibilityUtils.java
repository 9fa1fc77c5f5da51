package us.zoom.androidlib.utils;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

/**
 * Spoken feedback (a screen reader) and what it announces.
 */
public final class AccessibilityUtils {
    private AccessibilityUtils() {
    }

    /** True while a screen reader speaks what is touched. */
    public static boolean isSpokenFeedbackEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    public static void announceForAccessibility(View view, int stringRes) {
        if (view != null) {
            view.announceForAccessibility(view.getContext().getString(stringRes));
        }
    }
}
