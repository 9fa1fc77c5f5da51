/*
 * Sorts buddies by display name with the locale's collator at secondary strength, which ignores
 * case but still tells accents apart. A null name compares as empty text, so null names never
 * throw.
 */
package com.belrozo.videobox.view.mm;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders buddies by display name as the locale's collator does, case aside.
 */
class BuddyItemComparator implements Comparator<BuddyItem> {
    private final Collator collator;

    BuddyItemComparator(Locale locale) {
        collator = Collator.getInstance(locale);
        collator.setStrength(Collator.SECONDARY);
    }

    @Override
    public int compare(BuddyItem first, BuddyItem second) {
        String name = first.getDisplayName();
        String name2 = second.getDisplayName();
        return collator.compare(name == null ? "" : name, name2 == null ? "" : name2);
    }
}
