package com.belrozo.videobox.fragment;

/**
 * Limits of a chat's members grid.
 */
public final class ChatBuddyLimits {
    /** The most cells the members grid shows, action cells included. */
    public static final int maxBuddyCount = 10;

    /**
     * Holds only constants and is never instantiated.
     */
    private ChatBuddyLimits() {
    }
}
