package com.belrozo.videobox.model;

import androidx.annotation.Nullable;

/**
 * A contact that lists order by its display name's sort key.
 */
public interface SortableContact {
    /**
     * Null when the contact has no display name, so sorters must allow for it.
     */
    @Nullable
    String getDisplayName();
}
