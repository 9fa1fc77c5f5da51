package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Stand-in for the engine's group of buddies of one kind (e.g. the robots), as the messenger
 * gathers it from the account's buddies.
 */
public class ZoomBuddyGroup {
    private final List<ZoomBuddy> buddies;

    ZoomBuddyGroup(List<ZoomBuddy> buddies) {
        this.buddies = buddies;
    }

    public int getBuddyCount() {
        return buddies.size();
    }

    @Nullable
    public ZoomBuddy getBuddyAt(int index) {
        return index >= 0 && index < buddies.size() ? buddies.get(index) : null;
    }
}
