package us.zoom.androidlib.utils;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Spoken feedback (a screen reader) and what it announces.
 */
public final class AccessibilityUtils {
    private AccessibilityUtils() {
    }

    /** True while a screen reader speaks what is touched. */
    public static boolean isSpokenFeedbackEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Touch exploration is required too, because isEnabled is true for any accessibility
        // service.
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    public static void announceForAccessibility(View view, int stringRes) {
        // A null view is ignored.
        if (view != null) {
            view.announceForAccessibility(view.getContext().getString(stringRes));
        }
    }

    /** Moves the screen reader's focus to the view after the delay. */
    public static void requestFocusDelayed(View view, long delayMs) {
        if (view != null) {
            // A null view is ignored. Otherwise the action is posted and runs on the UI thread
            // after delayMs.
            view.postDelayed(() -> view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null), delayMs);
        }
    }
}
