package com.belrozo.videobox.util;

/**
 * Events of the emoji panels.
 */
public final class EmojiEvents {
    /**
     * Holds only nested types and is never instantiated.
     */
    private EmojiEvents() {
    }

    /** An event of an emoji panel, told to its OnCommonEmojiClickListener. */
    public static final class PanelEvent {
    }
}
