package com.belrozo.videobox.view;

/**
 * An entry of a chat list: what the list needs to show and order it.
 */
public interface ChatListEntry {
    int getViewType();

    String getTitle();

    /**
     * The sort keys; each list decides how it combines them.
     */
    long getSortTime();

    int getSortPriority();
}
