package com.belrozo.videobox.ptapp;

/**
 * Stand-in for the engine's user settings: read from the signed-in account's "settings".
 */
public final class PTSettingHelper {
    private PTSettingHelper() {
    }

    /** Whether contact lists show offline buddies too: "showOfflineBuddies", true when unset. */
    public static boolean getShowOfflineBuddies() {
        return PTApp.getInstance().getSettings().optBoolean("showOfflineBuddies", true);
    }
}
